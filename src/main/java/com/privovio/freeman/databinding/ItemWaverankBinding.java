/*
 * Binds the item_waverank layout: a ConstraintLayout root plus time period, rank value and status
 * text views. The inflate overloads create the tree and pass its root to bind, which resolves the
 * children and builds the binding. The root is exposed twice, as getRoot() and as waveRankItem,
 * and both refer to the same object. A missing child ends bind with a NullPointerException
 * carrying that child's resource name.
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

public final class ItemWaverankBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView timePeriodTextView;

  /**
   * Holds the same instance as rootView, because bind passes the cast root for both.
   */
  @NonNull
  public final ConstraintLayout waveRankItem;

  @NonNull
  public final TextView waveRankValueTextView;

  @NonNull
  public final TextView waveStatusTextView;

  private ItemWaverankBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView timePeriodTextView, @NonNull ConstraintLayout waveRankItem,
      @NonNull TextView waveRankValueTextView, @NonNull TextView waveStatusTextView) {
    this.rootView = rootView;
    this.timePeriodTextView = timePeriodTextView;
    this.waveRankItem = waveRankItem;
    this.waveRankValueTextView = waveRankValueTextView;
    this.waveStatusTextView = waveStatusTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemWaverankBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemWaverankBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is honored by the explicit addView below, not by the inflater, so a null
    // parent is allowed only when attachToParent is false.
    View root = inflater.inflate(R.layout.item_waverank, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemWaverankBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = com.privovio.Freeman.R.id.timePeriod_textView;
      TextView timePeriodTextView = rootView.findViewById(id);
      if (timePeriodTextView == null) {
        break missingId;
      }

      // This cast runs only after the time period view is found. If timePeriod_textView is
      // missing, the NullPointerException comes first, before any ClassCastException from a
      // non-ConstraintLayout root.
      ConstraintLayout waveRankItem = (ConstraintLayout) rootView;

      id = com.privovio.Freeman.R.id.waveRank_value_textView;
      TextView waveRankValueTextView = rootView.findViewById(id);
      if (waveRankValueTextView == null) {
        break missingId;
      }

      id = com.privovio.Freeman.R.id.waveStatus_textView;
      TextView waveStatusTextView = rootView.findViewById(id);
      if (waveStatusTextView == null) {
        break missingId;
      }

      // The root is cast a second time for rootView. Both casts yield one object, so the two
      // fields cannot diverge.
      return new ItemWaverankBinding((ConstraintLayout) rootView, timePeriodTextView,
          waveRankItem, waveRankValueTextView, waveStatusTextView);
    }
    // id is whichever lookup failed last. With three checks in order, only the first missing view
    // is reported, even if the later ones are missing too.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
