/*
 * Binds the activity_kyc_digio layout, with the same field names, types and ids as the plain KYC
 * binding but a different layout resource. Both inflate overloads inflate activity_kyc_digio and
 * pass the root to bind. bind looks up the submit button and four EditText fields in fixed order
 * and throws on the first one absent, so a returned object always holds five non-null views and a
 * LinearLayout root.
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

public final class ActivityKycDigioBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * This field uses the btn_kycsubmint id, as in the other KYC binding, so renaming that id
   * affects both classes.
   */
  @NonNull
  public final Button btnKycsubmint;

  @NonNull
  public final EditText edtEmailid;

  @NonNull
  public final EditText edtMembername;

  @NonNull
  public final EditText edtMobileno;

  @NonNull
  public final EditText edtWhatsappno;

  private ActivityKycDigioBinding(@NonNull LinearLayout rootView, @NonNull Button btnKycsubmint,
      @NonNull EditText edtEmailid, @NonNull EditText edtMembername, @NonNull EditText edtMobileno,
      @NonNull EditText edtWhatsappno) {
    this.rootView = rootView;
    this.btnKycsubmint = btnKycsubmint;
    this.edtEmailid = edtEmailid;
    this.edtMembername = edtMembername;
    this.edtMobileno = edtMobileno;
    this.edtWhatsappno = edtWhatsappno;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityKycDigioBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so no container layout params are applied and the view stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityKycDigioBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Only the layout resource differs from the other KYC binding. As there, the parent supplies
    // only layout params, and attachToParent true with a null parent fails at addView below.
    View root = inflater.inflate(R.layout.activity_kyc_digio, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityKycDigioBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Every step records its id first, so the break leaves with the id of the first view whose
    // lookup returned null.
    missingId: {
      id = R.id.btn_kycsubmint;
      Button btnKycsubmint = rootView.findViewById(id);
      if (btnKycsubmint == null) {
        break missingId;
      }

      id = R.id.edt_emailid;
      EditText edtEmailid = rootView.findViewById(id);
      if (edtEmailid == null) {
        break missingId;
      }

      id = R.id.edt_membername;
      EditText edtMembername = rootView.findViewById(id);
      if (edtMembername == null) {
        break missingId;
      }

      id = R.id.edt_mobileno;
      EditText edtMobileno = rootView.findViewById(id);
      if (edtMobileno == null) {
        break missingId;
      }

      id = R.id.edt_whatsappno;
      EditText edtWhatsappno = rootView.findViewById(id);
      if (edtWhatsappno == null) {
        break missingId;
      }

      // The cast needs a LinearLayout root, or it throws ClassCastException after all five lookups
      // have passed.
      return new ActivityKycDigioBinding((LinearLayout) rootView, btnKycsubmint, edtEmailid,
          edtMembername, edtMobileno, edtWhatsappno);
    }
    // The message gives the full resource name, such as "<package>:id/edt_whatsappno" when that
    // view is absent, not a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
