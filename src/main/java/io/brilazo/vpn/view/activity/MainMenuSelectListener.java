/*
 * Turns a tap on a bottom-navigation item into a fragment swap. The item id is saved as the
 * activity's selectedTab, then id 0, 1 or 2 picks the home, country-choice or more fragment, which
 * replaces the content of the container view.
 */
package io.brilazo.vpn.view.activity;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.etebarian.meowbottomnavigation.MeowBottomNavigation;

import io.brilazo.vpn.R;
import io.brilazo.vpn.ui.fragment.ChooseCountryFragment;
import io.brilazo.vpn.ui.fragment.HomeFragment;
import io.brilazo.vpn.ui.fragment.MoreFragment;

class MainMenuSelectListener implements MeowBottomNavigation.ClickItemListener {

    final MainActivity mainActivity;

    MainMenuSelectListener(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override
    public void onClickItem(MeowBottomNavigation.Model item) {
        FragmentTransaction fragmentTransaction;
        Fragment fragment = null;

        // Stored before the switch, so an unknown id is still recorded even though no fragment
        // changes.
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
                return;
        }

        // replace removes whatever fragment the container held and adds a newly built instance.
        fragmentTransaction.replace(R.id.container, fragment);
        fragmentTransaction.addToBackStack(null);
        // commit only schedules the transaction; the fragment changes on a later pass of the main
        // thread.
        fragmentTransaction.commit();
    }
}
