/*
 * Binds the main_page_custom_tab layout to its ConstraintLayout root, an icon ImageView and a
 * title TextView. The inflate overloads create the tree and pass it to bind. bind finds the icon
 * first and then the title, and returns the populated binding. If either is absent, bind throws a
 * NullPointerException with that view's resource name.
 */
package com.privovio.freeman.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.privovio.freeman.R;

public final class MainPageCustomTabBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView mainPageIconImageView;

  @NonNull
  public final TextView mainPageTitleTextview;

  private MainPageCustomTabBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView mainPageIconImageView, @NonNull TextView mainPageTitleTextview) {
    this.rootView = rootView;
    this.mainPageIconImageView = mainPageIconImageView;
    this.mainPageTitleTextview = mainPageTitleTextview;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MainPageCustomTabBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MainPageCustomTabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToParent false so the parent only supplies layout params. The optional
    // addView afterwards needs a non-null parent.
    View root = inflater.inflate(R.layout.main_page_custom_tab, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MainPageCustomTabBinding bind(@NonNull View rootView) {
    int id;
    // Both lookups share this block. The first null result jumps past the return with id pointing
    // at the missing view.
    missingId: {
      id = R.id.main_page_icon_imageView;
      // If the view with this id is not an ImageView, the generic findViewById call throws
      // ClassCastException on assignment.
      ImageView mainPageIconImageView = rootView.findViewById(id);
      if (mainPageIconImageView == null) {
        break missingId;
      }

      id = R.id.main_page_title_textview;
      TextView mainPageTitleTextview = rootView.findViewById(id);
      if (mainPageTitleTextview == null) {
        break missingId;
      }

      // The root is cast last, after both children are found, so a root that is not a
      // ConstraintLayout fails only at this point.
      return new MainPageCustomTabBinding((ConstraintLayout) rootView, mainPageIconImageView,
          mainPageTitleTextview);
    }
    // For example, a tree with the icon but no title leaves id on main_page_title_textview, and
    // that name appears in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
