/*
 * Binds the item_dailyamplitude layout into one object, so callers reach the ConstraintLayout root
 * and its two text views through fields instead of repeated findViewById calls. Either inflate
 * overload builds the view tree and hands its root to bind. bind looks up each required child by
 * id and stores what it finds in final fields. bind can also be called on a tree inflated
 * elsewhere. If a child is missing, bind throws a NullPointerException naming that child's id.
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

public final class ItemDailyamplitudeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout dailyAmplitudeItemLayout;

  @NonNull
  public final TextView indexNumberTextView;

  @NonNull
  public final TextView levelTextView;

  private ItemDailyamplitudeBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout dailyAmplitudeItemLayout, @NonNull TextView indexNumberTextView,
      @NonNull TextView levelTextView) {
    this.rootView = rootView;
    this.dailyAmplitudeItemLayout = dailyAmplitudeItemLayout;
    this.indexNumberTextView = indexNumberTextView;
    this.levelTextView = levelTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDailyamplitudeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDailyamplitudeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attachToParent false so the inflater can build layout params from
    // it without adding the view. The add happens below, so parent must be non-null whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.item_dailyamplitude, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDailyamplitudeBinding bind(@NonNull View rootView) {
    // The root view doubles as the item layout.
    ConstraintLayout dailyAmplitudeItemLayout = (ConstraintLayout) rootView;
    // id keeps the last id looked up, so the failure path after the labeled block knows which
    // lookup came back null.
    int id;
    missingId: {
      id = com.privovio.Freeman.R.id.index_number_textView;
      TextView indexNumberTextView = rootView.findViewById(id);
      if (indexNumberTextView == null) {
        break missingId;
      }

      id = com.privovio.Freeman.R.id.level_textView;
      TextView levelTextView = rootView.findViewById(id);
      if (levelTextView == null) {
        break missingId;
      }

      // The root is passed twice, so getRoot() and dailyAmplitudeItemLayout return the very same
      // ConstraintLayout instance.
      return new ItemDailyamplitudeBinding(dailyAmplitudeItemLayout, dailyAmplitudeItemLayout,
          indexNumberTextView, levelTextView);
    }
    // For example, if index_number_textView is found but level_textView is not, id still holds the
    // level_textView id and the message shows that resource's full name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
