/*
 * Sends a plain-text share containing a subject and a store link built from the app's package
 * name. It goes through a chooser, so the user picks the target app each time.
 */
package io.brilazo.vpn.ui.fragment;

import android.content.Intent;
import android.view.View;

class ShareClickListener implements View.OnClickListener
{
    final MoreFragment fragment;

    ShareClickListener( final MoreFragment fragment )
    {
        this.fragment = fragment;
    }

    @Override
    public void onClick( View v )
    {
        Intent intent = new Intent( Intent.ACTION_SEND );
        intent.setType( "text/plain" );
        intent.putExtra( Intent.EXTRA_SUBJECT, "Xen Vpn" );
        intent.putExtra( Intent.EXTRA_TEXT,
                "Find this amazing vpn of " +
                        "on Google play store.\nLink-" +
                        "\"http://play.google.com" +
                        "/store/apps/details?id=" +
                        fragment.getActivity().getPackageName() + "\"" );
        // createChooser shows the picker even when a default app for sharing text has been set.
        fragment.getActivity().startActivity( Intent.createChooser( intent,
                "Share app via" ) );
    }
}
