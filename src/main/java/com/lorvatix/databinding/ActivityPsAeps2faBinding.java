/*
 * Binds five child views of the activity_ps_aeps2fa layout, under a ScrollView root, to final
 * fields. The inflate overloads create the layout and delegate to bind. bind looks up each ID in
 * turn and stops with a NullPointerException naming the first ID it cannot find. The root is kept
 * only in rootView and is cast after all lookups succeed.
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

public final class ActivityPsAeps2faBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Button aepsaddmoneybtn;

  @NonNull
  public final Spinner psServiceOption;

  @NonNull
  public final EditText psetmobile;

  @NonNull
  public final EditText psetuid;

  @NonNull
  public final TextView tvMemberonboard;

  /**
   * Private; bind is the only caller and supplies views it has already checked for null.
   */
  private ActivityPsAeps2faBinding(@NonNull ScrollView rootView, @NonNull Button aepsaddmoneybtn,
      @NonNull Spinner psServiceOption, @NonNull EditText psetmobile, @NonNull EditText psetuid,
      @NonNull TextView tvMemberonboard) {
    this.rootView = rootView;
    this.aepsaddmoneybtn = aepsaddmoneybtn;
    this.psServiceOption = psServiceOption;
    this.psetmobile = psetmobile;
    this.psetuid = psetuid;
    this.tvMemberonboard = tvMemberonboard;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPsAeps2faBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPsAeps2faBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached so the call returns the ScrollView root rather than the parent, and bind
    // can cast it.
    View root = inflater.inflate(R.layout.activity_ps_aeps2fa, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPsAeps2faBinding bind(@NonNull View rootView) {
    // Declared before the labelled block so that, after a break, it still names the view that was
    // not found.
    int id;
    missingId: {
      id = R.id.aepsaddmoneybtn;
      Button aepsaddmoneybtn = rootView.findViewById(id);
      if (aepsaddmoneybtn == null) {
        break missingId;
      }

      id = R.id.ps_serviceOption;
      Spinner psServiceOption = rootView.findViewById(id);
      if (psServiceOption == null) {
        break missingId;
      }

      id = R.id.psetmobile;
      EditText psetmobile = rootView.findViewById(id);
      if (psetmobile == null) {
        break missingId;
      }

      id = R.id.psetuid;
      EditText psetuid = rootView.findViewById(id);
      if (psetuid == null) {
        break missingId;
      }

      id = R.id.tv_memberonboard;
      TextView tvMemberonboard = rootView.findViewById(id);
      if (tvMemberonboard == null) {
        break missingId;
      }

      // The cast comes only after every lookup, so a root that is not a ScrollView passes the ID
      // checks and then fails with a ClassCastException.
      return new ActivityPsAeps2faBinding((ScrollView) rootView, aepsaddmoneybtn, psServiceOption,
          psetmobile, psetuid, tvMemberonboard);
    }
    // Converts the numeric ID of the failed lookup into its resource name, for example
    // package:id/psetuid, so the error identifies the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
