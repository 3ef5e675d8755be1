/*
 * Settings screen that shows the teacher's nickname and the app version. Taps route to the
 * nickname and password editors, the sync and about screens, or a logout confirmation. Views are
 * bound by ButterKnife.inject in onCreate, and every tappable row calls onViewClicked, which
 * either picks a target activity or returns early. Both password change and sync need a school
 * server address, and password change is also refused when getIsUnified() is 1. Logout runs
 * through exit, which builds the dialog kept in qdialog, then loginOut, which clears the stored
 * login and restarts at LoginActivity.
 */
package cn.cyronex.iatt3.own;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.cyronex.iatt3.IatApplication;
import cn.cyronex.iatt3.LoginActivity;
import cn.cyronex.iatt3.R;
import cn.cyronex.iatt3.proto.CommunalProto;
import cn.cyronex.iatt3.utils.FitStateUI;
import cn.cyronex.iatt3.utils.MyHttpUtils;
import cn.cyronex.iatt3.utils.Utils;
import cn.cyronex.iatt3.view.BaseActivity;

import java.util.HashMap;

public class SetActivity extends BaseActivity {

    private IatApplication iApp;
    /**
     * qdialog holds the logout confirmation that exit builds; loginOut dismisses it, which works
     * because loginOut is only called from a button inside that dialog.
     */
    private Dialog dialog, qdialog;
    @InjectView(R.id.img_back)
    ImageView imgBack;
    @InjectView(R.id.set_nickname)
    LinearLayout nicknameLayout;
    @InjectView(R.id.set_pwd)
    LinearLayout pwdLayout;
    @InjectView(R.id.sync)
    LinearLayout syncLayout;
    @InjectView(R.id.exit)
    LinearLayout exitLayout;
    @InjectView(R.id.about)
    LinearLayout aboutLayout;
    @InjectView(R.id.nick_tv)
    TextView nickTv;
    @InjectView(R.id.banben_tv)
    TextView banbenTv;

    /**
     * Asks the PackageManager for this app's own package info and returns its versionName, for
     * example "1.2.3".
     */
    private String getVersionName() {
        PackageManager packageManager = getPackageManager();
        PackageInfo packageInfo = null;
        try {
            packageInfo = packageManager.getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return packageInfo.versionName;
    }

    /**
     * Sends request code 801100 with an empty protobuf body. Both callbacks are empty, so the
     * logout goes on at once without waiting for a reply.
     */
    private void loginOut(){
        HashMap<String, Object> m = Utils.centerToBytes(801100,
                CommunalProto.EmptyMessage.newBuilder().build().toByteArray());
        MyHttpUtils.getInstance().request(iApp, m, CommunalProto.EmptyMessage.class,
                new MyHttpUtils.OnDataListener<CommunalProto.EmptyMessage>() {

                    @Override
                    public void onFailed(int code) {
                    }

                    @Override
                    public void onSuccess(CommunalProto.EmptyMessage data) {
                    }
                });
        // Clears is_last_login on the teacher row whose account equals the current id. This must
        // run before setLastTeaId below, which overwrites the id used in the where clause.
        ContentValues values = new ContentValues();
        values.put("is_last_login", 0);
        iApp.getComDBManager().updateTable("teacher", values, "account = ?",
                new String[]{iApp.getLastTeaId()});
        iApp.setLastTeaId("");
        iApp.setLastTeaPwd("");
        iApp.setmSession("");
        // FLAG_ACTIVITY_NEW_TASK with FLAG_ACTIVITY_CLEAR_TASK ends every activity in the current
        // task, so Back from the login screen cannot return to a logged-in screen.
        startActivity(new Intent(SetActivity.this, LoginActivity.class).setFlags(
                Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        qdialog.dismiss();
        finish();
    }

    public void exit() {
        // A new dialog is created on each call and replaces the previous reference.
        qdialog = new Dialog(this, R.style.Dialog_FS);
        LayoutInflater inflater = LayoutInflater.from(this);
        View v = inflater.inflate(R.layout.s_exit_dialog, null);
        TextView ziliao = (TextView) v.findViewById(R.id.ziliao);
        TextView close = (TextView) v.findViewById(R.id.close);
        // The ziliao button only closes the dialog; the close button performs the logout.
        ziliao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                qdialog.dismiss();
            }
        });
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loginOut();
            }
        });
        qdialog.setContentView(v);
        qdialog.setCanceledOnTouchOutside(true);
        WindowManager.LayoutParams lp = qdialog.getWindow().getAttributes();
        lp.gravity = Gravity.CENTER;
        // Width is the screen width minus 250 px, so a 1080 px screen gives 830 px; the height
        // wraps the content.
        lp.width = iApp.getScreenWidth() - 250;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        qdialog.getWindow().setAttributes(lp);
        qdialog.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FitStateUI.setImmersionStateMode(this);
        setContentView(R.layout.set_activity);
        // inject must follow setContentView, because it looks the views up in the content that was
        // just set.
        ButterKnife.inject(this);
        getSupportActionBar().hide();
        iApp = (IatApplication) getApplication();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume runs on every return to this screen, so a nickname changed in InputActivity
        // shows here once the teacher object holds it.
        nickTv.setText(iApp.getTeacher().getNickname());
        // Keeps the version up to its last dot and adds a "v" prefix, so "1.2.3" becomes "v1.2".
        banbenTv.setText("v" + getVersionName().substring(0, getVersionName().lastIndexOf(".")));
    }

    @OnClick({R.id.img_back, R.id.about, R.id.set_nickname, R.id.set_pwd, R.id.sync, R.id.exit})
    public void onViewClicked(View view) {
        // intent stays null on every branch that returns before startActivity, so startActivity
        // only ever receives an intent that was built.
        Intent intent = null;
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                return;
            case R.id.about:
                intent = new Intent(SetActivity.this, AboutActivity.class);
                break;
            case R.id.set_nickname:
                intent = new Intent(SetActivity.this, InputActivity.class);
                // InputActivity is started with state "nickname" here and with "pwd" in the
                // password branch.
                intent.putExtra("state", "nickname");
                break;
            case R.id.set_pwd:
                // When Utils.isNoEmpty is false for the school IP, a toast is shown and no screen
                // opens; the sync branch applies the same check.
                if (!Utils.isNoEmpty(iApp.getSchoolIp())) {
                    Toast.makeText(SetActivity.this, getString(R.string.no_svr), Toast.LENGTH_SHORT).show();
                    return;
                }
                // A teacher whose getIsUnified() is 1 only gets a toast here; any other value
                // opens the password editor.
                if (iApp.getTeacher().getIsUnified() == 1) {
                    Toast.makeText(SetActivity.this, getString(R.string.unified_update), Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    intent = new Intent(SetActivity.this, InputActivity.class);
                    intent.putExtra("state", "pwd");
                    break;
                }
            case R.id.sync:
                if (!Utils.isNoEmpty(iApp.getSchoolIp())) {
                    Toast.makeText(SetActivity.this, getString(R.string.no_svr), Toast.LENGTH_SHORT).show();
                    return;
                }
                intent = new Intent(SetActivity.this, SyncActivity.class);
                break;
            case R.id.exit:
                exit();
                return;
            default:
                return;
        }

        startActivity(intent);
    }
}
