package de.blinkt.openvpn.core;

import de.blinkt.openvpn.VpnProfile;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in (see VpnProfile): reads an OpenVPN client config for the servers it names in its
 * remote lines; a config that names none can't connect and is refused.
 */
public class ConfigParser {

    private final List<String> remotes = new ArrayList<>();

    public void parseConfig(Reader reader) throws IOException {
        BufferedReader lines = new BufferedReader(reader);
        for (String line; (line = lines.readLine()) != null; ) {
            // Only remote lines are read. The engine's parser also reads every other option,
            // inline blocks and connection sections.
            String[] words = line.trim().split("\\s+", 2);
            if (words[0].equals("remote") && words.length == 2) {
                remotes.add(words[1]);
            }
        }
    }

    public VpnProfile convertProfile() throws ConfigParseError {
        if (remotes.isEmpty()) {
            throw new ConfigParseError("The config names no server (remote) to connect to");
        }
        VpnProfile profile = new VpnProfile();
        profile.servers.addAll(remotes);
        return profile;
    }

    public static class ConfigParseError extends Exception {

        ConfigParseError(String message) {
            super(message);
        }
    }
}
