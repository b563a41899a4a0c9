/*
 * Binds the other_table_cell layout: a ConstraintLayout root with a button, an icon ImageView and
 * a title TextView. The inflate overloads build the tree and call bind. bind resolves the three
 * children in order and builds an immutable holder for them. If any one is missing, bind raises a
 * NullPointerException that names it.
 */
package com.privovio.freeman.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.privovio.freeman.R;

public final class OtherTableCellBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button otherCellButton;

  @NonNull
  public final ImageView otherCellIconImageView;

  @NonNull
  public final TextView otherCellTitleTextView;

  private OtherTableCellBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button otherCellButton, @NonNull ImageView otherCellIconImageView,
      @NonNull TextView otherCellTitleTextView) {
    this.rootView = rootView;
    this.otherCellButton = otherCellButton;
    this.otherCellIconImageView = otherCellIconImageView;
    this.otherCellTitleTextView = otherCellTitleTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OtherTableCellBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OtherTableCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params during inflation. Attaching is done by the
    // explicit addView, which assumes a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.other_table_cell, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OtherTableCellBinding bind(@NonNull View rootView) {
    int id;
    // The button is checked first, then the icon, then the title. If more than one is missing, the
    // earliest in this order is the one reported.
    missingId: {
      id = R.id.other_cell_button;
      // A view with this id that is not a Button makes this assignment throw ClassCastException
      // before any null check.
      Button otherCellButton = rootView.findViewById(id);
      if (otherCellButton == null) {
        break missingId;
      }

      id = R.id.other_cell_icon_imageView;
      ImageView otherCellIconImageView = rootView.findViewById(id);
      if (otherCellIconImageView == null) {
        break missingId;
      }

      id = R.id.other_cell_title_textView;
      TextView otherCellTitleTextView = rootView.findViewById(id);
      if (otherCellTitleTextView == null) {
        break missingId;
      }

      // The root cast comes only after every child is found, so a non-ConstraintLayout root
      // surfaces here as a ClassCastException.
      return new OtherTableCellBinding((ConstraintLayout) rootView, otherCellButton,
          otherCellIconImageView, otherCellTitleTextView);
    }
    // id holds the failing lookup's id, and getResourceName converts it to the readable name used
    // in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
