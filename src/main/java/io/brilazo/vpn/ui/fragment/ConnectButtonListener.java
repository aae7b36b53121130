/*
 * Toggles the VPN connection from HomeFragment's button. When ServerDatabase.connected is set, it
 * stops the bound OpenVPNService, clears the flag, and resets the button, the status text and the
 * timer. Otherwise it asks ServerDatabase to connect to the selected country. It reads and writes
 * HomeFragment's package-private views, timer and vpnService directly.
 */
package io.brilazo.vpn.ui.fragment;

import android.app.NotificationManager;
import android.content.Context;
import android.content.res.ColorStateList;
import android.view.View;
import android.widget.Toast;

import io.brilazo.vpn.R;
import io.brilazo.vpn.helper.CountryPicker;
import io.brilazo.vpn.helper.ServerDatabase;

class ConnectButtonListener implements View.OnClickListener
{
    final HomeFragment fragment;

    ConnectButtonListener( final HomeFragment fragment )
    {
        this.fragment = fragment;
    }

    @Override
    public void onClick( View v )
    {
        if ( ServerDatabase.connected )
        {
            // Until VpnServiceConnection reports the binding nothing can be stopped, so the tap is
            // ignored, as VpnActivity.disconnect does.
            if ( fragment.vpnService == null )
                return;
            ( (
                    NotificationManager ) fragment.getContext().getSystemService(
                    Context.NOTIFICATION_SERVICE ) ).cancel( 1243 );
            // The flag is cleared right after stopVPN returns, so the next tap takes the connect
            // branch.
            fragment.vpnService.getManagement().stopVPN( false );
            ServerDatabase.connected = false;
            fragment.connectionStatus.setText( "Not Connected" );
            fragment.connectionStatus.setTextColor( fragment.getResources().getColor(
                    R.color.colorText ) );
            fragment.connectButton.setText( "Connect" );
            fragment.connectButton.setBackgroundTintList(
                    ColorStateList.valueOf( fragment.getResources().getColor(
                            R.color.colorConnect ) ) );
            fragment.connectionTimer.setVisibility( View.INVISIBLE );
            // Removes the pending TimerRunnable, so the hidden timer stops updating.
            fragment.stopTimer();
        }
        else
        {
            // With no selection nothing is connected, and a toast shows the error string formatted
            // with a country name from CountryPicker.
            if ( ServerDatabase.selectedCountry != null )
            {
                fragment.serverDatabase.connect( fragment.getContext(),
                        ServerDatabase.selectedCountry, true, true );
            }
            else
            {
                String message = String.format(
                        fragment.getResources().getString(
                                R.string.error_random_country ),

                        CountryPicker.randomCountryName() );
                Toast.makeText( fragment.getContext(), message,
                        Toast.LENGTH_LONG ).show();
            }
        }
    }
}
