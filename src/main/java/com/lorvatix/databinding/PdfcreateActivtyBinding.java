/*
 * Binds the pdfcreate_activty layout, a ConstraintLayout root holding a CardView, two Buttons, a
 * LinearLayout and a ProgressBar, to final fields. The inflate overloads build the tree and call
 * bind. bind finds the five children in a fixed order and wraps them with the root only when all
 * exist. A missing child produces a NullPointerException naming the first absent id.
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

public final class PdfcreateActivtyBinding implements ViewBinding {
  /**
   * The root is a ConstraintLayout, unlike the LinearLayout roots of the other bindings in this
   * package, and getRoot returns that type.
   */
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

  private PdfcreateActivtyBinding(@NonNull ConstraintLayout rootView, @NonNull CardView bottomBar,
      @NonNull Button btnLoadPdf, @NonNull Button btnSharePdf,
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
  public static PdfcreateActivtyBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the caller must attach the root itself, for example by passing
    // getRoot() to setContentView.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PdfcreateActivtyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent gives the root its layout params without attaching it; when attachToParent is
    // true, parent must be non-null for addView.
    View root = inflater.inflate(R.layout.pdfcreate_activty, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PdfcreateActivtyBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one is reported by its id.
    int id;
    missingId: {
      // The lookup order, bottom_bar first and progress_bar last, decides which id is named when
      // several are missing.
      id = R.id.bottom_bar;
      CardView bottomBar = rootView.findViewById(id);
      if (bottomBar == null) {
        break missingId;
      }

      id = R.id.btn_load_pdf;
      Button btnLoadPdf = rootView.findViewById(id);
      if (btnLoadPdf == null) {
        break missingId;
      }

      id = R.id.btn_share_pdf;
      Button btnSharePdf = rootView.findViewById(id);
      if (btnSharePdf == null) {
        break missingId;
      }

      // linear_layout_pdf is bound as a LinearLayout; a view with this id of another type throws
      // ClassCastException on assignment.
      id = R.id.linear_layout_pdf;
      LinearLayout linearLayoutPdf = rootView.findViewById(id);
      if (linearLayoutPdf == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      // The ConstraintLayout cast is applied last, so a root of another type fails only after all
      // five children are found.
      return new PdfcreateActivtyBinding((ConstraintLayout) rootView, bottomBar, btnLoadPdf,
          btnSharePdf, linearLayoutPdf, progressBar);
    }
    // For example, if only progress_bar is absent, id holds R.id.progress_bar after the four
    // earlier lookups pass, and the message names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
