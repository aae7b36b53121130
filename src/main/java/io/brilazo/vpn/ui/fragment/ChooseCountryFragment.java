/*
 * Builds an expandable list of countries, with each country's servers as sub-items, from the
 * repository of a ServerDatabase created in onCreateView. onCreateView loads the countries and
 * hides the ExpandingList, and populateCountries fills the list and then shows it. Each server row
 * gets a CountryClickListener that uses this fragment's serverDatabase to connect to that server.
 */
package io.brilazo.vpn.ui.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.diegodobelo.expandingview.ExpandingItem;
import com.diegodobelo.expandingview.ExpandingList;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import io.brilazo.vpn.R;
import io.brilazo.vpn.helper.ServerDatabase;
import io.brilazo.vpn.model.Country;

public class ChooseCountryFragment extends Fragment
{

    private View rootView;
    ServerDatabase serverDatabase;
    private List<Country> countries;
    ArrayList<String> colors = new ColorPalette( this );
    private ExpandingList countryList;

    @Override
    public View onCreateView( LayoutInflater inflater, ViewGroup container,
                   Bundle savedInstanceState )
    {
        rootView = inflater.inflate( R.layout.fragment_choose_country,
                container, false );
        // CountryClickListener reads this field when a row is tapped, so it must be set before
        // populateCountries attaches the listeners.
        serverDatabase = new ServerDatabase( getContext() );
        countries = serverDatabase.getRepository().getCountries();
        countryList = rootView.findViewById( R.id.country_list );
        // Stays hidden while the rows are built, and becomes visible again at the end of
        // populateCountries.
        countryList.setVisibility( View.GONE );
        populateCountries();
        return rootView;
    }

    private void populateCountries()
    {
        // Incremented before use, so the first country counts as 1.
        int counter = 0;
        for ( Country country : countries )
        {
            counter++;
            ExpandingItem item = countryList.createNewItem(
                    R.layout.expanding_layout );
            // Cycles through palette positions: the first country gets index 1, the eighth index
            // 8, the ninth index 0 and the tenth index 1 again.
            item.setIndicatorColor( Color.parseColor(
                    colors.get( ( counter % 9 ) ) ) );
            TextView title = item.findViewById( R.id.title );
            CircleImageView flag = item.findViewById( R.id.flag );
            title.setText( country.getCountryName() );
            // The flag drawable is found by using the lowercase country code as the resource name.
            // For example, the code "DE" looks up the drawable "de".
            flag.setImageResource( getResources().getIdentifier(
                    country.getCountryCode().toLowerCase(), "drawable",
                    getContext().getPackageName() ) );
            // Runs one repository query per country, which returns that country's servers as
            // Country objects. createSubItems makes exactly that many sub-rows, so index i of the
            // list matches sub-item view i.
            List<Country> servers = serverDatabase.getRepository()
                    .getServers( country.getCountryCode() );
            item.createSubItems( servers.size() );
            for ( int i = 0; i < servers.size(); i++ )
            {
                Country server = servers.get( i );
                View subItem = item.getSubItemView( i );
                subItem.setOnClickListener( new CountryClickListener( this,
                        server ) );
                TextView subTitle =
                        subItem.findViewById( R.id.sub_title );
                ImageView quality =
                        subItem.findViewById( R.id.quality );
                // Qualities 2 and 3 get their own icons, and every other value, including 1 and 0,
                // falls back to ic_quality_1.
                switch ( server.getQuality() )
                {
                    case 2:
                        quality.setImageResource( R.drawable.ic_quality_2 );
                        break;
                    case 3:
                        quality.setImageResource( R.drawable.ic_quality_3 );
                        break;
                    default:
                        quality.setImageResource( R.drawable.ic_quality_1 );
                }
                subTitle.setText( server.getServerName() );
            }

        }
        countryList.setVisibility( View.VISIBLE );
    }
}
