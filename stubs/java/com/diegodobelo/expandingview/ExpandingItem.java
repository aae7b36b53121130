package com.diegodobelo.expandingview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Stand-in (see ExpandingList): a coloured indicator bar, the header that the layout gives as this
 * view's child, and the sub items made from the layout in app:sub_item_layout, hidden until a tap
 * on the header shows them; another tap hides them.
 */
public class ExpandingItem extends LinearLayout {

    private final int subItemLayout;
    private final View indicator;
    private final LinearLayout subItems;

    public ExpandingItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ExpandingItem);
        subItemLayout = a.getResourceId(R.styleable.ExpandingItem_sub_item_layout, 0);
        a.recycle();
        indicator = new View(context);
        subItems = new LinearLayout(context);
        subItems.setOrientation(VERTICAL);
        subItems.setVisibility(GONE);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Sub items appear and disappear at once, without the library's expand and collapse
        // animation.
        getChildAt(0).setOnClickListener(v -> subItems.setVisibility(subItems.getVisibility() == VISIBLE ? GONE : VISIBLE));
        addView(indicator, 0, new LayoutParams(LayoutParams.MATCH_PARENT, (int) (4 * getResources().getDisplayMetrics().density)));
        addView(subItems);
    }

    public void setIndicatorColor(int color) {
        indicator.setBackgroundColor(color);
    }

    public void createSubItems(int count) {
        for (int i = 0; i < count; i++) {
            LayoutInflater.from(getContext()).inflate(subItemLayout, subItems, true);
        }
    }

    public View getSubItemView(int index) {
        return subItems.getChildAt(index);
    }
}
