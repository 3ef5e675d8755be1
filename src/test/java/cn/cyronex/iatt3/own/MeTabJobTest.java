package cn.cyronex.iatt3.own;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;


import cn.cyronex.iatt3.IatApplication;
import cn.cyronex.iatt3.JobTest;
import cn.cyronex.iatt3.MainActivity;
import cn.cyronex.iatt3.R;

/** Jobs started from an entry of MainActivity's Me tab (MemberFragment). */
public abstract class MeTabJobTest extends JobTest {

    protected MainActivity main;
    protected IatApplication app;

    /** Signs in as t001, waits for the background sync, opens the Me tab and taps the entry with the id. */
    protected <T extends Activity> T openFromMeTab(int entry, Class<T> cls) {
        main = signIn();
        app = (IatApplication) main.getApplication();
        waitForSync(main);
        main.findViewById(R.id.nav_member).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        MemberFragment.current.getView().findViewById(entry).performClick();
        return next(main, cls);
    }

    /** What the list shows, one text per row. */
    protected static <T> List<String> rows(ListView list, Function<T, String> text) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            @SuppressWarnings("unchecked")
            T item = (T) list.getAdapter().getItem(i);
            rows.add(text.apply(item));
        }
        return rows;
    }

    /** Taps the row of the list whose text is the one given. */
    protected static <T> void tap(ListView list, Function<T, String> text, String value) {
        int position = rows(list, text).indexOf(value);
        if (position < 0) throw new AssertionError("no row " + value + " in " + rows(list, text));
        View row = list.getAdapter().getView(position, null, list);
        list.performItemClick(row, position, list.getAdapter().getItemId(position));
    }
}
