/*
 * Robolectric tests of the account flows against the backend: logging in, remember-me, keeping the
 * login across restarts, logging out, creating an account, and editing user info and the password.
 * Each test opens a drawer item with nav, fills the open dialog with submit, and then checks the
 * drawer header, which menu items are visible, toasts, and the backend's JSON, where the app's
 * requests leave their changes.
 */
package evnelia.com.evnelia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.design.widget.NavigationView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.ordertiger.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import evnelia.com.evnelia.dialog.ChangePasswordDialog;
import evnelia.com.evnelia.dialog.CreateAccountDialog;
import evnelia.com.evnelia.dialog.LoginDialog;
import evnelia.com.evnelia.dialog.UserInfoDialog;

public class AccountTest extends AppTestBase {
    /**
     * The drawer swaps its logged-out items for member items on login, so visibility shows the
     * login state.
     */
    private boolean visible(int item) {
        return ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu().findItem(item).isVisible();
    }

    private String header() {
        return ((TextView) activity.findViewById(R.id.tv_name)).getText() + " " + ((TextView) activity.findViewById(R.id.tv_mail)).getText();
    }

    /**
     * Reads a customer record straight from the backend's JSON, so the asserts see what the server
     * stored rather than what the app holds.
     */
    private JsonObject customer(int index) {
        return backend.data.getAsJsonArray("customers").get(index).getAsJsonObject();
    }

    @Test
    public void logInChecksTheFieldsShowsTheMemberDrawerAndRemembers() throws Exception {
        start();
        nav(R.id.nav_log_in);
        // Only the email is filled, so pressing save must flag the empty password; the returned
        // form view is reused for the checks that follow.
        View form = submit(LoginDialog.class, R.id.edt_email, "amy@example.com");
        assertEquals("Required", ((EditText) form.findViewById(R.id.edt_password)).getError());
        ((CheckBox) form.findViewById(R.id.cb_remember)).setChecked(true);
        // Remember-me is ticked before the failed attempt; the dialog stays open after a
        // rejection, so later submits fill the same form.
        submit(LoginDialog.class, R.id.edt_password, "wrong");
        assertEquals("Wrong email or password", ((EditText) form.findViewById(R.id.edt_password)).getError());
        assertFalse(activity.isLogin);
        // Only the password is refilled; the email typed earlier is still in its field.
        submit(LoginDialog.class, R.id.edt_password, "secret1");
        assertEquals("Amy Wong amy@example.com", header());
        assertTrue(visible(R.id.nav_history_order) && visible(R.id.nav_delivery_address) && visible(R.id.nav_user_info)
                && visible(R.id.nav_update_password) && visible(R.id.nav_log_out));
        assertFalse(visible(R.id.nav_log_in) || visible(R.id.nav_create_account));
        // Reopening the login dialog once logged in must show the remembered password already
        // filled in.
        nav(R.id.nav_log_in);
        assertEquals("secret1", ((EditText) fragment(LoginDialog.class).getView().findViewById(R.id.edt_password)).getText().toString());
        // Saving instance state must not leave the password as a plain value in the default shared
        // preferences.
        controller.saveInstanceState(new Bundle());
        assertFalse(PreferenceManager.getDefaultSharedPreferences(activity).getAll().containsValue("secret1"));
    }

    @Test
    public void loginIsKeptAcrossRestartsUntilLogOut() throws Exception {
        openStore();
        login("secret1");
        ((EditText) activity.findViewById(R.id.edt_post_code)).setText("LS1 5AB");
        activity.findViewById(R.id.btn_find).performClick();
        // The search runs in the background, so this polls until the branch for LS1 5AB, id 2, is
        // set.
        waitFor(() -> activity.branch.getId() == 2);
        controller.saveInstanceState(new Bundle());
        // start builds a new MainActivity after the state save, and the header must still show Amy
        // logged in.
        start();
        assertEquals("Amy Wong amy@example.com", header());
        assertEquals(1, (int) activity.branchCustomer.getId());
        nav(R.id.nav_log_out);
        assertEquals("Logout Success", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isLogin);
        assertTrue(visible(R.id.nav_log_in));
    }

    @Test
    public void createAccountStoresTheCustomerAndLogsIn() throws Exception {
        start();
        nav(R.id.nav_create_account);
        // Five fields go in as id and text pairs; the new customer lands at index 1, after Amy at
        // index 0.
        submit(CreateAccountDialog.class, R.id.edt_first_name, "Bo", R.id.edt_last_name, "Li", R.id.edt_email, "bo@example.com",
                R.id.edt_phone, "07700900002", R.id.edt_password, "pass2");
        assertEquals("Bo Li bo@example.com", header());
        assertEquals("pass2", customer(1).get("password").getAsString());
    }

    @Test
    public void userInfoAndPasswordChangesAreSavedOnTheServer() throws Exception {
        start();
        login("secret1");
        nav(R.id.nav_user_info);
        submit(UserInfoDialog.class, R.id.edt_first_name, "Anna");
        assertEquals("Anna Wong amy@example.com", header());
        // The edited first name must reach the server's record, not only the drawer header.
        assertEquals("Anna", customer(0).get("firstName").getAsString());
        nav(R.id.nav_update_password);
        // A wrong current password must leave the stored password as it was.
        submit(ChangePasswordDialog.class, R.id.edt_password, "wrong", R.id.edt_new_password, "secret2");
        assertEquals("Wrong password, the password is not changed", ShadowToast.getTextOfLatestToast());
        // Only the current-password field is refilled; "secret2" from the previous submit is still
        // in the new-password field.
        submit(ChangePasswordDialog.class, R.id.edt_password, "secret1");
        assertEquals("Password changed", ShadowToast.getTextOfLatestToast());
        // Logging out and back in with "secret2" shows that the server stored the new password.
        nav(R.id.nav_log_out);
        login("secret2");
        assertTrue(activity.isLogin);
    }
}
