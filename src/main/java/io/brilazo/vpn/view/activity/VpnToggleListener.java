/*
 * Click handler that toggles the VPN. It asks the activity whether a connection is active,
 * disconnects if it is, and otherwise connects.
 */
package io.brilazo.vpn.view.activity;

import android.view.View;

class VpnToggleListener implements View.OnClickListener {

    final VpnActivity activity;

    VpnToggleListener(VpnActivity vpnActivity) {
        activity = vpnActivity;
    }

    @Override
    public void onClick(View v) {
        if(activity.isVpnActive()) {
            activity.disconnect();
        } else {
            activity.connect();
        }
    }
}
