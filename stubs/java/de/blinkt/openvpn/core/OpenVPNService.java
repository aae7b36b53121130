package de.blinkt.openvpn.core;

import android.content.Intent;
import android.net.VpnService;
import android.os.Binder;
import android.os.IBinder;

import de.blinkt.openvpn.VpnProfile;

/**
 * Stand-in (see VpnProfile): started with a profile, it reports connecting and then connected
 * to the profile's first server, and stopVPN reports not connected; no tunnel is made. It hands
 * its LocalBinder to a binding for de.blinkt.openvpn.START_SERVICE.
 */
public class OpenVPNService extends VpnService implements OpenVPNManagement {

    private final IBinder binder = new LocalBinder();

    public class LocalBinder extends Binder {

        public OpenVPNService getService() {
            return OpenVPNService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return "de.blinkt.openvpn.START_SERVICE".equals(intent.getAction()) ? binder : super.onBind(intent);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        VpnStatus.service = this;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        VpnProfile profile = ProfileManager.connectedProfile;
        if (profile != null) {
            VpnStatus.updateStateString("CONNECTING", profile.servers.get(0), 0,
                    VpnStatus.ConnectionStatus.LEVEL_CONNECTING_NO_SERVER_REPLY_YET);
            VpnStatus.updateStateString("CONNECTED", profile.servers.get(0), 0, VpnStatus.ConnectionStatus.LEVEL_CONNECTED);
        }
        return START_NOT_STICKY;
    }

    public OpenVPNManagement getManagement() {
        // Returns the service itself, whereas the engine's service returns its separate management
        // object.
        return this;
    }

    @Override
    public boolean stopVPN(boolean replaceConnection) {
        VpnStatus.updateStateString("NOPROCESS", "", 0, VpnStatus.ConnectionStatus.LEVEL_NOTCONNECTED);
        stopSelf();
        return true;
    }
}
