/*
 * Holds typed references to the fourteen child views of the editprofile layout, whose root is a
 * ScrollView, so callers read fields instead of looking views up by id. Both inflate methods
 * inflate the layout and end in bind, and bind can also take a root that was inflated elsewhere.
 * bind looks up each child by id in a fixed order and throws at the first id it cannot find. An
 * instance therefore exists only when every listed view was found, and its final fields keep the
 * views of that one inflation.
 */
package com.lorvatix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.norvalia.RoundedImage;
import com.lorvatix.R;

public final class EditprofileBinding implements ViewBinding {
  /**
   * The layout root. bind casts the view it receives to ScrollView only after all children are
   * found, so a root of another type fails with ClassCastException at that late step.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final TextView aadharno;

  @NonNull
  public final Button btnEditpro;

  @NonNull
  public final TextView editproAddress1;

  @NonNull
  public final TextView editproEmail;

  @NonNull
  public final TextView editproEmailTop;

  @NonNull
  public final TextView editproFirm;

  @NonNull
  public final TextView editproFname;

  @NonNull
  public final TextView editproLname;

  @NonNull
  public final TextView editproMobileTop;

  @NonNull
  public final TextView edtCity;

  @NonNull
  public final TextView pancard;

  @NonNull
  public final TextView pincode;

  /**
   * The view with id profile_pic must be a RoundedImage or a subclass. A view of another class
   * under that id fails in bind with ClassCastException, not with the missing-view message.
   */
  @NonNull
  public final RoundedImage profilePic;

  @NonNull
  public final Spinner sState;

  /**
   * Private, so instances come only from bind, which has already checked every argument for null.
   * Arguments follow the lookup order in bind, so swapping two TextViews would compile and
   * silently bind the wrong view.
   */
  private EditprofileBinding(@NonNull ScrollView rootView, @NonNull TextView aadharno,
      @NonNull Button btnEditpro, @NonNull TextView editproAddress1, @NonNull TextView editproEmail,
      @NonNull TextView editproEmailTop, @NonNull TextView editproFirm,
      @NonNull TextView editproFname, @NonNull TextView editproLname,
      @NonNull TextView editproMobileTop, @NonNull TextView edtCity, @NonNull TextView pancard,
      @NonNull TextView pincode, @NonNull RoundedImage profilePic, @NonNull Spinner sState) {
    this.rootView = rootView;
    this.aadharno = aadharno;
    this.btnEditpro = btnEditpro;
    this.editproAddress1 = editproAddress1;
    this.editproEmail = editproEmail;
    this.editproEmailTop = editproEmailTop;
    this.editproFirm = editproFirm;
    this.editproFname = editproFname;
    this.editproLname = editproLname;
    this.editproMobileTop = editproMobileTop;
    this.edtCity = edtCity;
    this.pancard = pancard;
    this.pincode = pincode;
    this.profilePic = profilePic;
    this.sState = sState;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's layout_* attributes get no container to apply to, and
   * nothing is attached; the caller must add getRoot() itself.
   */
  @NonNull
  public static EditprofileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EditprofileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so inflate returns the layout's own root rather than the
    // parent. parent only supplies layout parameters, and attaching is done separately below.
    View root = inflater.inflate(R.layout.editprofile, parent, false);
    // parent must be non-null when attachToParent is true, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EditprofileBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // Each step stores its id before searching, so a break leaves id naming the missing view.
    // Checks run in the order below: if both btnEditpro and pancard are absent, the message names
    // btnEditpro.
    missingId: {
      id = R.id.aadharno;
      TextView aadharno = rootView.findViewById(id);
      if (aadharno == null) {
        break missingId;
      }

      id = R.id.btnEditpro;
      Button btnEditpro = rootView.findViewById(id);
      if (btnEditpro == null) {
        break missingId;
      }

      id = R.id.editproAddress1;
      TextView editproAddress1 = rootView.findViewById(id);
      if (editproAddress1 == null) {
        break missingId;
      }

      id = R.id.editproEmail;
      TextView editproEmail = rootView.findViewById(id);
      if (editproEmail == null) {
        break missingId;
      }

      id = R.id.editproEmailTop;
      TextView editproEmailTop = rootView.findViewById(id);
      if (editproEmailTop == null) {
        break missingId;
      }

      id = R.id.editproFirm;
      TextView editproFirm = rootView.findViewById(id);
      if (editproFirm == null) {
        break missingId;
      }

      id = R.id.editproFname;
      TextView editproFname = rootView.findViewById(id);
      if (editproFname == null) {
        break missingId;
      }

      id = R.id.editproLname;
      TextView editproLname = rootView.findViewById(id);
      if (editproLname == null) {
        break missingId;
      }

      id = R.id.editproMobileTop;
      TextView editproMobileTop = rootView.findViewById(id);
      if (editproMobileTop == null) {
        break missingId;
      }

      id = R.id.edtCity;
      TextView edtCity = rootView.findViewById(id);
      if (edtCity == null) {
        break missingId;
      }

      id = R.id.pancard;
      TextView pancard = rootView.findViewById(id);
      if (pancard == null) {
        break missingId;
      }

      id = R.id.pincode;
      TextView pincode = rootView.findViewById(id);
      if (pincode == null) {
        break missingId;
      }

      id = R.id.profile_pic;
      RoundedImage profilePic = rootView.findViewById(id);
      if (profilePic == null) {
        break missingId;
      }

      id = R.id.sState;
      Spinner sState = rootView.findViewById(id);
      if (sState == null) {
        break missingId;
      }

      // Reached only when all fourteen lookups returned views. The root cast happens here, after
      // every child was found.
      return new EditprofileBinding((ScrollView) rootView, aadharno, btnEditpro, editproAddress1,
          editproEmail, editproEmailTop, editproFirm, editproFname, editproLname, editproMobileTop,
          edtCity, pancard, pincode, profilePic, sState);
    }
    // getResourceName turns the numeric id into a name of the form package:id/entry, for example
    // one ending in id/pancard, which keeps the message readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
