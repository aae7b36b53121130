/*
 * When its broadcast arrives, marks tab 1 as selected in MainActivity, highlights it in bottomNav
 * and swaps a new ChooseCountryFragment into the container. It reads and writes MainActivity's
 * fields directly, so it works only with the activity it was built with.
 */
package io.brilazo.vpn.view.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.FragmentTransaction;

import io.brilazo.vpn.R;
import io.brilazo.vpn.ui.fragment.ChooseCountryFragment;

/**
 * Switches the shown tab and the container content whenever this broadcast arrives.
 */
class ChooseCountryReceiver extends BroadcastReceiver {

    final MainActivity activity;

    ChooseCountryReceiver(MainActivity mainActivity) {
        activity = mainActivity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The index stored here and the one passed to bottomNav.show must stay equal, or the stored
        // tab and the highlighted one disagree.
        activity.selectedTab = 1;
        activity.bottomNav.show(1, true);
        FragmentTransaction fragmentTransaction = activity.getSupportFragmentManager().beginTransaction();
        // A new ChooseCountryFragment is built on every broadcast; no earlier instance is reused.
        fragmentTransaction.replace(R.id.container, new ChooseCountryFragment());
        // Recording the replace on the back stack lets Back restore the fragment shown before.
        fragmentTransaction.addToBackStack(null);
        // commit is scheduled, not run immediately.
        fragmentTransaction.commit();
    }
}
