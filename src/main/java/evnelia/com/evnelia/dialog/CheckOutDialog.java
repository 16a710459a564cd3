/*
 * Builds a checkout summary from the shopping cart and the customer's first address, and places
 * the order on the server when the user confirms. A customer with no address gets only a prompt,
 * which opens the delivery address list. The Order is assembled once, when the dialog is created,
 * so it carries the cart and address as they were at that moment. On success the activity's basket
 * is cleared.
 */
package evnelia.com.evnelia.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;

import com.blueplustechnologies.core.model.Address;
import com.blueplustechnologies.core.model.Branch;
import com.blueplustechnologies.core.model.Customer;
import com.blueplustechnologies.core.model.Order;
import com.blueplustechnologies.core.model.OrderItem;
import com.blueplustechnologies.core.model.ShoppingCart;
import com.blueplustechnologies.core.service.OrderService;

import java.math.BigDecimal;

public class CheckOutDialog extends BaseDialog {
    private Branch branch;
    private Customer customer;
    private ShoppingCart shoppingCart;

    public CheckOutDialog(Branch branch, Customer customer, ShoppingCart shoppingCart, boolean flag) {
        this.branch = branch;
        this.customer = customer;
        this.shoppingCart = shoppingCart;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mainActivity).setTitle("Checkout");
        if (customer.getAddresses().isEmpty()) {
            return builder.setMessage("Please add a delivery address")
                    .setPositiveButton("Delivery address", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            mainActivity.openDeliveryAddress();
                        }
                    }).create();
        }
        // The first address in the collection's iteration order becomes the delivery address, and
        // this dialog has no way to choose a different one.
        Address address = customer.getAddresses().iterator().next();
        String message = "";
        // Example: two lines at 13.00 and 4.50 each get their own row in the message and add up to
        // a total of 17.50.
        double total = 0.0;
        for (OrderItem orderItem : shoppingCart.getItems()) {
            message = message + line(orderItem) + "\n";
            total = total + linePrice(orderItem);
        }
        final Order order = new Order();
        order.setCustomerId(customer.getId());
        order.setBranchId(branch.getId());
        order.setAddress(address);
        order.setItems(shoppingCart.getItems());
        // BigDecimal.valueOf goes through the double's string form, so 17.5 becomes the BigDecimal
        // 17.5 with the digits the double sum produced.
        order.setTotal(BigDecimal.valueOf(total));
        return builder.setMessage(message + "Total: " + price(total) + "\nDeliver to: " + address.getAddress() + ", " + address.getPostCode())
                .setPositiveButton("Place order", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        placeOrder(order);
                    }
                }).create();
    }

    private void placeOrder(final Order order) {
        new Task<Order>() {
            @Override
            protected Order doInBackground(Void... params) {
                return service(new OrderService()).placeOrder(order);
            }

            @Override
            protected void done(Order placed) {
                // A null reply means the order was not placed, and the basket is left untouched so
                // the user can try again.
                if (placed == null) {
                    toast("The order could not be placed, please try again");
                    return;
                }
                toast("Order placed");
                mainActivity.clearAllBasket();
                mainActivity.setBasket();
            }
        }.execute();
    }
}
