/*
 * Checks MainActivity as the launcher. The first launch shows the agreement dialog, whose two
 * links open UserYSActivity pages that assertShows checks against the app's assets; apply works
 * only with the box checked, and a later launch does not show the dialog again. acceptUpdate
 * launches the app and accepts the newer version the center offers: with store file 9002 present
 * the download lands in updata.apk and the installer is started; with the file removed the
 * download fails and no activity starts. The last test, after signIn, opens and closes the
 * customer service dialog from the Me tab, then exits on a second back press.
 */
package cn.cyronex.iatt3;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.RadioGroup;
import android.widget.TextView;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import cn.cyronex.iatt3.own.MemberFragment;
import cn.cyronex.iatt3.own.UserYSActivity;
import cn.cyronex.iatt3.utils.Utils;

/** MainActivity as the launcher: first-launch agreement, update check, customer service, double-back exit. */
public class StartJobTest extends JobTest {

    @Test
    public void agreementOnFirstLaunchOnlyThenMeTabWhenNobodyLoggedIn() throws Exception {
        // Built directly rather than through launch, which would accept the agreement itself;
        // track still lets teardown destroy it.
        ActivityController<MainActivity> first = track(Robolectric.buildActivity(MainActivity.class).setup());
        MainActivity main = first.get();
        Dialog agreement = ShadowDialog.getLatestDialog();
        assertTrue(agreement.isShowing());
        agreement.findViewById(R.id.xieyi).performClick();
        assertShows(next(main, UserYSActivity.class), "用户协议");
        agreement.findViewById(R.id.yinsi).performClick();
        assertShows(next(main, UserYSActivity.class), "隐私政策");

        agreement.findViewById(R.id.apply).performClick();
        // Apply without the box checked only shows this toast and leaves the dialog open.
        assertEquals("请阅读并同意《用户协议》以及《隐私政策》", ShadowToast.getTextOfLatestToast());
        assertTrue(agreement.isShowing());
        agreement.findViewById(R.id.checkBox).performClick();
        agreement.findViewById(R.id.apply).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(agreement.isShowing());
        // With nobody logged in, accepting the agreement leaves the Me tab selected with its
        // layout2 section visible.
        assertEquals(R.id.nav_member, ((RadioGroup) main.findViewById(R.id.foot_navigation)).getCheckedRadioButtonId());
        assertTrue(MemberFragment.current.isVisible());
        assertEquals(View.VISIBLE, MemberFragment.current.getView().findViewById(R.id.layout2).getVisibility());
        first.pause().stop().destroy();

        // Only dialogs shown after the second launch are checked; none of them has an apply
        // button, so the agreement's acceptance outlived the first activity.
        int shown = ShadowDialog.getShownDialogs().size();
        track(Robolectric.buildActivity(MainActivity.class).setup());
        for (int i = shown; i < ShadowDialog.getShownDialogs().size(); i++) {
            assertTrue(ShadowDialog.getShownDialogs().get(i).findViewById(R.id.apply) == null);
        }
        assertTrue(MemberFragment.current.isVisible());
    }

    /** The page is titled so and its web view loads a page of the app's assets under that title. */
    private static void assertShows(UserYSActivity page, String title) throws Exception {
        assertEquals(title, ((TextView) page.findViewById(R.id.title)).getText().toString());
        String url = shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl();
        try (InputStream in = page.getAssets().open(url.replace("file:///android_asset/", ""))) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("<title>" + title + "</title>"));
        }
    }

    /** Launches the app and accepts the version 2.1 that the center offers. */
    private MainActivity acceptUpdate() {
        MainActivity main = launch().get();
        // Polls for an alert whose title names 2.1; its message gives the running version, 2.0.
        waitFor("the update dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null
                && String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle()).contains("2.1"));
        AlertDialog update = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("当前版本 2.0", String.valueOf(shadowOf(update).getMessage()));
        update.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        return main;
    }

    @Test
    public void newerVersionOnTheCenterIsOfferedAndDownloaded() throws Exception {
        // the download needs the external storage; the setting outlives the test, so it is put back
        String storage = Environment.getExternalStorageState();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        try {
            MainActivity main = acceptUpdate();
            waitFor("the installer", () -> shadowOf(main).peekNextStartedActivity() != null);
            Intent install = shadowOf(main).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, install.getAction());
            assertEquals("application/vnd.android.package-archive", install.getType());
            // The saved file must match store file 9002 byte for byte, showing the download came
            // from the center.
            File apk = new File(Utils.getDataPath2(main), "updata.apk");
            assertArrayEquals(center.store().file(9002), Files.readAllBytes(apk.toPath()));
        } finally {
            ShadowEnvironment.setExternalStorageState(storage);
        }
    }

    @Test
    public void updateWhoseFileTheCenterLacksFailsWithoutTheInstaller() {
        ((java.util.Map<?, ?>) ReflectionHelpers.getField(center.store(), "fileData")).remove(9002L);
        String storage = Environment.getExternalStorageState();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        try {
            MainActivity main = acceptUpdate();
            waitFor("the failure", () -> "下载失败".equals(ShadowToast.getTextOfLatestToast()));
            assertNull(shadowOf(main).peekNextStartedActivity());
        } finally {
            ShadowEnvironment.setExternalStorageState(storage);
        }
    }

    @Test
    public void customerServiceDialogAndDoubleBackExit() {
        // signIn returns on the Home tab, so the Me tab is selected first.
        MainActivity main = signIn();
        main.findViewById(R.id.nav_member).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(MemberFragment.current.isVisible());
        MemberFragment.current.getView().findViewById(R.id.kefu).performClick();
        Dialog kefu = ShadowDialog.getLatestDialog();
        assertTrue(kefu.isShowing());
        kefu.findViewById(R.id.end).performClick();
        assertFalse(kefu.isShowing());

        KeyEvent back = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK);
        // onKeyUp is called directly: the first back press returns true and only shows
        // exit_remind, and the second, while that reminder is still in effect, finishes the
        // activity.
        assertTrue(main.onKeyUp(KeyEvent.KEYCODE_BACK, back));
        assertEquals(main.getString(R.string.exit_remind), ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onKeyUp(KeyEvent.KEYCODE_BACK, back);
        assertTrue(main.isFinishing());
    }
}
