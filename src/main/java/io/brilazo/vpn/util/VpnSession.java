package io.brilazo.vpn.util;

/**
 * One connection attempt; VpnActivity makes a new one each time it starts connecting.
 */
public class VpnSession {
}
