/*
 * Wraps the activity_kyc layout, a LinearLayout root with a submit button and four EditText fields
 * for name, email, mobile and WhatsApp numbers, in typed non-null fields. The inflate overloads
 * inflate the layout and hand the root to bind, which can also be called with a view inflated
 * elsewhere. bind looks up five ids in order and throws on the first one absent.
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

public final class ActivityKycBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The field name is spelled btnKycsubmint and maps to the btn_kycsubmint id, so both must change
   * together.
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

  private ActivityKycBinding(@NonNull LinearLayout rootView, @NonNull Button btnKycsubmint,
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
  public static ActivityKycBinding inflate(@NonNull LayoutInflater inflater) {
    // The root is created with no parent, so it has no container layout params and is not
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityKycBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater only uses the parent for the root's layout params. Attachment waits for the
    // branch below, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_kyc, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityKycBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // bind checks only the ids and the root type, not which layout the view came from. Any tree
    // with these five ids under a LinearLayout root binds.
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

      // Reached only once all five views are found. The cast throws ClassCastException if the root
      // is not a LinearLayout.
      return new ActivityKycBinding((LinearLayout) rootView, btnKycsubmint, edtEmailid,
          edtMembername, edtMobileno, edtWhatsappno);
    }
    // id still holds the lookup that returned null, so the message names the first missing view.
    // If edt_mobileno is the only one absent, it names that id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
