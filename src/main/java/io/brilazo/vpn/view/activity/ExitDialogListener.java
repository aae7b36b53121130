package io.brilazo.vpn.view.activity;

import android.view.View;

import androidx.appcompat.app.l;

class ExitDialogListener implements View.OnClickListener {

    final MainActivity activity;
    final l dialog ;

    ExitDialogListener(MainActivity mainActivity, l dialog) {
        activity = mainActivity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        // Ends the whole process with status 0; the dialog is dismissed first.
        System.exit(0);
    }
}
