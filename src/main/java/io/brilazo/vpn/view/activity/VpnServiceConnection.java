/*
 * Service connection that keeps a static reference to the bound OpenVPN service on VpnActivity.
 * The reference is set when binding succeeds and cleared when the service disconnects.
 */
package io.brilazo.vpn.view.activity;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import de.blinkt.openvpn.core.OpenVPNService;

class VpnServiceConnection implements ServiceConnection {

    final VpnActivity activity;

    VpnServiceConnection(VpnActivity vpnActivity) {
        activity = vpnActivity;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        // The cast only succeeds when the binder is OpenVPNService's LocalBinder, which is the
        // case for a bind within the same process.
        VpnActivity.vpnService = ((OpenVPNService.LocalBinder) service).getService();
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        VpnActivity.vpnService = null;
    }
}
