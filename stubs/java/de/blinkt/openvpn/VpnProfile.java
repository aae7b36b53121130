package de.blinkt.openvpn;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the VPN engine the app names, a device-level host that this project does not
 * rebuild: no tunnel is made (see README). A profile is a name and the servers its config names.
 */
public class VpnProfile {

    /**
     * The engine's profile keeps mName and mConnections instead.
     */
    public String name;
    /**
     * Each as the config's remote line gives it: host, then port and protocol where given.
     */
    public final List<String> servers = new ArrayList<>();
}
