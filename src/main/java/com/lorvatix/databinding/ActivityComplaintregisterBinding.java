/*
 * Binds the activity_complaintregister layout, whose root is a RelativeLayout, to fields for a
 * submit button, two text fields, a Spinner and a LinearLayout container. Either inflate overload
 * produces the view tree, and bind then resolves each child by id in a fixed order. bind returns a
 * binding only when all five are present. Otherwise it throws a NullPointerException naming the
 * first missing id.
 */
package com.lorvatix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lorvatix.R;

public final class ActivityComplaintregisterBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final Button btnComsumbit;

    @NonNull
    public final EditText compdtls;

    @NonNull
    public final Spinner compspinner;

    @NonNull
    public final LinearLayout container1;

    @NonNull
    public final EditText ePin;

    /**
     * Private; bind is the only caller and passes views it has already checked against null.
     */
    private ActivityComplaintregisterBinding(@NonNull RelativeLayout rootView,
            @NonNull Button btnComsumbit, @NonNull EditText compdtls, @NonNull Spinner compspinner,
            @NonNull LinearLayout container1, @NonNull EditText ePin) {
        this.rootView = rootView;
        this.btnComsumbit = btnComsumbit;
        this.compdtls = compdtls;
        this.compspinner = compspinner;
        this.container1 = container1;
        this.ePin = ePin;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityComplaintregisterBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and no attaching, leaving the caller to place getRoot() in a
        // view hierarchy.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityComplaintregisterBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates detached, then attaches by hand below; with attachToParent true and parent null
        // the addView call throws.
        View root = inflater.inflate(R.layout.activity_complaintregister, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityComplaintregisterBinding bind(@NonNull View rootView) {
        // Each lookup records its id so a missing view can be reported by name.
        int id;
        // Each break skips the remaining lookups and the return; e.g. a layout lacking compspinner
        // leaves id at R.id.compspinner, so the message reports that name even though container1
        // and ePin are never checked.
        missingId: {
            id = R.id.btn_comsumbit;
            Button btnComsumbit = rootView.findViewById(id);
            if (btnComsumbit == null) {
                break missingId;
            }

            id = R.id.compdtls;
            EditText compdtls = rootView.findViewById(id);
            if (compdtls == null) {
                break missingId;
            }

            id = R.id.compspinner;
            Spinner compspinner = rootView.findViewById(id);
            if (compspinner == null) {
                break missingId;
            }

            id = R.id.container1;
            LinearLayout container1 = rootView.findViewById(id);
            if (container1 == null) {
                break missingId;
            }

            id = R.id.ePin;
            EditText ePin = rootView.findViewById(id);
            if (ePin == null) {
                break missingId;
            }

            // The root cast comes last, so a root that is not a RelativeLayout throws
            // ClassCastException only after all five children have been found.
            return new ActivityComplaintregisterBinding((RelativeLayout) rootView, btnComsumbit, compdtls,
                    compspinner, container1, ePin);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
