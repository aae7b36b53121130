/*
 * Connection screen for one chosen server. It shows the server from the launching intent, imports
 * that server's Base64-encoded OpenVPN configuration as a profile, asks for VPN permission when
 * the platform requires it, and starts OpenVPN. Status arrives through a receiver for VPN_STATUS
 * broadcasts, and handleStatusIntent applies it only when the shown server is the one being
 * connected. Static selectedServer and connectedSince, together with
 * ServerDatabase.selectedCountry and ServerDatabase.connected, are shared with other screens and
 * outlive this activity. When the connected state is reached it posts an ongoing notification,
 * sends a local CONNECTION_STATUS broadcast and closes itself.
 */
package io.brilazo.vpn.view.activity;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.res.ColorStateList;
import android.net.VpnService;
import android.os.Build;
import android.os.Bundle;
import android.util.Base64;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RemoteViews;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.snackbar.Snackbar;

import de.blinkt.openvpn.VpnProfile;
import de.blinkt.openvpn.core.ConfigParser;
import de.blinkt.openvpn.core.OpenVPNService;
import de.blinkt.openvpn.core.ProfileManager;
import de.blinkt.openvpn.core.VPNLaunchHelper;
import de.blinkt.openvpn.core.VpnStatus;
import de.hdodenhof.circleimageview.CircleImageView;

import io.brilazo.vpn.R;
import io.brilazo.vpn.model.Country;
import io.brilazo.vpn.helper.ServerDatabase;
import io.brilazo.vpn.util.VpnSession;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.math.RoundingMode;

public class VpnActivity extends AppCompatActivity {

    /**
     * Server of the connection being started or kept. It is set in startVpnConnection, cleared
     * when the connection ends or permission is refused, and compared with the shown server by
     * isVpnActive.
     */
    public static Country selectedServer;
    /**
     * Wall-clock milliseconds at which the connected state was reached; reset to 0 after a
     * NOPROCESS disconnect.
     */
    public static long connectedSince;
    /**
     * disconnect uses this only when it is non-null and exposes a management interface.
     */
    static OpenVPNService vpnService;
    private static VpnSession vpnSession;
    private boolean fastConnect, paused, autoConnect;
    ServerDatabase appState;
    private RelativeLayout rootLayout;
    MaterialButton connectButton;
    CircleImageView countryFlag;
    TextView countryName, countryIp, connectionStatus;
    CardView countrySection;
    LottieAnimationView connectingAnimation;
    private BroadcastReceiver statusReceiver;
    private VpnProfile vpnProfile;
    boolean connecting = false;
    /**
     * serviceBound holds the bindService result, so onPause unbinds only a binding that was
     * actually made.
     */
    private boolean connected = false, ready = true, serviceBound = false;
    private ServiceConnection serviceConnection = new VpnServiceConnection(this);

    /**
     * Only LEVEL_CONNECTED changes the screen; every other level just clears the two connected
     * flags. Its one caller, handleStatusIntent, reaches it only when isVpnActive holds, so
     * selectedServer is non-null for the notification.
     */
    private void applyConnectionState(VpnStatus.ConnectionStatus state) {
        switch (state) {
            case LEVEL_CONNECTED: {
                showConnectedNotification();
                ServerDatabase.connected = true;
                connected = true;
                connectButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorText)));
                connectButton.setText("Disconnect");
                connectingAnimation.setVisibility(View.GONE);
                connectionStatus.setText("Connected");
                connectedSince = System.currentTimeMillis();
                // MainActivity registers a local receiver for this action, so it learns of the new
                // connection.
                LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("CONNECTION_STATUS"));
                finish();
                break;
            }

            default:
                ServerDatabase.connected = false;
                connected = false;
        }
    }

    /**
     * Reads the autoConnection and fastConnection flags and the Country parcelable keyed by
     * Country's canonical class name. Without a parcelable it falls back to selectedServer; if
     * both are missing it closes the screen and returns before any view is touched.
     */
    private void loadServerFromIntent(Intent intent) {
        autoConnect = intent.getBooleanExtra("autoConnection", false);
        fastConnect = intent.getBooleanExtra("fastConnection", false);
        ServerDatabase.selectedCountry = intent.getParcelableExtra(Country.class.getCanonicalName());

        if (ServerDatabase.selectedCountry == null) {
            if (selectedServer == null) {
                // When this runs from onCreate, the activity finishes there, and finishing inside
                // onCreate skips onStart and onResume, which would otherwise read the null
                // selectedCountry.
                onBackPressed();
                return;
            } else ServerDatabase.selectedCountry = selectedServer;
        }

        countryName.setText(ServerDatabase.selectedCountry.getCountryName());
        countryIp.setText(ServerDatabase.selectedCountry.getIpAddress());
        countryFlag.setImageResource(getResources().getIdentifier(ServerDatabase.selectedCountry.getCountryCode().toLowerCase(), "drawable", getPackageName()));

        double ssize = Integer.parseInt(ServerDatabase.selectedCountry.getSpeed()) / 1048576.0d;
        BigDecimal size = new BigDecimal(ssize).setScale(3, RoundingMode.UP);
        double formattedSize = size.doubleValue();

        isVpnActive();
    }

    /**
     * Handles the VPN status broadcast. The state is applied only when the displayed server is the
     * connected one. A NOPROCESS detail while VpnStatus.isVPNActive() is false resets the screen to
     * disconnected and clears selectedServer and connectedSince.
     */
    final void handleStatusIntent(Intent intent) {
        // The status extra must be a ConnectionStatus constant name such as LEVEL_CONNECTED, or
        // valueOf throws IllegalArgumentException.
        if (isVpnActive()) {
            applyConnectionState(VpnStatus.ConnectionStatus.valueOf(intent.getStringExtra("status")));
        } else ServerDatabase.connected = false;

        // The detailstatus extra must be present, since equals is called on it.
        if (intent.getStringExtra("detailstatus").equals("NOPROCESS") && !VpnStatus.isVPNActive()) {
            ServerDatabase.connected = false;
            Snackbar snackbar = Snackbar.make(rootLayout, "", Snackbar.LENGTH_SHORT);
            snackbar.setBackgroundTint(getResources().getColor(android.R.color.white));

            Snackbar.SnackbarLayout layout = (Snackbar.SnackbarLayout) snackbar.getView();
            // inflate with a root and no attach flag attaches the layout to the new LinearLayout
            // and returns that LinearLayout, which is what goes into the snackbar.
            View disconnectedSnackBar = LayoutInflater.from(getApplicationContext()).inflate(R.layout.snackbar_disconnected, new LinearLayout(this));

            // Zero padding and TOP gravity make the custom view fill the snackbar and place it at
            // the top of the root layout; index 0 puts it ahead of the snackbar's own text.
            layout.setPadding(0, 0, 0, 0);
            FrameLayout.LayoutParams parent = (FrameLayout.LayoutParams) layout.getLayoutParams();
            parent.gravity = Gravity.TOP;
            layout.setLayoutParams(parent);
            layout.addView(disconnectedSnackBar, 0);
            snackbar.show();

            connectButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorConnect)));
            connectButton.setText("Connect");
            connectingAnimation.setVisibility(View.GONE);
            connectionStatus.setText("Not Connected");

            connected = false;
            selectedServer = null;
            connectedSince = 0;

        }
    }

    /**
     * True only when the displayed server has the connection's server id and VpnStatus.isVPNActive() holds.
     * selectedCountry must be non-null here.
     */
    final boolean isVpnActive() {
        if (selectedServer != null && selectedServer.getServerId().equals(ServerDatabase.selectedCountry.getServerId())) {
            return VpnStatus.isVPNActive();
        } else return false;
    }

    /**
     * Decodes selectedCountry's config data with Base64.DEFAULT, parses it into vpnProfile named
     * after the country, and adds the profile to ProfileManager. It returns false on invalid
     * Base64, a read error or a parse error; onActivityResult later launches whatever vpnProfile
     * holds.
     */
    private boolean importVpnProfile() {
        byte[] config;
        try {
            config = Base64.decode(ServerDatabase.selectedCountry.getConfigData(), Base64.DEFAULT);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        ConfigParser cp = new ConfigParser();
        InputStreamReader reader = new InputStreamReader(new ByteArrayInputStream(config));
        try {
            cp.parseConfig(reader);
            vpnProfile = cp.convertProfile();
            vpnProfile.name = ServerDatabase.selectedCountry.getCountryName();
            ProfileManager.getInstance(this).addProfile(vpnProfile);
            return true;
        } catch (IOException | ConfigParser.ConfigParseError e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * The profile is imported before starting, because the permission flow ends in
     * onActivityResult, which launches vpnProfile.
     */
    final void connect() {
        if (importVpnProfile()) {
            startVpnConnection();
        } else {
            Toast.makeText(this, getString(R.string.server_error_loading_profile), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Switches the screen to its connecting look, starts a new VpnSession, and marks
     * selectedCountry as selectedServer so that later status broadcasts match it.
     * VpnService.prepare returns an intent only when the user has not yet granted VPN permission.
     * Without one, onActivityResult is called directly with request code 70 and RESULT_OK, so both
     * paths end in the same launch.
     */
    private void startVpnConnection() {
        connectButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorConnect)));
        connectButton.setText("Cancel");
        connectingAnimation.setVisibility(View.VISIBLE);
        connectionStatus.setText("Connecting");

        vpnSession = new VpnSession();

        selectedServer = ServerDatabase.selectedCountry;

        connecting = true;

        Intent intent = VpnService.prepare(this);

        if (intent != null) {
            VpnStatus.updateStateString("USER_VPN_PERMISSION", "", R.string.state_user_vpn_permission, VpnStatus.ConnectionStatus.LEVEL_WAITING_FOR_USER_INPUT);

            try {
                startActivityForResult(intent, 70);
            } catch (ActivityNotFoundException ane) {
                // If no activity can show the permission dialog, the error is logged and the
                // screen keeps its connecting look.
                VpnStatus.logError(R.string.no_vpn_support_image);
            }
        } else {
            onActivityResult(70, RESULT_OK, null);
        }
    }

    /**
     * The connected profile is marked disconnected in ProfileManager first, whatever the state of
     * the service.
     */
    final void disconnect() {
        ProfileManager.setConnectedVpnProfileDisconnected(this);

        // The screen is reset only when the service is bound and getManagement() is non-null. Before that, a
        // call leaves the buttons unchanged.
        if (vpnService != null && vpnService.getManagement() != null) {
            vpnService.getManagement().stopVPN(false);
            ServerDatabase.connected = false;
            connectButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorConnect)));
            connectButton.setText("Connect");
            connectingAnimation.setVisibility(View.GONE);
            connectionStatus.setText("Not Connected");
        }
    }

    /**
     * Posts an ongoing, high-priority notification with a custom RemoteViews layout showing
     * selectedServer's name, IP and flag; tapping it opens MainActivity. selectedServer must be
     * non-null.
     */
    void showConnectedNotification() {
        RemoteViews rv = new RemoteViews(getPackageName(), R.layout.layout_notification);
        rv.setTextViewText(R.id.notification_country, selectedServer.getCountryName());
        rv.setTextViewText(R.id.notification_ip, selectedServer.getIpAddress());
        rv.setImageViewResource(R.id.notification_flag, getResources().getIdentifier(selectedServer.getCountryCode().toLowerCase(), "drawable", getPackageName()));

        Intent i = new Intent(this, MainActivity.class);
        PendingIntent pi = PendingIntent.getActivity(this, 0, i, PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationManagerCompat n = NotificationManagerCompat.from(this);

        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, "xen_vpn");
        notificationBuilder.setSmallIcon(R.mipmap.ic_launcher_foreground);
        notificationBuilder.setOngoing(true);
        notificationBuilder.setStyle(new androidx.media.app.NotificationCompat.MediaStyle());
        notificationBuilder.setContent(rv);
        notificationBuilder.setContentTitle("Connected to " + selectedServer.getCountryName());
        notificationBuilder.setContentText("IP : " + selectedServer.getIpAddress());
        notificationBuilder.setContentIntent(pi);
        notificationBuilder.setPriority(NotificationCompat.PRIORITY_HIGH);
        notificationBuilder.setCategory(NotificationCompat.CATEGORY_EVENT);

        // The channel is made before posting where the platform needs one (Android 8 and later).
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            getSystemService(NotificationManager.class).createNotificationChannel(new NotificationChannel("xen_vpn", getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
        }
        // Because the id 1243 is fixed, each call replaces the previous connected notification
        // instead of adding another.
        n.notify(1243, notificationBuilder.build());
    }

    /**
     * data is null when startVpnConnection calls this directly; other request codes go only to
     * super.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // OpenVPN starts only for request 70 with RESULT_OK. A refused permission starts nothing.
        // The screen then goes back to disconnected.
        if (resultCode == RESULT_OK && requestCode == 70) {
            VPNLaunchHelper.startOpenVpn(vpnProfile, getBaseContext());
        } else if (requestCode == 70) {
            connectButton.setText("Connect");
            connectingAnimation.setVisibility(View.GONE);
            connectionStatus.setText("Not Connected");
            connecting = false;
            // Clearing selectedServer makes isVpnActive false, so later status broadcasts are not
            // applied.
            selectedServer = null;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * Views are looked up before loadServerFromIntent, which writes into them. The status receiver
     * is registered on the context, not locally, and stays registered until onDestroy, so status
     * updates still arrive while the activity is paused.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vpn);

        appState = new ServerDatabase(this);

        rootLayout = findViewById(R.id.root);
        connectionStatus = findViewById(R.id.connection_status);
        connectButton = findViewById(R.id.connection_start_or_stop);
        countrySection = findViewById(R.id.section_country);
        countryFlag = findViewById(R.id.country_flag);
        countryName = findViewById(R.id.country_name);
        countryIp = findViewById(R.id.country_ip);
        connectingAnimation = findViewById(R.id.connecting);

        connectButton.setOnClickListener(new VpnToggleListener(this));

        countrySection.setOnClickListener(new ChooseCountryListener(this));
        statusReceiver = new VpnStatusReceiver(this);
        registerReceiver(statusReceiver, new IntentFilter("de.blinkt.openvpn.VPN_STATUS"));
        loadServerFromIntent(getIntent());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(statusReceiver);
    }

    /**
     * setIntent is not called, so getIntent keeps returning the launching intent; the new server
     * is read straight from the argument.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        loadServerFromIntent(intent);
    }

    /**
     * serviceBound is cleared before unbinding, so a second pause without a resume does not unbind
     * again.
     */
    @Override
    protected void onPause() {
        super.onPause();
        paused = true;
        if (serviceBound) {
            serviceBound = false;
            unbindService(serviceConnection);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        paused = false;

        // Assumes selectedCountry is non-null, which loadServerFromIntent ensures unless it
        // finished the activity. Details are loaded only when the country has none yet.
        if (ServerDatabase.selectedCountry.getDetails() == null) {
            appState.loadDetails(ServerDatabase.selectedCountry);
        }

        // This check matches by IP address, while isVpnActive compares server ids.
        if (selectedServer != null && ServerDatabase.selectedCountry.getIpAddress().equals(selectedServer.getIpAddress())) {
            connecting = true;
        }

        Intent intent = new Intent(this, OpenVPNService.class);
        intent.setAction("de.blinkt.openvpn.START_SERVICE");
        // BIND_AUTO_CREATE creates the service if it is not running; the result is kept for
        // onPause.
        serviceBound = bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);

        if (isVpnActive()) {
            // give the VPN status a moment before checking it again
            // The check is posted, so the UI thread is not held up.
            connectButton.postDelayed(() -> {
                if (!isVpnActive()) {
                    selectedServer = null;
                    connectButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorText)));
                }
            }, 1000);
        } else {
            connectButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorText)));
            // autoConnect from the intent starts a connection only when no VPN for this server is
            // active.
            // It is cleared first, so resuming after the permission dialog starts no second one.
            if (autoConnect) {
                autoConnect = false;
                connect();
            }
        }
    }
}
