/*
 * Stores the downloaded server list in one SQLite table and reads it back as Country objects.
 * ServerTable writes rows parsed from CSV lines, while Repository and getDefaultCountry both go
 * through query, which maps each row to a Country. The inner classes are non-static, so they share
 * the enclosing helper's database. The static fields hold connection state between screens, apart
 * from the table.
 */
package io.brilazo.vpn.helper;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import io.brilazo.vpn.model.Country;
import io.brilazo.vpn.view.activity.VpnActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The server list, kept in SQLite with one row a server of the list's CSV, and the app's
 * connection state, which the static fields share between all screens.
 */
public class ServerDatabase extends SQLiteOpenHelper {

    public static boolean connected = false;
    public static Country selectedCountry;
    /**
     * The columns of the CSV, in its order.
     */
    private static final String[] COLUMNS = {"host_name", "ip", "score", "ping", "speed", "country_long",
            "country_short", "sessions", "uptime", "total_users", "total_traffic", "log_type", "operator",
            "message", "config_data"};
    private final ServerTable serverTable = new ServerTable();
    private final Repository repository = new Repository();

    public ServerDatabase(Context context) {
        super(context, "servers.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The table holds the fifteen CSV columns plus quality and type, which insertCsvLine
        // computes or takes as an argument; SQLite assigns id.
        db.execSQL("CREATE TABLE servers (id INTEGER PRIMARY KEY AUTOINCREMENT, host_name TEXT, ip TEXT, score INTEGER,"
                + " ping INTEGER, speed INTEGER, country_long TEXT, country_short TEXT, sessions INTEGER, uptime INTEGER,"
                + " total_users INTEGER, total_traffic INTEGER, log_type TEXT, operator TEXT, message TEXT,"
                + " config_data TEXT, quality INTEGER, type INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public ServerTable getServerTable() {
        return serverTable;
    }

    public Repository getRepository() {
        return repository;
    }

    /**
     * The fastest server, or null while the table is empty.
     */
    public Country getDefaultCountry() {
        // Speed is stored as INTEGER, so it sorts numerically; limit "1" keeps one row, and ties
        // go to whichever row SQLite returns first.
        List<Country> servers = query(null, null, "speed DESC", "1");
        return servers.isEmpty() ? null : servers.get(0);
    }

    /**
     * Fills the server's details from its stored row.
     */
    public void loadDetails(Country country) {
        // Only the COLUMNS projection is read, so indices follow that array: 3 is ping, 7
        // sessions, 9 total_users and 12 operator. With no matching id the Country is left
        // unchanged.
        try (Cursor c = getReadableDatabase().query("servers", COLUMNS, "id = ?",
                new String[]{country.getServerId()}, null, null, null)) {
            if (c.moveToFirst()) {
                country.setDetails("Ping " + c.getLong(3) + " ms, " + c.getLong(7) + " sessions, " + c.getLong(9)
                        + " users, operator " + c.getString(12));
            }
        }
    }

    /**
     * Opens VpnActivity for the server, with the extras it reads.
     */
    public void connect(Context context, Country country, boolean autoConnect, boolean fastConnect) {
        // The Country is written through its Parcelable methods, so details travel only if
        // loadDetails ran first.
        context.startActivity(new Intent(context, VpnActivity.class)
                .putExtra(Country.class.getCanonicalName(), country)
                .putExtra("autoConnection", autoConnect)
                .putExtra("fastConnection", fastConnect));
    }

    private List<Country> query(String selection, String[] args, String orderBy, String limit) {
        List<Country> servers = new ArrayList<>();
        try (Cursor c = getReadableDatabase().query("servers", null, selection, args, null, null, orderBy, limit)) {
            while (c.moveToNext()) {
                // Columns are looked up by name, so their order does not matter; getString on
                // INTEGER columns such as speed and id gives their decimal text.
                servers.add(new Country(c.getString(c.getColumnIndexOrThrow("country_long")),
                        c.getString(c.getColumnIndexOrThrow("country_short")),
                        c.getString(c.getColumnIndexOrThrow("ip")),
                        c.getString(c.getColumnIndexOrThrow("host_name")),
                        c.getString(c.getColumnIndexOrThrow("speed")),
                        c.getString(c.getColumnIndexOrThrow("id")),
                        c.getString(c.getColumnIndexOrThrow("config_data")),
                        c.getInt(c.getColumnIndexOrThrow("quality"))));
            }
        }
        return servers;
    }

    public class ServerTable {

        public void clear() {
            getWritableDatabase().delete("servers", null, null);
        }

        /**
         * Stores one row of the list's CSV. The closing line "*" is no server and is skipped; a row
         * with too few columns or numbers that don't read throws.
         */
        public void insertCsvLine(String line, int type) {
            // The check is exact, so "*" followed by a carriage return is treated as a row and
            // then fails the column count.
            if (line.equals("*")) {
                return;
            }
            // The limit of fifteen keeps any commas after the fourteenth field inside config_data
            // instead of splitting it further.
            String[] fields = line.split(",", COLUMNS.length);
            // Example: a seven-field row splits into seven strings, fewer than fifteen, and is
            // rejected before anything is written.
            if (fields.length < COLUMNS.length) {
                throw new IllegalArgumentException("Too few columns: " + line);
            }
            ContentValues values = new ContentValues();
            for (int i = 0; i < COLUMNS.length; i++) {
                values.put(COLUMNS[i], fields[i]);
            }
            // These are score, ping, speed, sessions, uptime, total_users and total_traffic; each
            // Long overwrites the string put above, and a non-numeric field throws
            // NumberFormatException.
            for (int i : new int[]{2, 3, 4, 7, 8, 9, 10}) {
                values.put(COLUMNS[i], Long.parseLong(fields[i]));
            }
            // Quality by speed: 10 MB/s and more is 3, 1 MB/s and more 2, anything slower 1.
            long speed = values.getAsLong("speed");
            // The bounds are inclusive: a speed of exactly 1000000 gives 2, and 9999999 still
            // gives 2.
            values.put("quality", speed >= 10000000 ? 3 : speed >= 1000000 ? 2 : 1);
            values.put("type", type);
            getWritableDatabase().insertOrThrow("servers", null, values);
        }
    }

    public class Repository {

        /**
         * One server a country, in the order of the countries' names.
         */
        public List<Country> getCountries() {
            // MIN(id) picks the first server stored for each country code, so which server stands
            // for a country depends on insertion order; rows are sorted by country_long text.
            return query("id IN (SELECT MIN(id) FROM servers GROUP BY country_short)", null, "country_long", null);
        }

        /**
         * The servers of one country, fastest first.
         */
        public List<Country> getServers(String countryCode) {
            return query("country_short = ?", new String[]{countryCode}, "speed DESC", null);
        }
    }
}
