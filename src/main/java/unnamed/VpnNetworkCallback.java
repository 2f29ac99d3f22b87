package unnamed;

import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;

import com.example.myapplication.ExoPlayerActivity;
import com.example.myapplication.FullScreenPlayerActivity;
import com.example.myapplication.FullScreenPlayerActivitySeries;

/**
 * The players' network watch: on every network change the player runs its own VPN check, which
 * closes it when a VPN is up. Kind 0 ExoPlayerActivity, 1 FullScreenPlayerActivity,
 * 2 FullScreenPlayerActivitySeries. Called on the connectivity thread.
 */
public final class VpnNetworkCallback extends ConnectivityManager.NetworkCallback {
    public final Object activity;
    public final int kind;

    public VpnNetworkCallback(Object activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onCapabilitiesChanged(Network network, NetworkCapabilities networkCapabilities) {
        switch (this.kind) {
            case 0:
                ExoPlayerActivity exoPlayerActivity = (ExoPlayerActivity) this.activity;
                if (ExoPlayerActivity.dispatchVpnCheck(exoPlayerActivity, exoPlayerActivity)) {
                    exoPlayerActivity.runOnUiThread(() -> ExoPlayerActivity.dispatchForceClose(exoPlayerActivity, "Conexión no permitida."));
                }
                return;
            case 1:
                FullScreenPlayerActivity.runVpnCheckFromCallback((FullScreenPlayerActivity) this.activity);
                return;
            case 2:
                FullScreenPlayerActivitySeries.runVpnCheckFromCallback((FullScreenPlayerActivitySeries) this.activity);
                return;
            default:
                return;
        }
    }
}
