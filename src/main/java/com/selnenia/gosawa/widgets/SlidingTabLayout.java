/*
 * Builds one TextView tab per adapter page inside a horizontal LinearLayout held by the scroll
 * view, and keeps their colours in step with the pager. setViewPager fills the strip and listens
 * for page changes. markSelected paints the current page's tab in selectedColor and the rest light
 * grey, then scrolls to the selected one. Until a pager is set, markSelected does nothing, so the
 * colour can be set before or after the pager.
 */
package com.selnenia.gosawa.widgets;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * A scrolling strip of tabs, one per page title of a {@link ViewPager}. Tapping a tab selects its
 * page, and the tab of the selected page is marked in the selected indicator colour.
 */
public class SlidingTabLayout extends HorizontalScrollView {

    private final LinearLayout tabStrip;
    private ViewPager viewPager;
    private int selectedColor = Color.WHITE;

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        tabStrip = new LinearLayout(context);
        // The strip's width wraps its tabs, so it can grow wider than the view and be scrolled.
        addView(tabStrip, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public void setSelectedIndicatorColors(int color) {
        selectedColor = color;
        markSelected();
    }

    public void setViewPager(ViewPager pager) {
        viewPager = pager;
        tabStrip.removeAllViews();
        PagerAdapter adapter = pager.getAdapter();
        // 12dp converted to pixels: a screen of density 2.0 gives 24px on each side.
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        // A pager with no adapter gets an empty strip. Tabs are built only here, so pages added
        // later get no tab until setViewPager runs again.
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(padding, padding, padding, padding);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewPager.setCurrentItem(position);
                }
            });
            tabStrip.addView(tab);
        }
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Each setViewPager call adds a listener to its pager. This check keeps a listener
                // on an earlier pager from repainting once the strip follows another one.
                if (viewPager == pager) {
                    markSelected();
                }
            }
        });
        markSelected();
    }

    private void markSelected() {
        if (viewPager == null) {
            return;
        }
        for (int i = 0; i < tabStrip.getChildCount(); i++) {
            TextView tab = (TextView) tabStrip.getChildAt(i);
            boolean selected = i == viewPager.getCurrentItem();
            tab.setTextColor(selected ? selectedColor : Color.LTGRAY);
            tab.setSelected(selected);
            if (selected) {
                // Scrolls until the selected tab's left edge sits at the view's left, as far as
                // the scroll range allows.
                smoothScrollTo(tab.getLeft(), 0);
            }
        }
    }
}
