/*
 * Click handler that closes the About screen it was built with by finishing that activity; it
 * keeps no other state.
 */
package io.brilazo.vpn.view.activity;

import android.view.View;

class AboutCloseListener implements View.OnClickListener {

    final AboutUsActivity activity;

    AboutCloseListener(AboutUsActivity aboutUsActivity) {
        activity = aboutUsActivity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
