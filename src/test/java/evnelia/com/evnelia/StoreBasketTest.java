/*
 * Tests the store dialog and the toolbar basket: adding products with and without options, merging
 * equal lines, changing a line's quantity, clearing the basket, sending a logged-out user to
 * login, and the contact dialog with its phone-call permission path. The basket's count and total
 * are read from TextViews inside the cart item's action view in the toolbar.
 */
package evnelia.com.evnelia;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ordertiger.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import evnelia.com.evnelia.activity.MainActivity;
import evnelia.com.evnelia.dialog.BasketDialog;
import evnelia.com.evnelia.dialog.ContactUsDialog;
import evnelia.com.evnelia.dialog.LoginDialog;
import evnelia.com.evnelia.dialog.StoreDialog;

public class StoreBasketTest extends AppTestBase {
    /**
     * The cart menu item's action view; tapping it opens BasketDialog.
     */
    private View basket() {
        return ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_cart).getActionView();
    }

    private String basket(int id) {
        return ((TextView) basket().findViewById(id)).getText().toString();
    }

    /**
     * Row 1 has options: clicking it opens a list dialog, and option chooses the row in that list.
     */
    private void addWithOption(ListView store, int option) throws Exception {
        click(store, 1);
        click(((AlertDialog) ShadowDialog.getLatestDialog()).getListView(), option);
    }

    @Test
    public void addingProductsMergesSameLinesAndCountsTheBasket() throws Exception {
        ListView store = openStore();
        // The branch's store lists two products.
        assertEquals(2, store.getAdapter().getCount());
        click(store, 0);
        click(store, 0);
        addWithOption(store, 0);
        addWithOption(store, 0);
        addWithOption(store, 1);
        // Five adds make three lines: row 0 twice merges into one, row 1 with option 0 twice into
        // another, and option 1 stays alone.
        assertEquals(3, activity.orderItems.size());
        // The first line iterated is the row-0 line, merged to quantity 2.
        assertEquals(2, activity.orderItems.iterator().next().getQuantity());
        // The count is the sum of quantities, 2 + 2 + 1 = 5; £29.00 is 2 x 3.50 = 7.00 plus 22.00
        // for the three lines with options.
        assertEquals("5", basket(R.id.tv_amount_basket));
        assertEquals("£29.00", basket(R.id.tv_basket));
    }

    @Test
    public void basketChangesQuantityClearsAndSendsTheLoggedOutToLogin() throws Exception {
        ListView store = openStore();
        click(store, 0);
        click(StoreDialog.class, AlertDialog.BUTTON_POSITIVE);
        ListView basket = list(BasketDialog.class);
        // A basket row is quantity x name, two spaces, then the line total.
        assertEquals("1 x Spring Rolls  £3.50", basket.getAdapter().getItem(0));
        click(basket, 0);
        // Row 2 of the quantity dialog sets the quantity to 3, so the line becomes 3 x 3.50 =
        // 10.50.
        click(((AlertDialog) ShadowDialog.getLatestDialog()).getListView(), 2);
        assertEquals("3 x Spring Rolls  £10.50", basket.getAdapter().getItem(0));
        assertEquals("£10.50", basket(R.id.tv_basket));
        // Logged out, the basket's positive button opens LoginDialog instead of checkout.
        click(BasketDialog.class, AlertDialog.BUTTON_POSITIVE);
        fragment(LoginDialog.class);
        basket().performClick();
        // The neutral button clears the basket, and the badge count drops to 0.
        click(BasketDialog.class, AlertDialog.BUTTON_NEUTRAL);
        assertEquals(0, activity.orderItems.size());
        assertEquals("0", basket(R.id.tv_amount_basket));
    }

    @Test
    public void contactShowsThePhoneAndCallsAfterPermission() throws Exception {
        openStore();
        click(StoreDialog.class, AlertDialog.BUTTON_NEUTRAL);
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        // The message is the branch address, a newline, then the phone number.
        assertEquals("12 Dean Street, London\n02074370001", message.getText().toString());
        click(ContactUsDialog.class, AlertDialog.BUTTON_POSITIVE);
        // The positive button asks for CALL_PHONE rather than dialling at once.
        assertEquals(Manifest.permission.CALL_PHONE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        // The permission result is delivered by hand with the activity's REQUEST_CALL code; a
        // denial only shows a toast.
        activity.onRequestPermissionsResult(MainActivity.REQUEST_CALL, new String[]{Manifest.permission.CALL_PHONE},
                new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("Permission denied", ShadowToast.getTextOfLatestToast());
        // The permission is granted on the shadow application before the granted result is
        // delivered.
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        activity.onRequestPermissionsResult(MainActivity.REQUEST_CALL, new String[]{Manifest.permission.CALL_PHONE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        Intent call = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // The call dials the branch phone as a tel: URI.
        assertEquals("tel:02074370001", call.getDataString());
    }
}
