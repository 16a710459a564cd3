/*
 * Shows the basket as a list inside an AlertDialog whose title carries the running total. Tapping
 * a line opens a quantity picker from 1 to 10, which writes the choice through the activity and
 * rebuilds the list. Checkout opens checkout or login, depending on the activity's login state,
 * and Clear empties the basket. After refresh the list is built from the activity's orderItems
 * rather than from the collection passed to the constructor.
 */
package evnelia.com.evnelia.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.blueplustechnologies.core.model.OrderItem;

import java.util.Collection;

public class BasketDialog extends BaseDialog {
    private Collection<OrderItem> orderItems;
    private AlertDialog dialog;

    public BasketDialog(Collection<OrderItem> orderItems) {
        this.orderItems = orderItems;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        ListView listView = new ListView(mainActivity);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // The position maps to orderItems in iteration order, which matches the adapter
                // because refresh filled the adapter from this same collection.
                final OrderItem orderItem = (OrderItem) orderItems.toArray()[position];
                new AlertDialog.Builder(mainActivity).setTitle("Quantity")
                        .setItems(new String[]{"1", "2", "3", "4", "5", "6", "7", "8", "9", "10"}, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface d, int which) {
                                // The picker index is zero-based, so which = 0 means quantity 1
                                // and which = 9 means 10.
                                orderItem.setQuantity(which + 1);
                                mainActivity.updateBasket(orderItem, position);
                                refresh();
                            }
                        }).show();
            }
        });
        dialog = new AlertDialog.Builder(mainActivity).setTitle("Basket").setView(listView)
                .setPositiveButton("Checkout", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        if (mainActivity.isLogin) {
                            mainActivity.openCheckout();
                        } else {
                            mainActivity.openLogin();
                        }
                    }
                })
                .setNeutralButton("Clear", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        mainActivity.clearAllBasket();
                        mainActivity.setBasket();
                    }
                }).create();
        // This runs after create() so that the dialog field is already set when refresh puts the
        // total into the title.
        refresh();
        return dialog;
    }

    private void refresh() {
        mainActivity.setBasket();
        orderItems = mainActivity.orderItems;
        adapter.clear();
        // Example: lines priced 13.00 and 4.50 give a title of "Basket  " followed by the
        // formatted 17.50.
        double total = 0.0;
        for (OrderItem orderItem : orderItems) {
            adapter.add(line(orderItem));
            total = total + linePrice(orderItem);
        }
        dialog.setTitle("Basket  " + price(total));
    }
}
