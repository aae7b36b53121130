package io.brilazo.vpn.ui.fragment;

import android.view.View;

import io.brilazo.vpn.helper.ServerDatabase;
import io.brilazo.vpn.model.Country;

/**
 * Click handler for one server row in the country list.
 */
class CountryClickListener implements View.OnClickListener
{
    final ChooseCountryFragment fragment;
    final Country country;

    CountryClickListener( final ChooseCountryFragment fragment,
                                 final Country country )
    {
        this.fragment = fragment;
        this.country = country;
    }

    @Override
    public void onClick( View view )
    {
        // The selection is stored before connecting, so HomeFragment.onResume shows this server the next
        // time it runs.
        ServerDatabase.selectedCountry = country;
        fragment.serverDatabase.connect( fragment.getContext(), country,
                true, true );
    }
}
