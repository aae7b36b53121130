package de.blinkt.openvpn.core;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * Stand-in (see VpnProfile): the engine's last state. Each change is broadcast as
 * de.blinkt.openvpn.VPN_STATUS, with the level's name under "status" and the state word under
 * "detailstatus", while OpenVPNService runs.
 */
public class VpnStatus {

    public enum ConnectionStatus {
        LEVEL_CONNECTED, LEVEL_CONNECTING_NO_SERVER_REPLY_YET, LEVEL_WAITING_FOR_USER_INPUT, LEVEL_NOTCONNECTED
    }

    private static ConnectionStatus level = ConnectionStatus.LEVEL_NOTCONNECTED;
    static Context service;

    /**
     * Ignores message and resId, and notifies no registered state listeners, unlike the library,
     * which passes both to them.
     */
    public static synchronized void updateStateString(String state, String message, int resId, ConnectionStatus status) {
        level = status;
        if (service != null) {
            service.sendBroadcast(new Intent("de.blinkt.openvpn.VPN_STATUS")
                    .putExtra("status", status.name())
                    .putExtra("detailstatus", state));
        }
    }

    /**
     * True while the engine connects or is connected.
     */
    public static synchronized boolean isVPNActive() {
        return level == ConnectionStatus.LEVEL_CONNECTED || level == ConnectionStatus.LEVEL_CONNECTING_NO_SERVER_REPLY_YET;
    }

    public static void logError(int resId) {
        Log.e("VpnStatus", "Error, string resource " + resId);
    }
}
