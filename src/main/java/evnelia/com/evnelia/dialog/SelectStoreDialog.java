/*
 * Finds the company's branches for the given post code, city and area in a background Task and
 * lists their names. A tap records the branch on the activity and opens that store's product
 * dialog. The list stays empty until the reply arrives, and if the reply is null it stays empty
 * and an error toast is shown.
 */
package evnelia.com.evnelia.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;

import com.blueplustechnologies.core.model.Branch;
import com.blueplustechnologies.core.service.api.v1.BranchService;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class SelectStoreDialog extends BaseDialog {
    private String postCode;
    private String city;
    private String area;
    /**
     * Filled in the same order as the adapter's names, so the tapped position indexes straight
     * into this list.
     */
    private List<Branch> branches = new ArrayList<>();

    public SelectStoreDialog(String postCode, String city, String area) {
        this.postCode = postCode;
        this.city = city;
        this.area = area;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        new Task<Collection<Branch>>() {
            @Override
            protected Collection<Branch> doInBackground(Void... params) {
                // The delivery zone type and the company id come from the activity's company, and
                // the other filters come from the constructor.
                return service(new BranchService()).getBranchesWithDeliveryZoneType(mainActivity.company.getDeliveryZoneType(),
                        postCode, postCode, city, area, mainActivity.company.getId());
            }

            @Override
            protected void done(Collection<Branch> result) {
                if (result == null) {
                    toast("RESPONSE ERROR");
                    return;
                }
                branches.addAll(result);
                for (Branch branch : result) {
                    adapter.add(branch.getName());
                }
            }
        }.execute();
        return new AlertDialog.Builder(mainActivity).setTitle("Select a store")
                .setAdapter(adapter, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The branch is set before StoreDialog opens, so later code that reads
                        // mainActivity.branch, such as login and saving user info, uses this
                        // store.
                        mainActivity.branch = branches.get(which);
                        new StoreDialog(mainActivity.branch).show(mainActivity.getSupportFragmentManager(), "store_dialog");
                    }
                }).create();
    }
}
