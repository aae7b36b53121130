/*
 * Click listener that starts the dialer from the AboutUsActivity it holds.
 */
package io.brilazo.vpn.view.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * Opens the dialer with the support number. With no such app, startActivity throws
 * ActivityNotFoundException.
 */
class AboutCallListener implements View.OnClickListener {

    final AboutUsActivity activity;

    AboutCallListener(AboutUsActivity aboutUsActivity) {
        activity = aboutUsActivity;
    }

    @Override
    public void onClick(View v) {
        // ACTION_DIAL only fills in the number; the user places the call, so no call permission is
        // required.
        activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:+15550100")));
    }
}
