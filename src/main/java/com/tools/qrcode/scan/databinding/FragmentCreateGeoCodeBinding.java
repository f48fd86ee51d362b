/*
 * Gives typed access to the fragment_create_geo_code layout: ad container, back and create
 * controls, latitude and longitude edit fields, a NativeViewMulti and two text views. inflate
 * builds the root view and hands it to bind. bind checks seven children in a fixed order and
 * constructs the binding only when all are present. If any is absent, it throws instead.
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

public final class FragmentCreateGeoCodeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout adContainer;

  @NonNull
  public final ImageView btnBack;

  @NonNull
  public final LinearLayout btnCreate;

  @NonNull
  public final CustomEditView etLat;

  @NonNull
  public final CustomEditView etLong;

  @NonNull
  public final NativeViewMulti nativeView;

  @NonNull
  public final CustomTextView tvBtnCreate;

  @NonNull
  public final CustomTextView tvTitle;

  /**
   * Private so instances come only from bind, which has already rejected any null view.
   */
  private FragmentCreateGeoCodeBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout adContainer, @NonNull ImageView btnBack, @NonNull LinearLayout btnCreate,
      @NonNull CustomEditView etLat, @NonNull CustomEditView etLong,
      @NonNull NativeViewMulti nativeView, @NonNull CustomTextView tvBtnCreate,
      @NonNull CustomTextView tvTitle) {
    this.rootView = rootView;
    this.adContainer = adContainer;
    this.btnBack = btnBack;
    this.btnCreate = btnCreate;
    this.etLat = etLat;
    this.etLong = etLong;
    this.nativeView = nativeView;
    this.tvBtnCreate = tvBtnCreate;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCreateGeoCodeBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attach, leaving the root detached for the caller to
    // place.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCreateGeoCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here; when attachToParent is true the root is added afterwards
    // with addView, which needs parent to be non-null, and bind then receives the inflated root
    // either way.
    View root = inflater.inflate(R.layout.fragment_create_geo_code, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCreateGeoCodeBinding bind(@NonNull View rootView) {
    // Tracks the current lookup so that a break out of the labeled block leaves the failing id
    // behind, for example et_long when ad_container through et_lat were all found.
    int id;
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

      // Both coordinate fields are required: the layout must define et_lat and et_long or bind
      // throws before any binding exists.
      id = R.id.et_lat;
      CustomEditView etLat = ViewBindings.findChildViewById(rootView, id);
      if (etLat == null) {
        break missingId;
      }

      id = R.id.et_long;
      CustomEditView etLong = ViewBindings.findChildViewById(rootView, id);
      if (etLong == null) {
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

      id = R.id.tv_title;
      CustomTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Casting to LinearLayout matches the getRoot return type and only succeeds when the layout
      // root really is one; otherwise ClassCastException is thrown.
      return new FragmentCreateGeoCodeBinding((LinearLayout) rootView, adContainer, btnBack,
          btnCreate, etLat, etLong, nativeView, tvBtnCreate, tvTitle);
    }
    // getResourceName converts the int id into a readable package:type/name string for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
