/*
 * Binds the dth layout, a ScrollView root, to ten typed child views: two buttons, three EditTexts,
 * labels, an ImageView and a LinearLayout. inflate creates the layout and passes its root to bind.
 * bind looks up each child by ID and returns the binding only when every one is present. Otherwise
 * it throws with the resource name of the first view it could not find.
 */
package com.lorvatix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lorvatix.R;

public final class DthBinding implements ViewBinding {
    @NonNull
    private final ScrollView rootView;

    @NonNull
    public final Button btnRoffer;

    @NonNull
    public final Button btnSumbit;

    @NonNull
    public final TextView note;

    @NonNull
    public final ImageView oprImage;

    @NonNull
    public final TextView oprName;

    @NonNull
    public final EditText pAmount;

    @NonNull
    public final EditText pCustomermobile;

    @NonNull
    public final EditText pPin;

    /**
     * Typed as LinearLayout, so callers get only LinearLayout methods here, even if the layout
     * places a subclass of it at this ID.
     */
    @NonNull
    public final LinearLayout rtypeRadio;

    @NonNull
    public final TextView txtRemarks;

    /**
     * Private, leaving bind as the only factory; each parameter has already been checked for null
     * by the time it arrives.
     */
    private DthBinding(@NonNull ScrollView rootView, @NonNull Button btnRoffer, @NonNull Button btnSumbit,
            @NonNull TextView note, @NonNull ImageView oprImage, @NonNull TextView oprName, @NonNull EditText pAmount,
            @NonNull EditText pCustomermobile, @NonNull EditText pPin, @NonNull LinearLayout rtypeRadio,
            @NonNull TextView txtRemarks) {
        this.rootView = rootView;
        this.btnRoffer = btnRoffer;
        this.btnSumbit = btnSumbit;
        this.note = note;
        this.oprImage = oprImage;
        this.oprName = oprName;
        this.pAmount = pAmount;
        this.pCustomermobile = pCustomermobile;
        this.pPin = pPin;
        this.rtypeRadio = rtypeRadio;
        this.txtRemarks = txtRemarks;
    }

    @Override
    @NonNull
    public ScrollView getRoot() {
        return rootView;
    }

    @NonNull
    public static DthBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DthBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The parent, when present, only provides layout parameters at inflation; addView
        // afterwards does the attaching, and attachToParent true with a null parent throws
        // NullPointerException.
        View root = inflater.inflate(R.layout.dth, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DthBinding bind(@NonNull View rootView) {
        int id;
        // Lookups run from btn_roffer to txt_remarks and stop at the first miss; id keeps that
        // view's ID for the message below. For example, if p_pin is missing, the first seven
        // lookups succeed and the error names p_pin.
        missingId: {
            id = R.id.btn_roffer;
            Button btnRoffer = rootView.findViewById(id);
            if (btnRoffer == null) {
                break missingId;
            }

            id = R.id.btn_sumbit;
            Button btnSumbit = rootView.findViewById(id);
            if (btnSumbit == null) {
                break missingId;
            }

            id = R.id.note;
            TextView note = rootView.findViewById(id);
            if (note == null) {
                break missingId;
            }

            id = R.id.opr_image;
            // R.id.opr_image is an app-wide constant, but this lookup only searches under this
            // root, so other layouts using the same ID do not interfere.
            ImageView oprImage = rootView.findViewById(id);
            if (oprImage == null) {
                break missingId;
            }

            id = R.id.opr_name;
            TextView oprName = rootView.findViewById(id);
            if (oprName == null) {
                break missingId;
            }

            id = R.id.p_amount;
            EditText pAmount = rootView.findViewById(id);
            if (pAmount == null) {
                break missingId;
            }

            id = R.id.p_customermobile;
            EditText pCustomermobile = rootView.findViewById(id);
            if (pCustomermobile == null) {
                break missingId;
            }

            id = R.id.p_pin;
            EditText pPin = rootView.findViewById(id);
            if (pPin == null) {
                break missingId;
            }

            id = R.id.rtypeRadio;
            LinearLayout rtypeRadio = rootView.findViewById(id);
            if (rtypeRadio == null) {
                break missingId;
            }

            id = R.id.txt_remarks;
            TextView txtRemarks = rootView.findViewById(id);
            if (txtRemarks == null) {
                break missingId;
            }

            // The root cast runs last; a layout whose top element is not a ScrollView fails here
            // with ClassCastException after every child was found.
            return new DthBinding((ScrollView) rootView, btnRoffer, btnSumbit, note, oprImage, oprName, pAmount,
                    pCustomermobile, pPin, rtypeRadio, txtRemarks);
        }
        // getResourceName expands the integer ID to package:id/name, so the exception message
        // identifies the view by its layout ID.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
