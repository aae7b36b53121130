/*
 * Robolectric tests of the connection flow between MainActivity, VpnActivity and the stub engine.
 * They cover choosing a server on the servers tab, auto connection and its one permission request,
 * a config with no remote line, disconnecting from the home tab, the engine reporting no process,
 * and the jump from VpnActivity back to the servers tab. Each test starts from the MainActivity
 * that Host.openMain(0) returns. The static VpnActivity.selectedServer is checked after the flows
 * that should clear it.
 */
package io.brilazo.vpn.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.util.Base64;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.diegodobelo.expandingview.ExpandingItem;

import de.blinkt.openvpn.core.VpnStatus;

import io.brilazo.vpn.Host;
import io.brilazo.vpn.R;
import io.brilazo.vpn.helper.ServerDatabase;
import io.brilazo.vpn.model.Country;
import io.brilazo.vpn.ui.fragment.ChooseCountryFragment;
import io.brilazo.vpn.ui.fragment.HomeFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class ConnectionTest {

    private MainActivity main;

    @Before
    public void open() throws IOException {
        main = Host.openMain(0);
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private NotificationManager notifications() {
        return (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * Taps Japan's first server on the servers tab, and runs the VpnActivity that it opens.
     */
    private VpnActivity tapServer() {
        // Child 1 of the bottom navigation is the servers tab, which MainActivityTest shows is
        // ChooseCountryFragment.
        main.bottomNav.getChildAt(1).performClick();
        Host.idle();
        // In the ExpandingList stub, child 0 is the column its items go into, so child 0 of that
        // is the first country's ExpandingItem. Its first sub item is clicked without expanding
        // the header, since performClick calls the listener even on a view the stub keeps GONE.
        LinearLayout countries = (LinearLayout) ((ViewGroup) main.findViewById(R.id.country_list)).getChildAt(0);
        ((ExpandingItem) countries.getChildAt(0)).getSubItemView(0).performClick();
        // The tap only records an intent on MainActivity, so VpnActivity is built by hand from
        // that same intent.
        VpnActivity vpn = Robolectric.buildActivity(VpnActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        // Permission is allowed before the requested services start, so the stub OpenVPNService's
        // onStartCommand runs with a profile and reports CONNECTED.
        Host.allowVpn(vpn);
        Host.startRequestedServices();
        return vpn;
    }

    /**
     * The server goes in under Country's canonical class name, together with the autoConnection
     * flag. Callers that need pause and resume later keep the returned controller.
     */
    private ActivityController<VpnActivity> controller(Country server, boolean autoConnection) {
        Intent intent = new Intent(main, VpnActivity.class).putExtra(Country.class.getCanonicalName(), server)
                .putExtra("autoConnection", autoConnection);
        return Robolectric.buildActivity(VpnActivity.class, intent).setup();
    }

    private VpnActivity open(Country server, boolean autoConnection) {
        return controller(server, autoConnection).get();
    }

    @Test
    public void aTapOnAServerConnectsThroughTheEngineAndHomeShowsConnected() {
        VpnActivity vpn = tapServer();

        // After the tap, VpnActivity must be finishing, the engine active and notification 1243
        // posted, while MainActivity shows the home tab in its connected state.
        assertTrue(vpn.isFinishing());
        assertTrue(VpnStatus.isVPNActive());
        assertNotNull(shadowOf(notifications()).getNotification(1243));
        Fragment shown = main.getSupportFragmentManager().findFragmentById(R.id.container);
        assertTrue(shown instanceof HomeFragment);
        assertEquals("Connected", text(main, R.id.connection_status));
        assertEquals("Disconnect", text(main, R.id.connection_start_or_stop));
        assertEquals("public-vpn-101", text(main, R.id.country_ip));
    }

    @Test
    public void autoConnectionAsksForThePermissionOnceAndARefusalResetsTheScreen() {
        ActivityController<VpnActivity> controller = controller(new ServerDatabase(main).getDefaultCountry(), true);
        VpnActivity vpn = controller.get();
        // The pending permission request is taken off the queue here. The pause and resume that
        // follow must not queue a second one.
        Intent request = shadowOf(vpn).getNextStartedActivityForResult().intent;
        controller.pause().resume();
        assertNull(shadowOf(vpn).getNextStartedActivityForResult());

        // A refusal must reset the button and status and clear the static selectedServer.
        shadowOf(vpn).receiveResult(request, Activity.RESULT_CANCELED, null);
        assertEquals("Connect", text(vpn, R.id.connection_start_or_stop));
        assertEquals("Not Connected", text(vpn, R.id.connection_status));
        assertNull(VpnActivity.selectedServer);
    }

    @Test
    public void resumingTheConnectedServersScreenDoesNotHoldUpTheMainThread() {
        tapServer();
        ActivityController<VpnActivity> controller = controller(VpnActivity.selectedServer, false);
        // Pause and resume of a second VpnActivity for the connected server must take under 1 000
        // 000 000 ns, that is one second. Any blocking wait on the main thread in that path fails
        // the test.
        long start = System.nanoTime();
        controller.pause().resume();
        assertTrue(System.nanoTime() - start < 1000000000L);
    }

    @Test
    public void aConfigThatNamesNoServerShowsTheErrorAndStartsNothing() {
        // The config has client and dev lines but no remote line, so the ConfigParser stub's
        // convertProfile throws ConfigParseError.
        String config = Base64.encodeToString("client\ndev tun\n".getBytes(), Base64.DEFAULT);
        VpnActivity vpn = open(new Country("Japan", "JP", "192.0.2.99", "broken", "1000", "99", config, 1), true);
        // Even once the requested services have run, the engine must stay inactive and the toast
        // must be the loading-profile error.
        Host.startRequestedServices();

        assertEquals(main.getString(R.string.server_error_loading_profile), ShadowToast.getTextOfLatestToast());
        assertEquals("Connect", text(vpn, R.id.connection_start_or_stop));
        assertFalse(VpnStatus.isVPNActive());
    }

    @Test
    public void disconnectOnTheHomeTabStopsTheEngineAndShowsNotConnected() {
        tapServer();
        // While connected, the home button reads Disconnect, so this click stops the engine;
        // notification 1243 must then be gone.
        main.findViewById(R.id.connection_start_or_stop).performClick();
        Host.idle();

        assertFalse(VpnStatus.isVPNActive());
        assertNull(shadowOf(notifications()).getNotification(1243));
        assertEquals("Not Connected", text(main, R.id.connection_status));
        assertEquals("Connect", text(main, R.id.connection_start_or_stop));
    }

    @Test
    public void theEnginesNoProcessStatusResetsVpnActivityToConnect() {
        VpnActivity vpn = open(new ServerDatabase(main).getDefaultCountry(), false);
        // Without autoConnection the click starts a connection, and the button reads Cancel until
        // the engine reports a state.
        vpn.findViewById(R.id.connection_start_or_stop).performClick();
        assertEquals("Cancel", text(vpn, R.id.connection_start_or_stop));

        // In the stub, getManagement returns the service itself. Its stopVPN reports NOPROCESS at
        // LEVEL_NOTCONNECTED, and VpnActivity must answer that by resetting.
        Host.vpnService().getManagement().stopVPN(false);
        Host.idle();
        assertEquals("Connect", text(vpn, R.id.connection_start_or_stop));
        assertEquals("Not Connected", text(vpn, R.id.connection_status));
        assertNull(VpnActivity.selectedServer);
    }

    @Test
    public void aTapOnTheCountrySectionClosesVpnActivityAndShowsTheServersTab() {
        VpnActivity vpn = open(new ServerDatabase(main).getDefaultCountry(), false);
        // The country section must finish VpnActivity and leave MainActivity on the servers tab.
        vpn.findViewById(R.id.section_country).performClick();
        Host.idle();

        assertTrue(vpn.isFinishing());
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.container) instanceof ChooseCountryFragment);
    }
}
