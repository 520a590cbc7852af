/*
 * Stand-in for the dots indicator library (com.tbuonomo:dotsindicator; the served versions cannot
 * compile the app's call attachTo(findViewById(..)), see libraries.md §3.10): DotsIndicator.
 *
 * A horizontal LinearLayout that, once attached to an androidx ViewPager, shows one dot per page
 * of the pager's adapter and highlights the current page (a wider dot in the theme's accent
 * colour). It follows page changes, adapter changes and adapter data changes; tapping a dot moves
 * the pager to that page.
 */
package com.tbuonomo.viewpagerdotsindicator;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

public class DotsIndicator extends LinearLayout {

    private static final int DOT_DP = 8;
    private static final int SPACING_DP = 4;
    private static final float SELECTED_WIDTH_FACTOR = 2.5f;
    private static final int DEFAULT_DOT_COLOR = 0xFFBDBDBD;
    private static final int DEFAULT_SELECTED_COLOR = 0xFF3F51B5;

    private final int dotColor;
    private final int selectedDotColor;
    private ViewPager viewPager;
    private PagerAdapter observedAdapter;

    private final DataSetObserver dataSetObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            rebuildDots();
        }

        @Override
        public void onInvalidated() {
            rebuildDots();
        }
    };

    private final ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            refreshSelection();
        }
    };

    private final ViewPager.OnAdapterChangeListener adapterChangeListener =
            (pager, oldAdapter, newAdapter) -> observeAdapter(newAdapter);

    public DotsIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        // Only the accent colour is taken from the theme; the styling attributes in attrs (such as
        // dotsColor, selectedDotColor, dotsSize or dotsSpacing) are never read, so colours, sizes
        // and spacing are fixed here, unlike the library's DotsIndicator, which reads them from
        // the layout XML.
        dotColor = DEFAULT_DOT_COLOR;
        TypedValue value = new TypedValue();
        if (context.getTheme().resolveAttribute(android.R.attr.colorAccent, value, true)
                && value.type >= TypedValue.TYPE_FIRST_COLOR_INT && value.type <= TypedValue.TYPE_LAST_COLOR_INT) {
            selectedDotColor = value.data;
        } else {
            selectedDotColor = DEFAULT_SELECTED_COLOR;
        }
    }

    /** Follows the given pager: one dot per page, the current one highlighted. */
    public void attachTo(ViewPager viewPager) {
        if (this.viewPager != null) {
            this.viewPager.removeOnPageChangeListener(pageChangeListener);
            this.viewPager.removeOnAdapterChangeListener(adapterChangeListener);
        }
        this.viewPager = viewPager;
        if (viewPager == null) {
            observeAdapter(null);
            return;
        }
        viewPager.addOnPageChangeListener(pageChangeListener);
        viewPager.addOnAdapterChangeListener(adapterChangeListener);
        observeAdapter(viewPager.getAdapter());
    }

    private void observeAdapter(PagerAdapter adapter) {
        if (observedAdapter != null) {
            observedAdapter.unregisterDataSetObserver(dataSetObserver);
        }
        observedAdapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(dataSetObserver);
        }
        rebuildDots();
    }

    private void rebuildDots() {
        removeAllViews();
        int count = observedAdapter == null ? 0 : observedAdapter.getCount();
        float density = getResources().getDisplayMetrics().density;
        int size = Math.round(DOT_DP * density);
        int margin = Math.round(SPACING_DP * density);
        for (int i = 0; i < count; i++) {
            View dot = new View(getContext());
            LayoutParams lp = new LayoutParams(size, size);
            lp.setMargins(margin, margin, margin, margin);
            dot.setLayoutParams(lp);
            final int page = i;
            dot.setOnClickListener(v -> {
                if (viewPager != null && page < (observedAdapter == null ? 0 : observedAdapter.getCount())) {
                    viewPager.setCurrentItem(page, true);
                }
            });
            addView(dot);
        }
        refreshSelection();
    }

    private void refreshSelection() {
        int current = viewPager == null ? -1 : viewPager.getCurrentItem();
        float density = getResources().getDisplayMetrics().density;
        int size = Math.round(DOT_DP * density);
        for (int i = 0; i < getChildCount(); i++) {
            View dot = getChildAt(i);
            boolean selected = i == current;
            GradientDrawable shape = new GradientDrawable();
            shape.setShape(GradientDrawable.RECTANGLE);
            shape.setCornerRadius(size / 2f);
            shape.setColor(selected ? selectedDotColor : dotColor);
            dot.setBackground(shape);
            dot.setSelected(selected);
            LayoutParams lp = (LayoutParams) dot.getLayoutParams();
            int width = selected ? Math.round(size * SELECTED_WIDTH_FACTOR) : size;
            if (lp.width != width) {
                lp.width = width;
                dot.setLayoutParams(lp);
            }
        }
    }
}
