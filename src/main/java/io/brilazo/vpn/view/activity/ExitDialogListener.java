/*
 * Click handler that dismisses the given dialog and then terminates the whole app process.
 */
package io.brilazo.vpn.view.activity;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

class ExitDialogListener implements View.OnClickListener {

    final MainActivity activity;
    final AlertDialog dialog ;

    ExitDialogListener(MainActivity mainActivity, AlertDialog dialog) {
        activity = mainActivity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        // System.exit(0) ends the process at once, so later lifecycle callbacks such as onDestroy
        // do not run.
        System.exit(0);
    }
}
