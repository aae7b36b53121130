/*
 * Opens the servers tab of MainActivity over the loaded list and checks what ChooseCountryFragment
 * shows and does. The first test reads country titles, server names and quality icons from the
 * expanding rows; the second taps a server and reads the intent and static selection it leaves.
 */
package io.brilazo.vpn.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.diegodobelo.expandingview.ExpandingItem;

import io.brilazo.vpn.Host;
import io.brilazo.vpn.R;
import io.brilazo.vpn.helper.ServerDatabase;
import io.brilazo.vpn.model.Country;
import io.brilazo.vpn.view.activity.MainActivity;
import io.brilazo.vpn.view.activity.VpnActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class ChooseCountryFragmentTest {

    private MainActivity main;
    private LinearLayout countries;

    @Before
    public void openServersTab() throws IOException {
        main = Host.openMain(1);
        // The list's first child is the layout holding one ExpandingItem per country.
        countries = (LinearLayout) ((ViewGroup) main.findViewById(R.id.country_list)).getChildAt(0);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static int quality(View row) {
        // Compares by the drawable resource the image was created from, since Drawable objects do
        // not compare by content.
        return shadowOf(((ImageView) row.findViewById(R.id.quality)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void listsEachCountryWithItsServersAndTheirQuality() {
        // One row per country code, sorted by country_long as getCountries does: Japan, Korea
        // Republic of, United States.
        assertEquals(3, countries.getChildCount());
        ExpandingItem japan = (ExpandingItem) countries.getChildAt(0);
        ExpandingItem states = (ExpandingItem) countries.getChildAt(2);
        assertEquals("Japan", text(japan, R.id.title));
        assertEquals("Korea Republic of", text(countries.getChildAt(1), R.id.title));
        assertEquals("United States", text(states, R.id.title));

        assertEquals("public-vpn-101", text(japan.getSubItemView(0), R.id.sub_title));
        assertEquals("public-vpn-102", text(japan.getSubItemView(1), R.id.sub_title));
        // The icons follow each server's stored quality, 3 for the fastest Japan server and 1 for
        // the United States one.
        assertEquals(R.drawable.ic_quality_3, quality(japan.getSubItemView(0)));
        assertEquals(R.drawable.ic_quality_2, quality(japan.getSubItemView(1)));
        assertEquals(R.drawable.ic_quality_1, quality(states.getSubItemView(0)));
    }

    @Test
    public void aTapOnAServerSelectsItAndOpensVpnActivityWithItsExtras() {
        ((ExpandingItem) countries.getChildAt(0)).getSubItemView(1).performClick();

        // The tap above picks the second Japan server, the slower of the two, since getServers
        // sorts by speed descending.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(VpnActivity.class.getName(), next.getComponent().getClassName());
        Country server = next.getParcelableExtra(Country.class.getCanonicalName());
        assertEquals("public-vpn-102", server.getServerName());
        assertEquals("192.0.2.12", server.getIpAddress());
        // Both flags are expected true for a tap on a server row.
        assertTrue(next.getBooleanExtra("autoConnection", false));
        assertTrue(next.getBooleanExtra("fastConnection", false));
        // The tap also sets the shared static selectedCountry, which Host.start clears before each
        // test.
        assertEquals("public-vpn-102", ServerDatabase.selectedCountry.getServerName());
    }
}
