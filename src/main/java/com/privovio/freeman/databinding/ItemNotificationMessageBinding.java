/*
 * Binds the item_notification_message layout to a header, a description and a time text view under
 * a ConstraintLayout root. The inflate overloads create the tree and delegate to bind. bind finds
 * the three children by id in a fixed order and returns a binding holding them. A missing child
 * stops the search at that point and produces a NullPointerException that names it.
 */
package com.privovio.freeman.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.privovio.freeman.R;

public final class ItemNotificationMessageBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView notificationMessageDescriptionTextView;

  @NonNull
  public final TextView notificationMessageHeaderTextView;

  @NonNull
  public final TextView notificationMessageTimeTextView;

  private ItemNotificationMessageBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView notificationMessageDescriptionTextView,
      @NonNull TextView notificationMessageHeaderTextView,
      @NonNull TextView notificationMessageTimeTextView) {
    this.rootView = rootView;
    this.notificationMessageDescriptionTextView = notificationMessageDescriptionTextView;
    this.notificationMessageHeaderTextView = notificationMessageHeaderTextView;
    this.notificationMessageTimeTextView = notificationMessageTimeTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemNotificationMessageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemNotificationMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is never attached by the inflater itself. Passing parent still lets it derive
    // layout params, and a true attachToParent adds the view afterward with addView.
    View root = inflater.inflate(R.layout.item_notification_message, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemNotificationMessageBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this block with id set to that view's id. Only a run in
    // which all three lookups succeed reaches the return inside.
    missingId: {
      id = com.privovio.Freeman.R.id.notification_message_description_textView;
      // findViewById is generic, so if a view with this id exists but is not a TextView, the
      // assignment throws ClassCastException rather than taking the missing-view path.
      TextView notificationMessageDescriptionTextView = rootView.findViewById(id);
      if (notificationMessageDescriptionTextView == null) {
        break missingId;
      }

      id = com.privovio.Freeman.R.id.notification_message_header_textView;
      TextView notificationMessageHeaderTextView = rootView.findViewById(id);
      if (notificationMessageHeaderTextView == null) {
        break missingId;
      }

      id = com.privovio.Freeman.R.id.notification_message_time_textView;
      TextView notificationMessageTimeTextView = rootView.findViewById(id);
      if (notificationMessageTimeTextView == null) {
        break missingId;
      }

      // The root is cast only here, after every child is found. A root that is not a
      // ConstraintLayout therefore fails with ClassCastException only when none of the three views
      // is missing.
      return new ItemNotificationMessageBinding((ConstraintLayout) rootView,
          notificationMessageDescriptionTextView, notificationMessageHeaderTextView,
          notificationMessageTimeTextView);
    }
    // getResourceName turns the numeric id into its package:type/entry form, which is the text the
    // exception message shows.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
