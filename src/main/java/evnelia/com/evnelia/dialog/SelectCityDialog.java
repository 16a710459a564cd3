/*
 * Loads the cities for the activity's company in a background Task and lists their names, while
 * the dialog appears at once and fills in when the reply comes. The cities are stored on the
 * activity, and the tapped one is passed to its setCity.
 */
package evnelia.com.evnelia.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;

import com.blueplustechnologies.core.model.City;
import com.blueplustechnologies.core.service.CityService;

import java.util.Collection;

public class SelectCityDialog extends BaseDialog {
    public SelectCityDialog(boolean flag) {
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        new Task<Collection<City>>() {
            @Override
            protected Collection<City> doInBackground(Void... params) {
                return service(new CityService()).findByCompanyId(mainActivity.company.getId());
            }

            @Override
            protected void done(Collection<City> cities) {
                if (cities == null) {
                    toast("RESPONSE ERROR");
                    return;
                }
                // The cities are stored before any name is added, so every line a user can tap
                // already has its City in the activity's collection.
                mainActivity.cities = cities;
                for (City city : cities) {
                    adapter.add(city.getCity());
                }
            }
        }.execute();
        return new AlertDialog.Builder(mainActivity).setTitle("Select your city")
                .setAdapter(adapter, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The position indexes the collection's iteration order, which is the same
                        // order the names were added to the adapter in.
                        mainActivity.setCity((City) mainActivity.cities.toArray()[which]);
                    }
                }).create();
    }
}
