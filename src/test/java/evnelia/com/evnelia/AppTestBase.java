/*
 * Shared Robolectric harness: each test gets a new Backend and a paused executor for AsyncTasks,
 * builds MainActivity with start, and drives the UI through helpers that click, navigate, fill
 * forms and find dialogs. Each of click, nav and submit ends in waitFor, which runs queued
 * AsyncTasks and idles the main looper in rounds, so background requests and their UI callbacks
 * finish before the test asserts. activity and controller are set only by start (or directly by a
 * test), so they must be set before any helper that touches the UI.
 */
package evnelia.com.evnelia;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.ListView;

import com.ordertiger.R;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.time.Duration;
import java.util.concurrent.Callable;

import backend.Backend;
import evnelia.com.evnelia.activity.MainActivity;
import evnelia.com.evnelia.dialog.LoginDialog;
import evnelia.com.evnelia.dialog.StoreDialog;

// runs MainActivity against the stub backend on this machine
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    /**
     * A new Backend is made before each test; tests change its data before start to change what
     * the app loads.
     */
    protected Backend backend;
    protected ActivityController<MainActivity> controller;
    /**
     * Set by start; StartTest assigns it directly when it builds the activity without start.
     */
    protected MainActivity activity;

    // AsyncTasks wait here until waitFor runs them
    protected PausedExecutorService tasks = new PausedExecutorService();

    @Before
    public void startBackend() throws Exception {
        backend = new Backend();
        // Routes every AsyncTask into tasks, so none runs until waitFor calls runAll.
        ShadowPausedAsyncTask.overrideExecutor(tasks);
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    protected MainActivity start() throws Exception {
        // setup takes the activity through create, start and resume, and makes it visible.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        // Runs main-thread work posted for up to 100 ms before polling begins.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // start returns only once the app has loaded its company, which most tests and Launcher
        // read.
        waitFor(() -> activity.company != null);
        return activity;
    }

    // runs the waiting AsyncTasks and idles the main looper until the condition holds
    protected void waitFor(Callable<Boolean> condition) throws Exception {
        // At most 20 rounds; in each round the queued tasks run, then the main looper's work,
        // which may queue more tasks for the next round.
        for (int i = 0; i < 20; i++) {
            tasks.runAll();
            shadowOf(Looper.getMainLooper()).idle();
            // Success needs an empty task queue as well as the condition, so waitFor(() -> true)
            // just drains the pending work.
            if (!tasks.hasQueuedTasks() && condition.call()) {
                return;
            }
        }
        // Twenty rounds without both fail the test.
        fail();
    }

    // searches the postcode a branch delivers to: the list of its StoreDialog
    protected ListView openStore() throws Exception {
        start();
        ((EditText) activity.findViewById(R.id.edt_post_code)).setText("W1D 3QU");
        activity.findViewById(R.id.btn_find).performClick();
        return list(StoreDialog.class);
    }

    protected void click(ListView list, int position) throws Exception {
        // No row view is passed, and the position also serves as the row id.
        list.performItemClick(null, position, position);
        waitFor(() -> true);
    }

    protected void click(Class<? extends DialogFragment> dialog, int button) throws Exception {
        ((AlertDialog) fragment(dialog).getDialog()).getButton(button).performClick();
        waitFor(() -> true);
    }

    protected void nav(int item) throws Exception {
        // Calls the activity's selection listener directly instead of opening the drawer.
        activity.onNavigationItemSelected(((NavigationView) activity.findViewById(R.id.nav_view)).getMenu().findItem(item));
        waitFor(() -> true);
    }

    // fills the form's fields (id, text, id, text...) and presses its button
    protected View submit(Class<? extends DialogFragment> dialog, Object... fields) throws Exception {
        View view = fragment(dialog).getView();
        // fields alternates a view id (Integer) and its text (String), so it needs an even count;
        // fields not named keep their earlier text.
        for (int i = 0; i < fields.length; i += 2) {
            ((EditText) view.findViewById((Integer) fields[i])).setText((String) fields[i + 1]);
        }
        // Each form used here is saved through a view with the id btn_save.
        view.findViewById(R.id.btn_save).performClick();
        waitFor(() -> true);
        return view;
    }

    protected void login(String password) throws Exception {
        nav(R.id.nav_log_in);
        submit(LoginDialog.class, R.id.edt_email, "amy@example.com", R.id.edt_password, password);
    }

    protected <T extends Fragment> T fragment(Class<T> type) throws Exception {
        // The fragment may appear only after pending work runs, so this polls; if it never
        // appears, waitFor fails the test.
        waitFor(() -> find(type) != null);
        return find(type);
    }

    /**
     * Returns the first fragment of that type in the activity's fragment manager, or null.
     */
    private <T extends Fragment> T find(Class<T> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        return null;
    }

    protected static ListView listView(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        // Depth first; the instanceof check in the loop condition stops the descent at leaf views.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ListView found = listView(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    // the list of the dialog, once it has rows
    protected ListView list(Class<? extends DialogFragment> dialog) throws Exception {
        // The list is searched in the dialog's window rather than in the fragment's view.
        ListView list = listView(fragment(dialog).getDialog().getWindow().getDecorView());
        // Rows come from background loads, so the list is returned only once it has at least one
        // row.
        waitFor(() -> list.getAdapter().getCount() > 0);
        return list;
    }
}
