/*
 * Binds the activity_ecommerce_home_page layout, whose root is a CoordinatorLayout, to a ViewPager
 * and a TabLayout. The inflate overloads pass the inflated root to bind. bind treats the root
 * itself as mainContent and searches it for the two children. It either returns the binding or
 * throws, naming the missing child.
 */
package com.lorvatix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.lorvatix.R;

public final class ActivityEcommerceHomePageBinding implements ViewBinding {
    @NonNull
    private final CoordinatorLayout rootView;

    /**
     * Refers to the same view as rootView; bind fills both from the one cast root.
     */
    @NonNull
    public final CoordinatorLayout mainContent;

    @NonNull
    public final ViewPager viewPager;

    @NonNull
    public final TabLayout viewpagertab;

    private ActivityEcommerceHomePageBinding(@NonNull CoordinatorLayout rootView,
            @NonNull CoordinatorLayout mainContent, @NonNull ViewPager viewPager,
            @NonNull TabLayout viewpagertab) {
        this.rootView = rootView;
        this.mainContent = mainContent;
        this.viewPager = viewPager;
        this.viewpagertab = viewpagertab;
    }

    @Override
    @NonNull
    public CoordinatorLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityEcommerceHomePageBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityEcommerceHomePageBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToParent is applied by the addView call below, so passing true with a null parent
        // throws there.
        View root = inflater.inflate(R.layout.activity_ecommerce_home_page, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityEcommerceHomePageBinding bind(@NonNull View rootView) {
        // Each lookup records its id so a missing view can be reported by name.
        int id;
        // Only the two child lookups can break out; the root needs no lookup. If viewPager exists
        // but viewpagertab does not, id ends as R.id.viewpagertab and the exception names it.
        missingId: {
            // The cast runs before any lookup, so a root of another type throws ClassCastException
            // instead of the missing-view message.
            CoordinatorLayout mainContent = (CoordinatorLayout) rootView;

            id = R.id.viewPager;
            ViewPager viewPager = rootView.findViewById(id);
            if (viewPager == null) {
                break missingId;
            }

            id = R.id.viewpagertab;
            TabLayout viewpagertab = rootView.findViewById(id);
            if (viewpagertab == null) {
                break missingId;
            }

            return new ActivityEcommerceHomePageBinding((CoordinatorLayout) rootView, mainContent, viewPager,
                    viewpagertab);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
