/*
 * Shows the chosen branch's name, address and phone, and passes that same branch to the activity
 * when Call is pressed.
 */
package evnelia.com.evnelia.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;

import com.blueplustechnologies.core.model.Branch;

public class ContactUsDialog extends BaseDialog {
    private Branch branch;

    public ContactUsDialog(Branch branch) {
        this.branch = branch;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(mainActivity).setTitle(branch.getName())
                .setMessage(branch.getAddress() + "\n" + branch.getPhone())
                .setPositiveButton("Call", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Placing the call is left to the activity, which receives the whole
                        // Branch and not only its phone number.
                        mainActivity.checkPerCallSuport(branch);
                    }
                }).create();
    }
}
