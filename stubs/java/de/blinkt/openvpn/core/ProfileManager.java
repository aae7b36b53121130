/*
 * Loads no saved profiles and ignores the context, unlike the library's version.
 */
package de.blinkt.openvpn.core;

import android.content.Context;

import de.blinkt.openvpn.VpnProfile;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in (see VpnProfile): the imported profiles, and the one the engine was last started with.
 */
public class ProfileManager {

    private static ProfileManager instance;
    static VpnProfile connectedProfile;
    final List<VpnProfile> profiles = new ArrayList<>();

    public static synchronized ProfileManager getInstance(Context context) {
        if (instance == null) {
            instance = new ProfileManager();
        }
        return instance;
    }

    public void addProfile(VpnProfile profile) {
        profiles.add(profile);
    }

    public static void setConnectedVpnProfileDisconnected(Context context) {
        connectedProfile = null;
    }
}
