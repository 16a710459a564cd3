/*
 * Reuses the user info form and its save flow for a new Customer tied to the company, with an
 * extra password field.
 */
package evnelia.com.evnelia.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.blueplustechnologies.core.model.Company;
import com.blueplustechnologies.core.model.Customer;
import com.ordertiger.R;

public class CreateAccountDialog extends UserInfoDialog {
    public CreateAccountDialog(Company company, boolean flag) {
        super(new Customer());
        customer.setCompanyId(company.getId());
        // The password comes last so that it lands at index 4, which UserInfoDialog.onClick reads
        // only when more than four values come back.
        fields = new int[]{R.id.edt_first_name, R.id.edt_last_name, R.id.edt_email, R.id.edt_phone, R.id.edt_password};
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return form(inflater, "Create account", "Create account", fields);
    }
}
