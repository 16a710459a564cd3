/*
 * Shows one branch's products with their prices and turns a tap into a basket item. A background
 * Task fills both products and the adapter in the same order, so a tapped position finds its
 * Product. A tap starts a new OrderItem with quantity 1 and goes through the product's option
 * groups one picker at a time via chooseOptions, which adds the item to the basket after the last
 * group. The Basket button opens the basket dialog and the Contact button calls the activity's
 * contact action.
 */
package evnelia.com.evnelia.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.blueplustechnologies.core.model.Branch;
import com.blueplustechnologies.core.model.Option;
import com.blueplustechnologies.core.model.OptionGroup;
import com.blueplustechnologies.core.model.OrderItem;
import com.blueplustechnologies.core.model.OrderItemOption;
import com.blueplustechnologies.core.model.Product;
import com.blueplustechnologies.core.service.ProductService;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class StoreDialog extends BaseDialog {
    private Branch branch;
    private List<Product> products = new ArrayList<>();

    public StoreDialog(Branch branch) {
        this.branch = branch;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        new Task<Collection<Product>>() {
            @Override
            protected Collection<Product> doInBackground(Void... params) {
                return service(new ProductService()).findByBranchId(branch.getId());
            }

            @Override
            protected void done(Collection<Product> result) {
                if (result == null) {
                    toast("RESPONSE ERROR");
                    return;
                }
                products.addAll(result);
                for (Product product : result) {
                    adapter.add(product.getName() + "  " + price(product.getPrice().doubleValue()));
                }
            }
        }.execute();
        ListView listView = new ListView(mainActivity);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                OrderItem orderItem = new OrderItem();
                orderItem.setProduct(products.get(position));
                orderItem.setQuantity(1);
                // The option groups are copied into a list so chooseOptions can index them in a
                // fixed order, and a product with no groups is added to the basket straight away.
                chooseOptions(orderItem, new ArrayList<>(orderItem.getProduct().getOptionGroups()), 0);
            }
        });
        return new AlertDialog.Builder(mainActivity).setTitle(branch.getName()).setView(listView)
                .setPositiveButton("Basket", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // This passes the activity's current basket, although BasketDialog lists
                        // from the activity's orderItems once it refreshes.
                        new BasketDialog(mainActivity.orderItems).show(mainActivity.getSupportFragmentManager(), "");
                    }
                })
                .setNeutralButton("Contact", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mainActivity.openContactSupport();
                    }
                }).create();
    }

    // asks for an option of each group in turn, then puts the item in the basket
    private void chooseOptions(final OrderItem orderItem, final List<OptionGroup> groups, final int index) {
        // This is the end point, reached once every group has had a pick. Example: a product with
        // groups Size and Crust is asked at index 0, then 1, and at index 2, which equals the
        // size, it is added.
        if (index == groups.size()) {
            mainActivity.addBasket(orderItem);
            mainActivity.setBasket();
            toast(orderItem.getProduct().getName() + " added to basket");
            return;
        }
        // The options are copied into a list so that the picker's which index maps to one fixed
        // option.
        final List<Option> options = new ArrayList<>(groups.get(index).getOptions());
        String[] names = new String[options.size()];
        for (int i = 0; i < names.length; i++) {
            // Each line shows the option's extra cost, for example "Large  +" followed by the
            // formatted 1.50.
            names[i] = options.get(i).getName() + "  +" + price(options.get(i).getPrice().doubleValue());
        }
        new AlertDialog.Builder(mainActivity).setTitle(groups.get(index).getName())
                .setItems(names, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        OrderItemOption orderItemOption = new OrderItemOption();
                        orderItemOption.setOption(options.get(which));
                        orderItem.getOrderItemOptions().add(orderItemOption);
                        // The next picker opens only from this click, so closing a picker without
                        // choosing drops the item without adding it to the basket.
                        chooseOptions(orderItem, groups, index + 1);
                    }
                }).show();
    }
}
