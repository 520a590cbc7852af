/*
 * Binds the activity_complaint_statusreport layout, with a RelativeLayout root, to typed fields
 * for its export button, container, search field, RecyclerView and a text view. The inflate
 * overloads hand the inflated root to bind. bind looks up each child in turn and stops at the
 * first one that is missing, throwing with that view's resource name. The reportLayout field is
 * not a separate child: it is the root itself, so the binding holds the same view under two names.
 */
package com.lorvatix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.lorvatix.R;

public final class ActivityComplaintStatusreportBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final Button btnExpExport;

    @NonNull
    public final LinearLayout container1;

    @NonNull
    public final EditText etSearch;

    /**
     * Same object as rootView; bind assigns the cast root here instead of searching for a child.
     */
    @NonNull
    public final RelativeLayout reportLayout;

    @NonNull
    public final RecyclerView rvComplaintStatus;

    @NonNull
    public final TextView tvnoservuce;

    private ActivityComplaintStatusreportBinding(@NonNull RelativeLayout rootView,
            @NonNull Button btnExpExport, @NonNull LinearLayout container1, @NonNull EditText etSearch,
            @NonNull RelativeLayout reportLayout, @NonNull RecyclerView rvComplaintStatus,
            @NonNull TextView tvnoservuce) {
        this.rootView = rootView;
        this.btnExpExport = btnExpExport;
        this.container1 = container1;
        this.etSearch = etSearch;
        this.reportLayout = reportLayout;
        this.rvComplaintStatus = rvComplaintStatus;
        this.tvnoservuce = tvnoservuce;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityComplaintStatusreportBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityComplaintStatusreportBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToParent is honoured by the addView below rather than by the inflater, and it
        // needs a non-null parent.
        View root = inflater.inflate(R.layout.activity_complaint_statusreport, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityComplaintStatusreportBinding bind(@NonNull View rootView) {
        // Each lookup records its id so a missing view can be reported by name.
        int id;
        // Lookups run in field order and the first null one ends the block, so with several views
        // missing only the earliest, for example btn_exp_export before et_search, is reported.
        missingId: {
            id = R.id.btn_exp_export;
            Button btnExpExport = rootView.findViewById(id);
            if (btnExpExport == null) {
                break missingId;
            }

            id = R.id.container1;
            LinearLayout container1 = rootView.findViewById(id);
            if (container1 == null) {
                break missingId;
            }

            id = R.id.et_search;
            EditText etSearch = rootView.findViewById(id);
            if (etSearch == null) {
                break missingId;
            }

            // No lookup and no null check here; the root is already known to exist, and a root
            // that is not a RelativeLayout fails this cast with ClassCastException before
            // rv_ComplaintStatus is searched.
            RelativeLayout reportLayout = (RelativeLayout) rootView;

            id = R.id.rv_ComplaintStatus;
            RecyclerView rvComplaintStatus = rootView.findViewById(id);
            if (rvComplaintStatus == null) {
                break missingId;
            }

            id = R.id.tvnoservuce;
            TextView tvnoservuce = rootView.findViewById(id);
            if (tvnoservuce == null) {
                break missingId;
            }

            return new ActivityComplaintStatusreportBinding((RelativeLayout) rootView, btnExpExport,
                    container1, etSearch, reportLayout, rvComplaintStatus, tvnoservuce);
        }
        // Reached only by a break, so id is the lookup that returned null.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
