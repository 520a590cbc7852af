/*
 * Binds the signup layout to typed view fields. inflate builds R.layout.activity_signup and passes
 * the root to bind, which looks up fifteen required child views by id: a button, a spinner, a text
 * view and twelve text inputs. bind then hands them, with the ScrollView root, to the private
 * constructor. Callers either inflate a new tree or call bind on one they already have. On both
 * routes, one absent child stops the process with an exception naming its id, so a returned
 * binding always has every field set.
 */
package com.lorvatix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lorvatix.R;

public final class ActivitySignupBinding implements ViewBinding {
  /**
   * Root of the bound tree, returned by getRoot. It is typed ScrollView because bind casts the
   * root it is given to that class.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Button btnSubmit;

  @NonNull
  public final EditText city;

  @NonNull
  public final EditText editaadharno;

  @NonNull
  public final EditText editadd;

  @NonNull
  public final EditText editpanno;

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
  public final EditText password;

  @NonNull
  public final EditText pincode;

  @NonNull
  public final EditText refMobile;

  @NonNull
  public final Spinner sState;

  private ActivitySignupBinding(@NonNull ScrollView rootView, @NonNull Button btnSubmit,
      @NonNull EditText city, @NonNull EditText editaadharno, @NonNull EditText editadd,
      @NonNull EditText editpanno, @NonNull EditText email, @NonNull TextView enquiryMtype,
      @NonNull EditText firm, @NonNull EditText fname, @NonNull EditText lname,
      @NonNull EditText mobile, @NonNull EditText password, @NonNull EditText pincode,
      @NonNull EditText refMobile, @NonNull Spinner sState) {
    this.rootView = rootView;
    this.btnSubmit = btnSubmit;
    this.city = city;
    this.editaadharno = editaadharno;
    this.editadd = editadd;
    this.editpanno = editpanno;
    this.email = email;
    this.enquiryMtype = enquiryMtype;
    this.firm = firm;
    this.fname = fname;
    this.lname = lname;
    this.mobile = mobile;
    this.password = password;
    this.pincode = pincode;
    this.refMobile = refMobile;
    this.sState = sState;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySignupBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and is not attached. The
    // caller must add it somewhere, for example through setContentView.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySignupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater derive layout params from parent while still
    // returning the layout's own root. With true it would return parent, and bind would cast and
    // search the wrong view.
    View root = inflater.inflate(R.layout.activity_signup, parent, false);
    // If attachToParent is true, parent must be non-null, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySignupBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // Each step stores the id before its lookup, so on a break the variable names exactly the view
    // that was not found. When several are absent, the lookup order decides which one is reported.
    // For example, with btnSubmit through editpanno present but email absent, id is R.id.email
    // when the block is left, and the later views are never searched.
    missingId: {
      id = R.id.btnSubmit;
      Button btnSubmit = rootView.findViewById(id);
      if (btnSubmit == null) {
        break missingId;
      }

      id = R.id.city;
      EditText city = rootView.findViewById(id);
      if (city == null) {
        break missingId;
      }

      id = R.id.editaadharno;
      EditText editaadharno = rootView.findViewById(id);
      if (editaadharno == null) {
        break missingId;
      }

      id = R.id.editadd;
      EditText editadd = rootView.findViewById(id);
      if (editadd == null) {
        break missingId;
      }

      id = R.id.editpanno;
      EditText editpanno = rootView.findViewById(id);
      if (editpanno == null) {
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

      id = R.id.password;
      EditText password = rootView.findViewById(id);
      if (password == null) {
        break missingId;
      }

      id = R.id.pincode;
      EditText pincode = rootView.findViewById(id);
      if (pincode == null) {
        break missingId;
      }

      id = R.id.ref_mobile;
      EditText refMobile = rootView.findViewById(id);
      if (refMobile == null) {
        break missingId;
      }

      id = R.id.s_state;
      Spinner sState = rootView.findViewById(id);
      if (sState == null) {
        break missingId;
      }

      // Reached only when all fifteen lookups returned a view. The cast throws ClassCastException
      // if the supplied root is not a ScrollView.
      return new ActivitySignupBinding((ScrollView) rootView, btnSubmit, city, editaadharno,
          editadd, editpanno, email, enquiryMtype, firm, fname, lname, mobile, password, pincode,
          refMobile, sState);
    }
    // getResourceName turns the numeric id into its "package:id/name" form for the message. It
    // throws Resources.NotFoundException if these resources do not know the id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
