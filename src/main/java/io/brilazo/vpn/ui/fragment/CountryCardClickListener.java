/*
 * Turns a tap on HomeFragment's country card into an in-process LocalBroadcastManager broadcast
 * with the action "CHOOSE_COUNTRY". Only receivers registered for that action with the same
 * manager get it.
 */
package io.brilazo.vpn.ui.fragment;

import android.content.Intent;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

class CountryCardClickListener implements View.OnClickListener
{
    final HomeFragment fragment;

    CountryCardClickListener( final HomeFragment fragment )
    {
        this.fragment = fragment;
    }

    @Override
    public void onClick( View v )
    {
        LocalBroadcastManager.getInstance(
                fragment.getContext() ).sendBroadcast(
                new Intent( "CHOOSE_COUNTRY" ) );
    }
}
