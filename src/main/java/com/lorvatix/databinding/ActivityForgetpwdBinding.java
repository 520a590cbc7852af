/*
 * Wraps the activity_forgetpwd layout in one object whose fields hold its LinearLayout root, one
 * button and three text fields, each typed and non-null. Both inflate overloads lead into bind,
 * and callers that already hold an inflated view can call bind directly. bind looks each view up
 * once, so later code reads the fields instead of calling findViewById again.
 */
package com.lorvatix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lorvatix.R;

public final class ActivityForgetpwdBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnForgot;

  @NonNull
  public final EditText email;

  @NonNull
  public final EditText mobileno;

  @NonNull
  public final EditText smspin;

  private ActivityForgetpwdBinding(@NonNull LinearLayout rootView, @NonNull Button btnForgot,
      @NonNull EditText email, @NonNull EditText mobileno, @NonNull EditText smspin) {
    this.rootView = rootView;
    this.btnForgot = btnForgot;
    this.email = email;
    this.mobileno = mobileno;
    this.smspin = smspin;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityForgetpwdBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and is attached to nothing.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityForgetpwdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for the root, and
    // attachment is left to the branch below. Passing attachToParent true with a null parent fails
    // at addView.
    View root = inflater.inflate(R.layout.activity_forgetpwd, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityForgetpwdBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id always holds the id last tried. When a lookup returns null, the break leaves the block
    // with that id still set, so only the first missing view, in this order, is reported.
    missingId: {
      id = R.id.btn_forgot;
      Button btnForgot = rootView.findViewById(id);
      if (btnForgot == null) {
        break missingId;
      }

      id = R.id.email;
      EditText email = rootView.findViewById(id);
      if (email == null) {
        break missingId;
      }

      id = R.id.mobileno;
      EditText mobileno = rootView.findViewById(id);
      if (mobileno == null) {
        break missingId;
      }

      id = R.id.smspin;
      EditText smspin = rootView.findViewById(id);
      if (smspin == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the bound root is not a LinearLayout.
      return new ActivityForgetpwdBinding((LinearLayout) rootView, btnForgot, email, mobileno,
          smspin);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
