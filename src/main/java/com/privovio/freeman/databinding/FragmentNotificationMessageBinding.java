/*
 * Binds the fragment_notification_message layout: seven views are found once under the root and
 * kept as final fields, so no caller repeats the lookups. Either inflate overload feeds the
 * inflated root to bind. bind checks all seven in a fixed order and throws NullPointerException
 * naming the first one that is absent. No field here is nullable, so a successful bind guarantees
 * every reference.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.privovio.freeman.R;

public final class FragmentNotificationMessageBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout backArea;

  @NonNull
  public final ImageView btnSetting;

  @NonNull
  public final ImageView imgLaba;

  @NonNull
  public final RecyclerView messageRecyclerView;

  @NonNull
  public final ConstraintLayout pageHeader;

  @NonNull
  public final TextView pageTitle;

  @NonNull
  public final ConstraintLayout settingArea;

  /**
   * Private, so instances come only from bind, and the non-null guarantee on every field rests on
   * bind's checks rather than on this constructor.
   */
  private FragmentNotificationMessageBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout backArea, @NonNull ImageView btnSetting, @NonNull ImageView imgLaba,
      @NonNull RecyclerView messageRecyclerView, @NonNull ConstraintLayout pageHeader,
      @NonNull TextView pageTitle, @NonNull ConstraintLayout settingArea) {
    this.rootView = rootView;
    this.backArea = backArea;
    this.btnSetting = btnSetting;
    this.imgLaba = imgLaba;
    this.messageRecyclerView = messageRecyclerView;
    this.pageHeader = pageHeader;
    this.pageTitle = pageTitle;
    this.settingArea = settingArea;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNotificationMessageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent, when given, only shapes the root's layout params during inflation; attaching
   * happens afterwards through addView, which throws NullPointerException if attachToParent is
   * true but parent is null.
   */
  @NonNull
  public static FragmentNotificationMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_notification_message, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * findViewById searches rootView and all its descendants, so bind also works on a root obtained
   * some other way, as long as its subtree holds these ids.
   */
  @NonNull
  public static FragmentNotificationMessageBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    missingId: {
      id = com.privovio.Freeman.R.id.backArea;
      ConstraintLayout backArea = rootView.findViewById(id);
      if (backArea == null) {
        break missingId;
      }

      id = R.id.btnSetting;
      ImageView btnSetting = rootView.findViewById(id);
      if (btnSetting == null) {
        break missingId;
      }

      id = com.privovio.Freeman.R.id.imgLaba;
      ImageView imgLaba = rootView.findViewById(id);
      if (imgLaba == null) {
        break missingId;
      }

      id = com.privovio.Freeman.R.id.messageRecyclerView;
      RecyclerView messageRecyclerView = rootView.findViewById(id);
      if (messageRecyclerView == null) {
        break missingId;
      }

      id = R.id.pageHeader;
      ConstraintLayout pageHeader = rootView.findViewById(id);
      if (pageHeader == null) {
        break missingId;
      }

      id = R.id.pageTitle;
      TextView pageTitle = rootView.findViewById(id);
      if (pageTitle == null) {
        break missingId;
      }

      id = com.privovio.Freeman.R.id.settingArea;
      ConstraintLayout settingArea = rootView.findViewById(id);
      if (settingArea == null) {
        break missingId;
      }

      // Reached only when all seven lookups succeeded; rootView must itself be a ConstraintLayout,
      // or the cast throws ClassCastException.
      return new FragmentNotificationMessageBinding((ConstraintLayout) rootView, backArea, btnSetting,
          imgLaba, messageRecyclerView, pageHeader, pageTitle, settingArea);
    }
    // id still holds the value set just before the failing break, for example R.id.pageHeader when
    // pageHeader is the first missing view, even if later views are also absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
