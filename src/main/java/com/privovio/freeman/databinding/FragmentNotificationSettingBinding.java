/*
 * Holds direct references to the notification-setting layout's root and its ID-bearing child
 * views, so callers can reach its switches, labels and containers without their own lookups. The
 * inflate overloads build the view tree from R.layout.fragment_notification_setting and pass its
 * root to bind. bind finds each required child by ID and either returns a fully populated instance
 * or throws. All references are set once by the private constructor, which only bind calls, and
 * stay tied to the tree they were found in, so each new view tree needs its own inflate or bind.
 */
package com.privovio.freeman.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.privovio.freeman.R;

public final class FragmentNotificationSettingBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot; bind casts the incoming view to
   * ConstraintLayout, so a layout whose root has another type fails there with a
   * ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final SwitchCompat alertPhoneSwitch;

  @NonNull
  public final ImageView backArea;

  @NonNull
  public final LinearLayout body;

  @NonNull
  public final ConstraintLayout constraintLayout1;

  @NonNull
  public final ConstraintLayout constraintLayout10;

  @NonNull
  public final ConstraintLayout constraintLayout11;

  @NonNull
  public final ConstraintLayout constraintLayout3;

  @NonNull
  public final ConstraintLayout constraintLayout4;

  @NonNull
  public final ConstraintLayout constraintLayout5;

  @NonNull
  public final ConstraintLayout constraintLayout6;

  @NonNull
  public final ConstraintLayout constraintLayout8;

  @NonNull
  public final ConstraintLayout constraintLayout9;

  @NonNull
  public final TextView costPriceInfoTextView;

  @NonNull
  public final ConstraintLayout downTitle;

  @NonNull
  public final SwitchCompat hugeAmountSwitch;

  @NonNull
  public final ConstraintLayout settingFilterBottom;

  @NonNull
  public final SwitchCompat switchAlertSound;

  @NonNull
  public final SwitchCompat switchAlertVibrate;

  @NonNull
  public final SwitchCompat switchAlertWindow;

  @NonNull
  public final SwitchCompat switchCostPrice;

  @NonNull
  public final SwitchCompat switchKeyPrice;

  @NonNull
  public final SwitchCompat switchRange;

  @NonNull
  public final TextView textView1;

  @NonNull
  public final TextView textView10;

  @NonNull
  public final TextView textView11;

  @NonNull
  public final TextView textView2;

  @NonNull
  public final TextView textView3;

  @NonNull
  public final TextView textView4;

  @NonNull
  public final TextView textView6;

  @NonNull
  public final TextView textView7;

  @NonNull
  public final TextView textView8;

  @NonNull
  public final TextView txvKAmountLabel;

  @NonNull
  public final ConstraintLayout upTitle;

  /**
   * Private so that bind is the only way to create an instance, which keeps the non-null
   * guarantee; because many parameters share a type, swapping two arguments in bind would still
   * compile but would wire a field to the wrong view.
   */
  private FragmentNotificationSettingBinding(@NonNull ConstraintLayout rootView,
      @NonNull SwitchCompat alertPhoneSwitch, @NonNull ImageView backArea,
      @NonNull LinearLayout body, @NonNull ConstraintLayout constraintLayout1,
      @NonNull ConstraintLayout constraintLayout10, @NonNull ConstraintLayout constraintLayout11,
      @NonNull ConstraintLayout constraintLayout3, @NonNull ConstraintLayout constraintLayout4,
      @NonNull ConstraintLayout constraintLayout5, @NonNull ConstraintLayout constraintLayout6,
      @NonNull ConstraintLayout constraintLayout8, @NonNull ConstraintLayout constraintLayout9,
      @NonNull TextView costPriceInfoTextView, @NonNull ConstraintLayout downTitle,
      @NonNull SwitchCompat hugeAmountSwitch, @NonNull ConstraintLayout settingFilterBottom,
      @NonNull SwitchCompat switchAlertSound, @NonNull SwitchCompat switchAlertVibrate,
      @NonNull SwitchCompat switchAlertWindow, @NonNull SwitchCompat switchCostPrice,
      @NonNull SwitchCompat switchKeyPrice, @NonNull SwitchCompat switchRange,
      @NonNull TextView textView1, @NonNull TextView textView10, @NonNull TextView textView11,
      @NonNull TextView textView2, @NonNull TextView textView3, @NonNull TextView textView4,
      @NonNull TextView textView6, @NonNull TextView textView7, @NonNull TextView textView8,
      @NonNull TextView txvKAmountLabel, @NonNull ConstraintLayout upTitle) {
    this.rootView = rootView;
    this.alertPhoneSwitch = alertPhoneSwitch;
    this.backArea = backArea;
    this.body = body;
    this.constraintLayout1 = constraintLayout1;
    this.constraintLayout10 = constraintLayout10;
    this.constraintLayout11 = constraintLayout11;
    this.constraintLayout3 = constraintLayout3;
    this.constraintLayout4 = constraintLayout4;
    this.constraintLayout5 = constraintLayout5;
    this.constraintLayout6 = constraintLayout6;
    this.constraintLayout8 = constraintLayout8;
    this.constraintLayout9 = constraintLayout9;
    this.costPriceInfoTextView = costPriceInfoTextView;
    this.downTitle = downTitle;
    this.hugeAmountSwitch = hugeAmountSwitch;
    this.settingFilterBottom = settingFilterBottom;
    this.switchAlertSound = switchAlertSound;
    this.switchAlertVibrate = switchAlertVibrate;
    this.switchAlertWindow = switchAlertWindow;
    this.switchCostPrice = switchCostPrice;
    this.switchKeyPrice = switchKeyPrice;
    this.switchRange = switchRange;
    this.textView1 = textView1;
    this.textView10 = textView10;
    this.textView11 = textView11;
    this.textView2 = textView2;
    this.textView3 = textView3;
    this.textView4 = textView4;
    this.textView6 = textView6;
    this.textView7 = textView7;
    this.textView8 = textView8;
    this.txvKAmountLabel = txvKAmountLabel;
    this.upTitle = upTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent the inflater creates no LayoutParams for the root, so the root's layout_ size
   * attributes take effect only once a container assigns params.
   */
  @NonNull
  public static FragmentNotificationSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Precondition: when attachToParent is true, parent must be non-null, because it is dereferenced
   * to add the root.
   */
  @NonNull
  public static FragmentNotificationSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False is passed here even when attaching; with true the inflater would return the parent
    // instead of the layout's own root, and bind would then search and cast the parent. A non-null
    // parent is still used to build the root's LayoutParams.
    View root = inflater.inflate(R.layout.fragment_notification_setting, parent, false);
    if (attachToParent) {
      // Attaching after inflation keeps root pointing at the layout's own root while still placing
      // it in the parent.
      parent.addView(root);
    }
    // If a required ID is absent, bind throws, and by then the root has already been added to
    // parent when attachToParent was true.
    return bind(root);
  }

  /**
   * Also usable on a view tree inflated elsewhere, but rootView must be this layout's root:
   * findViewById searches only rootView and its descendants, and the result is cast to
   * ConstraintLayout.
   */
  @NonNull
  public static FragmentNotificationSettingBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // A failed lookup leaves this labeled block through break, skipping the constructor call and
    // falling through to the throw below; the only normal exit is the return at the end of the
    // block.
    missingId: {
      // Some IDs here come from com.privovio.Freeman.R rather than the imported
      // com.privovio.freeman.R. Each ID has to be present in the R class it is read from, or this
      // file does not compile.
      id = com.privovio.Freeman.R.id.alert_phone_switch;
      // findViewById is generic, so the result is cast to the declared type; a view with this ID
      // but a different class throws ClassCastException instead of reaching the break.
      SwitchCompat alertPhoneSwitch = rootView.findViewById(id);
      if (alertPhoneSwitch == null) {
        break missingId;
      }

      // Example: if backArea is absent, alertPhoneSwitch is found, this lookup returns null, the
      // break leaves id equal to the backArea ID, and the exception names backArea.
      id = com.privovio.Freeman.R.id.backArea;
      ImageView backArea = rootView.findViewById(id);
      if (backArea == null) {
        break missingId;
      }

      id = R.id.body;
      LinearLayout body = rootView.findViewById(id);
      if (body == null) {
        break missingId;
      }

      // Lookups run in field order and stop at the first missing view, so when several IDs are
      // absent only the earliest one in this sequence is reported.
      id = R.id.constraintLayout1;
      ConstraintLayout constraintLayout1 = rootView.findViewById(id);
      if (constraintLayout1 == null) {
        break missingId;
      }

      id = R.id.constraintLayout10;
      ConstraintLayout constraintLayout10 = rootView.findViewById(id);
      if (constraintLayout10 == null) {
        break missingId;
      }

      id = R.id.constraintLayout11;
      ConstraintLayout constraintLayout11 = rootView.findViewById(id);
      if (constraintLayout11 == null) {
        break missingId;
      }

      id = R.id.constraintLayout3;
      ConstraintLayout constraintLayout3 = rootView.findViewById(id);
      if (constraintLayout3 == null) {
        break missingId;
      }

      id = R.id.constraintLayout4;
      ConstraintLayout constraintLayout4 = rootView.findViewById(id);
      if (constraintLayout4 == null) {
        break missingId;
      }

      id = R.id.constraintLayout5;
      ConstraintLayout constraintLayout5 = rootView.findViewById(id);
      if (constraintLayout5 == null) {
        break missingId;
      }

      id = R.id.constraintLayout6;
      ConstraintLayout constraintLayout6 = rootView.findViewById(id);
      if (constraintLayout6 == null) {
        break missingId;
      }

      id = R.id.constraintLayout8;
      ConstraintLayout constraintLayout8 = rootView.findViewById(id);
      if (constraintLayout8 == null) {
        break missingId;
      }

      id = R.id.constraintLayout9;
      ConstraintLayout constraintLayout9 = rootView.findViewById(id);
      if (constraintLayout9 == null) {
        break missingId;
      }

      id = R.id.costPrice_info_textView;
      TextView costPriceInfoTextView = rootView.findViewById(id);
      if (costPriceInfoTextView == null) {
        break missingId;
      }

      id = R.id.downTitle;
      ConstraintLayout downTitle = rootView.findViewById(id);
      if (downTitle == null) {
        break missingId;
      }

      id = com.privovio.Freeman.R.id.huge_amount_switch;
      SwitchCompat hugeAmountSwitch = rootView.findViewById(id);
      if (hugeAmountSwitch == null) {
        break missingId;
      }

      id = R.id.setting_filterBottom;
      ConstraintLayout settingFilterBottom = rootView.findViewById(id);
      if (settingFilterBottom == null) {
        break missingId;
      }

      id = com.privovio.Freeman.R.id.switchAlertSound;
      SwitchCompat switchAlertSound = rootView.findViewById(id);
      if (switchAlertSound == null) {
        break missingId;
      }

      id = com.privovio.Freeman.R.id.switchAlertVibrate;
      SwitchCompat switchAlertVibrate = rootView.findViewById(id);
      if (switchAlertVibrate == null) {
        break missingId;
      }

      id = com.privovio.Freeman.R.id.switchAlertWindow;
      SwitchCompat switchAlertWindow = rootView.findViewById(id);
      if (switchAlertWindow == null) {
        break missingId;
      }

      id = com.privovio.Freeman.R.id.switchCostPrice;
      SwitchCompat switchCostPrice = rootView.findViewById(id);
      if (switchCostPrice == null) {
        break missingId;
      }

      id = com.privovio.Freeman.R.id.switchKeyPrice;
      SwitchCompat switchKeyPrice = rootView.findViewById(id);
      if (switchKeyPrice == null) {
        break missingId;
      }

      id = com.privovio.Freeman.R.id.switchRange;
      SwitchCompat switchRange = rootView.findViewById(id);
      if (switchRange == null) {
        break missingId;
      }

      id = R.id.textView1;
      TextView textView1 = rootView.findViewById(id);
      if (textView1 == null) {
        break missingId;
      }

      id = R.id.textView10;
      TextView textView10 = rootView.findViewById(id);
      if (textView10 == null) {
        break missingId;
      }

      id = R.id.textView11;
      TextView textView11 = rootView.findViewById(id);
      if (textView11 == null) {
        break missingId;
      }

      id = R.id.textView2;
      TextView textView2 = rootView.findViewById(id);
      if (textView2 == null) {
        break missingId;
      }

      id = R.id.textView3;
      TextView textView3 = rootView.findViewById(id);
      if (textView3 == null) {
        break missingId;
      }

      id = R.id.textView4;
      TextView textView4 = rootView.findViewById(id);
      if (textView4 == null) {
        break missingId;
      }

      id = R.id.textView6;
      TextView textView6 = rootView.findViewById(id);
      if (textView6 == null) {
        break missingId;
      }

      id = R.id.textView7;
      TextView textView7 = rootView.findViewById(id);
      if (textView7 == null) {
        break missingId;
      }

      id = R.id.textView8;
      TextView textView8 = rootView.findViewById(id);
      if (textView8 == null) {
        break missingId;
      }

      id = com.privovio.Freeman.R.id.txvKAmountLabel;
      TextView txvKAmountLabel = rootView.findViewById(id);
      if (txvKAmountLabel == null) {
        break missingId;
      }

      // Last lookup; passing it means every field has a non-null view of the expected type.
      id = R.id.upTitle;
      ConstraintLayout upTitle = rootView.findViewById(id);
      if (upTitle == null) {
        break missingId;
      }

      // Argument order must match the constructor's parameter order exactly, since the compiler
      // cannot catch swaps between views of the same type.
      return new FragmentNotificationSettingBinding((ConstraintLayout) rootView, alertPhoneSwitch,
          backArea, body, constraintLayout1, constraintLayout10, constraintLayout11,
          constraintLayout3, constraintLayout4, constraintLayout5, constraintLayout6,
          constraintLayout8, constraintLayout9, costPriceInfoTextView, downTitle, hugeAmountSwitch,
          settingFilterBottom, switchAlertSound, switchAlertVibrate, switchAlertWindow,
          switchCostPrice, switchKeyPrice, switchRange, textView1, textView10, textView11, textView2,
          textView3, textView4, textView6, textView7, textView8, txvKAmountLabel, upTitle);
    }
    // getResourceName turns the numeric ID into a readable package:type/entry name for the
    // message; if the ID is unknown to these resources it throws Resources.NotFoundException
    // instead.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing required view is reported as a NullPointerException with the resolved ID name,
    // raised at bind time rather than when a field is first used.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
