/*
 * Gives typed access to the five child views of the activity_library_one layout, whose root is a
 * ConstraintLayout: a CardView bottom bar, two buttons, a LinearLayout and a ProgressBar. inflate
 * builds the layout and delegates to bind, which resolves each child by id inside the root and
 * throws if one cannot be found, so every field of a returned binding is set.
 */
package com.lorvatix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.lorvatix.R;

public final class ActivityLibraryOneBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CardView bottomBar;

  @NonNull
  public final Button btnLoadPdf;

  @NonNull
  public final Button btnSharePdf;

  @NonNull
  public final LinearLayout linearLayoutPdf;

  @NonNull
  public final ProgressBar progressBar;

  private ActivityLibraryOneBinding(@NonNull ConstraintLayout rootView,
      @NonNull CardView bottomBar, @NonNull Button btnLoadPdf, @NonNull Button btnSharePdf,
      @NonNull LinearLayout linearLayoutPdf, @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.bottomBar = bottomBar;
    this.btnLoadPdf = btnLoadPdf;
    this.btnSharePdf = btnSharePdf;
    this.linearLayoutPdf = linearLayoutPdf;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLibraryOneBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLibraryOneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only supplies layout params here because attachToRoot is false;
    // attaching, if asked for, is done by the explicit addView below.
    View root = inflater.inflate(R.layout.activity_library_one, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLibraryOneBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the order listed and stop at the first null, with id holding the id of the
    // view just looked up. For example, if btn_load_pdf is absent, bottom_bar is found,
    // btn_load_pdf is not, and the message names btn_load_pdf.
    missingId: {
      id = R.id.bottom_bar;
      CardView bottomBar = (CardView) rootView.findViewById(id);
      if (bottomBar == null) {
        break missingId;
      }

      id = R.id.btn_load_pdf;
      Button btnLoadPdf = (Button) rootView.findViewById(id);
      if (btnLoadPdf == null) {
        break missingId;
      }

      id = R.id.btn_share_pdf;
      Button btnSharePdf = (Button) rootView.findViewById(id);
      if (btnSharePdf == null) {
        break missingId;
      }

      id = R.id.linear_layout_pdf;
      LinearLayout linearLayoutPdf = (LinearLayout) rootView.findViewById(id);
      if (linearLayoutPdf == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = (ProgressBar) rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout here, so a root of any other type fails with
      // ClassCastException instead of the missing-view error.
      return new ActivityLibraryOneBinding((ConstraintLayout) rootView, bottomBar, btnLoadPdf,
          btnSharePdf, linearLayoutPdf, progressBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
