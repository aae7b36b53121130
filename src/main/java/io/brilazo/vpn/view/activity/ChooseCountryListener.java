/*
 * Click handler that closes the VPN screen and then sends a local CHOOSE_COUNTRY broadcast, which
 * receivers registered elsewhere in the app can react to.
 */
package io.brilazo.vpn.view.activity;

import android.content.Intent;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

class ChooseCountryListener implements View.OnClickListener {

    final VpnActivity activity;

    ChooseCountryListener(VpnActivity vpnActivity) {
        activity = vpnActivity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
        // finish() only schedules teardown, so the activity is still a usable Context for
        // getInstance here.
        LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("CHOOSE_COUNTRY"));
    }
}
