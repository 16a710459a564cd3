/*
 * Fetches the customer's orders in a background Task and lists each one by its date and formatted
 * total. The dialog is returned at once with the shared adapter, which starts empty and is filled
 * when done runs, so the lines appear once the reply arrives.
 */
package evnelia.com.evnelia.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;

import com.blueplustechnologies.core.model.Customer;
import com.blueplustechnologies.core.model.Order;
import com.blueplustechnologies.core.service.OrderService;

import java.util.Collection;

public class OrderHistoryDialog extends BaseDialog {
    private Customer customer;

    public OrderHistoryDialog(Customer customer, boolean flag) {
        this.customer = customer;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        new Task<Collection<Order>>() {
            @Override
            protected Collection<Order> doInBackground(Void... params) {
                return service(new OrderService()).findByCustomerId(customer.getId());
            }

            @Override
            protected void done(Collection<Order> orders) {
                if (orders == null) {
                    // On a null reply nothing is added to the list, and the error is shown only as
                    // a toast.
                    toast("RESPONSE ERROR");
                    return;
                }
                if (orders.isEmpty()) {
                    // An empty history gets a placeholder line so the dialog is not left blank.
                    adapter.add("No orders yet");
                }
                for (Order order : orders) {
                    adapter.add(order.getDate() + "  " + price(order.getTotal().doubleValue()));
                }
            }
        }.execute();
        return new AlertDialog.Builder(mainActivity).setTitle("Order history").setAdapter(adapter, null).create();
    }
}
