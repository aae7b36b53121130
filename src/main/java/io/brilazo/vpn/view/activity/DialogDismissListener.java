/*
 * Click handler that closes the alert dialog passed to its constructor and does nothing else when
 * clicked.
 */
package io.brilazo.vpn.view.activity;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

class DialogDismissListener implements View.OnClickListener {

    final MainActivity activity;
    final AlertDialog dialog;

    DialogDismissListener(MainActivity mainActivity, AlertDialog dialog) {
        activity = mainActivity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
