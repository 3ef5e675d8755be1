package cn.cyronex.iatt3.home;

import android.view.View;
import android.widget.TextView;

import org.junit.After;

import cn.cyronex.iatt3.JobTest;
import cn.cyronex.iatt3.MainActivity;
import cn.cyronex.iatt3.R;

/** Home tab jobs: signed in as t001, synced, with the home page filled from 801010. */
public abstract class HomeJobTest extends JobTest {

    protected MainActivity main;

    protected View home() {
        return HomePageFragment.current.getView();
    }

    protected MainActivity openHome() {
        main = signIn();
        // the sync may take longer than one waitFor when the machine is busy
        for (int i = 0; ; i++) {
            try {
                waitForSync(main);
                break;
            } catch (AssertionError e) {
                if (i == 2) throw e;
            }
        }
        waitFor("home page", () -> text(home(), R.id.school_label1).length() > 0);
        return main;
    }

    /**
     * Stops the course tabs' classroom-discovery threads (nothing destroys the activities): left running they call
     * the next test's center with this test's app every 8 s.
     */
    @After
    public void stopCourseRefresh() {
        stopDiscovery(null);
        for (Thread thread : discoveryThreads()) thread.interrupt();
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static boolean shown(View root, int id) {
        return root.findViewById(id).getVisibility() == View.VISIBLE;
    }
}
