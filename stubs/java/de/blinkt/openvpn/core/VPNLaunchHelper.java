package de.blinkt.openvpn.core;

import android.content.Context;
import android.content.Intent;

import de.blinkt.openvpn.VpnProfile;

/**
 * Stand-in (see VpnProfile): starts OpenVPNService with the profile.
 */
public class VPNLaunchHelper {

    /**
     * Passes no profile extras to the service, unlike the library.
     */
    public static void startOpenVpn(VpnProfile profile, Context context) {
        ProfileManager.connectedProfile = profile;
        context.startService(new Intent(context, OpenVPNService.class));
    }
}
