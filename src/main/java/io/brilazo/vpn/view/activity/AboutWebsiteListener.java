/*
 * Click handler that asks the system, through an ACTION_VIEW intent started from the About
 * activity, to open a fixed web address.
 */
package io.brilazo.vpn.view.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

class AboutWebsiteListener implements View.OnClickListener {

    final AboutUsActivity activity;

    AboutWebsiteListener(AboutUsActivity aboutUsActivity) {
        activity = aboutUsActivity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://acme.example/")));
    }
}
