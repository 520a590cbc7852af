/*
 * Binds the dth_activation layout, a RelativeLayout root, to twenty-one typed child views: text
 * inputs, spinners, a submit button, labels and two LinearLayout sections. inflate builds the view
 * tree and bind resolves every child by ID in a fixed order. If any ID is absent, bind stops at
 * that view and throws with its resource name. A returned instance therefore has every field set,
 * and the fields never change afterwards.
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
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lorvatix.R;

public final class DthActivationBinding implements ViewBinding {
    /**
     * Kept private and exposed only through getRoot, typed as RelativeLayout so callers need no
     * cast.
     */
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final EditText address;

    @NonNull
    public final Spinner boxType;

    @NonNull
    public final Button btnSubmit;

    @NonNull
    public final EditText city;

    @NonNull
    public final Spinner connectionType;

    /**
     * Both container1 and offerLayout are LinearLayouts found by ID inside the root, so they are
     * descendants and not the root itself.
     */
    @NonNull
    public final LinearLayout container1;

    @NonNull
    public final TextView editproFirm;

    @NonNull
    public final EditText email;

    @NonNull
    public final EditText fname;

    @NonNull
    public final Spinner languange;

    @NonNull
    public final EditText lname;

    @NonNull
    public final EditText mobile;

    @NonNull
    public final TextView oamount;

    @NonNull
    public final TextView odisc;

    @NonNull
    public final TextView offer;

    @NonNull
    public final LinearLayout offerLayout;

    @NonNull
    public final Spinner offerPack;

    @NonNull
    public final Spinner oprList;

    @NonNull
    public final EditText pincode;

    @NonNull
    public final Spinner state;

    @NonNull
    public final TextView txtoffer;

    /**
     * Private, so an instance can only come from bind, which has already checked each argument for
     * null; the positional order must match the call at the end of bind.
     */
    private DthActivationBinding(@NonNull RelativeLayout rootView, @NonNull EditText address, @NonNull Spinner boxType,
            @NonNull Button btnSubmit, @NonNull EditText city, @NonNull Spinner connectionType,
            @NonNull LinearLayout container1, @NonNull TextView editproFirm, @NonNull EditText email,
            @NonNull EditText fname, @NonNull Spinner languange, @NonNull EditText lname, @NonNull EditText mobile,
            @NonNull TextView oamount, @NonNull TextView odisc, @NonNull TextView offer,
            @NonNull LinearLayout offerLayout, @NonNull Spinner offerPack, @NonNull Spinner oprList,
            @NonNull EditText pincode, @NonNull Spinner state, @NonNull TextView txtoffer) {
        this.rootView = rootView;
        this.address = address;
        this.boxType = boxType;
        this.btnSubmit = btnSubmit;
        this.city = city;
        this.connectionType = connectionType;
        this.container1 = container1;
        this.editproFirm = editproFirm;
        this.email = email;
        this.fname = fname;
        this.languange = languange;
        this.lname = lname;
        this.mobile = mobile;
        this.oamount = oamount;
        this.odisc = odisc;
        this.offer = offer;
        this.offerLayout = offerLayout;
        this.offerPack = offerPack;
        this.oprList = oprList;
        this.pincode = pincode;
        this.state = state;
        this.txtoffer = txtoffer;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DthActivationBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DthActivationBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Attach is always false here; the root is added to parent only when attachToParent is
        // true, and that case needs a non-null parent.
        View root = inflater.inflate(R.layout.dth_activation, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DthActivationBinding bind(@NonNull View rootView) {
        int id;
        // Each step sets id before its lookup, so the value left in id on a break names the failed
        // view. For example, if only email is absent, the seven lookups from address to
        // edit_pro_firm succeed, id becomes R.id.email, the lookup returns null, and control
        // leaves the block with id still pointing at email.
        missingId: {
            id = R.id.address;
            // findViewById searches the root and its descendants; if the layout reuses an ID,
            // whichever match the search reaches first is bound.
            EditText address = rootView.findViewById(id);
            if (address == null) {
                break missingId;
            }

            id = R.id.boxType;
            Spinner boxType = rootView.findViewById(id);
            if (boxType == null) {
                break missingId;
            }

            id = R.id.btn_submit;
            Button btnSubmit = rootView.findViewById(id);
            if (btnSubmit == null) {
                break missingId;
            }

            id = R.id.city;
            EditText city = rootView.findViewById(id);
            if (city == null) {
                break missingId;
            }

            id = R.id.connectionType;
            Spinner connectionType = rootView.findViewById(id);
            if (connectionType == null) {
                break missingId;
            }

            id = R.id.container1;
            LinearLayout container1 = rootView.findViewById(id);
            if (container1 == null) {
                break missingId;
            }

            id = R.id.edit_pro_firm;
            TextView editproFirm = rootView.findViewById(id);
            if (editproFirm == null) {
                break missingId;
            }

            id = R.id.email;
            EditText email = rootView.findViewById(id);
            if (email == null) {
                break missingId;
            }

            id = R.id.fname;
            EditText fname = rootView.findViewById(id);
            if (fname == null) {
                break missingId;
            }

            id = R.id.languange;
            Spinner languange = rootView.findViewById(id);
            if (languange == null) {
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

            id = R.id.oamount;
            TextView oamount = rootView.findViewById(id);
            if (oamount == null) {
                break missingId;
            }

            id = R.id.odisc;
            TextView odisc = rootView.findViewById(id);
            if (odisc == null) {
                break missingId;
            }

            id = R.id.offer;
            TextView offer = rootView.findViewById(id);
            if (offer == null) {
                break missingId;
            }

            id = R.id.offer_layout;
            LinearLayout offerLayout = rootView.findViewById(id);
            if (offerLayout == null) {
                break missingId;
            }

            id = R.id.offerPack;
            Spinner offerPack = rootView.findViewById(id);
            if (offerPack == null) {
                break missingId;
            }

            id = R.id.oprList;
            Spinner oprList = rootView.findViewById(id);
            if (oprList == null) {
                break missingId;
            }

            id = R.id.pincode;
            EditText pincode = rootView.findViewById(id);
            if (pincode == null) {
                break missingId;
            }

            id = R.id.state;
            Spinner state = rootView.findViewById(id);
            if (state == null) {
                break missingId;
            }

            id = R.id.txtoffer;
            TextView txtoffer = rootView.findViewById(id);
            if (txtoffer == null) {
                break missingId;
            }

            // The root is cast only after all twenty-one lookups succeed, so a top element that is
            // not a RelativeLayout shows up as ClassCastException, not as a missing view.
            return new DthActivationBinding((RelativeLayout) rootView, address, boxType, btnSubmit, city,
                    connectionType, container1, editproFirm, email, fname, languange, lname, mobile, oamount, odisc,
                    offer, offerLayout, offerPack, oprList, pincode, state, txtoffer);
        }
        // Reached only through a break. If txtoffer, the last ID checked, is the only one absent,
        // the message ends with id/txtoffer.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
