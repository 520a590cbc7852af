/*
 * Binds the views of the nav_header layout, a LinearLayout root with eleven required children, to
 * public final fields. The inflate methods build the tree and hand it to bind; bind finds each
 * child by id in a fixed order and builds the instance only if all are present. If one is missing,
 * bind throws NullPointerException naming the first absent id. One field uses RoundedImage from
 * com.norvalia rather than a platform widget.
 */
package com.lorvatix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.norvalia.RoundedImage;
import com.lorvatix.R;

public final class NavHeaderBinding implements ViewBinding {
  /**
   * The root returned by getRoot; it is not one of the looked-up children.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout head1;

  @NonNull
  public final TextView headerMobile;

  @NonNull
  public final TextView headerUserBal;

  @NonNull
  public final TextView headerUserDisc;

  @NonNull
  public final TextView headerUserName;

  @NonNull
  public final TextView headerUserOutstanding;

  @NonNull
  public final RoundedImage profileimage;

  @NonNull
  public final TextView txtBalance;

  @NonNull
  public final TextView userBal;

  @NonNull
  public final TextView userDisc;

  @NonNull
  public final TextView userOutstanding;

  private NavHeaderBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout head1,
      @NonNull TextView headerMobile, @NonNull TextView headerUserBal,
      @NonNull TextView headerUserDisc, @NonNull TextView headerUserName,
      @NonNull TextView headerUserOutstanding, @NonNull RoundedImage profileimage,
      @NonNull TextView txtBalance, @NonNull TextView userBal, @NonNull TextView userDisc,
      @NonNull TextView userOutstanding) {
    this.rootView = rootView;
    this.head1 = head1;
    this.headerMobile = headerMobile;
    this.headerUserBal = headerUserBal;
    this.headerUserDisc = headerUserDisc;
    this.headerUserName = headerUserName;
    this.headerUserOutstanding = headerUserOutstanding;
    this.profileimage = profileimage;
    this.txtBalance = txtBalance;
    this.userBal = userBal;
    this.userDisc = userDisc;
    this.userOutstanding = userOutstanding;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NavHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, so the caller must add getRoot() to a container
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NavHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params here; attachment, if asked for, is done by addView
    // below and needs a non-null parent.
    View root = inflater.inflate(R.layout.nav_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NavHeaderBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one is reported by its id.
    int id;
    missingId: {
      // The lookup order, head1 first and userOutstanding last, decides which id is named when
      // several are missing.
      id = R.id.head1;
      LinearLayout head1 = rootView.findViewById(id);
      if (head1 == null) {
        break missingId;
      }

      // Several ids mix underscores and capitals, such as header_userBal, while the fields use
      // camel case such as headerUserBal.
      id = R.id.header_mobile;
      TextView headerMobile = rootView.findViewById(id);
      if (headerMobile == null) {
        break missingId;
      }

      id = R.id.header_userBal;
      TextView headerUserBal = rootView.findViewById(id);
      if (headerUserBal == null) {
        break missingId;
      }

      id = R.id.header_userDisc;
      TextView headerUserDisc = rootView.findViewById(id);
      if (headerUserDisc == null) {
        break missingId;
      }

      id = R.id.header_userName;
      TextView headerUserName = rootView.findViewById(id);
      if (headerUserName == null) {
        break missingId;
      }

      id = R.id.header_userOutstanding;
      TextView headerUserOutstanding = rootView.findViewById(id);
      if (headerUserOutstanding == null) {
        break missingId;
      }

      // profileimage is a RoundedImage from com.norvalia; the view with this id in the layout
      // must be of that type.
      id = R.id.profileimage;
      RoundedImage profileimage = rootView.findViewById(id);
      if (profileimage == null) {
        break missingId;
      }

      id = R.id.txtBalance;
      TextView txtBalance = rootView.findViewById(id);
      if (txtBalance == null) {
        break missingId;
      }

      // userBal, userDisc and userOutstanding are separate ids from header_userBal,
      // header_userDisc and header_userOutstanding, so renaming one does not affect the other.
      id = R.id.userBal;
      TextView userBal = rootView.findViewById(id);
      if (userBal == null) {
        break missingId;
      }

      id = R.id.userDisc;
      TextView userDisc = rootView.findViewById(id);
      if (userDisc == null) {
        break missingId;
      }

      id = R.id.userOutstanding;
      TextView userOutstanding = rootView.findViewById(id);
      if (userOutstanding == null) {
        break missingId;
      }

      // Unlike MyledgerBinding, the root is cast only after all lookups succeed. A
      // non-LinearLayout root whose children are all present therefore fails here with
      // ClassCastException.
      return new NavHeaderBinding((LinearLayout) rootView, head1, headerMobile, headerUserBal,
          headerUserDisc, headerUserName, headerUserOutstanding, profileimage, txtBalance, userBal,
          userDisc, userOutstanding);
    }
    // For example, if only txtBalance is absent, id equals R.id.txtBalance when the break runs,
    // and the message names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
