/*
 * Opens three Me tab screens after sign-in and checks that each profile change reaches three
 * places: the center's teacher row 5001, the local teacher row of account t001, and the values
 * IatApplication holds. The avatar change runs through the source dialog and then the pick and
 * crop results. The nickname and password changes run through InputActivity, including its length
 * check and a wrong old password being refused. Logout runs through SetActivity's dialog.
 */
package cn.cyronex.iatt3.own;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.text.InputType;
import android.widget.EditText;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.cyronex.iatt3.IatApplication;
import cn.cyronex.iatt3.JobTest;
import cn.cyronex.iatt3.LoginActivity;
import cn.cyronex.iatt3.MainActivity;
import cn.cyronex.iatt3.R;

/** The Me tab's profile: OwnActivity's avatar, InputActivity's nickname and password, SetActivity's logout. */
public class ProfileJobTest extends JobTest {

    private MainActivity main;
    private IatApplication app;

    /**
     * Same steps as MeTabJobTest.openFromMeTab, which this class does not extend. Idling the main
     * looper after the tab tap runs the pending work, so MemberFragment.current has a view to find
     * the entry in.
     */
    private <T extends Activity> T open(int id, Class<T> cls) {
        main = signIn();
        app = (IatApplication) main.getApplication();
        // once synced the app holds a session: no silent login writes the center's teacher row over a change made here
        waitForSync(main);
        main.findViewById(R.id.nav_member).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        MemberFragment.current.getView().findViewById(id).performClick();
        return next(main, cls);
    }

    /**
     * Reads one column, as text, from the first row the local teacher table has for account t001,
     * and closes the cursor before returning.
     */
    private String saved(String column) {
        Cursor cursor = app.getComDBManager().rawQuery("teacher", new String[]{column}, "account = ?", new String[]{"t001"}, null, null);
        cursor.moveToNext();
        String value = cursor.getString(0);
        cursor.close();
        return value;
    }

    private JSONObject teacher() {
        return center.store().find("teachers", 5001);
    }

    @Test
    public void avatarFromThePickerGoesToTheCenter() throws Exception {
        OwnActivity own = open(R.id.head_layout, OwnActivity.class);
        assertEquals("王老师", ((TextView) own.findViewById(R.id.stu_name)).getText().toString());
        shadowOf(own.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        own.findViewById(R.id.imghead).performClick();
        Dialog source = ShadowDialog.getLatestDialog();
        source.findViewById(R.id.album).performClick();
        Intent pick = shadowOf(own).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // The picked image is the center's file 9001, the head CenterLoginTest reads for t001. Its
        // bytes are written into the cache dir and returned to the activity as a file Uri with
        // RESULT_OK.
        File photo = new File(own.getCacheDir(), "photo.png");
        Files.write(photo.toPath(), center.store().file(9001));
        shadowOf(own).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        Intent crop = shadowOf(own).getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        // The crop answers RESULT_OK with no data Intent, and the activity must still go on to the
        // upload checked below.
        shadowOf(own).receiveResult(crop, Activity.RESULT_OK, null);

        waitFor("the new avatar", () -> own.getString(R.string.update_succ).equals(ShadowToast.getTextOfLatestToast()));
        // The upload must create a new center file: headFileId moves off 9001 to an id whose bytes
        // are non-empty. The local head_img column holds that id as text, and head.jpg under the
        // user data path has the same byte count as the upload.
        long head = teacher().optLong("headFileId");
        assertNotEquals(9001, head);
        byte[] uploaded = center.store().file(head);
        assertTrue(uploaded.length > 0);
        assertEquals(String.valueOf(head), saved("head_img"));
        assertEquals(uploaded.length, new File(app.getUserDataPath() + "/head.jpg").length());
    }

    @Test
    public void nicknameAndPasswordChanged() {
        SetActivity set = open(R.id.set, SetActivity.class);
        set.findViewById(R.id.set_nickname).performClick();
        InputActivity nickname = next(set, InputActivity.class);
        // a nickname is plain text, for the keyboard too
        assertEquals(InputType.TYPE_CLASS_TEXT, ((EditText) nickname.findViewById(R.id.nickorpwd)).getInputType() & InputType.TYPE_MASK_CLASS);
        ((EditText) nickname.findViewById(R.id.nickorpwd)).setText("王大");
        nickname.findViewById(R.id.input_save).performClick();
        waitFor("the nickname", nickname::isFinishing);
        assertEquals("王大", teacher().optString("nickname"));
        assertEquals("王大", saved("nickname"));
        assertEquals("王大", app.getTeacher().getNickname());

        set.findViewById(R.id.set_pwd).performClick();
        InputActivity pwd = next(set, InputActivity.class);
        ((EditText) pwd.findViewById(R.id.nickorpwd)).setText("123456");
        // seven characters are too few: the error names the 8 to 16 that the check wants
        EditText newPwd = pwd.findViewById(R.id.new_pwd);
        // abcd123 has seven characters. The strength label already reads midd before saving, and
        // saving sets the length error instead of finishing.
        newPwd.setText("abcd123");
        // the strength shown is that of the typed text
        assertEquals(pwd.getString(R.string.midd), ((TextView) pwd.findViewById(R.id.pwd_str)).getText().toString());
        pwd.findViewById(R.id.input_save).performClick();
        assertEquals("密码长度为8-16位", newPwd.getError().toString());
        newPwd.setText("abcd1234");
        ((EditText) pwd.findViewById(R.id.qr_pwd)).setText("abcd1234");
        // Eight characters with a matching confirmation pass. The new password must then be in the
        // center row, in the local pwd column and in getLastTeaPwd.
        pwd.findViewById(R.id.input_save).performClick();
        waitFor("the password", pwd::isFinishing);
        assertEquals("abcd1234", teacher().optString("password"));
        assertEquals("abcd1234", saved("pwd"));
        assertEquals("abcd1234", app.getLastTeaPwd());

        // a wrong old password: the center refuses and the app goes back to login
        set.findViewById(R.id.set_pwd).performClick();
        // After the change above, 123456 is no longer the current password, so the center refuses
        // this request even though the new and confirmed passwords match.
        InputActivity wrong = next(set, InputActivity.class);
        ((EditText) wrong.findViewById(R.id.nickorpwd)).setText("123456");
        ((EditText) wrong.findViewById(R.id.new_pwd)).setText("efgh5678");
        ((EditText) wrong.findViewById(R.id.qr_pwd)).setText("efgh5678");
        wrong.findViewById(R.id.input_save).performClick();
        waitFor("the refusal", wrong::isFinishing);
        assertEquals("密码修改失败，请重新登录", ShadowToast.getTextOfLatestToast());
        // After the refusal, InputActivity finishes and LoginActivity must be the next activity
        // started, while the center row keeps abcd1234.
        next(wrong, LoginActivity.class);
        assertEquals("abcd1234", teacher().optString("password"));
    }

    @Test
    public void logoutBackToLogin() {
        SetActivity set = open(R.id.set, SetActivity.class);
        set.findViewById(R.id.exit).performClick();
        // The close button of the confirmation dialog is what performs the logout.
        ShadowDialog.getLatestDialog().findViewById(R.id.close).performClick();
        Intent login = shadowOf(set).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertTrue(set.isFinishing());
        // Logout sets the last-login flag to "0" but keeps the stored password, while the
        // application's last teacher id and session both become empty strings.
        assertEquals("0", saved("is_last_login"));
        assertEquals("123456", saved("pwd"));
        assertEquals("", app.getLastTeaId());
        assertEquals("", app.getmSession());
    }
}
