/*
 * Reports whether the device is online right now by asking ConnectivityManager for the active
 * network. A missing service counts as offline, and so does having no active network.
 */
package studio.tortetec.hdvideoplayer.Extra;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class ConnectionDetector {

    private final Context mContext;

    public ConnectionDetector(Context context) {
        this.mContext = context;
    }

    /**
     * True when the device has a network that is connected now.
     */
    public boolean isConnectingToInternet() {
        ConnectivityManager connectivity = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity == null) {
            return false;
        }
        NetworkInfo info = connectivity.getActiveNetworkInfo();
        // A network that exists but is still connecting reads as false.
        return info != null && info.isConnected();
    }
}
