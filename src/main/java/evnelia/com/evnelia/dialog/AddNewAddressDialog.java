/*
 * Takes an address and post code from the shared form, adds a new Address to the activity's
 * customer and saves that whole customer on the server in a background Task. On success the
 * customer returned by the server replaces the activity's copy and the delivery address list is
 * reopened. On failure the added address is removed again, so the local customer goes back to what
 * it held before.
 */
package evnelia.com.evnelia.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.blueplustechnologies.core.model.Address;
import com.blueplustechnologies.core.model.Customer;
import com.blueplustechnologies.core.service.CustomerService;
import com.ordertiger.R;

public class AddNewAddressDialog extends BaseDialog {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return form(inflater, "New address", "Save", R.id.edt_address, R.id.edt_address_post_code);
    }

    @Override
    public void onClick(View v) {
        String[] values = values(R.id.edt_address, R.id.edt_address_post_code);
        if (values == null) {
            return;
        }
        final Address address = new Address();
        address.setAddress(values[0]);
        address.setPostCode(values[1]);
        // The address goes in before the save because what is sent to the server is the whole
        // customer, addresses included.
        mainActivity.customer.getAddresses().add(address);
        new Task<Customer>() {
            @Override
            protected Customer doInBackground(Void... params) {
                return service(new CustomerService()).save(mainActivity.customer);
            }

            @Override
            protected void done(Customer saved) {
                if (saved == null) {
                    mainActivity.customer.getAddresses().remove(address);
                    toast("Could not save the address, please try again");
                    return;
                }
                mainActivity.customer = saved;
                dismiss();
                mainActivity.openDeliveryAddress();
            }
        }.execute();
    }
}
