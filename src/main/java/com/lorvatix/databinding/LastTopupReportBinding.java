/*
 * Gives typed access to the last_topup_report layout: a LinearLayout root holding a nested
 * LinearLayout and eleven TextViews. Callers get an instance either through inflate, which builds
 * the tree, or by calling bind on an existing view. bind resolves each view ID in field order and
 * either returns a fully populated instance or throws an error that names the first absent ID.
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

import com.lorvatix.R;

/** The generated class for the last_topup_report layout file. */
public final class LastTopupReportBinding implements ViewBinding {
  /**
   * Returned by getRoot. bind fills it by casting the incoming view to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Found by R.id.status_layout anywhere under the root. If the root itself carried that ID,
   * findViewById would return the root, and both fields would refer to the same view.
   */
  @NonNull
  public final LinearLayout statusLayout;

  @NonNull
  public final TextView tvActivestatus;

  @NonNull
  public final TextView tvAmount;

  @NonNull
  public final TextView tvBalance;

  @NonNull
  public final TextView tvBankingbal;

  @NonNull
  public final TextView tvDate;

  @NonNull
  public final TextView tvFirmname;

  @NonNull
  public final TextView tvLasttopup;

  @NonNull
  public final TextView tvMobno;

  @NonNull
  public final TextView tvMode;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvPmode;

  /**
   * Reachable only from bind, which passes every view after confirming it is non-null and in the
   * same order as the fields.
   */
  private LastTopupReportBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout statusLayout, @NonNull TextView tvActivestatus,
      @NonNull TextView tvAmount, @NonNull TextView tvBalance, @NonNull TextView tvBankingbal,
      @NonNull TextView tvDate, @NonNull TextView tvFirmname, @NonNull TextView tvLasttopup,
      @NonNull TextView tvMobno, @NonNull TextView tvMode, @NonNull TextView tvName,
      @NonNull TextView tvPmode) {
    this.rootView = rootView;
    this.statusLayout = statusLayout;
    this.tvActivestatus = tvActivestatus;
    this.tvAmount = tvAmount;
    this.tvBalance = tvBalance;
    this.tvBankingbal = tvBankingbal;
    this.tvDate = tvDate;
    this.tvFirmname = tvFirmname;
    this.tvLasttopup = tvLasttopup;
    this.tvMobno = tvMobno;
    this.tvMode = tvMode;
    this.tvName = tvName;
    this.tvPmode = tvPmode;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LastTopupReportBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root has no parent-derived layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LastTopupReportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the root here. attachToParent decides that below through
    // addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.last_topup_report, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LastTopupReportBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one ends up in the error below.
    int id;
    // A break from this block bypasses the return and leaves id set to the failing constant. For
    // example, a root lacking tv_mode passes the nine earlier lookups, and id is left as
    // R.id.tv_mode.
    missingId: {
      id = R.id.status_layout;
      LinearLayout statusLayout = rootView.findViewById(id);
      if (statusLayout == null) {
        break missingId;
      }

      id = R.id.tv_activestatus;
      TextView tvActivestatus = rootView.findViewById(id);
      if (tvActivestatus == null) {
        break missingId;
      }

      id = R.id.tv_amount;
      TextView tvAmount = rootView.findViewById(id);
      if (tvAmount == null) {
        break missingId;
      }

      id = R.id.tv_balance;
      TextView tvBalance = rootView.findViewById(id);
      if (tvBalance == null) {
        break missingId;
      }

      id = R.id.tv_bankingbal;
      TextView tvBankingbal = rootView.findViewById(id);
      if (tvBankingbal == null) {
        break missingId;
      }

      id = R.id.tv_date;
      TextView tvDate = rootView.findViewById(id);
      if (tvDate == null) {
        break missingId;
      }

      id = R.id.tv_firmname;
      TextView tvFirmname = rootView.findViewById(id);
      if (tvFirmname == null) {
        break missingId;
      }

      id = R.id.tv_lasttopup;
      TextView tvLasttopup = rootView.findViewById(id);
      if (tvLasttopup == null) {
        break missingId;
      }

      id = R.id.tv_mobno;
      TextView tvMobno = rootView.findViewById(id);
      if (tvMobno == null) {
        break missingId;
      }

      id = R.id.tv_mode;
      TextView tvMode = rootView.findViewById(id);
      if (tvMode == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = rootView.findViewById(id);
      if (tvName == null) {
        break missingId;
      }

      // Resource IDs are case-sensitive, so this lookup uses R.id.tv_Pmode, which is separate from
      // R.id.tv_mode above.
      id = R.id.tv_Pmode;
      TextView tvPmode = rootView.findViewById(id);
      if (tvPmode == null) {
        break missingId;
      }

      // The cast throws ClassCastException when the root is not a LinearLayout, even after all
      // twelve child lookups succeed.
      return new LastTopupReportBinding((LinearLayout) rootView, statusLayout, tvActivestatus,
          tvAmount, tvBalance, tvBankingbal, tvDate, tvFirmname, tvLasttopup, tvMobno, tvMode,
          tvName, tvPmode);
    }
    // getResourceName converts the failing integer ID into a readable package:type/entry name for
    // the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
