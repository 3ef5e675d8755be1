/*
 * Shows the contents of the shared current act as a list and opens the matching screen for the
 * tapped content. onCreate copies Act.current into a local Act and builds a TaskContentAdapter
 * over its contents and a per-course file directory. On each tap, the handler writes the local act
 * back to Act.current with the tapped content set, then starts the next screen. Document files are
 * checked on disk against their expected length and fetched through downFile when missing or
 * short, and the content's down flag blocks a second concurrent download. onDestroy clears
 * Act.current once the screen is finishing.
 */
package cn.cyronex.iatt3.course;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.cyronex.iatt3.IatApplication;
import cn.cyronex.iatt3.R;
import cn.cyronex.iatt3.bean.Act;
import cn.cyronex.iatt3.bean.Content;
import cn.cyronex.iatt3.course.adapter.TaskContentAdapter;
import cn.cyronex.iatt3.proto.CommunalProto;
import cn.cyronex.iatt3.utils.FitStateUI;
import cn.cyronex.iatt3.utils.MyHttpUtils;
import cn.cyronex.iatt3.utils.ToastUtils;
import cn.cyronex.iatt3.utils.Utils;
import cn.cyronex.iatt3.view.BaseActivity;
import cn.cyronex.iatt3.view.TestImageLoader;

import com.previewlibrary.ZoomMediaLoader;

import java.io.File;
import java.util.HashMap;

public class TaskActivity extends BaseActivity {

    @InjectView(R.id.img_back)
    ImageView imgBack;
    @InjectView(R.id.act_listview)
    ListView actListview;
    private TaskContentAdapter adapter;
    private IatApplication iApp;
    /**
     * Snapshot of Act.current taken in onCreate. Each tap reassigns Act.current to it, so the
     * started screen sees this act whatever Act.current held in the meantime.
     */
    private Act act;
    /**
     * When it equals "mark", the type is passed on to every started screen and documents open in
     * FileDataActActivity. Null or any other value uses the normal screens.
     */
    private String type;

    /**
     * Requests the file by the content's data id and writes it to file. The caller sets the down
     * flag before calling. Both callbacks clear it, so after success or failure the next tap
     * checks the file on disk again.
     */
    private void downFile(final File file, final Content content) {
        CommunalProto.FileDownload downloadFile = CommunalProto.FileDownload.newBuilder().setId(content.getData().getDataId()).build();
        // Packs the serialized request, together with the fixed code 200002, into the parameter
        // map the HTTP helper sends.
        HashMap<String, Object> httpParams = Utils.centerToBytes(200002, downloadFile.toByteArray());
        MyHttpUtils.getInstance().downFile(iApp, httpParams, file, new MyHttpUtils.OnCenterFileListener() {
            @Override
            public void onSuccess() {
                content.setDown(false);
            }

            @Override
            public void onFailed() {
                content.setDown(false);
            }
        });
    }

    /**
     * Advances the stored read state one step, saving it through the database manager: 0→1, 4→5,
     * 6→7 and 8→9. Any other value, such as 1 or 5, is left as is, so a repeated call changes
     * nothing.
     */
    private void setReaded(Content content) {
        if (content.getReaded() == 0) {
            content.setReaded(iApp.getEachDBManager(), 1);
        } else if (content.getReaded() == 4) {
            content.setReaded(iApp.getEachDBManager(), 5);
        } else if (content.getReaded() == 6) {
            content.setReaded(iApp.getEachDBManager(), 7);
        } else if (content.getReaded() == 8) {
            content.setReaded(iApp.getEachDBManager(), 9);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FitStateUI.setImmersionStateMode(this);
        setContentView(R.layout.task_activity);
        ButterKnife.inject(this);
        iApp = (IatApplication) getApplicationContext();
        ZoomMediaLoader.getInstance().init(new TestImageLoader());
        type = getIntent().getStringExtra("type");
        act = new Act();
        // Act.current must be set before this screen starts, because it is dereferenced here and
        // its content is copied into the local act.
        act.setAct(Act.current);
        act.setContent(Act.current.getContent());
        // Files live under <userDataPath>/<courseId>/actFile/, the same directory the tap handler
        // builds file paths in.
        adapter = new TaskContentAdapter(this, act.getContent().getContents(iApp.getEachDBManager()), iApp.getUserDataPath() + "/" + act.getCourseId() + "/actFile/", iApp, act);
        actListview.setAdapter(adapter);
        actListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ListView listView = (ListView) parent;
                // The item at the tapped position is the adapter's Content for that row.
                Content content = (Content) listView.getItemAtPosition(position);
                Act.current = act;
                Act.current.setContent(content);
                // Type 24000 with mime type 3 takes the file path, type 24003 opens PaperActivity,
                // and every other type opens one of three screens chosen by type.
                if (Act.current.getContent().getType() == 24000 && Act.current.getContent().getData().getMimeType() == 3) {
                    // The local name is the data id, a dot and the data string. For example, id 42
                    // with data "pdf" gives .../actFile/42.pdf, and the suffix checks below test
                    // that same string.
                    final File file = new File(iApp.getUserDataPath() + "/" + Act.current.getCourseId() + "/actFile/" + Act.current.getContent().getData().getDataId() + "." + Act.current.getContent().getData().getData());
                    // Only these suffixes go through the local file and size check.
                    if (Act.current.getContent().getData().getData().endsWith("doc") || Act.current.getContent().getData().getData().endsWith("docx")
                            || Act.current.getContent().getData().getData().endsWith("xls") || Act.current.getContent().getData().getData().endsWith("xlsx")
                            || Act.current.getContent().getData().getData().endsWith("ppt") || Act.current.getContent().getData().getData().endsWith("pptx") || Act.current.getContent().getData().getData().endsWith("pdf")) {
                        if (file.exists()) {
                            long l = file.length();
                            // An expected length of 0 skips the size check, and the file on disk
                            // is opened as it is.
                            if (Act.current.getContent().getData().getDataLen() == 0) {

                                Intent intent;
                                if (Utils.isNoEmpty(type)&&type.equals("mark")){
                                    intent = new Intent(TaskActivity.this, FileDataActActivity.class);
                                    intent.putExtra("type",type);
                                    startActivity(intent);
                                }else {
                                    intent = new Intent(TaskActivity.this, ReaderActivity.class);
                                    startActivity(intent);
                                }

                            } else {
                                // A file shorter than the expected length is treated as
                                // incomplete. For example, 500 bytes on disk against 2000
                                // expected, with no download running, is deleted and fetched
                                // again.
                                if (l < Act.current.getContent().getData().getDataLen()) {
                                    if (!Act.current.getContent().isDown()) {
                                        file.delete();
                                        Toast.makeText(TaskActivity.this, getString(R.string.data_no_down), Toast.LENGTH_SHORT).show();
                                        // Set before the request starts, so a tap during the
                                        // download only shows the downloading message. downFile's
                                        // callbacks clear it.
                                        Act.current.getContent().setDown(true);
                                        downFile(file, Act.current.getContent());
                                    } else {
                                        ToastUtils.showShortToast(getString(R.string.data_downing));
                                    }
                                } else {
                                    Intent intent;
                                    if (Utils.isNoEmpty(type)&&type.equals("mark")){
                                        intent = new Intent(TaskActivity.this, FileDataActActivity.class);
                                        intent.putExtra("type",type);
                                        startActivity(intent);
                                    }else {
                                        intent = new Intent(TaskActivity.this, ReaderActivity.class);
                                        startActivity(intent);
                                    }
                                }
                            }
                        } else {
                            // The file is absent. A running download only shows a message,
                            // otherwise a new download starts.
                            if (Act.current.getContent().isDown()) {
                                Toast.makeText(TaskActivity.this, getString(R.string.data_downing), Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(TaskActivity.this, getString(R.string.data_no_down), Toast.LENGTH_SHORT).show();
                                Act.current.getContent().setDown(true);
                                downFile(file, Act.current.getContent());
                            }
                        }
                    } else {
                        // Other suffixes skip the existence and size checks. The path opens
                        // directly in FileDisplayActivity, or in FileDataActActivity in mark mode.
                        if (Utils.isNoEmpty(type)&&type.equals("mark")){
                            Intent intent;
                            intent = new Intent(TaskActivity.this, FileDataActActivity.class);
                            intent.putExtra("type",type);
                            startActivity(intent);
                        }else {
                            FileDisplayActivity.show(TaskActivity.this, file.getAbsolutePath(), 0);
                        }
                    }
                } else if (Act.current.getContent().getType() == 24003) {
                    // The read state is advanced before PaperActivity starts, whatever the
                    // download flag holds.
                    setReaded(content);
                    Intent intent = new Intent(TaskActivity.this, PaperActivity.class);
                    if (Utils.isNoEmpty(type)&&type.equals("mark")){
                        intent.putExtra("type",type);
                    }
                    startActivity(intent);
                } else {
                    // The read state is advanced even when a download is running and no screen
                    // opens.
                    setReaded(content);
                    if (Act.current.getContent().isDown()) {
                        ToastUtils.showShortToast(getString(R.string.data_downing));
                    } else {
                        Intent intent;
                        // Type 24001 opens OptionActActivity, 24002 opens ReplyActActivity, and
                        // any other type opens DataActActivity. Each of them reads the content
                        // from Act.current.
                        if (Act.current.getContent().getType() == 24001) {
                            intent = new Intent(TaskActivity.this, OptionActActivity.class);
                            if (Utils.isNoEmpty(type)&&type.equals("mark")){
                                intent.putExtra("type",type);
                            }
                            startActivity(intent);
                        } else if (Act.current.getContent().getType() == 24002) {
                            intent = new Intent(TaskActivity.this, ReplyActActivity.class);
                            if (Utils.isNoEmpty(type)&&type.equals("mark")){
                                intent.putExtra("type",type);
                            }
                            startActivity(intent);
                        } else {
                            intent = new Intent(TaskActivity.this, DataActActivity.class);
                            if (Utils.isNoEmpty(type)&&type.equals("mark")){
                                intent.putExtra("type",type);
                            }
                            startActivity(intent);
                        }
                    }
                }
            }
        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleared only when the screen closes: a screen recreated after a rotation reads it again in
        // onCreate. It must be set again before another TaskActivity is created.
        if (Act.current!=null && isFinishing()){
            Act.current=null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @OnClick(R.id.img_back)
    public void onViewClicked() {
        finish();
    }

}
