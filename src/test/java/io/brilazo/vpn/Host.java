/*
 * Shared setup for the Robolectric tests and the start run. start clears static state an earlier
 * run left and wires OpenVPNService so the app's bind gets a binder; openMain builds on start and
 * loadServers, and startRequestedServices feeds queued start intents to that same service
 * controller. idle and waitFor drive the main looper.
 */
package io.brilazo.vpn;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import de.blinkt.openvpn.core.OpenVPNService;
import de.blinkt.openvpn.core.VpnStatus;

import io.brilazo.vpn.helper.ServerDatabase;
import io.brilazo.vpn.view.activity.MainActivity;
import io.brilazo.vpn.view.activity.VpnActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * The host's part under Robolectric, for the tests and the start: it binds and starts the VPN
 * engine stand-in's service as a device would, and lets the main thread run until a condition holds.
 */
public final class Host {

    private static ServiceController<OpenVPNService> vpnService;

    private Host() {
    }

    /**
     * Forgets what an earlier run left in the app's static state, and registers the engine's
     * binder for the bind intent the app uses. The LocalBroadcastManager singleton outlives a
     * test's application, so it is dropped too, or an earlier test's screens would get broadcasts.
     */
    public static void start() {
        try {
            // The field is private, so it is reached by reflection and set to null, and the next
            // getInstance builds a new manager.
            Field broadcasts = LocalBroadcastManager.class.getDeclaredField("mInstance");
            broadcasts.setAccessible(true);
            broadcasts.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        // Static fields survive between tests in one JVM, so each is reset to its starting value.
        ServerDatabase.connected = false;
        ServerDatabase.selectedCountry = null;
        VpnActivity.selectedServer = null;
        Application app = RuntimeEnvironment.getApplication();
        Intent bind = new Intent(app, OpenVPNService.class).setAction("de.blinkt.openvpn.START_SERVICE");
        vpnService = Robolectric.buildService(OpenVPNService.class, bind).create();
        // Without this registration a bindService with this intent would get no binder under
        // Robolectric.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind,
                new ComponentName(app, OpenVPNService.class), vpnService.get().onBind(bind));
        // Resets the engine's shared status to not connected, so no earlier run's state is
        // reported.
        VpnStatus.updateStateString("NOPROCESS", "", 0, VpnStatus.ConnectionStatus.LEVEL_NOTCONNECTED);
    }

    /**
     * Stores the server list, opens the main screen as the splash screen would, and taps a tab.
     */
    public static MainActivity openMain(int tab) throws IOException {
        // start resets state before the table is filled and before MainActivity reads it.
        start();
        loadServers();
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        // Lets MainActivity finish its posted setup before the tab at index tab of bottom_nav is
        // clicked, which runs the same handler a tap would.
        idle();
        ((ViewGroup) main.findViewById(R.id.bottom_nav)).getChildAt(tab).performClick();
        idle();
        return main;
    }

    /**
     * Starts each service the app asked to start; the binds, which Robolectric lists too, have their binder.
     */
    public static void startRequestedServices() {
        for (Intent intent; (intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
            // Bind intents already have their binder from start, so only real start requests reach
            // the service.
            if (!"de.blinkt.openvpn.START_SERVICE".equals(intent.getAction())) {
                vpnService.withIntent(intent).startCommand(0, 1);
            }
        }
        idle();
    }

    /**
     * Answers the activity's request for the VPN permission as a user who allows it.
     */
    public static void allowVpn(Activity activity) {
        // Takes the request from the queue, so a second call sees the next one; with none queued
        // the field access throws NullPointerException.
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, null);
    }

    public static OpenVPNService vpnService() {
        return vpnService.get();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Runs the main thread, its clock going on, until the condition holds, for ten seconds at most.
     */
    public static void waitFor(BooleanSupplier condition) {
        // Ten seconds of real time; each round also moves the looper clock 50 ms, so delayed posts
        // come due.
        for (long end = System.currentTimeMillis() + 10000; !condition.getAsBoolean(); ) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("Timed out waiting");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * The stand-in server list, as served.
     */
    public static String serverList() throws IOException {
        // A relative path, resolved against the working directory of the run and decoded with the
        // platform's default charset.
        return new String(Files.readAllBytes(Paths.get("stubs/serverlist.csv")));
    }

    /**
     * Stores the stand-in server list as the splash screen does after its download.
     */
    public static ServerDatabase loadServers() throws IOException {
        ServerDatabase database = new ServerDatabase(RuntimeEnvironment.getApplication());
        // Lines end in CRLF; the first two are skipped, and the rest, including any closing "*",
        // go to insertCsvLine with type 0.
        String[] lines = serverList().split("\r\n");
        for (int i = 2; i < lines.length; i++) {
            database.getServerTable().insertCsvLine(lines[i], 0);
        }
        return database;
    }
}
