/*
 * Binds the customdialoglayout tree: its LinearLayout root, also exposed as customdialog, and a
 * ListView. inflate builds the tree and delegates to bind, which resolves the single child id and
 * throws if it is absent.
 */
package com.lorvatix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lorvatix.R;

public final class CustomdialoglayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * This refers to the same LinearLayout as rootView.
   */
  @NonNull
  public final LinearLayout customdialog;

  @NonNull
  public final ListView dialoglist;

  private CustomdialoglayoutBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout customdialog, @NonNull ListView dialoglist) {
    this.rootView = rootView;
    this.customdialog = customdialog;
    this.dialoglist = dialoglist;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomdialoglayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent and no attaching, the caller must place getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomdialoglayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached returns the new root. Attaching is done afterwards and needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.customdialoglayout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomdialoglayoutBinding bind(@NonNull View rootView) {
    // The root view itself is the customdialog layout.
    LinearLayout customdialog = (LinearLayout) rootView;

    // The root cast above has already run, so a root that is not a LinearLayout throws
    // ClassCastException before dialoglist is checked.
    int id;
    missingId: {
      id = R.id.dialoglist;
      ListView dialoglist = rootView.findViewById(id);
      if (dialoglist == null) {
        break missingId;
      }

      // rootView is cast again here to the same LinearLayout already held in customdialog, so both
      // fields refer to one object.
      return new CustomdialoglayoutBinding((LinearLayout) rootView, customdialog, dialoglist);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message can only name dialoglist, the one id checked here.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
