/*
 * Binds the earnings_cust_row layout, a LinearLayout root, to a TableLayout, an ImageView and five
 * TextViews. inflate creates the layout and passes its root to bind. bind finds each child by ID
 * in a fixed order, stops at the first one absent and throws with that ID's resource name. A
 * returned binding has every field set and never changes.
 */
package com.lorvatix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lorvatix.R;

public final class EarningsCustRowBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * This TableLayout is a descendant of the root, found by ID; the text views may sit inside it
     * or elsewhere under the root, since findViewById searches the whole subtree.
     */
    @NonNull
    public final TableLayout cardTable2;

    @NonNull
    public final TextView charg;

    @NonNull
    public final TextView discount;

    /**
     * R.id.opr_image is the same app-wide constant DthBinding uses, but each lookup is scoped to
     * its own root, so the two layouts do not clash.
     */
    @NonNull
    public final ImageView oprImage;

    @NonNull
    public final TextView sernm;

    @NonNull
    public final TextView totamt;

    @NonNull
    public final TextView tottrn;

    /**
     * Private, so bind is the only source of instances; argument order must follow the call at the
     * end of bind.
     */
    private EarningsCustRowBinding(@NonNull LinearLayout rootView, @NonNull TableLayout cardTable2,
            @NonNull TextView charg, @NonNull TextView discount, @NonNull ImageView oprImage, @NonNull TextView sernm,
            @NonNull TextView totamt, @NonNull TextView tottrn) {
        this.rootView = rootView;
        this.cardTable2 = cardTable2;
        this.charg = charg;
        this.discount = discount;
        this.oprImage = oprImage;
        this.sernm = sernm;
        this.totamt = totamt;
        this.tottrn = tottrn;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static EarningsCustRowBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the root stays detached and has no layout parameters from a
        // container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static EarningsCustRowBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The parent only shapes layout parameters because attach is false; the row is attached by
        // addView only when requested, which needs a non-null parent.
        View root = inflater.inflate(R.layout.earnings_cust_row, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static EarningsCustRowBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // Lookups run cardTable2, charg, discount, opr_image, sernm, totamt, tottrn; the first
            // null breaks out with id still set to that view, so later views are not searched.
            id = R.id.cardTable2;
            TableLayout cardTable2 = rootView.findViewById(id);
            if (cardTable2 == null) {
                break missingId;
            }

            id = R.id.charg;
            TextView charg = rootView.findViewById(id);
            if (charg == null) {
                break missingId;
            }

            id = R.id.discount;
            TextView discount = rootView.findViewById(id);
            if (discount == null) {
                break missingId;
            }

            id = R.id.opr_image;
            ImageView oprImage = rootView.findViewById(id);
            if (oprImage == null) {
                break missingId;
            }

            id = R.id.sernm;
            TextView sernm = rootView.findViewById(id);
            if (sernm == null) {
                break missingId;
            }

            id = R.id.totamt;
            TextView totamt = rootView.findViewById(id);
            if (totamt == null) {
                break missingId;
            }

            id = R.id.tottrn;
            TextView tottrn = rootView.findViewById(id);
            if (tottrn == null) {
                break missingId;
            }

            // The root cast runs after every child is found; a top element that is not a
            // LinearLayout throws ClassCastException here.
            return new EarningsCustRowBinding((LinearLayout) rootView, cardTable2, charg, discount, oprImage, sernm,
                    totamt, tottrn);
        }
        // Only reached by a break; for example, if tottrn alone is missing, the message ends with
        // id/tottrn.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
