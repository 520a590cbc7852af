/*
 * Inflates or wraps the scanner_view layout and holds its LinearLayout root, two FrameLayouts and
 * a SurfaceView as final fields. bind looks up the three children by id and throws
 * NullPointerException naming the first one missing, so a returned holder has every field set.
 */
package com.lorvatix.databinding;

import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lorvatix.R;

public final class ScannerViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout flBack;

  @NonNull
  public final FrameLayout scanviewback;

  @NonNull
  public final SurfaceView surfaceView;

  private ScannerViewBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout flBack,
      @NonNull FrameLayout scanviewback, @NonNull SurfaceView surfaceView) {
    this.rootView = rootView;
    this.flBack = flBack;
    this.scanviewback = scanviewback;
    this.surfaceView = surfaceView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ScannerViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent and no attach; the caller must add getRoot() to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ScannerViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach false, so bind receives the LinearLayout root and not the parent; the
    // parent, if any, only supplies layout params.
    View root = inflater.inflate(R.layout.scanner_view, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true, or this throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ScannerViewBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first view that is not found.
    int id;
    // Lookup order is fl_back, scanviewback, surfaceView; if both fl_back and surfaceView are
    // missing, the error reports fl_back.
    missingId: {
      id = R.id.fl_back;
      FrameLayout flBack = rootView.findViewById(id);
      if (flBack == null) {
        break missingId;
      }

      id = R.id.scanviewback;
      FrameLayout scanviewback = rootView.findViewById(id);
      if (scanviewback == null) {
        break missingId;
      }

      id = R.id.surfaceView;
      SurfaceView surfaceView = rootView.findViewById(id);
      if (surfaceView == null) {
        break missingId;
      }

      // The root cast happens only here, so a root that is not a LinearLayout gets
      // ClassCastException after all three views are found.
      return new ScannerViewBinding((LinearLayout) rootView, flBack, scanviewback, surfaceView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
