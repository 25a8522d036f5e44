/*
 * Holds typed references to the views of the activity_camera layout so callers skip repeated
 * lookups. Either inflate overload inflates the layout and hands its root to bind. bind looks up
 * seven required child views by ID and throws a NullPointerException naming the first one absent.
 * Instances come only from bind, so every field is non-null once one exists.
 */
package com.talvazo.lockercaps.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talvazo.lockercaps.MyFrameLayout;
import com.talvazo.lockercaps.R;

public final class ActivityCameraBinding implements ViewBinding {
  /**
   * Root of the inflated layout, returned by getRoot. It is typed MyFrameLayout because bind casts
   * the view it receives.
   */
  @NonNull
  private final MyFrameLayout rootView;

  @NonNull
  public final Button buttonBackConfirm;

  @NonNull
  public final FrameLayout cameraPreview;

  @NonNull
  public final EditText cbBarcodeText;

  @NonNull
  public final CheckBox cbFlash;

  @NonNull
  public final EditText cbPhoneText;

  @NonNull
  public final TextView cbPhoneTextTip;

  @NonNull
  public final TextView cbTip;

  private ActivityCameraBinding(@NonNull MyFrameLayout rootView, @NonNull Button buttonBackConfirm,
      @NonNull FrameLayout cameraPreview, @NonNull EditText cbBarcodeText, @NonNull CheckBox cbFlash,
      @NonNull EditText cbPhoneText, @NonNull TextView cbPhoneTextTip, @NonNull TextView cbTip) {
    this.rootView = rootView;
    this.buttonBackConfirm = buttonBackConfirm;
    this.cameraPreview = cameraPreview;
    this.cbBarcodeText = cbBarcodeText;
    this.cbFlash = cbFlash;
    this.cbPhoneText = cbPhoneText;
    this.cbPhoneTextTip = cbPhoneTextTip;
    this.cbTip = cbTip;
  }

  @Override
  @NonNull
  public MyFrameLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root is not attached and gets no layout params from a parent.
   */
  @NonNull
  public static ActivityCameraBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCameraBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated unattached and then added by hand, so the value passed to bind
    // is the layout's own root, not the parent. attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_camera, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCameraBinding bind(@NonNull View rootView) {
    // Name of the first required view that is not found
    String missingName;
    // Each lookup records its name before checking for null, so a break leaves missingName naming
    // the failed view. The return inside the block runs only when all seven views are found.
    missingId: {
      missingName = "buttonBackConfirm";
      Button buttonBackConfirm = rootView.findViewById(R.id.button_back_confirm);
      if (buttonBackConfirm == null) {
        break missingId;
      }

      missingName = "cameraPreview";
      FrameLayout cameraPreview = rootView.findViewById(R.id.camera_preview);
      if (cameraPreview == null) {
        break missingId;
      }

      missingName = "cbBarcodeText";
      EditText cbBarcodeText = rootView.findViewById(R.id.cb_barcode_text);
      if (cbBarcodeText == null) {
        break missingId;
      }

      missingName = "cbFlash";
      CheckBox cbFlash = rootView.findViewById(R.id.cb_flash);
      if (cbFlash == null) {
        break missingId;
      }

      missingName = "cbPhoneText";
      EditText cbPhoneText = rootView.findViewById(R.id.cb_phone_text);
      if (cbPhoneText == null) {
        break missingId;
      }

      missingName = "cbPhoneTextTip";
      TextView cbPhoneTextTip = rootView.findViewById(R.id.cb_phone_text_tip);
      if (cbPhoneTextTip == null) {
        break missingId;
      }

      missingName = "cbTip";
      TextView cbTip = rootView.findViewById(R.id.cb_tip);
      if (cbTip == null) {
        break missingId;
      }

      // The cast assumes rootView is the layout root; any other view type throws
      // ClassCastException here.
      return new ActivityCameraBinding((MyFrameLayout) rootView, buttonBackConfirm, cameraPreview,
          cbBarcodeText, cbFlash, cbPhoneText, cbPhoneTextTip, cbTip);
    }
    // Example: if cb_flash is absent, the first three lookups succeed and missingName is "cbFlash"
    // at the break, so the message ends with the field name "cbFlash", not the resource name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingName));
  }
}
