package io.brilazo.vpn.view.activity;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.etebarian.meowbottomnavigation.MeowBottomNavigation;

import io.brilazo.vpn.R;
import io.brilazo.vpn.ui.fragment.ChooseCountryFragment;
import io.brilazo.vpn.ui.fragment.HomeFragment;
import io.brilazo.vpn.ui.fragment.MoreFragment;

/**
 * Builds a new fragment for the chosen tab and puts it into R.id.container. Ids must match the
 * models added in MainActivity.onCreate. Any other id does nothing.
 */
class MainMenuSelectListener implements MeowBottomNavigation.a_2 {

    final MainActivity mainActivity;

    MainMenuSelectListener(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override
    public void a(MeowBottomNavigation.Model item) {
        FragmentTransaction fragmentTransaction;
        Fragment fragment = null;

        // Stored before the switch, so even an unknown id becomes selectedTab and is passed to
        // show() on the next resume.
        mainActivity.selectedTab = item.c();

        switch (item.c()) {
            case 0:
                fragmentTransaction = mainActivity.g().b();
                fragment = new HomeFragment();
                break;
            case 1:
                fragmentTransaction = mainActivity.g().b();
                fragment = new ChooseCountryFragment();
                break;
            case 2:
                fragmentTransaction = mainActivity.g().b();
                fragment = new MoreFragment();
                break;
            default:
                return;
        }

        fragmentTransaction.a(R.id.container, fragment);
        fragmentTransaction.a((String) null);
        fragmentTransaction.b();
    }
}
