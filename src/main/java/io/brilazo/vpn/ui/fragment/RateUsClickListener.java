/*
 * Opens this app's store page by trying the market: scheme first. If no activity handles it, it
 * falls back to the web store URL.
 */
package io.brilazo.vpn.ui.fragment;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

class RateUsClickListener implements View.OnClickListener
{
    final MoreFragment fragment;

    RateUsClickListener( final MoreFragment fragment )
    {
        this.fragment = fragment;
    }

    @Override
    public void onClick( View v )
    {
        Uri uri = Uri.parse( "market://details?id=" +
                fragment.getActivity().getPackageName() );
        Intent intent = new Intent( Intent.ACTION_VIEW, uri );
        // NO_HISTORY keeps the store screen off the back stack once the user leaves it, and
        // NEW_DOCUMENT together with MULTIPLE_TASK opens it in a task of its own.
        intent.addFlags( Intent.FLAG_ACTIVITY_NO_HISTORY |
                Intent.FLAG_ACTIVITY_MULTIPLE_TASK |
                Intent.FLAG_ACTIVITY_NEW_DOCUMENT );
        try
        {
            fragment.getActivity().startActivity( intent );
        }
        catch ( ActivityNotFoundException ignored )
        {
            // Uses the same package name in an http URL that a browser can open.
            fragment.getActivity().startActivity(
                    new Intent( Intent.ACTION_VIEW,
                            Uri.parse(
                                    "http://play.google.com/store/apps/details?id="
                                            +
                                            fragment.getActivity().getPackageName() ) ) );
        }
    }
}
