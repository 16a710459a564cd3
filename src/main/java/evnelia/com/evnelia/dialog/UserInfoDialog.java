/*
 * Shows the customer's name, email and phone in the shared form, writes the edited values back
 * onto the same Customer and saves it through a background Task. The fields array decides both
 * which inputs appear and the order values() returns them in, and onClick reads them by that
 * index.
 */
package evnelia.com.evnelia.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.blueplustechnologies.core.model.Customer;
import com.blueplustechnologies.core.service.CustomerService;
import com.ordertiger.R;

public class UserInfoDialog extends BaseDialog {
    protected Customer customer;
    /**
     * The order matters: 0 is first name, 1 last name, 2 email and 3 phone, and a fifth entry is
     * read as the password.
     */
    protected int[] fields = {R.id.edt_first_name, R.id.edt_last_name, R.id.edt_email, R.id.edt_phone};

    public UserInfoDialog(Customer customer) {
        this.customer = customer;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        form(inflater, "User info", "Save", fields);
        field(R.id.edt_first_name).setText(customer.getFirstName());
        field(R.id.edt_last_name).setText(customer.getLastName());
        field(R.id.edt_email).setText(customer.getEmail());
        field(R.id.edt_phone).setText(customer.getPhone());
        return view;
    }

    // saves the customer on the server (a new one when it has no id) and shows it as logged in
    @Override
    public void onClick(View v) {
        String[] values = values(fields);
        if (values == null) {
            return;
        }
        // The setters run before the save, so the local Customer keeps the new values even when
        // the server call fails.
        customer.setFirstName(values[0]);
        customer.setLastName(values[1]);
        customer.setEmail(values[2]);
        customer.setPhone(values[3]);
        if (values.length > 4) {
            customer.setPassword(values[4]);
        }
        new Task<Customer>() {
            @Override
            protected Customer doInBackground(Void... params) {
                return service(new CustomerService()).save(customer);
            }

            @Override
            protected void done(Customer saved) {
                if (saved == null) {
                    toast("Could not save, please try again");
                    return;
                }
                // The activity receives the customer the server returned, not the edited local
                // one, together with its current branch.
                mainActivity.updateNavigationViewIsLogin(mainActivity.branch, saved);
                toast("Saved");
                dismiss();
            }
        }.execute();
    }
}
