/*
 * Lists the customer's addresses as "address, post code" lines and offers a button that opens the
 * add-address form. Tapping a line does nothing, because the adapter is set with a null listener.
 */
package evnelia.com.evnelia.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;

import com.blueplustechnologies.core.model.Address;
import com.blueplustechnologies.core.model.Customer;

public class DeliveryAddressDialog extends BaseDialog {
    private Customer customer;

    public DeliveryAddressDialog(Customer customer) {
        this.customer = customer;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        for (Address address : customer.getAddresses()) {
            // Example: the address "1 High St" with post code "AB1 2CD" is shown as "1 High St,
            // AB1 2CD".
            adapter.add(address.getAddress() + ", " + address.getPostCode());
        }
        return new AlertDialog.Builder(mainActivity).setTitle("Delivery address").setAdapter(adapter, null)
                .setPositiveButton("Add new address", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mainActivity.openAddNewAddress();
                    }
                }).create();
    }
}
