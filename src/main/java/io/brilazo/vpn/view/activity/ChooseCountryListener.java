package io.brilazo.vpn.view.activity;

import android.content.Intent;
import android.view.View;

import b.l.a.b_2;

class ChooseCountryListener implements View.OnClickListener {

    final VpnActivity activity;

    ChooseCountryListener(VpnActivity vpnActivity) {
        activity = vpnActivity;
    }

    @Override
    public void onClick(View v) {
        // The action string must match what the receiving side listens for.
        activity.finish();
        b_2.a(activity).a(new Intent("CHOOSE_COUNTRY"));
    }
}
