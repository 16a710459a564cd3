/*
 * Asserts nothing itself: it fails only if start fails, for example when the company never loads
 * within waitFor's rounds. launch prints a heading with the company id and zone type, walks the
 * window's views with print, and then lists the drawer's visible menu titles.
 */
package evnelia.com.evnelia;

import android.support.design.widget.NavigationView;
import android.support.design.widget.TextInputLayout;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ordertiger.R;

import org.junit.Test;

// The start (mvn test -Dtest=Launcher): the stub backend and MainActivity under Robolectric; prints what the screen shows.
public class Launcher extends AppTestBase {
    @Test
    public void launch() throws Exception {
        start();
        System.out.println("== Screen (company " + activity.company.getId() + ", " + activity.deliveryZoneType + "):");
        print(activity.getWindow().getDecorView());
        System.out.println("== Drawer:");
        NavigationView nav = activity.findViewById(R.id.nav_view);
        for (int i = 0; i < nav.getMenu().size(); i++) {
            MenuItem item = nav.getMenu().getItem(i);
            if (item.isVisible()) {
                System.out.println("  " + item.getTitle());
            }
        }
    }

    private void print(View view) {
        // Hidden subtrees are skipped, as is the whole navigation drawer, whose menu is listed
        // separately.
        if (view.getVisibility() != View.VISIBLE || view.getId() == R.id.nav_view) {
            return;
        }
        if (view instanceof TextInputLayout) {
            System.out.println("  [" + ((TextInputLayout) view).getHint() + "]");
            // A TextInputLayout prints its hint in brackets and its children are not visited, so
            // the field's text is not printed a second time.
            return;
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            print(((ViewGroup) view).getChildAt(i));
        }
    }
}
