/*
 * On its broadcast, selects tab 0 in MainActivity, shows a short snackbar at the top of the
 * container built from the snackbar_connected layout, and replaces the container content with a
 * new HomeFragment. It works only through the fields and views of the MainActivity it was built
 * with.
 */
package io.brilazo.vpn.view.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.snackbar.Snackbar;

import io.brilazo.vpn.R;
import io.brilazo.vpn.ui.fragment.HomeFragment;

class ConnectionStatusReceiver extends BroadcastReceiver {

    final MainActivity activity;

    ConnectionStatusReceiver(MainActivity mainActivity) {
        activity = mainActivity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Tab 0 here matches the index handed to bottomNav.show on the next line.
        activity.selectedTab = 0;
        activity.bottomNav.show(0, true);
        // The text is empty because the visible content comes from the inflated snackbar_connected
        // layout.
        Snackbar sb = Snackbar.make(activity.findViewById(R.id.container),"",Snackbar.LENGTH_SHORT);
        sb.setBackgroundTint(activity.getResources().getColor(android.R.color.white));
        // The snackbar's own view is its SnackbarLayout, into which the custom view is added
        // below.
        final Snackbar.SnackbarLayout layout = (Snackbar.SnackbarLayout) sb.getView();
        final LayoutInflater inflater = LayoutInflater.from(activity.getApplicationContext());
        // With a non-null root, inflate attaches the layout to that new LinearLayout and returns
        // the LinearLayout, so sbView is that wrapper.
        final View sbView = inflater.inflate(R.layout.snackbar_connected, new LinearLayout(activity));
        // Zero padding lets the custom view reach the snackbar's edges.
        layout.setPadding(0, 0, 0, 0);
        // This cast throws ClassCastException if the snackbar's parent does not use FrameLayout
        // params, which gravity TOP relies on.
        FrameLayout.LayoutParams parentParams = (FrameLayout.LayoutParams) layout.getLayoutParams();
        parentParams.gravity = Gravity.TOP;
        // Setting the params back is needed for the changed gravity to take effect in layout.
        layout.setLayoutParams(parentParams);
        // Index 0 puts the custom view before the snackbar's own children.
        layout.addView(sbView,0);
        sb.show();
        FragmentTransaction fragmentTransaction = activity.getSupportFragmentManager().beginTransaction();
        // A fresh HomeFragment each time, with addToBackStack so Back returns to the screen shown
        // before.
        fragmentTransaction.replace(R.id.container, new HomeFragment());
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
    }
}
