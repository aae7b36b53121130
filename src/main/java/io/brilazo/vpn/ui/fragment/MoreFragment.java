/*
 * Inflates the More screen and gives each of its four cards a click listener that keeps a
 * reference to this fragment. The About and FAQ cards open activities, Rate opens the store page,
 * and Share offers the store link.
 */
package io.brilazo.vpn.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import io.brilazo.vpn.R;

public class MoreFragment extends Fragment
{
    View rootView;
    private CardView share, rateUs, aboutUs, faq;

    @Override
    public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState )
    {
        rootView = inflater.inflate( R.layout.fragment_more, container, false );
        aboutUs = rootView.findViewById( R.id.about_us );
        rateUs = rootView.findViewById( R.id.rate_us );
        share = rootView.findViewById( R.id.share );
        faq = rootView.findViewById( R.id.faq );
        // The listeners call getActivity on this fragment when tapped, so they depend on the
        // fragment still being attached.
        aboutUs.setOnClickListener( new AboutUsClickListener( this ) );
        rateUs.setOnClickListener( new RateUsClickListener( this ) );
        share.setOnClickListener( new ShareClickListener( this ) );
        faq.setOnClickListener( new FaqClickListener( this ) );
        return rootView;
    }
}
