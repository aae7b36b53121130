/*
 * Forwards every broadcast it receives to HomeFragment.handleTraffic. HomeFragment registers it
 * for the "traffic_action" action and decides what to display.
 */
package io.brilazo.vpn.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class TrafficReceiver extends BroadcastReceiver
{
    final HomeFragment fragment;

    TrafficReceiver( final HomeFragment fragment )
    {
        this.fragment = fragment;
    }

    @Override
    public void onReceive( Context context, Intent intent )
    {
        fragment.handleTraffic( context, intent );
    }
}
