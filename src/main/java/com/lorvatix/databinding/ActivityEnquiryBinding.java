/*
 * Binds the activity_enquiry layout, whose root is a ScrollView, to a button, a text view and
 * seven text fields. Either inflate overload produces the view tree, and bind then resolves each
 * of the nine children by id. bind stops at the first child that is absent and throws with that
 * view's resource name. Otherwise it casts the root and builds the binding.
 */
package com.lorvatix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lorvatix.R;

public final class ActivityEnquiryBinding implements ViewBinding {
    @NonNull
    private final ScrollView rootView;

    @NonNull
    public final Button btnEditpro;

    @NonNull
    public final EditText city;

    @NonNull
    public final EditText email;

    @NonNull
    public final TextView enquiryMtype;

    @NonNull
    public final EditText firm;

    @NonNull
    public final EditText fname;

    @NonNull
    public final EditText lname;

    @NonNull
    public final EditText mobile;

    @NonNull
    public final EditText refMobile;

    /**
     * Private so instances come only from bind, where each of the nine views has passed a null
     * check.
     */
    private ActivityEnquiryBinding(@NonNull ScrollView rootView, @NonNull Button btnEditpro,
            @NonNull EditText city, @NonNull EditText email, @NonNull TextView enquiryMtype,
            @NonNull EditText firm, @NonNull EditText fname, @NonNull EditText lname,
            @NonNull EditText mobile, @NonNull EditText refMobile) {
        this.rootView = rootView;
        this.btnEditpro = btnEditpro;
        this.city = city;
        this.email = email;
        this.enquiryMtype = enquiryMtype;
        this.firm = firm;
        this.fname = fname;
        this.lname = lname;
        this.mobile = mobile;
        this.refMobile = refMobile;
    }

    @Override
    @NonNull
    public ScrollView getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityEnquiryBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and no attaching; the root's layout params then have no
        // container to be resolved against until it is added somewhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityEnquiryBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated detached so the parent only shapes the layout params; the addView below does
        // the attaching and requires parent to be non-null when attachToParent is true.
        View root = inflater.inflate(R.layout.activity_enquiry, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityEnquiryBinding bind(@NonNull View rootView) {
        // Each lookup records its id so a missing view can be reported by name.
        int id;
        // With nine sequential lookups, only the earliest missing view is reported; e.g. if both
        // email and mobile are absent, the break at email leaves id at R.id.email, and mobile is
        // never checked.
        missingId: {
            id = R.id.btn_editpro;
            Button btnEditpro = rootView.findViewById(id);
            if (btnEditpro == null) {
                break missingId;
            }

            id = R.id.city;
            EditText city = rootView.findViewById(id);
            if (city == null) {
                break missingId;
            }

            id = R.id.email;
            EditText email = rootView.findViewById(id);
            if (email == null) {
                break missingId;
            }

            id = R.id.enquiry_mtype;
            TextView enquiryMtype = rootView.findViewById(id);
            if (enquiryMtype == null) {
                break missingId;
            }

            id = R.id.firm;
            EditText firm = rootView.findViewById(id);
            if (firm == null) {
                break missingId;
            }

            id = R.id.fname;
            EditText fname = rootView.findViewById(id);
            if (fname == null) {
                break missingId;
            }

            id = R.id.lname;
            EditText lname = rootView.findViewById(id);
            if (lname == null) {
                break missingId;
            }

            id = R.id.mobile;
            EditText mobile = rootView.findViewById(id);
            if (mobile == null) {
                break missingId;
            }

            id = R.id.ref_mobile;
            EditText refMobile = rootView.findViewById(id);
            if (refMobile == null) {
                break missingId;
            }

            // Reached only when all nine lookups succeed; the ScrollView cast here throws
            // ClassCastException if the layout's root is of another type.
            return new ActivityEnquiryBinding((ScrollView) rootView, btnEditpro, city, email, enquiryMtype,
                    firm, fname, lname, mobile, refMobile);
        }
        // Only a break leads here, so id holds the lookup that returned null, and getResourceName
        // turns it into the name used in the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
