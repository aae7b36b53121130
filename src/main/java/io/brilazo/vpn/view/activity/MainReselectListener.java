/*
 * Runs when the bottom-navigation item that is already selected is tapped again. It records the id
 * as selectedTab and replaces the container's fragment with a fresh instance for id 0, 1 or 2,
 * which rebuilds the current tab from scratch.
 */
package io.brilazo.vpn.view.activity;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.etebarian.meowbottomnavigation.MeowBottomNavigation;

import io.brilazo.vpn.R;
import io.brilazo.vpn.ui.fragment.ChooseCountryFragment;
import io.brilazo.vpn.ui.fragment.HomeFragment;
import io.brilazo.vpn.ui.fragment.MoreFragment;

class MainReselectListener implements MeowBottomNavigation.ReselectItemListener {

    final MainActivity mainActivity;

    MainReselectListener(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override
    public void onReselectItem(MeowBottomNavigation.Model item) {
        FragmentTransaction fragmentTransaction;
        Fragment fragment = null;

        mainActivity.selectedTab = item.getId();

        switch (item.getId()) {
            case 0:
                fragmentTransaction = mainActivity.getSupportFragmentManager().beginTransaction();
                fragment = new HomeFragment();
                break;
            case 1:
                fragmentTransaction = mainActivity.getSupportFragmentManager().beginTransaction();
                fragment = new ChooseCountryFragment();
                break;
            case 2:
                fragmentTransaction = mainActivity.getSupportFragmentManager().beginTransaction();
                fragment = new MoreFragment();
                break;
            default:
                // Ids outside 0 to 2 leave the shown fragment in place, though selectedTab already
                // holds the new id.
                return;
        }

        fragmentTransaction.replace(R.id.container, fragment);
        // addToBackStack records each rebuild as its own entry, even though the tab has not
        // changed.
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
    }
}
