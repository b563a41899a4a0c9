/*
 * Binds the two text views of the week-price item layout. The inflate methods create the layout
 * unattached and, if asked, add it to a parent, then pass the root to bind. bind looks up the
 * title and value text views by ID and wraps them together with the root. A root passed straight
 * to bind must also contain both children, or bind throws.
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

public final class WeekPriceItemViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView titleTextView;

  @NonNull
  public final TextView weekPriceValueTextView;

  private WeekPriceItemViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView titleTextView, @NonNull TextView weekPriceValueTextView) {
    this.rootView = rootView;
    this.titleTextView = titleTextView;
    this.weekPriceValueTextView = weekPriceValueTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WeekPriceItemViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WeekPriceItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated unattached and added by hand afterward, so the returned root
    // is the inflated layout itself. A true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.week_price_item_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WeekPriceItemViewBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // The labeled block lets any failed lookup jump out with id still holding the ID that was not
    // found. The single throw below then reports that ID by its resource name.
    missingId: {
      id = com.privovio.Freeman.R.id.title_textView;
      TextView titleTextView = rootView.findViewById(id);
      if (titleTextView == null) {
        break missingId;
      }

      id = com.privovio.Freeman.R.id.week_price_value_textView;
      TextView weekPriceValueTextView = rootView.findViewById(id);
      if (weekPriceValueTextView == null) {
        break missingId;
      }

      // The cast requires the bound root to be a ConstraintLayout; any other root type throws
      // ClassCastException.
      return new WeekPriceItemViewBinding((ConstraintLayout) rootView, titleTextView,
          weekPriceValueTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
