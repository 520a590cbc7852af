/*
 * Gives typed access to the activity_notification_list layout: its LinearLayout root, also exposed
 * as reportLayout, and the RecyclerView listNotification. inflate builds the tree and bind finds
 * the RecyclerView by id, throwing if it is absent.
 */
package com.lorvatix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.lorvatix.R;

public final class ActivityNotificationListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView listNotification;

  @NonNull
  public final LinearLayout reportLayout;

  private ActivityNotificationListBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView listNotification, @NonNull LinearLayout reportLayout) {
    this.rootView = rootView;
    this.listNotification = listNotification;
    this.reportLayout = reportLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityNotificationListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNotificationListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params, since attachToRoot is false; the explicit addView
    // then attaches when requested, so the parent must be non-null in that case.
    View root = inflater.inflate(R.layout.activity_notification_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityNotificationListBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.list_notification;
      RecyclerView listNotification = (RecyclerView) rootView.findViewById(id);
      if (listNotification == null) {
        break missingId;
      }

      // reportLayout is the root itself rather than a lookup, so it can never be missing and
      // refers to the same view that getRoot() returns.
      LinearLayout reportLayout = (LinearLayout) rootView;

      return new ActivityNotificationListBinding((LinearLayout) rootView, listNotification,
          reportLayout);
    }
    // The only id that can reach this line is list_notification, the sole child looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
