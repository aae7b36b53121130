/*
 * Robolectric tests of MainActivity on its own. They cover the home tab's default state, switching
 * between the three bottom navigation tabs, receivers staying registered once, disconnect before
 * the engine is bound, the back button's exit dialog, and the traffic and timer labels while
 * connected. Setup starts Host and loads the servers before building the activity. Tests that need
 * a connected state set the static ServerDatabase.connected and then pause and resume the
 * activity.
 */
package io.brilazo.vpn.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import io.brilazo.vpn.Host;
import io.brilazo.vpn.R;
import io.brilazo.vpn.helper.ServerDatabase;
import io.brilazo.vpn.ui.fragment.ChooseCountryFragment;
import io.brilazo.vpn.ui.fragment.HomeFragment;
import io.brilazo.vpn.ui.fragment.MoreFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private ActivityController<MainActivity> controller;
    private MainActivity main;

    @Before
    public void open() throws IOException {
        // Order here is Host.start, the server list, the activity, then Host.idle; every test
        // begins from this state.
        Host.start();
        Host.loadServers();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        Host.idle();
    }

    private Fragment shown() {
        return main.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    private String text(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    /**
     * Tabs are children of bottomNav in the order they were added: 0 is home, 1 is servers and 2
     * is more, as the next test checks.
     */
    private void tap(int tab) {
        main.bottomNav.getChildAt(tab).performClick();
        Host.idle();
    }

    @Test
    public void opensOnTheHomeTabWithTheDefaultServerNotConnected() {
        assertTrue(shown() instanceof HomeFragment);
        assertEquals("Japan", text(R.id.country_name));
        assertEquals("public-vpn-101", text(R.id.country_ip));
        assertEquals("Not Connected", text(R.id.connection_status));
        assertEquals("Connect", text(R.id.connection_start_or_stop));
    }

    @Test
    public void eachTabShowsItsFragmentAndTheTabSurvivesPauseAndResume() {
        tap(1);
        assertTrue(shown() instanceof ChooseCountryFragment);
        tap(2);
        assertTrue(shown() instanceof MoreFragment);
        // A second tap on the shown tab goes to the reselect listener in the navigation stub, so
        // MoreFragment must stay shown.
        tap(2);
        assertTrue(shown() instanceof MoreFragment);
        tap(0);
        assertTrue(shown() instanceof HomeFragment);

        // The selected tab must come back after pause and resume rather than falling back to home.
        tap(1);
        controller.pause().resume();
        Host.idle();
        assertTrue(shown() instanceof ChooseCountryFragment);
    }

    @Test
    public void resumesAndTabChangesLeaveEachReceiverRegisteredOnce() {
        tap(1);
        tap(0);
        // After leaving home and coming back, exactly one receiver filtering traffic_action must
        // be registered on the application; a count of 2 means a tab change registered it again.
        long traffic = shadowOf(main.getApplication()).getRegisteredReceivers().stream()
                .filter(wrapper -> wrapper.getIntentFilter().hasAction("traffic_action")).count();
        assertEquals(1, traffic);

        controller.pause().resume();
        Host.idle();
        // Counted after pause and resume, so a receiver registered again on resume would push the
        // rise past the two entries the existing comment below explains.
        int entries = main.getSupportFragmentManager().getBackStackEntryCount();
        LocalBroadcastManager.getInstance(main).sendBroadcast(new Intent("CHOOSE_COUNTRY"));
        Host.idle();
        // The receiver's own transaction and the shown tab's each add one entry.
        assertEquals(entries + 2, main.getSupportFragmentManager().getBackStackEntryCount());
    }

    @Test
    public void disconnectBeforeTheEngineIsBoundDoesNotCrash() {
        // Binding for START_SERVICE is made to fail, so no service is bound when Disconnect is
        // tapped. The click must not throw, and the status stays Connected because nothing was
        // stopped.
        shadowOf(main.getApplication()).declareActionUnbindable("de.blinkt.openvpn.START_SERVICE");
        ServerDatabase.connected = true;
        controller.pause().resume();
        Host.idle();
        main.findViewById(R.id.connection_start_or_stop).performClick();
        assertEquals("Connected", text(R.id.connection_status));
    }

    @Test
    public void backShowsTheExitDialogAndCancelClosesIt() {
        main.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());

        dialog.findViewById(R.id.back_cancel).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void backWhileConnectedDoesNothing() {
        // While connected, back shows no dialog, so getLatestDialog stays null.
        ServerDatabase.connected = true;
        main.onBackPressed();
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void aTapOnTheCountryCardShowsTheServersTab() {
        // The country section must switch both the shown fragment and selectedTab to 1, so the
        // navigation and the container agree.
        main.findViewById(R.id.section_country).performClick();
        Host.idle();
        assertTrue(shown() instanceof ChooseCountryFragment);
        assertEquals(1, main.selectedTab);
    }

    @Test
    public void whileConnectedTheSecondTrafficBroadcastShowsItsSpeedsAndTheTimerCounts() {
        ServerDatabase.connected = true;
        // connectedSince is set 3 725 000 ms in the past. That is 3 725 s, or 1 h 2 min 5 s, so
        // the timer reads about 01:02:05. The pattern below accepts 01:02:00 to 01:02:09 to allow
        // for seconds that pass while waiting.
        VpnActivity.connectedSince = System.currentTimeMillis() - 3725000;
        controller.pause().resume();
        Host.idle();
        assertEquals("Connected", text(R.id.connection_status));

        // Two traffic broadcasts are sent, and the speed labels must end with the second one's
        // values.
        main.sendBroadcast(new Intent("traffic_action").putExtra("download_session", "1 KB/s").putExtra("upload_session", "2 KB/s"));
        main.sendBroadcast(new Intent("traffic_action").putExtra("download_session", "3 KB/s").putExtra("upload_session", "4 KB/s"));
        Host.idle();
        Host.waitFor(() -> text(R.id.connection_timer).matches("01:02:0\\d"));
        assertEquals("3 KB/s", text(R.id.speed_download));
        assertEquals("4 KB/s", text(R.id.speed_upload));
    }
}
