package io.brilazo.vpn.view.activity;

import android.view.View;

import androidx.appcompat.app.l;

/**
 * Only closes the dialog; the activity is left untouched.
 */
class DialogDismissListener implements View.OnClickListener {

    final MainActivity activity;
    final l dialog;

    DialogDismissListener(MainActivity mainActivity, l dialog) {
        activity = mainActivity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
