/*
 * Drives LoginActivity, reached from a launched MainActivity through the Me tab's login button,
 * against the CenterServer that JobTest starts, and checks the teacher rows the login leaves in
 * the common database. openLogin must run first in each test: it stores the application in app,
 * which saveAccount and column use to write and read teacher rows directly, bypassing the screen.
 * The tests cover the school drawer and its search, the saved-account dropdown with one deletion,
 * an account saved without a password, a refused password, and the offline entry that is offered
 * when the typed address cannot be reached, including which account it then takes.
 */
package cn.cyronex.iatt3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Looper;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.cyronex.iatt3.own.MemberFragment;
import cn.cyronex.iatt3.utils.Utils;

/** LoginActivity from the Me tab: school choice, saved accounts, the login and its refusals. */
public class LoginJobTest extends JobTest {

    /**
     * Null until openLogin runs, so saveAccount and column throw a NullPointerException if called
     * before it.
     */
    private IatApplication app;

    /**
     * next asserts that the login button started LoginActivity and builds it resumed and tracked,
     * so teardown destroys it along with the launched MainActivity.
     */
    private LoginActivity openLogin() {
        MainActivity main = launch().get();
        app = (IatApplication) main.getApplication();
        MemberFragment.current.getView().findViewById(R.id.login).performClick();
        return next(main, LoginActivity.class);
    }

    /** A teacher row as LoginActivity saves it. */
    private void saveAccount(String account, String pwd) {
        ContentValues cv = new ContentValues();
        cv.put("account", account);
        cv.put("pwd", pwd);
        // The running center's address, so a login for this row reaches this test's CenterServer
        // unless the test types another address into et_ip.
        cv.put("school_ip", center.address());
        app.getComDBManager().rawInsert("teacher", cv, "account = ?", new String[]{account});
    }

    /**
     * Returns the column of the first row matching the account as a string, so a numeric flag
     * compares as "1"; null either when no row matches or when the value is null.
     */
    private String column(String account, String column) {
        Cursor cursor = app.getComDBManager().rawQuery("teacher", new String[]{column}, "account = ?", new String[]{account}, null, null);
        String value = cursor.moveToNext() ? cursor.getString(0) : null;
        cursor.close();
        return value;
    }

    private static void type(LoginActivity login, int id, String text) {
        ((EditText) login.findViewById(id)).setText(text);
    }

    /**
     * RecyclerView creates child views only in a layout pass, so the list gets an exact 480 by 800
     * frame first; only rows that fit in that frame are read.
     */
    private static List<String> rows(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView name = (TextView) row.findViewById(R.id.contact_name);
            // Rows without a contact_name view give their character text instead, which is where
            // the single letters between the school names in the expected lists come from.
            rows.add(name != null ? name.getText().toString() : ((TextView) row.findViewById(R.id.character)).getText().toString());
        }
        return rows;
    }

    /**
     * Picks a school from the drawer list after a search, then logs in and checks that the
     * school's id and the center's address reach the saved teacher row.
     */
    @Test
    public void schoolFromTheDrawerListOrTheSearchSetsCenterAndSchool() {
        LoginActivity login = openLogin();
        login.findViewById(R.id.school_open).performClick();
        DrawerLayout drawer = (DrawerLayout) login.findViewById(R.id.login_top);
        // the drawer slides in over the frames a device draws
        waitFor("the open drawer", () -> {
            drawer.computeScroll();
            return drawer.isDrawerOpen(Gravity.RIGHT);
        });
        RecyclerView list = (RecyclerView) login.findViewById(R.id.contact_list);
        // the drawer shows the built-in list, fetches R.string.schoolurl and shows the center's two schools
        waitFor("the center's school list", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 4);
        // Four items: a letter row before each of the center's two schools, the count the wait
        // above polls for.
        assertEquals(java.util.Arrays.asList("D", "第二中学", "S", "实验中学"), rows(list));
        // The fetched list is also written to schools.json under the app's data path.
        assertTrue(Utils.readFile(Utils.getDataPath(login) + "/schools.json").contains("实验中学"));

        type(login, R.id.search_exid, "实验");
        // Idling runs the main looper's pending work before the rows are read again, leaving one
        // school and its letter.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(java.util.Arrays.asList("S", "实验中学"), rows(list));
        // Child 0 is the letter row, so child 1 is the school, whose name fills et_ip and whose id
        // the app takes as its school id.
        list.getChildAt(1).findViewById(R.id.contact_name).performClick();
        assertEquals("实验中学", ((EditText) login.findViewById(R.id.et_ip)).getText().toString());
        assertEquals(10110, app.getSchoolId());

        type(login, R.id.et_id, "t001");
        type(login, R.id.et_pwd, "123456");
        login.findViewById(R.id.login).performClick();
        waitFor("MainActivity", () -> shadowOf(login).peekNextStartedActivity() != null);
        next(login, MainActivity.class);
        // et_ip held the school name, yet the saved row carries center.address(), so the chosen
        // school is resolved to the center's address.
        assertEquals(center.address(), column("t001", "school_ip"));
        assertEquals("10110", column("t001", "school_id"));
        assertEquals("1", column("t001", "is_last_login"));
    }

    @Test
    public void savedAccountsInTheDropdownOneDeleted() {
        LoginActivity login = openLogin();
        saveAccount("t001", "123456");
        saveAccount("t002", "654321");
        // Creates t002's data folder so the test can check that deleting the account removes it
        // too.
        new File(Utils.getDataPath(login) + "/t002").mkdirs();
        EditText id = (EditText) login.findViewById(R.id.et_id);
        id.requestFocus();
        // Both saved accounts start with t, so the popup lists both, t001 at position 0 and t002
        // at 1.
        id.setText("t");
        PopupWindow pop = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(pop.isShowing());
        ListView accounts = (ListView) pop.getContentView().findViewById(R.id.id_listview);
        assertEquals(2, accounts.getAdapter().getCount());

        // delete t002 with its data folder
        View row = accounts.getAdapter().getView(1, null, accounts);
        assertEquals("t002", ((TextView) row.findViewById(R.id.id_item_tv)).getText().toString());
        row.findViewById(R.id.id_item_del).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        // In this confirmation dialog the close button carries out the deletion, as the row and
        // folder checks below show.
        confirm.findViewById(R.id.close).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(column("t002", "account"));
        assertFalse(new File(Utils.getDataPath(login) + "/t002").exists());
        // The list view is looked up again from the popup before its count is checked.
        accounts = (ListView) pop.getContentView().findViewById(R.id.id_listview);
        assertEquals(1, accounts.getAdapter().getCount());

        // picking the remaining one fills the account field
        accounts.performItemClick(accounts.getAdapter().getView(0, null, accounts), 0, 0);
        assertEquals("t001", id.getText().toString());
    }

    /**
     * An account saved with an empty password hides the password field; next follows the click
     * with no wait, so MainActivity must already be started when the click returns.
     */
    @Test
    public void accountSavedWithoutPasswordGoesStraightIn() {
        LoginActivity login = openLogin();
        saveAccount("t002", "");
        type(login, R.id.et_ip, center.address());
        type(login, R.id.et_id, "t002");
        assertEquals(View.GONE, login.findViewById(R.id.et_pwd).getVisibility());
        login.findViewById(R.id.login).performClick();
        next(login, MainActivity.class);
        assertEquals("1", column("t002", "is_last_login"));
    }

    @Test
    public void wrongPasswordIsRefused() {
        LoginActivity login = openLogin();
        type(login, R.id.et_ip, center.address());
        type(login, R.id.et_id, "t001");
        // One digit short of the center's password used by signIn, so the center refuses the
        // login.
        type(login, R.id.et_pwd, "12345");
        login.findViewById(R.id.login).performClick();
        waitFor("the refusal", () -> login.getString(R.string.account_pwd_error).equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(login).getNextStartedActivity());
        // A refused login stores no password: column gives null, whether the row is missing or its
        // pwd is null.
        assertNull(column("t001", "pwd"));
    }

    @Test
    public void offlineEntryWhenTheCenterCannotBeReached() {
        LoginActivity login = openLogin();
        saveAccount("t001", "123456");
        // An address where no center answers, so the login fails on the connection rather than on
        // the credentials.
        type(login, R.id.et_ip, "127.0.0.1:18099");
        type(login, R.id.et_id, "t001");
        type(login, R.id.et_pwd, "123456");
        login.findViewById(R.id.login).performClick();
        String question = login.getString(R.string.center_conn_fail);
        waitFor("the offline dialog", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && question.equals(String.valueOf(shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage())));
        assertEquals(login.getString(R.string.center_network_error), ShadowToast.getTextOfLatestToast());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        next(login, MainActivity.class);
        assertEquals("1", column("t001", "is_last_login"));
        assertEquals("127.0.0.1:18099", column("t001", "school_ip"));
    }

    /**
     * Two failed logins in a row: the MainActivity and the last-login flag go to the account whose
     * offline entry was accepted, not the first one.
     */
    @Test
    public void offlineEntryTakesTheAccountOfTheLastFailedLogin() {
        LoginActivity login = openLogin();
        saveAccount("t001", "123456");
        saveAccount("t002", "654321");
        type(login, R.id.et_ip, "127.0.0.1:18099");
        String question = login.getString(R.string.center_conn_fail);
        String[][] accounts = {{"t001", "123456"}, {"t002", "654321"}};
        for (String[] account : accounts) {
            type(login, R.id.et_id, account[0]);
            type(login, R.id.et_pwd, account[1]);
            login.findViewById(R.id.login).performClick();
            // isShowing is required so the second pass waits for its own dialog rather than
            // matching the one dismissed in the first pass.
            waitFor("the offline dialog for " + account[0], () -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                    && ShadowDialog.getLatestDialog().isShowing()
                    && question.equals(String.valueOf(shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage())));
            // t001 declines the offline entry, t002 takes it
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(account == accounts[0]
                    ? DialogInterface.BUTTON_NEGATIVE : DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        next(login, MainActivity.class);
        assertEquals("1", column("t002", "is_last_login"));
        assertEquals("127.0.0.1:18099", column("t002", "school_ip"));
    }
}
