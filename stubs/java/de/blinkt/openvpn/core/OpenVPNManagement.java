package de.blinkt.openvpn.core;

/**
 * Stand-in (see VpnProfile): control of a running connection.
 */
public interface OpenVPNManagement {

    /**
     * The engine's interface also has pause, resume and reconnect; only stopVPN is kept.
     */
    boolean stopVPN(boolean replaceConnection);
}
