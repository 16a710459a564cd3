/*
 * Wraps a Context to report whether the device has an active network that is connected, using the
 * platform ConnectivityManager.
 */
package evnelia.com.evnelia.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class CheckConnectInternet {
    private Context context;

    public CheckConnectInternet(Context context) {
        this.context = context;
    }

    public boolean checkMobileInternetConnect() {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = manager.getActiveNetworkInfo();
        // No active network gives null, which counts as offline; a network that exists but is
        // still connecting also gives false.
        return networkInfo != null && networkInfo.isConnected();
    }
}
