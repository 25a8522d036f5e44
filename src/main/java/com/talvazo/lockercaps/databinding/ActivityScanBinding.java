/*
 * Holds typed references to the three views of the activity_scan layout: ivFlashlight, a CameraX
 * PreviewView and a ViewfinderView. inflate inflates the layout and passes its root to bind. bind
 * finds each child by ID and throws a NullPointerException naming the first missing one. The root
 * must be a FrameLayout for bind's final cast to succeed.
 */
package com.talvazo.lockercaps.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.camera.view.PreviewView;
import androidx.viewbinding.ViewBinding;

import com.talvazo.lockercaps.R;
import com.king.zxing.ViewfinderView;

public final class ActivityScanBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView ivFlashlight;

  @NonNull
  public final PreviewView previewView;

  @NonNull
  public final ViewfinderView viewfinderView;

  private ActivityScanBinding(@NonNull FrameLayout rootView, @NonNull ImageView ivFlashlight,
      @NonNull PreviewView previewView, @NonNull ViewfinderView viewfinderView) {
    this.rootView = rootView;
    this.ivFlashlight = ivFlashlight;
    this.previewView = previewView;
    this.viewfinderView = viewfinderView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityScanBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityScanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached and adds the root to the parent afterwards, so bind gets the layout
    // root. attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_scan, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityScanBinding bind(@NonNull View rootView) {
    // Name of the first required view that is not found
    String missingName;
    // The name is set before each lookup, so breaking out on a null leaves missingName pointing at
    // the view that failed. Only when all three are found does the return run.
    missingId: {
      missingName = "ivFlashlight";
      ImageView ivFlashlight = rootView.findViewById(R.id.ivFlashlight);
      if (ivFlashlight == null) {
        break missingId;
      }

      missingName = "previewView";
      PreviewView previewView = rootView.findViewById(R.id.previewView);
      if (previewView == null) {
        break missingId;
      }

      missingName = "viewfinderView";
      ViewfinderView viewfinderView = rootView.findViewById(R.id.viewfinderView);
      if (viewfinderView == null) {
        break missingId;
      }

      // rootView must be a FrameLayout; any other view type fails this cast with
      // ClassCastException.
      return new ActivityScanBinding((FrameLayout) rootView, ivFlashlight, previewView,
          viewfinderView);
    }
    // Example: if R.id.viewfinderView is missing, the message reads "Missing required view with
    // ID: viewfinderView".
    throw new NullPointerException("Missing required view with ID: ".concat(missingName));
  }
}
