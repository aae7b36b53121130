/*
 * Keeps HomeFragment.vpnService in step with the binding made in onResume. It sets the service
 * from the LocalBinder on connect and clears it on disconnect, so ConnectButtonListener ignores
 * taps while it is null.
 */
package io.brilazo.vpn.ui.fragment;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import de.blinkt.openvpn.core.OpenVPNService;

class VpnServiceConnection implements ServiceConnection
{
    final HomeFragment fragment;

    VpnServiceConnection( final HomeFragment fragment )
    {
        this.fragment = fragment;
    }

    @Override
    public void onServiceConnected( ComponentName name, IBinder service )
    {
        // The cast holds only for OpenVPNService's own in-process binder.
        fragment.vpnService = ( (
                OpenVPNService.LocalBinder ) service ).getService();
    }

    @Override
    public void onServiceDisconnected( ComponentName name )
    {
        fragment.vpnService = null;
    }
}
