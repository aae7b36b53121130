/*
 * Hosts the three-tab main screen. In the bottom navigation bar, item ids 0, 1 and 2 become home,
 * server-choice and more fragments through the select, reselect and show listeners, and each of
 * those listeners also stores the id in selectedTab. Two local broadcast receivers, one for
 * choose-country events and one for connection-status events, are created with the activity,
 * registered again on each resume and dropped in onDestroy. The back key never leaves the screen
 * directly; while no VPN is connected it shows a dialog with exit and cancel buttons.
 */
package io.brilazo.vpn.view.activity;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.etebarian.meowbottomnavigation.MeowBottomNavigation;

import io.brilazo.vpn.R;
import io.brilazo.vpn.helper.ServerDatabase;

public class MainActivity extends AppCompatActivity {

    MeowBottomNavigation bottomNav;
    int selectedTab = 0;
    BroadcastReceiver chooseCountryReceiver = new ChooseCountryReceiver(this), connectionReceiver = new ConnectionStatusReceiver(this);

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so a back press does nothing at all while a VPN is
        // connected.
        if (!ServerDatabase.connected) {
            // Inflating against a throwaway LinearLayout with attachToRoot false gives the dialog
            // view layout parameters without adding it to any parent.
            View dialogView = LayoutInflater.from(this).inflate(R.layout.layout_back, new LinearLayout(this), false);
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setView(dialogView);
            AlertDialog dialog = builder.create();

            Button exitBtn = dialogView.findViewById(R.id.back_exit), dismissBtn = dialogView.findViewById(R.id.back_cancel);
            exitBtn.setOnClickListener(new ExitDialogListener(this, dialog));
            dismissBtn.setOnClickListener(new DialogDismissListener(this, dialog));
            dialog.show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate so that every view inflated afterwards uses it.
        setTheme(R.style.AppTheme);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);

        bottomNav = findViewById(R.id.bottom_nav);

        // These ids must match the switch cases in the three navigation listeners, which ignore
        // any other id.
        bottomNav.add(new MeowBottomNavigation.Model(0, R.drawable.ic_home));
        bottomNav.add(new MeowBottomNavigation.Model(1, R.drawable.ic_server));
        bottomNav.add(new MeowBottomNavigation.Model(2, R.drawable.ic_more));
        bottomNav.setSelected(true);

        bottomNav.setOnClickMenuListener(new MainMenuSelectListener(this));
        bottomNav.setOnReselectListener(new MainReselectListener(this));
        bottomNav.setOnShowListener(new MainShowListener(this));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        LocalBroadcastManager.getInstance(this).unregisterReceiver(chooseCountryReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(connectionReceiver);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Restores the tab last recorded by a listener, or tab 0 on a fresh activity.
        bottomNav.show(selectedTab, false);
        // Only intents with these exact action strings reach the receivers. VpnActivity sends
        // "CONNECTION_STATUS" under the same name.
        // Each is removed first, so a resume does not register it twice; it stays registered
        // while paused, as VpnActivity sends to it then.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(chooseCountryReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(connectionReceiver);
        LocalBroadcastManager.getInstance(this).registerReceiver(chooseCountryReceiver, new IntentFilter("CHOOSE_COUNTRY"));
        LocalBroadcastManager.getInstance(this).registerReceiver(connectionReceiver, new IntentFilter("CONNECTION_STATUS"));
    }
}
