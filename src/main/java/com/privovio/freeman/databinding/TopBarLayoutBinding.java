/*
 * Binds the top_bar_layout tree: a ConstraintLayout root with three LinearLayout containers for
 * the left, middle and right of the bar, and two guidelines named middle left and middle right.
 * The inflate overloads create the tree and delegate to bind. bind resolves the five children in
 * alphabetical id order and stores them. If one is missing, bind throws a NullPointerException
 * naming the first absent id.
 */
package com.privovio.freeman.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.privovio.freeman.R;

public final class TopBarLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A plain LinearLayout field. This binding only exposes the container and does not fill it.
   */
  @NonNull
  public final LinearLayout leftTopBarAddLayout;

  /**
   * Bound like any other child, so a layout lacking this guideline cannot be bound at all.
   */
  @NonNull
  public final Guideline middleLeftGuideline;

  @NonNull
  public final Guideline middleRightGuideline;

  @NonNull
  public final LinearLayout middleTopBarAddLayout;

  @NonNull
  public final LinearLayout rightTopBarAddLayout;

  private TopBarLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout leftTopBarAddLayout, @NonNull Guideline middleLeftGuideline,
      @NonNull Guideline middleRightGuideline, @NonNull LinearLayout middleTopBarAddLayout,
      @NonNull LinearLayout rightTopBarAddLayout) {
    this.rootView = rootView;
    this.leftTopBarAddLayout = leftTopBarAddLayout;
    this.middleLeftGuideline = middleLeftGuideline;
    this.middleRightGuideline = middleRightGuideline;
    this.middleTopBarAddLayout = middleTopBarAddLayout;
    this.rightTopBarAddLayout = rightTopBarAddLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TopBarLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TopBarLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params while the inflater leaves the view detached. A true
    // attachToParent then adds it with addView, which requires a non-null parent.
    View root = inflater.inflate(R.layout.top_bar_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TopBarLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Every failed check breaks out of this block with id left on the failing view. Reaching the
    // return inside means all five were found.
    missingId: {
      id = R.id.left_top_bar_add_layout;
      // The generic findViewById casts to LinearLayout on assignment. A different view class under
      // this id throws ClassCastException rather than being reported as missing.
      LinearLayout leftTopBarAddLayout = rootView.findViewById(id);
      if (leftTopBarAddLayout == null) {
        break missingId;
      }

      id = R.id.middle_left_guideline;
      Guideline middleLeftGuideline = rootView.findViewById(id);
      if (middleLeftGuideline == null) {
        break missingId;
      }

      id = R.id.middle_right_guideline;
      Guideline middleRightGuideline = rootView.findViewById(id);
      if (middleRightGuideline == null) {
        break missingId;
      }

      id = R.id.middle_top_bar_add_layout;
      LinearLayout middleTopBarAddLayout = rootView.findViewById(id);
      if (middleTopBarAddLayout == null) {
        break missingId;
      }

      id = R.id.right_top_bar_add_layout;
      LinearLayout rightTopBarAddLayout = rootView.findViewById(id);
      if (rightTopBarAddLayout == null) {
        break missingId;
      }

      // Only at this point is the root cast to ConstraintLayout, so a root of another type
      // surfaces after all children were found.
      return new TopBarLayoutBinding((ConstraintLayout) rootView, leftTopBarAddLayout,
          middleLeftGuideline, middleRightGuideline, middleTopBarAddLayout, rightTopBarAddLayout);
    }
    // For example, if both guidelines exist but middle_top_bar_add_layout does not, id stops there
    // and its resource name ends up in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
