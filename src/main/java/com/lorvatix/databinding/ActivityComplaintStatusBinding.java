/*
 * Binds the activity_complaint_status layout to an object whose final fields hold its button,
 * checkbox, text field and date label, so callers reach those views without repeated lookups. Both
 * inflate overloads end in bind, which searches the inflated root for each view. It then either
 * builds the object or throws, naming the first view it could not find. The root must be a
 * LinearLayout, because bind casts it to one.
 */
package com.lorvatix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lorvatix.R;

public final class ActivityComplaintStatusBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final Button btnSumbit;

    @NonNull
    public final CheckBox chknotRem;

    @NonNull
    public final EditText complaintId;

    @NonNull
    public final TextView setstatusdate;

    /**
     * Private, so an instance exists only after bind has found all four views non-null.
     */
    private ActivityComplaintStatusBinding(@NonNull LinearLayout rootView, @NonNull Button btnSumbit,
            @NonNull CheckBox chknotRem, @NonNull EditText complaintId, @NonNull TextView setstatusdate) {
        this.rootView = rootView;
        this.btnSumbit = btnSumbit;
        this.chknotRem = chknotRem;
        this.complaintId = complaintId;
        this.setstatusdate = setstatusdate;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityComplaintStatusBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityComplaintStatusBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent while forcing attach to false lets the inflater size the root's layout
        // params from the parent without adding it; the addView below does the attaching, so
        // parent must be non-null whenever attachToParent is true.
        View root = inflater.inflate(R.layout.activity_complaint_status, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityComplaintStatusBinding bind(@NonNull View rootView) {
        // Each lookup records its id so a missing view can be reported by name.
        int id;
        // A failed lookup breaks out of this block with id still holding that lookup; e.g. if
        // btn_sumbit and chknotRem are found but complaint_id is not, the message names
        // complaint_id. Reaching the return means all four were found.
        missingId: {
            id = R.id.btn_sumbit;
            Button btnSumbit = rootView.findViewById(id);
            if (btnSumbit == null) {
                break missingId;
            }

            id = R.id.chknotRem;
            CheckBox chknotRem = rootView.findViewById(id);
            if (chknotRem == null) {
                break missingId;
            }

            id = R.id.complaint_id;
            EditText complaintId = rootView.findViewById(id);
            if (complaintId == null) {
                break missingId;
            }

            id = R.id.setstatusdate;
            TextView setstatusdate = rootView.findViewById(id);
            if (setstatusdate == null) {
                break missingId;
            }

            return new ActivityComplaintStatusBinding((LinearLayout) rootView, btnSumbit, chknotRem, complaintId,
                    setstatusdate);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
