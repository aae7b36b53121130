/*
 * Shows the selected server, the connection state, session traffic and an elapsed-time counter,
 * and lets the user connect, disconnect or open the country choice. onCreateView finds the views
 * and wires up ConnectButtonListener, CountryCardClickListener and TrafficReceiver. onResume
 * refreshes the display from the static ServerDatabase state, starts the timer when connected and
 * binds OpenVPNService, and VpnServiceConnection stores the resulting service in vpnService.
 * onPause stops the timer and unbinds, so each resume pairs with a pause.
 */
package io.brilazo.vpn.ui.fragment;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.res.ColorStateList;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import com.google.android.material.button.MaterialButton;

import de.blinkt.openvpn.core.OpenVPNService;
import de.hdodenhof.circleimageview.CircleImageView;

import io.brilazo.vpn.R;
import io.brilazo.vpn.helper.ServerDatabase;
import io.brilazo.vpn.view.activity.VpnActivity;

public class HomeFragment extends Fragment
{
    private View rootView;
    MaterialButton connectButton;
    private TextView countryIp, countryName, downloadSpeed, uploadSpeed;
    TextView connectionStatus, connectionTimer;
    private CircleImageView countryFlag;
    private CardView countryCard;
    private BroadcastReceiver trafficReceiver;
    /**
     * Cleared on the first broadcast that arrives while connected and never set back, so at most
     * one broadcast is dropped per fragment instance.
     */
    private boolean firstUpdate = true;
    private ServiceConnection serviceConnection =
            new VpnServiceConnection( this );
    ServerDatabase serverDatabase;
    /**
     * Created in onCreateView on the calling thread; TimerRunnable posts itself on this handler
     * every second.
     */
    Handler handler;
    Runnable timerRunnable = new TimerRunnable( this );
    /**
     * Null until VpnServiceConnection reports the binding, and null again after the service
     * disconnects.
     */
    OpenVPNService vpnService;
    /**
     * Static, so every instance shares it; it is saved and restored under the "timer" key of the
     * instance state.
     */
    public static boolean timerStarted = false;

    void handleTraffic( Context context, Intent intent )
    {
        // Broadcasts that arrive while not connected are ignored and do not use up the
        // first-update skip.
        if ( ServerDatabase.connected )
        {
            // The first traffic broadcast is skipped
            if ( firstUpdate )
            {
                firstUpdate = false;
            }
            else
            {
                downloadSpeed.setText(
                        intent.getStringExtra( "download_session" ) );
                uploadSpeed.setText(
                        intent.getStringExtra( "upload_session" ) );
            }
        }
    }

    @Override
    public View onCreateView( LayoutInflater inflater, ViewGroup container,
                   Bundle savedInstanceState )
    {
        rootView = inflater.inflate( R.layout.fragment_home,
                container, false );
        handler = new Handler();
        serverDatabase = new ServerDatabase( getContext() );
        connectButton =
                rootView.findViewById( R.id.connection_start_or_stop );
        countryCard = rootView.findViewById( R.id.section_country );
        countryFlag = rootView.findViewById( R.id.country_flag );
        countryName = rootView.findViewById( R.id.country_name );
        countryIp = rootView.findViewById( R.id.country_ip );
        connectionStatus =
                rootView.findViewById( R.id.connection_status );
        downloadSpeed = rootView.findViewById( R.id.speed_download );
        uploadSpeed = rootView.findViewById( R.id.speed_upload );
        connectionTimer =
                rootView.findViewById( R.id.connection_timer );
        countryCard.setOnClickListener( new CountryCardClickListener( this ) );
        connectButton.setOnClickListener( new ConnectButtonListener( this ) );
        trafficReceiver = new TrafficReceiver( this );
        // The receiver reacts only to the "traffic_action" action.
        // onDestroyView removes it.
        getContext().registerReceiver( trafficReceiver,
                new IntentFilter( "traffic_action" ) );
        return rootView;
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        // Pairs with the registerReceiver call in onCreateView. Unregistering a receiver that was
        // never registered throws, so the two calls must stay matched.
        getContext().unregisterReceiver( trafficReceiver );
    }

    @Override
    public void onSaveInstanceState( Bundle savedInstanceState )
    {
        savedInstanceState.putBoolean( "timer", timerStarted );
        super.onSaveInstanceState( savedInstanceState );
    }

    @Override
    public void onViewStateRestored( Bundle savedInstanceState )
    {
        super.onViewStateRestored( savedInstanceState );
        // The bundle is null when there is no saved state, and in that case the flag keeps its
        // current value.
        if ( savedInstanceState != null )
            timerStarted = savedInstanceState.getBoolean( "timer", false );
    }

    private void startTimer()
    {
        // Runs the first tick at once; after that the runnable reposts itself every 1000 ms until
        // stopTimer removes it.
        timerRunnable.run();
    }

    String padTwoDigits( long num )
    {
        // Pads only values below 10: 5 gives "05", 42 gives "42", and 123 stays "123".
        return ( num < 10 ? "0" : "" ) + num;
    }

    /**
     * doInBackground does no work, and onPostExecute, which runs on the main thread, formats the
     * elapsed time into connectionTimer.
     */
    class UpdateTimerTask extends AsyncTask<String, String, String>
    {
        @Override
        protected String doInBackground( String... strings )
        {
            return "";
        }

        @Override
        protected void onPostExecute( String s )
        {
            long endTime = System.currentTimeMillis();
            // Computes whole seconds since VpnActivity.connectedSince, which is in milliseconds.
            // For example, 3,725,000 ms gives 3725 s, so hours is 1, minutes is 62 % 60 = 2 and
            // seconds is 5, shown as 01:02:05.
            long seconds = ( endTime - VpnActivity.connectedSince ) / 1000;
            long hours = seconds / 3600;
            long minutes = seconds / 60 % 60;
            seconds = seconds % 60;
            connectionTimer.setText( padTwoDigits( hours ) + ":" +
                    padTwoDigits( minutes ) + ":" + padTwoDigits( seconds ) );
        }
    }

    final void stopTimer()
    {
        if ( connectionTimer != null )
        {
            if ( handler != null )
                handler.removeCallbacks( timerRunnable );
        }
    }

    @Override
    public void onPause()
    {
        super.onPause();
        stopTimer();
        // Unbinds the connection that onResume binds, so the two calls must stay paired.
        getContext().unbindService( serviceConnection );
    }

    @Override
    public void onResume()
    {
        super.onResume();
        if ( ServerDatabase.selectedCountry == null )
        {
            // The default server is stored in the shared static, so ConnectButtonListener and
            // later resumes treat it as the selection.
            ServerDatabase.selectedCountry = serverDatabase.getDefaultCountry();
        }
        countryName.setText( ServerDatabase.selectedCountry.getCountryName() );
        countryIp.setText( ServerDatabase.selectedCountry.getServerName() );
        countryFlag.setImageResource( getResources().getIdentifier(
                ServerDatabase.selectedCountry.getCountryCode().toLowerCase(),
                "drawable", getContext().getPackageName() ) );
        if ( ServerDatabase.connected )
        {
            connectionStatus.setText( "Connected" );
            connectButton.setText( "Disconnect" );
            connectButton.setBackgroundTintList( ColorStateList.valueOf(
                    getResources().getColor( R.color.colorText ) ) );
            connectionTimer.setVisibility( View.VISIBLE );
            // Started on every resume while connected; onPause removes the callbacks, so ticks do
            // not pile up across resumes.
            startTimer();
        }
        else
        {
            ( (
                    NotificationManager ) getContext().getSystemService(
                    Context.NOTIFICATION_SERVICE ) ).cancel( 1243 );
            connectionStatus.setText( "Not Connected" );
            connectButton.setText( "Connect" );
            connectButton.setBackgroundTintList( ColorStateList.valueOf(
                    getResources().getColor( R.color.colorConnect ) ) );
            connectionTimer.setVisibility( View.INVISIBLE );
            stopTimer();
        }
        Intent intent = new Intent( getContext(), OpenVPNService.class );
        intent.setAction( "de.blinkt.openvpn.START_SERVICE" );
        // Binds on every call, and BIND_AUTO_CREATE creates OpenVPNService if it is not running.
        // onPause unbinds it.
        getContext().bindService( intent, serviceConnection, Context.BIND_AUTO_CREATE );
    }
}
