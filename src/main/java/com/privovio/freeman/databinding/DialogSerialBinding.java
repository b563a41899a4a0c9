/*
 * Binds the dialog_serial layout to typed fields: inflate builds the view tree and hands its root
 * to bind, which finds the banner image and the enter button by id and wraps them together with
 * the root. A missing view stops binding with an exception naming its id, so callers get either a
 * complete binding or none.
 */
package com.privovio.freeman.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.privovio.freeman.R;

public final class DialogSerialBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView bannerImageView;

  @NonNull
  public final Button enterButton;

  private DialogSerialBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView bannerImageView,
      @NonNull Button enterButton) {
    this.rootView = rootView;
    this.bannerImageView = bannerImageView;
    this.enterButton = enterButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSerialBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root gets no parent-derived layout params and is left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSerialBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given only so the inflater can build matching layout params; false makes the
    // call return the inflated root rather than the parent, which bind needs. With attachToParent
    // true, parent must be non-null.
    View root = inflater.inflate(R.layout.dialog_serial, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSerialBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.banner_imageView;
      ImageView bannerImageView = rootView.findViewById(id);
      if (bannerImageView == null) {
        break missingId;
      }

      id = R.id.enter_button;
      Button enterButton = rootView.findViewById(id);
      if (enterButton == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a ConstraintLayout; any other root type throws
      // ClassCastException here.
      return new DialogSerialBinding((ConstraintLayout) rootView, bannerImageView, enterButton);
    }
    // Reached only through a break, so id holds the first lookup that failed; the lookups run in
    // order and stop there.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
