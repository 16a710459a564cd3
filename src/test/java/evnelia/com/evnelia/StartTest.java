/*
 * Tests the first screen and the startup paths: which form shows for each delivery zone type, the
 * logged-out drawer, the no-internet dialog, the error toast when the backend is down, postcode
 * checks and search, and the live chat entry. Tests whose start is meant to fail build
 * MainActivity directly, because start would wait for a company that never loads.
 */
package evnelia.com.evnelia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ordertiger.R;
import com.zopim.android.sdk.prechat.ZopimChatActivity;

import org.junit.Test;

import evnelia.com.evnelia.activity.MainActivity;
import evnelia.com.evnelia.dialog.StoreDialog;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class StartTest extends AppTestBase {
    @Test
    public void opensOnThePostcodeFormLoggedOutAndStopsCleanly() throws Exception {
        start();
        // With the default zone type, the postcode form shows and the city-and-area pickers are
        // hidden.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.scr_zipcode).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.scr_city_area).getVisibility());
        NavigationView nav = activity.findViewById(R.id.nav_view);
        assertTrue(nav.getMenu().findItem(R.id.nav_log_in).isVisible());
        assertFalse(nav.getMenu().findItem(R.id.nav_log_out).isVisible());
        // Takes the activity through pause, stop and destroy; the test fails if any step throws.
        controller.pause().stop().destroy();
    }

    @Test
    public void opensOnTheCityAreaPickersForACityAreaCompany() throws Exception {
        // Set before start so the first company load already carries CITYAREA.
        backend.data.getAsJsonArray("companies").get(0).getAsJsonObject().addProperty("deliveryZoneType", "CITYAREA");
        start();
        assertEquals(View.GONE, activity.findViewById(R.id.scr_zipcode).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.scr_city_area).getVisibility());
    }

    @Test
    public void withoutNetworkSaysSoAndOkCloses() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network reads as offline, so setup leads to the no-internet alert instead
        // of loading the company.
        shadowOf(cm).setActiveNetworkInfo(null);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        TextView message = dialog.findViewById(android.R.id.message);
        assertEquals(activity.getString(R.string.no_internet), message.getText().toString());
        // Pressing OK must finish the activity once the main looper runs the click's work.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void serverErrorShowsResponseError() throws Exception {
        // With the backend stopped, the app's request fails, and it must show the RESPONSE ERROR
        // toast.
        backend.stop();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> "RESPONSE ERROR".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void postcodeSearchChecksTheFieldThenOpensTheStoreThatDelivers() throws Exception {
        start();
        EditText postCode = activity.findViewById(R.id.edt_post_code);
        TextInputLayout field = activity.findViewById(R.id.text_input_post_code);
        // Each case holds the input and the expected field error: an empty field, an outward code
        // alone, and a partial inward code.
        String[][] cases = {{"", "Please enter Post Code"}, {"W1D", "Please enter Full Post Code"},
                {"W1D 3", activity.getString(R.string.full_postcode_required)}};
        for (String[] c : cases) {
            postCode.setText(c[0]);
            activity.findViewById(R.id.btn_find).performClick();
            // String.valueOf turns a missing error into "null", which never matches, so waitFor
            // fails if no error is set.
            waitFor(() -> c[1].equals(String.valueOf(field.getError())));
        }
        // A full postcode that no branch serves gives a toast rather than a field error.
        postCode.setText("LS99 9ZZ");
        activity.findViewById(R.id.btn_find).performClick();
        waitFor(() -> "No stores deliver to the postcode entered".equals(ShadowToast.getTextOfLatestToast()));
        postCode.setText("W1D 3QU");
        activity.findViewById(R.id.btn_find).performClick();
        fragment(StoreDialog.class);
        assertEquals("Empire Chinese Soho", activity.branch.getName());
    }

    @Test
    public void liveChatOpensTheChat() throws Exception {
        start();
        nav(R.id.nav_live_chat);
        // The live chat item must start the chat activity from the imported SDK, checked by class
        // name.
        assertEquals(ZopimChatActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
