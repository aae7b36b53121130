/*
 * Holds ten hex color strings, in insertion order, that ChooseCountryFragment indexes to tint each
 * country's indicator. Color.parseColor turns each string into a color int.
 */
package io.brilazo.vpn.ui.fragment;

import java.util.ArrayList;

class ColorPalette extends ArrayList<String>
{
    final ChooseCountryFragment fragment;

    ColorPalette( final ChooseCountryFragment fragment )
    {
        this.fragment = fragment;
        add( "#f44336" );
        add( "#E91E63" );
        add( "#9C27B0" );
        add( "#673AB7" );
        add( "#3F51B5" );
        add( "#2196F3" );
        add( "#009688" );
        add( "#4CAF50" );
        add( "#FF5722" );
        add( "#607D8B" );
    }
}
