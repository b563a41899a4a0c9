/*
 * Binds the trial_end_dialog layout: a ConstraintLayout root with title and message text views and
 * three buttons (comment, know and upgrade). The inflate overloads create the tree and pass it to
 * bind. bind looks up the five children one by one and returns a binding that holds them. The
 * first child it fails to find stops binding with a NullPointerException naming that child.
 */
package com.privovio.freeman.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.privovio.freeman.R;

public final class TrialEndDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Exposed only as a Button, so wiring its click handling is left to whoever holds the binding.
   */
  @NonNull
  public final Button commentButton;

  @NonNull
  public final Button knowButton;

  @NonNull
  public final TextView messageTextView;

  @NonNull
  public final TextView titleTextView;

  @NonNull
  public final Button upgradeButton;

  private TrialEndDialogBinding(@NonNull ConstraintLayout rootView, @NonNull Button commentButton,
      @NonNull Button knowButton, @NonNull TextView messageTextView,
      @NonNull TextView titleTextView, @NonNull Button upgradeButton) {
    this.rootView = rootView;
    this.commentButton = commentButton;
    this.knowButton = knowButton;
    this.messageTextView = messageTextView;
    this.titleTextView = titleTextView;
    this.upgradeButton = upgradeButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TrialEndDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TrialEndDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent without attaching gives the root matching layout params. The
    // addView below attaches it only when requested and requires a non-null parent then.
    View root = inflater.inflate(R.layout.trial_end_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TrialEndDialogBinding bind(@NonNull View rootView) {
    int id;
    // The lookups run comment, know, message, title, upgrade. This order decides which id is
    // reported when several views are missing.
    missingId: {
      id = com.privovio.Freeman.R.id.comment_button;
      // findViewById is generic, so a view with this id that is not a Button throws
      // ClassCastException here instead of taking the missing-id path.
      Button commentButton = rootView.findViewById(id);
      if (commentButton == null) {
        break missingId;
      }

      id = com.privovio.Freeman.R.id.know_button;
      Button knowButton = rootView.findViewById(id);
      if (knowButton == null) {
        break missingId;
      }

      id = R.id.message_textView;
      TextView messageTextView = rootView.findViewById(id);
      if (messageTextView == null) {
        break missingId;
      }

      id = com.privovio.Freeman.R.id.title_textView;
      TextView titleTextView = rootView.findViewById(id);
      if (titleTextView == null) {
        break missingId;
      }

      id = com.privovio.Freeman.R.id.upgrade_button;
      Button upgradeButton = rootView.findViewById(id);
      if (upgradeButton == null) {
        break missingId;
      }

      // The root is cast after all five children are found, so a root that is not a
      // ConstraintLayout fails only here.
      return new TrialEndDialogBinding((ConstraintLayout) rootView, commentButton, knowButton,
          messageTextView, titleTextView, upgradeButton);
    }
    // getResourceName turns the last id tried, the first missing one, into the name shown in the
    // exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
