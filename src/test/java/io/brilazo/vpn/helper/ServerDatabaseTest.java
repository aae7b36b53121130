/*
 * Checks ServerDatabase against the list Host loads: that the closing line is ignored, that a
 * short row is rejected, that clearing empties the table, and that the fastest server and its
 * details come from its row.
 */
package io.brilazo.vpn.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import io.brilazo.vpn.Host;
import io.brilazo.vpn.model.Country;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class ServerDatabaseTest {

    @Test
    public void theClosingLineIsNoServerAndARowMissingColumnsThrows() throws IOException {
        ServerDatabase database = Host.loadServers();
        // The closing "*" returns without writing anything.
        database.getServerTable().insertCsvLine("*", 0);
        assertThrows(IllegalArgumentException.class,
                () -> database.getServerTable().insertCsvLine("host,192.0.2.1,1,2,3,Japan,JP", 0));
        // Neither call above added a row, so Japan still has just its two listed servers.
        assertEquals(2, database.getRepository().getServers("JP").size());

        database.getServerTable().clear();
        // With the table cleared, the limit-1 query finds no row.
        assertNull(database.getDefaultCountry());
    }

    @Test
    public void theDefaultServerIsTheFastestAndItsDetailsLoadFromItsRow() throws IOException {
        ServerDatabase database = Host.loadServers();
        Country server = database.getDefaultCountry();
        assertEquals("public-vpn-101", server.getServerName());
        assertNull(server.getDetails());

        database.loadDetails(server);
        assertEquals("Ping 12 ms, 42 sessions, 120000 users, operator owner-a", server.getDetails());
    }
}
