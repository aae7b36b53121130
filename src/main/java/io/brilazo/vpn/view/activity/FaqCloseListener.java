/*
 * Click handler that finishes the FAQ activity it was built with, which closes that screen.
 */
package io.brilazo.vpn.view.activity;

import android.view.View;

class FaqCloseListener implements View.OnClickListener {

    final FaqActivity activity;

    FaqCloseListener(FaqActivity faqActivity) {
        activity = faqActivity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
