/*
 * Asks for the current password and a new one in the shared form, and sends both with the
 * customer's id to the server in a background Task. A true result closes the dialog. A false
 * result keeps the dialog open and puts an error on the current-password field, so the user can
 * try again.
 */
package evnelia.com.evnelia.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.blueplustechnologies.core.model.Branch;
import com.blueplustechnologies.core.model.Customer;
import com.blueplustechnologies.core.service.CustomerService;
import com.ordertiger.R;

public class ChangePasswordDialog extends BaseDialog {
    private Customer customer;

    public ChangePasswordDialog(Branch branch, Customer customer) {
        this.customer = customer;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return form(inflater, "Update password", "Save", R.id.edt_password, R.id.edt_new_password);
    }

    @Override
    public void onClick(View v) {
        final String[] values = values(R.id.edt_password, R.id.edt_new_password);
        if (values == null) {
            return;
        }
        new Task<Boolean>() {
            @Override
            protected Boolean doInBackground(Void... params) {
                // values[0] is the current password and values[1] the new one, in the order the
                // ids were passed to values().
                return service(new CustomerService()).changePassword(customer.getId(), values[0], values[1]);
            }

            @Override
            protected void done(Boolean changed) {
                if (changed) {
                    toast("Password changed");
                    dismiss();
                } else {
                    field(R.id.edt_password).setError("Wrong password");
                    toast("Wrong password, the password is not changed");
                }
            }
        }.execute();
    }
}
