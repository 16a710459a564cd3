/*
 * Tests ordering from the store through to the history. checkout puts two lines in the basket,
 * logs in, and passes the store and basket dialogs; the tests then press the checkout dialog's
 * positive button. They check the order written to the backend data, the emptied basket and the
 * history row, that a customer without an address is sent to the address dialog, and that an added
 * address is listed and saved on the server.
 */
package evnelia.com.evnelia;

import static org.junit.Assert.assertEquals;

import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ordertiger.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import evnelia.com.evnelia.dialog.AddNewAddressDialog;
import evnelia.com.evnelia.dialog.BasketDialog;
import evnelia.com.evnelia.dialog.CheckOutDialog;
import evnelia.com.evnelia.dialog.DeliveryAddressDialog;
import evnelia.com.evnelia.dialog.OrderHistoryDialog;
import evnelia.com.evnelia.dialog.StoreDialog;

public class OrderTest extends AppTestBase {
    // logged in with two basket lines, at checkout
    private void checkout() throws Exception {
        ListView store = openStore();
        // Row 0 adds a line directly; row 1 opens an option dialog whose first option is picked,
        // which gives two lines.
        click(store, 0);
        click(store, 1);
        click(((AlertDialog) ShadowDialog.getLatestDialog()).getListView(), 0);
        // Logging in comes before the basket's positive button, which sends a logged-out user to
        // login instead of checkout.
        login("secret1");
        click(StoreDialog.class, AlertDialog.BUTTON_POSITIVE);
        click(BasketDialog.class, AlertDialog.BUTTON_POSITIVE);
    }

    @Test
    public void checkoutPlacesTheOrderAndHistoryShowsIt() throws Exception {
        JsonObject customer = backend.data.getAsJsonArray("customers").get(0).getAsJsonObject();
        // The customer gets one saved address before checkout; without it, checkout ends at the
        // address dialog, as the next test shows.
        customer.add("addresses", JsonParser.parseString("[{'address': '1 Dean Street', 'postCode': 'W1D 3QU'}]"));
        checkout();
        click(CheckOutDialog.class, AlertDialog.BUTTON_POSITIVE);
        JsonObject order = backend.data.getAsJsonArray("orders").get(0).getAsJsonObject();
        assertEquals(2, order.getAsJsonArray("items").size());
        // 10.5 is 3.50 for the row-0 line plus 7.00 for the row-1 line with option 0.
        assertEquals(10.5, order.get("total").getAsDouble(), 0.001);
        // Placing the order empties the activity's basket.
        assertEquals(0, activity.orderItems.size());
        nav(R.id.nav_history_order);
        // A history row is the order's date, two spaces, then the total formatted in the company
        // locale.
        assertEquals(order.get("date").getAsString() + "  £10.50", list(OrderHistoryDialog.class).getAdapter().getItem(0));
    }

    @Test
    public void checkoutWithoutAddressLeadsToTheAddressDialog() throws Exception {
        checkout();
        click(CheckOutDialog.class, AlertDialog.BUTTON_POSITIVE);
        fragment(DeliveryAddressDialog.class);
    }

    @Test
    public void addedAddressIsListedAndKeptOnTheServer() throws Exception {
        start();
        login("secret1");
        nav(R.id.nav_delivery_address);
        click(DeliveryAddressDialog.class, AlertDialog.BUTTON_POSITIVE);
        // Only the address is filled, so the post code must show Required; the dialog stays open
        // and the next submit reuses it.
        EditText postCode = submit(AddNewAddressDialog.class, R.id.edt_address, "1 Dean Street").findViewById(R.id.edt_address_post_code);
        assertEquals("Required", postCode.getError());
        submit(AddNewAddressDialog.class, R.id.edt_address_post_code, "W1D 3QU");
        // An address row joins the address and the post code with a comma and a space.
        assertEquals("1 Dean Street, W1D 3QU", list(DeliveryAddressDialog.class).getAdapter().getItem(0));
        JsonArray kept = backend.data.getAsJsonArray("customers").get(0).getAsJsonObject().getAsJsonArray("addresses");
        assertEquals("W1D 3QU", kept.get(0).getAsJsonObject().get("postCode").getAsString());
    }
}
