/*
 * Binds the Wi-Fi code creation layout, exposing its SSID and password fields, its three text
 * views tv_open, tv_wep and tv_wpa, and its create button, back button and ad views as typed final
 * fields. Each inflate overload inflates the layout and delegates to bind. bind looks up each
 * child ID in a fixed order and either builds the object or throws, naming the first absent ID.
 * After construction the object only hands out the references it was given.
 */
package com.tools.qrcode.scan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.barcode.qrcode.zscanner.R;
import com.vellaria.ad.view.NativeViewMulti;
import com.tools.qrcode.scan.widget.CustomEditView;
import com.tools.qrcode.scan.widget.CustomTextView;

public final class FragmentCreateWifiCodeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout adContainer;

  @NonNull
  public final ImageView btnBack;

  @NonNull
  public final LinearLayout btnCreate;

  @NonNull
  public final CustomEditView etPassword;

  @NonNull
  public final CustomEditView etSsid;

  @NonNull
  public final NativeViewMulti nativeView;

  @NonNull
  public final CustomTextView tvBtnCreate;

  @NonNull
  public final CustomTextView tvOpen;

  @NonNull
  public final CustomTextView tvTitle;

  @NonNull
  public final CustomTextView tvWep;

  @NonNull
  public final CustomTextView tvWpa;

  private FragmentCreateWifiCodeBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout adContainer, @NonNull ImageView btnBack, @NonNull LinearLayout btnCreate,
      @NonNull CustomEditView etPassword, @NonNull CustomEditView etSsid,
      @NonNull NativeViewMulti nativeView, @NonNull CustomTextView tvBtnCreate,
      @NonNull CustomTextView tvOpen, @NonNull CustomTextView tvTitle, @NonNull CustomTextView tvWep,
      @NonNull CustomTextView tvWpa) {
    this.rootView = rootView;
    this.adContainer = adContainer;
    this.btnBack = btnBack;
    this.btnCreate = btnCreate;
    this.etPassword = etPassword;
    this.etSsid = etSsid;
    this.nativeView = nativeView;
    this.tvBtnCreate = tvBtnCreate;
    this.tvOpen = tvOpen;
    this.tvTitle = tvTitle;
    this.tvWep = tvWep;
    this.tvWpa = tvWpa;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCreateWifiCodeBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience overload with no parent, so nothing is attached and the layout params come from
    // the layout alone.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCreateWifiCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching lets the root take layout params suited to parent; the addView
    // call below does the actual attaching when it is requested.
    View root = inflater.inflate(R.layout.fragment_create_wifi_code, parent, false);
    // When attachToParent is true, parent must not be null, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCreateWifiCodeBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one is reported.
    int id;
    // Every failed lookup breaks out of this block, so control reaches the throw with id still set
    // to the ID that was not found.
    missingId: {
      id = R.id.ad_container;
      FrameLayout adContainer = ViewBindings.findChildViewById(rootView, id);
      if (adContainer == null) {
        break missingId;
      }

      id = R.id.btn_back;
      ImageView btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btn_create;
      LinearLayout btnCreate = ViewBindings.findChildViewById(rootView, id);
      if (btnCreate == null) {
        break missingId;
      }

      id = R.id.et_password;
      CustomEditView etPassword = ViewBindings.findChildViewById(rootView, id);
      if (etPassword == null) {
        break missingId;
      }

      id = R.id.et_ssid;
      CustomEditView etSsid = ViewBindings.findChildViewById(rootView, id);
      if (etSsid == null) {
        break missingId;
      }

      id = R.id.native_view;
      NativeViewMulti nativeView = ViewBindings.findChildViewById(rootView, id);
      if (nativeView == null) {
        break missingId;
      }

      id = R.id.tv_btn_create;
      CustomTextView tvBtnCreate = ViewBindings.findChildViewById(rootView, id);
      if (tvBtnCreate == null) {
        break missingId;
      }

      id = R.id.tv_open;
      CustomTextView tvOpen = ViewBindings.findChildViewById(rootView, id);
      if (tvOpen == null) {
        break missingId;
      }

      id = R.id.tv_title;
      CustomTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_wep;
      CustomTextView tvWep = ViewBindings.findChildViewById(rootView, id);
      if (tvWep == null) {
        break missingId;
      }

      // tv_wpa is checked last, so it is reported only when all eleven earlier views were found
      // and it alone is absent.
      id = R.id.tv_wpa;
      CustomTextView tvWpa = ViewBindings.findChildViewById(rootView, id);
      if (tvWpa == null) {
        break missingId;
      }

      // The cast requires the inflated root to be a LinearLayout, and the argument order must
      // match the constructor's parameters.
      return new FragmentCreateWifiCodeBinding((LinearLayout) rootView, adContainer, btnBack,
          btnCreate, etPassword, etSsid, nativeView, tvBtnCreate, tvOpen, tvTitle, tvWep, tvWpa);
    }
    // Resolves the failing ID to its resource name for the message, e.g. a missing et_ssid is
    // reported by name instead of as a raw int.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
