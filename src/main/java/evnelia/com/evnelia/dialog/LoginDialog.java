/*
 * Logs the customer in with the email and password from the shared form, and fills both in first
 * when the activity has remembered credentials. On success the remember choice, plus the entered
 * values if it is ticked, is stored on the activity and the navigation switches to the logged-in
 * customer. On failure the dialog stays open with an error on the password field.
 */
package evnelia.com.evnelia.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.blueplustechnologies.core.model.Customer;
import com.blueplustechnologies.core.service.CustomerService;
import com.ordertiger.R;

public class LoginDialog extends BaseDialog {
    public LoginDialog(boolean flag) {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The checkbox is made visible along with the inputs but is not passed to values(),
        // because it holds no text to check.
        form(inflater, "Log in", "Log in", R.id.edt_email, R.id.edt_password, R.id.cb_remember);
        if (mainActivity.isRemember) {
            field(R.id.edt_email).setText(mainActivity.userNameRemember);
            field(R.id.edt_password).setText(mainActivity.passwordRemember);
            ((CheckBox) view.findViewById(R.id.cb_remember)).setChecked(true);
        }
        return view;
    }

    @Override
    public void onClick(View v) {
        final String[] values = values(R.id.edt_email, R.id.edt_password);
        if (values == null) {
            return;
        }
        // The checkbox is read at submit time, but its value is applied only after login succeeds,
        // so a failed attempt leaves the stored choice as it was.
        final boolean remember = ((CheckBox) view.findViewById(R.id.cb_remember)).isChecked();
        new Task<Customer>() {
            @Override
            protected Customer doInBackground(Void... params) {
                return service(new CustomerService()).login(values[0], values[1]);
            }

            @Override
            protected void done(Customer customer) {
                if (customer == null) {
                    field(R.id.edt_password).setError("Wrong email or password");
                    return;
                }
                mainActivity.isRemember = remember;
                // When the box is unticked, both stored values are reset to empty strings.
                mainActivity.userNameRemember = remember ? values[0] : "";
                mainActivity.passwordRemember = remember ? values[1] : "";
                mainActivity.updateNavigationViewIsLogin(mainActivity.branch, customer);
                toast("Login Success");
                dismiss();
            }
        }.execute();
    }
}
