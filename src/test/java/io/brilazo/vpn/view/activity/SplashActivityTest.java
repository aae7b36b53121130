/*
 * Robolectric tests of SplashActivity's first-run server download, run against a MockWebServer. A
 * served list must be stored in ServerDatabase and lead to MainActivity. A start with
 * hasDownloadedServers already set must make no request. A row with a non-numeric field must show
 * the parsing error and leave that preference unset.
 */
package io.brilazo.vpn.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import io.brilazo.vpn.Host;
import io.brilazo.vpn.R;
import io.brilazo.vpn.helper.ServerDatabase;
import io.brilazo.vpn.util.PreferenceHelper;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    private final MockWebServer server = new MockWebServer();

    @Before
    public void serve() throws IOException {
        server.start();
        // The serverListUrl system property is set before any activity is built. It is cleared in
        // shutdown, since system properties are shared by the whole JVM.
        System.setProperty("serverListUrl", server.url("/api/iphone/").toString());
    }

    @After
    public void shutdown() throws IOException {
        server.shutdown();
        System.clearProperty("serverListUrl");
    }

    @Test
    public void firstStartLoadsTheServedListAndOpensMain() throws IOException {
        server.enqueue(new MockResponse().setBody(Host.serverList()));
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        // The download finishes after setup returns, so the test waits until an activity has been
        // started. peek leaves the intent queued for the assertion below.
        Host.waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);

        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertEquals(splash.getString(R.string.successfully_loaded), splash.statusText.getText().toString());
        assertTrue(PreferenceHelper.getBoolean(splash, "hasDownloadedServers"));
        ServerDatabase database = new ServerDatabase(splash);
        // The list from Host.serverList must yield 3 countries, 2 of them servers for JP.
        assertEquals(3, database.getRepository().getCountries().size());
        assertEquals(2, database.getRepository().getServers("JP").size());
    }

    @Test
    public void laterStartOpensMainWithoutDownloading() {
        PreferenceHelper.put(org.robolectric.RuntimeEnvironment.getApplication(), "hasDownloadedServers", true);
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);

        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        // A request count of zero shows that the preference alone skips the download.
        assertEquals(0, server.getRequestCount());
    }

    @Test
    public void rowWithUnreadableNumbersShowsTheParsingError() throws IOException {
        String[] lines = Host.serverList().split("\r\n");
        server.enqueue(new MockResponse().setBody(lines[0] + "\r\n" + lines[1] + "\r\n"
                + lines[2].replace(",12,", ",fast,") + "\r\n*\r\n"));
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        String error = splash.getString(R.string.csv_file_error_parsing);
        Host.waitFor(() -> error.equals(splash.statusText.getText().toString()));

        // The failed parse must leave the preference unset, so a later start downloads again.
        assertFalse(PreferenceHelper.getBoolean(splash, "hasDownloadedServers"));
    }
}
