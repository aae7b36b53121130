package com.etebarian.meowbottomnavigation;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the bottom navigation view the app names, which no registry serves: a row of tab
 * icons, the shown one at full strength and the others faded. A tap on a tab calls the click
 * listener and shows the tab, or calls the reselect listener when that tab is shown already;
 * showing a tab calls the show listener.
 */
public class MeowBottomNavigation extends LinearLayout {

    private final List<Model> models = new ArrayList<>();
    private int shownId = -1;
    private ClickItemListener clickListener;
    private ReselectItemListener reselectListener;
    private ShowItemListener showListener;

    public MeowBottomNavigation(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void add(Model model) {
        models.add(model);
        ImageView icon = new ImageView(getContext());
        icon.setImageResource(model.icon);
        icon.setScaleType(ImageView.ScaleType.CENTER);
        icon.setAlpha(0.4f);
        icon.setOnClickListener(v -> tap(model));
        addView(icon, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
    }

    private void tap(Model model) {
        if (model.id == shownId) {
            if (reselectListener != null) reselectListener.onReselectItem(model);
        } else {
            if (clickListener != null) clickListener.onClickItem(model);
            show(model.id, true);
        }
    }

    /**
     * The animate argument is ignored, and the icon just switches to full strength. The library
     * animates the curve and icon when animate is true.
     */
    public void show(int id, boolean animate) {
        for (int i = 0; i < models.size(); i++) {
            Model model = models.get(i);
            getChildAt(i).setAlpha(model.id == id ? 1f : 0.4f);
            if (model.id == id) {
                shownId = id;
                if (showListener != null) showListener.onShowItem(model);
            }
        }
    }

    public void setOnClickMenuListener(ClickItemListener listener) {
        clickListener = listener;
    }

    public void setOnReselectListener(ReselectItemListener listener) {
        reselectListener = listener;
    }

    public void setOnShowListener(ShowItemListener listener) {
        showListener = listener;
    }

    public static class Model {

        final int id, icon;

        public Model(int id, int icon) {
            this.id = id;
            this.icon = icon;
        }

        public int getId() {
            return id;
        }
    }

    public interface ClickItemListener {
        void onClickItem(Model item);
    }

    public interface ReselectItemListener {
        void onReselectItem(Model item);
    }

    public interface ShowItemListener {
        void onShowItem(Model item);
    }
}
