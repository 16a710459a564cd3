/*
 * Loads the areas of one city in a background Task and lists their names, while the dialog is
 * shown at once and fills in when the reply arrives. The fetched areas are stored on the activity,
 * and a tap passes the matching Area to the activity's setArea.
 */
package evnelia.com.evnelia.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;

import com.blueplustechnologies.core.model.Area;
import com.blueplustechnologies.core.service.AreaService;

import java.util.Collection;

public class SelectAreaDialog extends BaseDialog {
    private Integer cityId;

    public SelectAreaDialog(Integer cityId, boolean flag) {
        this.cityId = cityId;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        new Task<Collection<Area>>() {
            @Override
            protected Collection<Area> doInBackground(Void... params) {
                return service(new AreaService()).findByCityId(cityId);
            }

            @Override
            protected void done(Collection<Area> areas) {
                if (areas == null) {
                    toast("RESPONSE ERROR");
                    return;
                }
                // The areas are stored on the activity because the click handler looks up the
                // tapped area there, relying on the same iteration order in which the names were
                // added.
                mainActivity.areas = areas;
                for (Area area : areas) {
                    adapter.add(area.getArea());
                }
            }
        }.execute();
        return new AlertDialog.Builder(mainActivity).setTitle("Select your area")
                .setAdapter(adapter, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The position indexes the collection's iteration order, so which = 2
                        // picks the third area that was listed.
                        mainActivity.setArea((Area) mainActivity.areas.toArray()[which]);
                    }
                }).create();
    }
}
