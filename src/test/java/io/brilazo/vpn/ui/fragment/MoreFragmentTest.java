/*
 * Opens the more tab of MainActivity and checks the intent each card starts: two activities, a
 * store link and a share chooser, plus the store link's fallback to a web page.
 */
package io.brilazo.vpn.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import io.brilazo.vpn.Host;
import io.brilazo.vpn.R;
import io.brilazo.vpn.view.activity.AboutUsActivity;
import io.brilazo.vpn.view.activity.FaqActivity;
import io.brilazo.vpn.view.activity.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class MoreFragmentTest {

    private MainActivity main;

    @Before
    public void openMoreTab() throws IOException {
        main = Host.openMain(2);
    }

    private Intent tap(int card) {
        main.findViewById(card).performClick();
        // getNextStartedActivity removes what it returns, so each tap reads only its own intent.
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void eachCardStartsItsIntent() {
        assertEquals(AboutUsActivity.class.getName(), tap(R.id.about_us).getComponent().getClassName());
        assertEquals(FaqActivity.class.getName(), tap(R.id.faq).getComponent().getClassName());
        assertEquals("market://details?id=io.brilazo.vpn", tap(R.id.rate_us).getDataString());

        Intent chooser = tap(R.id.share);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the share intent as its EXTRA_INTENT.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("details?id=io.brilazo.vpn"));
    }

    @Test
    public void rateUsFallsBackToTheWebPageWhenNoStoreTakesMarketLinks() {
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=io.brilazo.vpn"));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser.example";
        browser.activityInfo.name = "Browser";
        // Registers one activity for the web link only, so the market link still has no handler.
        shadowOf(main.getPackageManager()).addResolveInfoForIntent(web, browser);
        // With this on, starting an intent no activity resolves throws ActivityNotFoundException,
        // as on a device, which drives the fallback.
        shadowOf(main.getApplication()).checkActivities(true);

        // The intent that started is the web link.
        assertEquals(web.getDataString(), tap(R.id.rate_us).getDataString());
    }
}
