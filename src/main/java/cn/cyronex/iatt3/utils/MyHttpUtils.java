/*
 * Sends the app's HTTP traffic through one shared OkHttpClient: plain GETs, raw downloads, and
 * protobuf calls posted as multipart forms to the /control/ path of the school server. A protobuf
 * reply whose first Content-type value is "iat3" starts with two values read by Utils.getInt, a
 * code and a payload length, followed by that many payload bytes. Code 101000 marks a payload
 * parsed as ExceptionProto.STCException. When such an exception has type NEED_LOGIN, request,
 * getFileUrl and downFile hand off to a matching *Login method. That method logs in again with the
 * stored teacher credentials, saves the new session cookie in the application and then repeats the
 * original call with the same arguments. Every method works through enqueue, so all results reach
 * the listener interfaces asynchronously on OkHttp's callback threads.
 */
package cn.cyronex.iatt3.utils;

import android.content.Context;
import android.os.Build;
import android.webkit.WebSettings;

import cn.cyronex.iatt3.IatApplication;
import cn.cyronex.iatt3.bean.DataModule;
import cn.cyronex.iatt3.proto.CommunalProto;
import cn.cyronex.iatt3.proto.ExceptionProto;
import cn.cyronex.iatt3.proto.TeacherProto;

import com.google.protobuf.GeneratedMessage;

import java.io.EOFException;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

/**
 * Keeps one lazily created instance so every caller shares the same OkHttpClient, and with it one
 * connection pool and dispatcher.
 */
public class MyHttpUtils {

    /**
     * Set on the first getInstance call and never reset or replaced by the code here.
     */
    private static MyHttpUtils myHttpUtils;
    private final OkHttpClient okHttpClient;

    /**
     * Private, so getInstance is the only way to obtain the client.
     */
    private MyHttpUtils() {
        okHttpClient = new OkHttpClient();
    }

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static MyHttpUtils getInstance() {
        if (myHttpUtils == null) {
            myHttpUtils = new MyHttpUtils();
        }
        return myHttpUtils;
    }

    /**
     * Sends a GET to a full URL and passes the whole body, read as text, to onSuccess; a transport
     * error calls onFailed instead.
     */
    public void get(String serverUrl, final OnListener listener) {
        Request request = new Request.Builder()
                .get()
                .addHeader("Content-Type", "text/xml")
                .addHeader("X-Requested-With", "XMLHttpRequest")
                .url(serverUrl)
                .build();
        Call call = okHttpClient.newCall(request);
        // enqueue returns at once, and both callbacks run on an OkHttp worker thread, so a
        // listener that touches views must switch to the main thread itself.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                listener.onFailed();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // string() buffers the entire body in memory and closes it, so no stream is left
                // open after this line.
                String str = response.body().string();
                listener.onSuccess(str);
            }
        });
    }

    /**
     * Fetches a URL and hands the unread body stream to the listener, which becomes responsible
     * for reading and closing it, because nothing in this method closes it.
     */
    public void checkUpdate(String url, final OnUpdateListener listener) {
        Request request = new Request.Builder()
                .get()
                .url(url)
                .build();
        Call call = okHttpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                listener.onFailed();
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // The stream is still live here; the listener reads it on this same callback
                    // thread while the response stays open.
                    InputStream is = response.body().byteStream();
                    listener.onSuccess(is);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Streams the response body into the file at path name in 2048-byte chunks and signals
     * completion with onSuccess(""), an empty result string, since the caller only needs to know
     * that the file was written.
     */
    public void download(String url, final String name, final OnListener listener) {
        Request request = new Request.Builder().url(url).build();
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                listener.onFailed();
            }

            @Override
            public void onResponse(Call call, Response response) {
                InputStream is = null;
                byte[] buf = new byte[2048];
                File file = new File(name);
                FileOutputStream fos = null;
                try {
                    is = response.body().byteStream();
                    // isSuccessful covers status 200 to 299; any other status reports failure and
                    // returns before the file is opened, and the finally block still closes the
                    // stream.
                    if (!response.isSuccessful()) {
                        listener.onFailed();
                        return;
                    }
                    response.body().contentLength();
                    // Opening the stream creates the file, or truncates it if it already exists.
                    fos = new FileOutputStream(file);
                    int len;
                    // read may return fewer than 2048 bytes, so only buf[0..len) is written; the
                    // loop ends when read returns -1 at the end of the body.
                    while ((len = is.read(buf)) != -1) {
                        fos.write(buf, 0, len);
                    }
                    fos.flush();
                    listener.onSuccess("");
                } catch (Exception e) {
                    // Any error, including a failure to open the target file, is reported as
                    // onFailed.
                    listener.onFailed();
                } finally {
                    // Both streams are closed after every path; errors while closing are ignored
                    // because the outcome has already been reported.
                    try {
                        if (is != null) is.close();
                        if (fos != null) fos.close();
                    } catch (IOException e) {
                    }
                }
            }
        });
    }

    /**
     * Checks a login against serverUrl with the given account and password, plus the school id and
     * registration id from the application, wrapped by Utils.centerToBytes under 801001. It
     * reports onFailed(-1) for a transport error or a non-iat3 reply, onFailed(-2) for a server
     * exception or an unreadable payload, and onSuccess after storing the teacher with
     * updateTeacher(res, 1). It sends no Cookie or User-Agent header and, unlike the *Login
     * helpers, does not save the returned session cookie.
     */
    public void loginTest(String serverUrl, String account, String password, IatApplication application, final OnListener2 listener) {
        TeacherProto.TLoginReq.Builder builder = TeacherProto.TLoginReq.newBuilder();
        builder.setAccount(account);
        builder.setPassword(password);
        builder.setSchoolId(application.getSchoolId());
        builder.setToken(application.getRegistrationID());
        builder.setClientType(35001);
        byte[] data = builder.build().toByteArray();
        // Map keys become form field names; each value must be a byte[] or a File, since any other
        // type fails the byte[] cast below with a ClassCastException.
        HashMap<String, Object> map = Utils.centerToBytes(801001, data);
        MultipartBody.Builder mBuilder = new MultipartBody.Builder();
        mBuilder.setType(MultipartBody.FORM);
        for (String key : map.keySet()) {
            Object object = map.get(key);
            // A byte[] value becomes a part whose filename is Utils.PROTO_KEY, while a File value
            // uploads the file's contents under its own name with no media type.
            if (!(object instanceof File)) {
                byte[] bytes = (byte[]) object;
                mBuilder.addFormDataPart(key, Utils.PROTO_KEY,
                        RequestBody.create(MediaType.parse("text/x-markdown; charset=utf-8"), bytes));
            } else {
                File file = (File) object;
                mBuilder.addFormDataPart(key, file.getName(), RequestBody.create(null, file));
            }
        }
        MultipartBody body = mBuilder.build();
        Request request = new Request.Builder()
                .post(body)
                .url("http://" + serverUrl + "/control/")
                .build();
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                listener.onFailed(-1);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                InputStream is = response.body().byteStream();
                // OkHttp matches header names without regard to case, but only the first value is
                // compared, and it must equal "iat3" exactly; "iat3; charset=utf-8" would fall to
                // the else branch.
                List<String> headList = response.headers().values("Content-type");
                if (headList.size() > 0 && headList.get(0).equals("iat3")) {
                    // The order matters: the code comes first and the payload length second, and
                    // both must be consumed before readData.
                    int code = Utils.getInt(is);
                    int len = Utils.getInt(is);
                    try {
                        // readData reads exactly len bytes and then closes the stream, so nothing
                        // else may be read from is after this line.
                        byte[] data = readData(is, len);
                        if (code == 101000) {
                            // The exception is parsed but its type is ignored here, so every
                            // server-side exception becomes -2; a payload that fails to parse also
                            // ends in -2 through the catch.
                            ExceptionProto.STCException.parseFrom(data);
                            listener.onFailed(-2);
                        } else {
                            TeacherProto.TLoginRes res = TeacherProto.TLoginRes.parseFrom(data);
                            // Stores the logged-in teacher; this call passes 1 where the re-login
                            // helpers pass 2.
                            DataModule.instance.updateTeacher(res, 1);
                            listener.onSuccess();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        listener.onFailed(-2);
                    }
                } else {
                    listener.onFailed(-1);
                    // The stream is closed here because the payload was never read on this branch.
                    is.close();
                }
            }
        });
    }

    /**
     * Result of loginTest, where type is -1 for a transport or format failure and -2 for a
     * rejected login or an unreadable reply.
     */
    public interface OnListener2 {

        void onFailed(int type);

        void onSuccess();

    }

    /**
     * Posts the form parts in map to the school server with the saved session cookie and decodes a
     * successful payload into cls. onFailed receives 0 for a transport, parse or reflection error,
     * -1 for a non-iat3 reply, and otherwise the number of the server exception type. A NEED_LOGIN
     * exception is not passed to the caller; it triggers requestLogin, which retries this call
     * after logging in again.
     */
    public void request(IatApplication application, HashMap<String, Object> map, Class<? extends GeneratedMessage> cls, final OnDataListener listener) {
        // getSchoolIp supplies the host, with an optional port, for every call except loginTest.
        String url = "http://" + application.getSchoolIp();
        MultipartBody.Builder mBuilder = new MultipartBody.Builder();
        mBuilder.setType(MultipartBody.FORM);
        for (String key : map.keySet()) {
            Object object = map.get(key);
            if (!(object instanceof File)) {
                byte[] bytes = (byte[]) object;
                mBuilder.addFormDataPart(key, Utils.PROTO_KEY,
                        RequestBody.create(MediaType.parse("text/x-markdown; charset=utf-8"), bytes));
            } else {
                File file = (File) object;
                mBuilder.addFormDataPart(key, file.getName(), RequestBody.create(null, file));
            }
        }
        MultipartBody body = mBuilder.build();
        Request request = new Request.Builder()
                .post(body)
                .addHeader("Cookie", application.getmSession())
                .url(url + "/control/")
                .addHeader("User-Agent", getUserAgent(application.getAppContext()))
                .build();
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                listener.onFailed(0);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                InputStream is = response.body().byteStream();
                List<String> headList = response.headers().values("Content-type");
                if (headList.size() > 0 && headList.get(0).equals("iat3")) {
                    int code = Utils.getInt(is);
                    int len = Utils.getInt(is);
                    try {
                        byte[] data = readData(is, len);
                        if (code == 101000) {
                            ExceptionProto.STCException ex = ExceptionProto.STCException.parseFrom(data);
                            // The same map, cls and listener are handed on, so the caller's
                            // listener receives the result of the retried call as if nothing had
                            // happened.
                            if (ex.getType() == ExceptionProto.ExceptionType.NEED_LOGIN) {
                                requestLogin(application, map, cls, listener);
                            } else {
                                listener.onFailed(ex.getType().getNumber());
                            }
                        } else {
                            // Generated protobuf classes expose a static parseFrom(byte[]), so
                            // invoke takes null as the receiver; a cls without that method, or a
                            // bad payload, lands in the catch as onFailed(0).
                            Method method = cls.getMethod("parseFrom", byte[].class);
                            GeneratedMessage obj = (GeneratedMessage) method.invoke(null, new Object[]{data});
                            listener.onSuccess(obj);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        listener.onFailed(0);
                    }
                } else {
                    // -1 separates a reply in an unexpected format from a transport failure (0)
                    // and from server exception codes.
                    listener.onFailed(-1);
                    is.close();
                }
            }
        });
    }

    /**
     * Posts the form parts in map with the session cookie and expects a CommunalProto.File reply,
     * passing its url to onSuccess. Unlike request, it requires status 200 before looking at the
     * headers, and every failure calls onFailed() with no code. A NEED_LOGIN exception goes to
     * getFileUrlLogin, which retries this method after logging in again.
     */
    public void getFileUrl(IatApplication application, HashMap<String, Object> map, OnCenterFileListener2 listener) {
        String url = "http://" + application.getSchoolIp();
        MultipartBody.Builder mBuilder = new MultipartBody.Builder();
        mBuilder.setType(MultipartBody.FORM);
        for (String key : map.keySet()) {
            Object object = map.get(key);
            if (!(object instanceof File)) {
                byte[] bytes = (byte[]) object;
                mBuilder.addFormDataPart(key, Utils.PROTO_KEY,
                        RequestBody.create(MediaType.parse("text/x-markdown; charset=utf-8"), bytes));
            } else {
                File file = (File) object;
                mBuilder.addFormDataPart(key, file.getName(), RequestBody.create(null, file));
            }
        }
        MultipartBody body = mBuilder.build();
        Request request = new Request.Builder()
                .post(body)
                .addHeader("Cookie", application.getmSession())
                .url(url + "/control/")
                .addHeader("User-Agent", getUserAgent(application.getAppContext()))
                .build();
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                listener.onFailed();
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (response.code() == 200) {
                        List<String> headList = response.headers().values("Content-type");
                        // The header is checked only after the status check, so a non-200 reply
                        // never has its body read.
                        if (headList.size() > 0 && headList.get(0).equals("iat3")) {
                            InputStream is = response.body().byteStream();
                            int code = Utils.getInt(is);
                            int len = Utils.getInt(is);
                            byte[] data = readData(is, len);
                            if (code == 101000) {
                                ExceptionProto.STCException e = ExceptionProto.STCException.parseFrom(data);
                                if (e.getType() == ExceptionProto.ExceptionType.NEED_LOGIN) {
                                    //重新登录
                                    getFileUrlLogin(application, map, listener);
                                    // Returning here keeps the trailing onFailed from firing while
                                    // the re-login and retry are still in progress.
                                    return;
                                } else {
                                    listener.onFailed();
                                    return;
                                }
                            } else {
                                //获取到文件url
                                CommunalProto.File file = CommunalProto.File.parseFrom(data);
                                // Only the url field of the decoded file message reaches the
                                // caller.
                                listener.onSuccess(file.getUrl());
                                return;
                            }
                        }
                        // Reached for a 200 reply whose content type is not iat3.
                        listener.onFailed();
                    } else {
                        listener.onFailed();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    listener.onFailed();
                }
            }
        });
    }

    /**
     * Logs in again with the last teacher id and password stored in the application, then reruns
     * getFileUrl with the original map and listener. A server exception calls onFailed and posts
     * DataChangeEvent(8). A successful login posts DataChangeEvent(9), saves the session cookie,
     * updates the teacher with updateTeacher(loginRes, 2) and only then retries. No Cookie header
     * is sent, since this request creates a new session.
     */
    public void getFileUrlLogin(IatApplication application, HashMap<String, Object> map, OnCenterFileListener2 listener) {
        TeacherProto.TLoginReq.Builder builder = TeacherProto.TLoginReq.newBuilder();
        builder.setAccount(application.getLastTeaId());
        builder.setPassword(application.getLastTeaPwd());
        builder.setSchoolId(application.getSchoolId());
        builder.setToken(application.getRegistrationID());
        builder.setClientType(35001);
        byte[] data = builder.build().toByteArray();
        HashMap<String, Object> aMap = Utils.centerToBytes(801001, data);
        MultipartBody.Builder mBuilder = new MultipartBody.Builder();
        mBuilder.setType(MultipartBody.FORM);
        for (String key : aMap.keySet()) {
            Object object = aMap.get(key);
            if (!(object instanceof File)) {
                byte[] bytes = (byte[]) object;
                mBuilder.addFormDataPart(key, Utils.PROTO_KEY,
                        RequestBody.create(MediaType.parse("text/x-markdown; charset=utf-8"), bytes));
            } else {
                File file = (File) object;
                mBuilder.addFormDataPart(key, file.getName(), RequestBody.create(null, file));
            }
        }
        MultipartBody body = mBuilder.build();
        Request request = new Request.Builder()
                .post(body)
                .url("http://" + application.getSchoolIp() + "/control/")
                .addHeader("User-Agent", getUserAgent(application.getAppContext()))
                .build();
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                listener.onFailed();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                InputStream is = response.body().byteStream();
                List<String> headList = response.headers().values("Content-type");
                if (headList.size() > 0 && headList.get(0).equals("iat3")) {
                    int code = Utils.getInt(is);
                    int len = Utils.getInt(is);
                    try {
                        byte[] data = readData(is, len);
                        if (code == 101000) {
                            // The listener is told first, and the event is then posted; the
                            // exception payload is not parsed on this path.
                            listener.onFailed();
                            // The EventBus post is moved onto the UI thread of the activity that
                            // AppManager reports as current, instead of running on this OkHttp
                            // thread.
                            AppManager.getAppManager().currentActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    EventBus.getDefault().post(new DataChangeEvent(8));
                                }
                            });
                        } else {
                            AppManager.getAppManager().currentActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    EventBus.getDefault().post(new DataChangeEvent(9));
                                }
                            });
                            // Takes the first Set-Cookie value and keeps only the text before the
                            // first ';', e.g. "sid=abc; Path=/" becomes "sid=abc"; if there is no
                            // Set-Cookie header, the old session string stays.
                            List<String> cookieList = response.headers().values("Set-Cookie");
                            if (cookieList.size() > 0) {
                                String cookieStr = cookieList.get(0);
                                String session = cookieStr.indexOf(";") >= 0 ? cookieStr.substring(0, cookieStr.indexOf(";")) : cookieStr;
                                application.setmSession(session);
                            }
                            TeacherProto.TLoginRes loginRes = TeacherProto.TLoginRes.parseFrom(data);
                            DataModule.instance.updateTeacher(loginRes, 2);
                            // The session is saved before this retry, so the repeated getFileUrl
                            // sends the new cookie.
                            getFileUrl(application, map, listener);
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        listener.onFailed();
                    }
                } else {
                    listener.onFailed();
                    is.close();
                }
            }
        });
    }

    /**
     * Result of get, which passes the body text, and of download, which passes an empty string.
     */
    public interface OnListener {

        void onFailed();

        void onSuccess(String result);
    }

    /**
     * Logs in again with the last stored teacher id and password, then reruns request with the
     * original map, cls and listener. It posts DataChangeEvent(8) after a server exception and
     * DataChangeEvent(9) after a successful login. Failures pass the exception type number, or 0
     * for a transport error, a non-iat3 reply or an unreadable payload.
     */
    public void requestLogin(IatApplication application, HashMap<String, Object> map, Class<? extends GeneratedMessage> cls, final OnDataListener listener) {
        TeacherProto.TLoginReq.Builder builder = TeacherProto.TLoginReq.newBuilder();
        builder.setAccount(application.getLastTeaId());
        builder.setPassword(application.getLastTeaPwd());
        builder.setSchoolId(application.getSchoolId());
        builder.setToken(application.getRegistrationID());
        builder.setClientType(35001);
        byte[] data = builder.build().toByteArray();
        HashMap<String, Object> aMap = Utils.centerToBytes(801001, data);
        MultipartBody.Builder mBuilder = new MultipartBody.Builder();
        mBuilder.setType(MultipartBody.FORM);
        for (String key : aMap.keySet()) {
            Object object = aMap.get(key);
            if (!(object instanceof File)) {
                byte[] bytes = (byte[]) object;
                mBuilder.addFormDataPart(key, Utils.PROTO_KEY,
                        RequestBody.create(MediaType.parse("text/x-markdown; charset=utf-8"), bytes));
            } else {
                File file = (File) object;
                mBuilder.addFormDataPart(key, file.getName(), RequestBody.create(null, file));
            }
        }
        MultipartBody body = mBuilder.build();
        Request request = new Request.Builder()
                .post(body)
                .url("http://" + application.getSchoolIp() + "/control/")
                .addHeader("User-Agent", getUserAgent(application.getAppContext()))
                .build();
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                listener.onFailed(0);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                InputStream is = response.body().byteStream();
                List<String> headList = response.headers().values("Content-type");
                if (headList.size() > 0 && headList.get(0).equals("iat3")) {
                    int code = Utils.getInt(is);
                    int len = Utils.getInt(is);
                    try {
                        byte[] data = readData(is, len);
                        if (code == 101000) {
                            ExceptionProto.STCException e = ExceptionProto.STCException.parseFrom(data);
                            // Unlike the file helpers, this path parses the exception and passes
                            // its type number on to the caller.
                            listener.onFailed(e.getType().getNumber());
                            AppManager.getAppManager().currentActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    EventBus.getDefault().post(new DataChangeEvent(8));
                                }
                            });
                        } else {
                            AppManager.getAppManager().currentActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    EventBus.getDefault().post(new DataChangeEvent(9));
                                }
                            });
                            List<String> cookieList = response.headers().values("Set-Cookie");
                            if (cookieList.size() > 0) {
                                String cookieStr = cookieList.get(0);
                                String session = cookieStr.indexOf(";") >= 0 ? cookieStr.substring(0, cookieStr.indexOf(";")) : cookieStr;
                                // Stored before request runs again, so the retried call carries
                                // the new Cookie header.
                                application.setmSession(session);
                            }
                            TeacherProto.TLoginRes loginRes = TeacherProto.TLoginRes.parseFrom(data);
                            DataModule.instance.updateTeacher(loginRes, 2);
                            // Repeats the original call now that the session is fresh.
                            request(application, map, cls, listener);
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        listener.onFailed(0);
                    }
                } else {
                    listener.onFailed(0);
                    is.close();
                }
            }
        });
    }

    /**
     * Posts the form parts in map with the session cookie and writes the reply body into file. An
     * iat3 content type means the server sent a protobuf message rather than file bytes: a
     * NEED_LOGIN exception goes to downFileLogin, while any other exception, and an iat3 reply
     * with a code other than 101000, ends in onFailed.
     */
    public void downFile(IatApplication application, HashMap<String, Object> map, File file, OnCenterFileListener listener) {
        MultipartBody.Builder mBuilder = new MultipartBody.Builder();
        mBuilder.setType(MultipartBody.FORM);
        for (String key : map.keySet()) {
            Object object = map.get(key);
            if (!(object instanceof File)) {
                byte[] bytes = (byte[]) object;
                mBuilder.addFormDataPart(key, Utils.PROTO_KEY,
                        RequestBody.create(MediaType.parse("text/x-markdown; charset=utf-8"), bytes));
            } else {
                File f = (File) object;
                mBuilder.addFormDataPart(key, f.getName(), RequestBody.create(null, f));
            }
        }
        MultipartBody body = mBuilder.build();
        Request request = new Request.Builder()
                .post(body)
                .addHeader("Cookie", application.getmSession())
                .url("http://" + application.getSchoolIp() + "/control/")
                .addHeader("User-Agent", getUserAgent(application.getAppContext()))
                .build();
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                listener.onFailed();
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (response.code() == 200) {
                        List<String> headList = response.headers().values("Content-type");
                        // An iat3 reply carries a protobuf message instead of file content, so it
                        // is decoded rather than saved.
                        if (headList.size() > 0 && headList.get(0).equals("iat3")) {
                            InputStream is = response.body().byteStream();
                            int code = Utils.getInt(is);
                            int len = Utils.getInt(is);
                            byte[] data = readData(is, len);
                            if (code == 101000) {
                                ExceptionProto.STCException e = ExceptionProto.STCException.parseFrom(data);
                                if (e.getType() == ExceptionProto.ExceptionType.NEED_LOGIN) {
                                    //重新登录
                                    downFileLogin(application, map, file, listener);
                                    return;
                                } else {
                                    listener.onFailed();
                                    return;
                                }
                            }
                        } else {
                            // At status 200, any content type other than iat3 is treated as the
                            // raw file content.
                            InputStream is = null;
                            byte[] buf = new byte[1024];
                            int len = 0;
                            FileOutputStream fos = null;
                            try {
                                is = response.body().byteStream();
                                // Creates the target file or truncates an existing one before
                                // copying 1024-byte chunks into it.
                                fos = new FileOutputStream(file);
                                while ((len = is.read(buf)) != -1) {
                                    fos.write(buf, 0, len);
                                }
                                fos.flush();
                                listener.onSuccess();
                            } catch (Exception e) {
                                e.printStackTrace();
                                listener.onFailed();
                            } finally {
                                try {
                                    if (is != null) is.close();
                                    if (fos != null) fos.close();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                            // Returning keeps the onFailed below from firing after this branch has
                            // already reported its result.
                            return;
                        }
                    }
                    // Reached for a non-200 status, or for an iat3 reply whose code is not 101000.
                    listener.onFailed();
                } catch (Exception e) {
                    e.printStackTrace();
                    listener.onFailed();
                }
            }
        });
    }

    /**
     * Logs in again with the stored credentials and, after saving the new session cookie and
     * updating the teacher, reruns downFile with the same map, target file and listener. A server
     * exception calls onFailed and posts DataChangeEvent(8); a successful login posts
     * DataChangeEvent(9).
     */
    public void downFileLogin(final IatApplication application, final HashMap<String, Object> map, final File file, final OnCenterFileListener listener) {
        TeacherProto.TLoginReq.Builder builder = TeacherProto.TLoginReq.newBuilder();
        builder.setAccount(application.getLastTeaId());
        builder.setPassword(application.getLastTeaPwd());
        builder.setSchoolId(application.getSchoolId());
        builder.setToken(application.getRegistrationID());
        builder.setClientType(35001);
        byte[] data = builder.build().toByteArray();
        HashMap<String, Object> aMap = Utils.centerToBytes(801001, data);
        MultipartBody.Builder mBuilder = new MultipartBody.Builder();
        mBuilder.setType(MultipartBody.FORM);
        for (String key : aMap.keySet()) {
            Object object = aMap.get(key);
            if (!(object instanceof File)) {
                byte[] bytes = (byte[]) object;
                mBuilder.addFormDataPart(key, Utils.PROTO_KEY,
                        RequestBody.create(MediaType.parse("text/x-markdown; charset=utf-8"), bytes));
            } else {
                File aFile = (File) object;
                mBuilder.addFormDataPart(key, aFile.getName(), RequestBody.create(null, aFile));
            }
        }
        MultipartBody body = mBuilder.build();
        Request request = new Request.Builder()
                .post(body)
                .url("http://" + application.getSchoolIp() + "/control/")
                .addHeader("User-Agent", getUserAgent(application.getAppContext()))
                .build();
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                listener.onFailed();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                InputStream is = response.body().byteStream();
                List<String> headList = response.headers().values("Content-type");
                if (headList.size() > 0 && headList.get(0).equals("iat3")) {
                    int code = Utils.getInt(is);
                    int len = Utils.getInt(is);
                    try {
                        byte[] data = readData(is, len);
                        if (code == 101000) {
                            listener.onFailed();
                            AppManager.getAppManager().currentActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    EventBus.getDefault().post(new DataChangeEvent(8));
                                }
                            });
                        } else {
                            AppManager.getAppManager().currentActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    EventBus.getDefault().post(new DataChangeEvent(9));
                                }
                            });
                            List<String> cookieList = response.headers().values("Set-Cookie");
                            if (cookieList.size() > 0) {
                                String cookieStr = cookieList.get(0);
                                String session = cookieStr.indexOf(";") >= 0 ? cookieStr.substring(0, cookieStr.indexOf(";")) : cookieStr;
                                application.setmSession(session);
                            }
                            TeacherProto.TLoginRes loginRes = TeacherProto.TLoginRes.parseFrom(data);
                            DataModule.instance.updateTeacher(loginRes, 2);
                            // Repeats the download with the new session so the same target file is
                            // written.
                            downFile(application, map, file, listener);
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        listener.onFailed();
                    }
                } else {
                    listener.onFailed();
                    is.close();
                }
            }
        });
    }

    /**
     * Result of downFile, where onSuccess fires only after the whole body has been written and
     * flushed to the file.
     */
    public interface OnCenterFileListener {

        void onFailed();

        void onSuccess();
    }

    /**
     * Result of getFileUrl, where onSuccess receives the url field of the decoded file message.
     */
    public interface OnCenterFileListener2 {

        void onFailed();

        void onSuccess(String url);
    }

    /**
     * Builds the User-Agent header value. On API 17 (JELLY_BEAN_MR1) and later it uses the WebView
     * default and falls back to the http.agent system property if that call throws; on older
     * levels it reads the property directly. Non-printable characters are then escaped.
     */
    private static String getUserAgent(Context context) {
        String userAgent = "";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            try {
                userAgent = WebSettings.getDefaultUserAgent(context);
            } catch (Exception e) {
                userAgent = System.getProperty("http.agent");
            }
        } else {
            userAgent = System.getProperty("http.agent");
        }
        // Escape characters that are not printable ASCII so the header value stays valid
        StringBuffer sb = new StringBuffer();
        // The length is read once; the loop walks the agent string one UTF-16 unit at a time.
        for (int i = 0, length = userAgent.length(); i < length; i++) {
            char c = userAgent.charAt(i);
            if (c <= '\u001f' || c >= '\u007f') {
                sb.append(String.format("\\u%04x", (int) c));
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * Fills an array of exactly len bytes, reading in pieces because a single read may return
     * fewer bytes than asked. A len of 0 returns an empty array without reading, and a negative
     * len throws NegativeArraySizeException before the try. The stream is closed in every case, so
     * callers read the code and length first and nothing afterwards.
     */
    private byte[] readData(InputStream is, int len) throws IOException {
        byte[] data = new byte[len];
        int offset = 0;
        try {
            while (offset != len) {
                // Each read asks for at most 1024 bytes; for len 2500 with full reads, the
                // requests are 1024, 1024 and then 452.
                int n = is.read(data, offset, (len - offset) > 1024 ? 1024 : len - offset);
                // A stream that ends before len bytes throws EOFException, which the callers'
                // IOException handlers turn into a failure callback.
                if (n == -1) throw new EOFException();
                offset += n;
            }
        } finally {
            is.close();
        }
        return data;
    }

    /**
     * T is the generated message type; request passes the object built from cls without checking
     * it against T, so cls and T must match or the listener's onSuccess throws ClassCastException.
     */
    public interface OnDataListener<T extends GeneratedMessage> {

        void onSuccess(T messageLite);

        /**
         * type is 0, -1 or a server exception type number, as set by request and requestLogin.
         */
        void onFailed(int type);

    }

    /**
     * Result of checkUpdate, where the receiver owns the unread body stream and must close it.
     */
    public interface OnUpdateListener {

        void onSuccess(InputStream is);

        void onFailed();

    }

}
