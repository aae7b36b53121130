package com.diegodobelo.expandingview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.ScrollView;

/**
 * Stand-in for the expanding list view the app names, which no registry serves: a scrolling
 * column of ExpandingItems.
 */
public class ExpandingList extends ScrollView {

    private final LinearLayout items;

    public ExpandingList(Context context, AttributeSet attrs) {
        super(context, attrs);
        items = new LinearLayout(context);
        items.setOrientation(LinearLayout.VERTICAL);
        addView(items);
    }

    /**
     * Inflates the layout, whose root is an ExpandingItem, at the end of the list.
     */
    public ExpandingItem createNewItem(int layoutId) {
        ExpandingItem item = (ExpandingItem) LayoutInflater.from(getContext()).inflate(layoutId, items, false);
        items.addView(item);
        return item;
    }
}
