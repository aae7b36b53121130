/*
 * Click listener that starts a mail composer from the AboutUsActivity it holds.
 */
package io.brilazo.vpn.view.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * Opens a mail to the support address. With no mail app, startActivity throws
 * ActivityNotFoundException.
 */
class AboutMailListener implements View.OnClickListener {

    final AboutUsActivity activity;

    AboutMailListener(AboutUsActivity aboutUsActivity) {
        activity = aboutUsActivity;
    }

    @Override
    public void onClick(View v) {
        // ACTION_SENDTO with a mailto URI matches only apps that handle mailto links, not general
        // share targets.
        activity.startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:support@acme.example")));
    }
}
