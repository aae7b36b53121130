/*
 * Starts FaqActivity through MoreFragment's activity when the FAQ card is tapped, using
 * FLAG_ACTIVITY_NEW_TASK. The fragment must still be attached to an activity at that time.
 */
package io.brilazo.vpn.ui.fragment;

import android.content.Intent;
import android.view.View;

import io.brilazo.vpn.view.activity.FaqActivity;

class FaqClickListener implements View.OnClickListener
{
    final MoreFragment fragment;

    FaqClickListener( final MoreFragment fragment )
    {
        this.fragment = fragment;
    }

    @Override
    public void onClick( View v )
    {
        fragment.getActivity().startActivity( new Intent( fragment.getContext(), FaqActivity.class )
                .setFlags( Intent.FLAG_ACTIVITY_NEW_TASK ) );
    }
}
