/*
 * Signs in, waits until the background sync has given the app a session, and opens SyncActivity
 * through the Me tab's settings. Its base sync is then run twice with a session the center does
 * not know: the first time the app logs in again silently and receives a new session. The second
 * time the teacher's password in the center's store has changed, so the silent login is refused
 * and MainActivity asks to log in again; accepting clears the session, the last teacher id and the
 * t001 row's last-login flag, and starts LoginActivity with CLEAR_TASK.
 */
package cn.cyronex.iatt3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.cyronex.iatt3.own.MemberFragment;
import cn.cyronex.iatt3.own.SetActivity;
import cn.cyronex.iatt3.own.SyncActivity;
import stubs.center.Store;

/** Staying logged in: an expired session is renewed silently; when that fails, MainActivity leads back to login. */
public class SessionJobTest extends JobTest {

    @Test
    public void expiredSessionRenewedSilentlyThenLoginAgainWhenThatFails() {
        MainActivity main = signIn();
        waitForSync(main);
        IatApplication app = (IatApplication) main.getApplication();
        // The session exists only after waitForSync, since signIn leaves none and the first
        // request logs in on its own.
        assertTrue(app.getmSession().startsWith("JSESSIONID="));
        MemberFragment.current.getView().findViewById(R.id.set).performClick();
        SetActivity set = next(main, SetActivity.class);
        set.findViewById(R.id.sync).performClick();
        SyncActivity sync = next(set, SyncActivity.class);

        // a session the center doesn't know (any more): the request logs in again and goes through
        app.setmSession("JSESSIONID=expired");
        sync.findViewById(R.id.sync_base).performClick();
        waitFor("the base sync", () -> sync.getString(R.string.sync_succ).equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(app.getmSession().startsWith("JSESSIONID="));
        assertNotEquals("JSESSIONID=expired", app.getmSession());

        // the password was changed elsewhere: the silent login is refused and MainActivity asks to log in again
        Store.put(center.store().find("teachers", 5001), "password", "elsewhere1");
        app.setmSession("JSESSIONID=expired");
        sync.findViewById(R.id.sync_base).performClick();
        String again = main.getString(R.string.login_again);
        waitFor("the login-again dialog", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ShadowDialog.getLatestDialog().isShowing()
                && again.equals(String.valueOf(shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage())));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent login = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        // Both are cleared to the empty string, not null, before LoginActivity opens.
        assertEquals("", app.getmSession());
        assertEquals("", app.getLastTeaId());
        Cursor cursor = app.getComDBManager().rawQuery("teacher", new String[]{"is_last_login"}, "account = ?", new String[]{"t001"}, null, null);
        cursor.moveToNext();
        assertEquals(0, cursor.getInt(0));
        cursor.close();
    }
}
