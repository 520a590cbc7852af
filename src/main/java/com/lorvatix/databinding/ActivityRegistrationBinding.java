/*
 * Binds the activity_registration layout, a registration form under a ScrollView root, to typed
 * fields. The form has text inputs for names, contact, firm, identity numbers, city and pincode,
 * plus four spinners, two labels, a button and an inner LinearLayout. inflate builds the view tree
 * and calls bind. bind resolves every child by id in a fixed order, then either returns the filled
 * holder or throws naming the first id it could not find. The holder keeps only references, so the
 * form's state lives in the views themselves.
 */
package com.lorvatix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lorvatix.R;

public final class ActivityRegistrationBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final EditText aadharno;

  @NonNull
  public final Button btnRegister;

  @NonNull
  public final EditText edtRgcity;

  @NonNull
  public final EditText email;

  @NonNull
  public final EditText firm;

  @NonNull
  public final EditText fname;

  @NonNull
  public final LinearLayout layoutReg;

  @NonNull
  public final EditText lname;

  @NonNull
  public final EditText mobile;

  @NonNull
  public final EditText pancard;

  @NonNull
  public final EditText pincode;

  /**
   * sDiscount, sGroup, sScheme and sState are plain Spinner references. This class sets no adapter
   * or selection on them.
   */
  @NonNull
  public final Spinner sDiscount;

  @NonNull
  public final Spinner sGroup;

  @NonNull
  public final Spinner sScheme;

  @NonNull
  public final Spinner sState;

  @NonNull
  public final TextView txtScheme;

  @NonNull
  public final TextView txtState;

  /**
   * The constructor is private; bind is the only caller and passes views it has already checked
   * for null.
   */
  private ActivityRegistrationBinding(@NonNull ScrollView rootView, @NonNull EditText aadharno,
      @NonNull Button btnRegister, @NonNull EditText edtRgcity, @NonNull EditText email,
      @NonNull EditText firm, @NonNull EditText fname, @NonNull LinearLayout layoutReg,
      @NonNull EditText lname, @NonNull EditText mobile, @NonNull EditText pancard,
      @NonNull EditText pincode, @NonNull Spinner sDiscount, @NonNull Spinner sGroup,
      @NonNull Spinner sScheme, @NonNull Spinner sState, @NonNull TextView txtScheme,
      @NonNull TextView txtState) {
    this.rootView = rootView;
    this.aadharno = aadharno;
    this.btnRegister = btnRegister;
    this.edtRgcity = edtRgcity;
    this.email = email;
    this.firm = firm;
    this.fname = fname;
    this.layoutReg = layoutReg;
    this.lname = lname;
    this.mobile = mobile;
    this.pancard = pancard;
    this.pincode = pincode;
    this.sDiscount = sDiscount;
    this.sGroup = sGroup;
    this.sScheme = sScheme;
    this.sState = sState;
    this.txtScheme = txtScheme;
    this.txtState = txtState;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRegistrationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRegistrationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent only shapes the root's layout params here. Whether the root is attached is decided by
    // attachToParent just below.
    View root = inflater.inflate(R.layout.activity_registration, parent, false);
    // When attachToParent is true, the root is added to parent as its last child.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRegistrationBinding bind(@NonNull View rootView) {
    // Any missing view breaks out to the error below with its id.
    int id;
    // The lookups follow this order. If both fname and mobile were missing, the error would name
    // fname, the earlier one.
    missingId: {
      // This id is read from another package's R class rather than the app's own. findViewById
      // compares only the integer, so the lookup finds whichever view in this tree carries that
      // value.
      id = com.somesh.permissionmadeeasy.R.id.aadharno;
      EditText aadharno = rootView.findViewById(id);
      if (aadharno == null) {
        break missingId;
      }

      id = R.id.btnRegister;
      Button btnRegister = rootView.findViewById(id);
      if (btnRegister == null) {
        break missingId;
      }

      id = R.id.edt_rgcity;
      EditText edtRgcity = rootView.findViewById(id);
      if (edtRgcity == null) {
        break missingId;
      }

      id = R.id.email;
      EditText email = rootView.findViewById(id);
      if (email == null) {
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

      id = R.id.layout_reg;
      LinearLayout layoutReg = rootView.findViewById(id);
      if (layoutReg == null) {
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

      id = R.id.pancard;
      EditText pancard = rootView.findViewById(id);
      if (pancard == null) {
        break missingId;
      }

      id = R.id.pincode;
      EditText pincode = rootView.findViewById(id);
      if (pincode == null) {
        break missingId;
      }

      id = R.id.sDiscount;
      Spinner sDiscount = rootView.findViewById(id);
      if (sDiscount == null) {
        break missingId;
      }

      id = R.id.sGroup;
      Spinner sGroup = rootView.findViewById(id);
      if (sGroup == null) {
        break missingId;
      }

      id = R.id.sScheme;
      Spinner sScheme = rootView.findViewById(id);
      if (sScheme == null) {
        break missingId;
      }

      id = R.id.sState;
      Spinner sState = rootView.findViewById(id);
      if (sState == null) {
        break missingId;
      }

      id = R.id.txtScheme;
      TextView txtScheme = rootView.findViewById(id);
      if (txtScheme == null) {
        break missingId;
      }

      id = R.id.txtState;
      TextView txtState = rootView.findViewById(id);
      if (txtState == null) {
        break missingId;
      }

      // The cast requires the layout's root element to be a ScrollView. Otherwise it throws
      // ClassCastException, not the missing-view error.
      return new ActivityRegistrationBinding((ScrollView) rootView, aadharno, btnRegister,
          edtRgcity, email, firm, fname, layoutReg, lname, mobile, pancard, pincode, sDiscount,
          sGroup, sScheme, sState, txtScheme, txtState);
    }
    // The resource name gives the layout id of the missing view, for example the txtState entry,
    // instead of an opaque integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
