/*
 * Broadcast receiver that passes every intent it receives, unchanged, to the activity's status
 * handling. How it is registered decides which intents arrive.
 */
package io.brilazo.vpn.view.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class VpnStatusReceiver extends BroadcastReceiver {

    final VpnActivity activity;

    VpnStatusReceiver(VpnActivity vpnActivity) {
        activity = vpnActivity;
    }
    @Override
    public void onReceive(Context context, Intent intent) {
        activity.handleStatusIntent(intent);
    }
}
