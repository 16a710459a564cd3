/*
 * Tests the city-and-area flow, turned on by setting the first company's deliveryZoneType to
 * CITYAREA in the backend data before start. It checks that the area picker needs a city first,
 * the required-field toasts of the show-restaurants button, that picking a city resets the area
 * label, and that an area with no branch gives a toast while area 0 opens the store.
 */
package evnelia.com.evnelia;

import static org.junit.Assert.assertEquals;

import android.support.v4.app.DialogFragment;
import android.widget.TextView;

import com.ordertiger.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import evnelia.com.evnelia.dialog.SelectAreaDialog;
import evnelia.com.evnelia.dialog.SelectCityDialog;
import evnelia.com.evnelia.dialog.StoreDialog;

public class CityAreaTest extends AppTestBase {
    /**
     * Taps the row that opens a picker, waits for the picker's list to fill, then clicks the row
     * at that index.
     */
    private void pick(int view, Class<? extends DialogFragment> dialog, int row) throws Exception {
        activity.findViewById(view).performClick();
        click(list(dialog), row);
    }

    /**
     * Presses the button and polls until exactly this toast text shows.
     */
    private void show(String toast) throws Exception {
        activity.findViewById(R.id.btn_show_restaurants).performClick();
        waitFor(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void picksCityThenAreaAndFindsTheStoreServingIt() throws Exception {
        backend.data.getAsJsonArray("companies").get(0).getAsJsonObject().addProperty("deliveryZoneType", "CITYAREA");
        start();
        activity.findViewById(R.id.ln_area).performClick();
        assertEquals("Please select city", ShadowToast.getTextOfLatestToast());
        // With neither city nor area picked, the button asks for both.
        show(activity.getString(R.string.city_area_required));
        pick(R.id.ln_city, SelectCityDialog.class, 0);
        assertEquals("London", ((TextView) activity.findViewById(R.id.tv_city)).getText().toString());
        // After a city is picked, the area label shows its placeholder.
        assertEquals(activity.getString(R.string.select_your_area), ((TextView) activity.findViewById(R.id.tv_area)).getText().toString());
        show(activity.getString(R.string.area_required));
        pick(R.id.ln_area, SelectAreaDialog.class, 2);
        assertEquals("Camden", ((TextView) activity.findViewById(R.id.tv_area)).getText().toString());
        // Camden, row 2 of the area list, has no branch, so a toast comes instead of the store.
        show("No restaurants for cuisines entered");
        pick(R.id.ln_area, SelectAreaDialog.class, 0);
        // Not through show: for area 0 the click opens StoreDialog instead of a toast.
        activity.findViewById(R.id.btn_show_restaurants).performClick();
        fragment(StoreDialog.class);
        assertEquals("Empire Chinese Soho", activity.branch.getName());
    }
}
