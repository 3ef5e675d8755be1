/*
 * Screen that edits one account value, chosen by the "state" extra: the nickname, the real name,
 * or the password. onCreate adapts the single input box and header to that mode and attaches a
 * live strength label to the new-password box. The save click validates input, then either writes
 * the teacher row in the local database at once or sends a protobuf request through MyHttpUtils.
 * Request callbacks post message codes to a Handler, which applies the local update, shows a toast
 * and closes or redirects the screen. The field values read by the handler are the same EditText
 * views the user typed into, so they must still hold the submitted text when the reply arrives.
 */
package cn.cyronex.iatt3.own;

import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.cyronex.iatt3.IatApplication;
import cn.cyronex.iatt3.LoginActivity;
import cn.cyronex.iatt3.MainActivity;
import cn.cyronex.iatt3.R;
import cn.cyronex.iatt3.proto.CommunalProto;
import cn.cyronex.iatt3.utils.FitStateUI;
import cn.cyronex.iatt3.utils.MyHttpUtils;
import cn.cyronex.iatt3.utils.ToastUtils;
import cn.cyronex.iatt3.utils.Utils;
import cn.cyronex.iatt3.view.BaseActivity;

import java.lang.ref.WeakReference;
import java.util.HashMap;

/**
 * The launching intent must carry a "state" extra, because onCreate and the save click call equals
 * on it directly.
 */
public class InputActivity extends BaseActivity {

    @InjectView(R.id.img_back)
    ImageView imgBack;
    @InjectView(R.id.input_name)
    TextView inputName;
    @InjectView(R.id.input_save)
    TextView inputSave;
    @InjectView(R.id.nickorpwd)
    EditText nickorpwd;
    @InjectView(R.id.new_pwd)
    EditText newpwd;
    @InjectView(R.id.qr_pwd)
    EditText qrpwd;
    @InjectView(R.id.pwd_layout)
    LinearLayout pwdLayout;
    /**
     * Mode key read once in onCreate: "nickname", "turename", or any other value for password
     * mode.
     */
    private String state;
    @InjectView(R.id.pwd_str)
    TextView pwdStr;

    private Handler handler;
    /**
     * Defaults to 0 when the extra is absent; only the value 1 changes behaviour, sending a
     * successful password change on to MainActivity.
     */
    private int type;
    private IatApplication iApp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FitStateUI.setImmersionStateMode(this);
        setContentView(R.layout.input_activity);
        // Must follow setContentView so the injected views exist.
        ButterKnife.inject(this);
        getSupportActionBar().hide();
        iApp = (IatApplication) getApplication();
        // Created on the thread running onCreate, so its messages are handled on that thread's
        // looper.
        handler = new MyHandler(this);

        state = getIntent().getStringExtra("state");
        type = getIntent().getIntExtra("type", 0);
        if (state.equals("nickname")) {
            nickorpwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_URI);
            nickorpwd.setHint(getString(R.string.input_nickname));
            pwdLayout.setVisibility(View.GONE);
            inputName.setText(getString(R.string.update_nickname));
        } else if (state.equals("turename")) {
            nickorpwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_URI);
            nickorpwd.setHint(getString(R.string.input_name));
            pwdLayout.setVisibility(View.GONE);
            inputName.setText(getString(R.string.update_name));
        } else {
            nickorpwd.setHint(getString(R.string.input_old_pwd));
            inputName.setText(getString(R.string.update_pwd));
        }
        // Only onTextChanged acts; the trimmed text is classified on every change to set pwdStr's
        // colour and label.
        newpwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                String str = newpwd.getText().toString().trim();
                int length = str.length();
                // An empty box only resets the background to white; no pattern below matches "",
                // so the previous label text stays.
                if (0 == length) {
                    pwdStr.setBackgroundColor(Color.rgb(255, 255, 255));
                }
                // String.matches tests the whole string, so each pattern must cover every
                // character. Weak covers one character class of any length, or up to 5 letters and
                // digits: "abcdef" and "abc12" are both weak.
                if (str.matches("^[0-9]+$") || str.matches("^[a-z]+$")
                        || str.matches("^[A-Z]+$")
                        || str.matches("^[A-Z0-9]{1,5}")
                        || str.matches("^[a-z0-9]{1,5}")
                        || str.matches("^[A-Za-z]{1,5}")
                        || str.matches("^[A-Za-z0-9]{1,5}")) {
                    pwdStr.setBackgroundColor(Color
                            .rgb(0xff, 0x81, 0x80));
                    pwdStr.setText(getString(R.string.weak));
                } else if (str.matches("^[A-Z0-9]{6,16}")
                        || str.matches("^[a-z0-9]{6,16}")
                        || str.matches("^[A-Za-z]{6,16}")
                        || str.matches("^[A-Za-z0-9]{4,6}")) {
                    pwdStr.setBackgroundColor(Color
                            .rgb(0xff, 0xb8, 0x4d));
                    pwdStr.setText(getString(R.string.midd));
                } else if (str.matches("^[A-Za-z0-9]{7,16}")) {
                    pwdStr.setBackgroundColor(Color
                            .rgb(0x71, 0xc6, 0x0e));
                    pwdStr.setText(getString(R.string.strong));
                }
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops any reply message still queued, so none is handled after the screen is destroyed.
        handler.removeCallbacksAndMessages(null);
    }

    @OnClick({R.id.img_back, R.id.input_save})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // Back falls through to the finish call after the switch.
            case R.id.img_back:
                break;
            case R.id.input_save:
                ContentValues cv;
                //check input
                if (state.equals("nickname")) {
                    String nickDes = nickorpwd.getText().toString();
                    if (!Utils.isNoEmpty(nickDes)) {
                        nickorpwd.setError(getString(R.string.nickname_null));
                        return;
                    }
                    // With a school IP set, the nickname is changed on the server and the screen
                    // stays open until the handler receives code 5; otherwise only the local row
                    // is updated and the screen finishes at once.
                    if (Utils.isNoEmpty(iApp.getSchoolIp())) {
                        modifynickname(nickDes);
                        return;
                    } else {
                        cv = new ContentValues();
                        cv.put("nickname", nickorpwd.getText().toString());
                        iApp.getComDBManager().updateTable("teacher", cv, "account = ?", new String[]{iApp.getLastTeaId()});
                        android.widget.Toast.makeText(InputActivity.this, getString(R.string.update_succ), Toast.LENGTH_SHORT).show();
                    }
                } else if (state.equals("turename")) {
                    if (!Utils.isNoEmpty(nickorpwd.getText().toString())) {
                        nickorpwd.setError(getString(R.string.name_null));
                        return;
                    }
                    // Real name is never sent to the server; it only updates the teacher row of
                    // the last signed-in account.
                    cv = new ContentValues();
                    cv.put("name", nickorpwd.getText().toString());
                    iApp.getComDBManager().updateTable("teacher", cv, "account = ?", new String[]{iApp.getLastTeaId()});
                    android.widget.Toast.makeText(InputActivity.this, getString(R.string.update_succ), Toast.LENGTH_SHORT).show();
                } else {
                    if (TextUtils.isEmpty(nickorpwd.getText().toString())) {
                        nickorpwd.setError(getString(R.string.old_pwd_null));
                        return;
                    }
                    if (TextUtils.isEmpty(newpwd.getText().toString())) {
                        newpwd.setError(getString(R.string.new_pwd_null));
                        return;
                    }
                    // Length is checked untrimmed: 8 to 16 characters pass, so "abc1234" (7) is
                    // rejected here even though the meter labels it.
                    if (newpwd.getText().toString().length() < 8
                            || newpwd.getText().toString().length() > 16) {
                        newpwd.setError(getString(R.string.pwd_length));
                        return;
                    }
                    if (TextUtils.isEmpty(this.qrpwd.getText().toString())) {
                        qrpwd.setError(getString(R.string.qrpwd_null));
                        return;
                    }
                    // A mismatch clears only the confirmation box. After this check the new and
                    // confirmation values are equal, so the next comparison rejects an old
                    // password equal to the new one.
                    if (!newpwd.getText().toString().equals(this.qrpwd.getText().toString())) {
                        qrpwd.setText("");
                        Toast.makeText(this, getString(R.string.pwd_diff), Toast.LENGTH_SHORT).show();
                        return;
                    } else if (nickorpwd.getText().toString().equals(this.qrpwd.getText().toString())) {
                        Toast.makeText(this, getString(R.string.pwd_same), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    modifyPwd(nickorpwd.getText().toString(), newpwd.getText().toString());
                    return;
                }
                break;
        }
        // Reached by back, a local nickname update without a school IP, and the real-name update;
        // every remote path returns earlier.
        finish();
    }

    /**
     * Encodes old and new passwords into an UpdatePwdReq and sends it under request code 501044;
     * the result is handled through message codes 2 and -2.
     */
    private void modifyPwd(String oldpwd, String newpwd) {
        HashMap<String, Object> req = Utils.centerToBytes(501044,
                CommunalProto.UpdatePwdReq.newBuilder()
                        .setOldPwd(oldpwd)
                        .setNewPwd(newpwd)
                        .build().toByteArray());
        MyHttpUtils.getInstance().request(iApp, req, CommunalProto.UpdateRes.class,
                new MyHttpUtils.OnDataListener<CommunalProto.UpdateRes>() {
                    @Override
                    public void onSuccess(CommunalProto.UpdateRes res) {
                        if (res.getCode() == 0) {
                            handler.sendEmptyMessage(2);
                        } else if (res.getCode() == -1) {
                            ToastUtils.showShortToast(getString(R.string.pwd_simple));
                        }
                    }

                    @Override
                    public void onFailed(int responseCode) {
                        // A failed request posts -2, which sends the user to the login screen
                        // rather than just showing an error.
                        handler.sendEmptyMessage(-2);
                    }
                });
    }

    /**
     * Same flow as modifyPwd with request code 501043; success posts 5 and failure posts -5, while
     * a nonzero reply code does nothing.
     */
    private void modifynickname(String newnickname) {
        HashMap<String, Object> req = Utils.centerToBytes(501043,
                CommunalProto.UpdateNicknameReq.newBuilder()
                        .setNickname(newnickname)
                        .build().toByteArray());
        MyHttpUtils.getInstance().request(iApp, req, CommunalProto.UpdateRes.class,
                new MyHttpUtils.OnDataListener<CommunalProto.UpdateRes>() {
                    @Override
                    public void onSuccess(CommunalProto.UpdateRes res) {
                        if (res.getCode() == 0) {
                            handler.sendEmptyMessage(5);
                        }
                    }

                    @Override
                    public void onFailed(int responseCode) {
                        handler.sendEmptyMessage(-5);
                    }
                });
    }

    /**
     * Receives the codes posted by the request callbacks; the weak reference lets a destroyed
     * activity be collected while messages are pending.
     */
    private class MyHandler extends Handler {
        private WeakReference<InputActivity> activityWeakReference;

        public MyHandler(InputActivity activity) {
            activityWeakReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            InputActivity activity = activityWeakReference.get();
            // Skips the message once the activity has been collected.
            if (activity == null) {
                return;
            }
            // Password changed on the server: the new password is stored in the application and in
            // the teacher row keyed by the last account id, read back from the still-filled newpwd
            // box.
            if (msg.what == 2) {
                ContentValues cv = new ContentValues();
                cv.put("pwd", newpwd.getText().toString());
                iApp.setLastTeaPwd(newpwd.getText().toString());
                cv = new ContentValues();
                cv.put("pwd", newpwd.getText().toString());
                iApp.getComDBManager().updateTable("teacher", cv, "account = ?", new String[]{iApp.getLastTeaId()});
                android.widget.Toast.makeText(InputActivity.this, getString(R.string.update_succ), Toast.LENGTH_SHORT).show();
                // With type 1, MainActivity starts in a fresh task and this task is cleared;
                // otherwise the screen just finishes.
                if (type == 1) {
                    Intent intent = new Intent(InputActivity.this, MainActivity.class);
                    startActivity(intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                }
                finish();
            }
            // Nickname changed on the server: the same text is written to the local teacher row
            // and to the in-memory teacher object before finishing.
            if (msg.what == 5) {
                ContentValues cv = new ContentValues();
                cv.put("nickname", nickorpwd.getText().toString());
                iApp.getComDBManager().updateTable("teacher", cv, "account = ?", new String[]{iApp.getLastTeaId()});
                iApp.getTeacher().setNickname(nickorpwd.getText().toString());
                android.widget.Toast.makeText(InputActivity.this, getString(R.string.update_succ), Toast.LENGTH_SHORT).show();
                finish();
            }
            // Nickname failure only shows a toast, leaving the input in place for another try.
            if (msg.what == -5) {
                ToastUtils.showShortToast(getString(R.string.update_fail));
            }
            // Password request failure clears the task and opens LoginActivity after a reminder
            // toast.
            if (msg.what == -2) {
                Toast.makeText(InputActivity.this, getString(R.string.update_pwd_remind), Toast.LENGTH_SHORT).show();
                Intent intent = new Intent(InputActivity.this, LoginActivity.class);
                startActivity(intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                finish();
            }
        }
    }
}
