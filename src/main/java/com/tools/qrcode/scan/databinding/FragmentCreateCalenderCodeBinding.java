/*
 * View binding for fragment_create_calender_code, a LinearLayout root with thirteen required
 * children. These include three CustomEditView inputs, the tvStartDate, tvStartTime, tvEndDate and
 * tvEndTime text views, btnCreate with tvBtnCreate, btnBack, adContainer and a NativeViewMulti.
 * inflate never attaches through the inflater; it adds the root to the parent only when asked,
 * then passes it to bind. bind resolves each child by id in a fixed order and either builds the
 * binding or throws a NullPointerException naming the first absent id.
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

public final class FragmentCreateCalenderCodeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout adContainer;

  @NonNull
  public final ImageView btnBack;

  @NonNull
  public final LinearLayout btnCreate;

  @NonNull
  public final CustomEditView etDescription;

  @NonNull
  public final CustomEditView etLocation;

  @NonNull
  public final CustomEditView etSummary;

  @NonNull
  public final NativeViewMulti nativeView;

  @NonNull
  public final CustomTextView tvBtnCreate;

  @NonNull
  public final CustomTextView tvEndDate;

  @NonNull
  public final CustomTextView tvEndTime;

  @NonNull
  public final CustomTextView tvStartDate;

  @NonNull
  public final CustomTextView tvStartTime;

  @NonNull
  public final CustomTextView tvTitle;

  private FragmentCreateCalenderCodeBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout adContainer, @NonNull ImageView btnBack, @NonNull LinearLayout btnCreate,
      @NonNull CustomEditView etDescription, @NonNull CustomEditView etLocation,
      @NonNull CustomEditView etSummary, @NonNull NativeViewMulti nativeView,
      @NonNull CustomTextView tvBtnCreate, @NonNull CustomTextView tvEndDate,
      @NonNull CustomTextView tvEndTime, @NonNull CustomTextView tvStartDate,
      @NonNull CustomTextView tvStartTime, @NonNull CustomTextView tvTitle) {
    this.rootView = rootView;
    this.adContainer = adContainer;
    this.btnBack = btnBack;
    this.btnCreate = btnCreate;
    this.etDescription = etDescription;
    this.etLocation = etLocation;
    this.etSummary = etSummary;
    this.nativeView = nativeView;
    this.tvBtnCreate = tvBtnCreate;
    this.tvEndDate = tvEndDate;
    this.tvEndTime = tvEndTime;
    this.tvStartDate = tvStartDate;
    this.tvStartTime = tvStartTime;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCreateCalenderCodeBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so no parent-generated layout params are applied to the root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCreateCalenderCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not forwarded to the inflater. When it is true, the root is added with
    // addView, which needs a non-null parent, and a later failure in bind leaves the root
    // attached.
    View root = inflater.inflate(R.layout.fragment_create_calender_code, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCreateCalenderCodeBinding bind(@NonNull View rootView) {
    // Look up each required child view; the first one missing is reported by its id.
    int id;
    missingId: {
      // This is the first lookup. Any null result jumps straight to the code after the labelled
      // block, with id set to the lookup that failed.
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

      // The three inputs are checked in the order description, location, summary. If et_location
      // and et_summary are both absent, the message names et_location.
      id = R.id.et_description;
      CustomEditView etDescription = ViewBindings.findChildViewById(rootView, id);
      if (etDescription == null) {
        break missingId;
      }

      id = R.id.et_location;
      CustomEditView etLocation = ViewBindings.findChildViewById(rootView, id);
      if (etLocation == null) {
        break missingId;
      }

      id = R.id.et_summary;
      CustomEditView etSummary = ViewBindings.findChildViewById(rootView, id);
      if (etSummary == null) {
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

      // End views are checked before start views, so a layout lacking both tv_end_date and
      // tv_start_date is reported as missing tv_end_date.
      id = R.id.tv_end_date;
      CustomTextView tvEndDate = ViewBindings.findChildViewById(rootView, id);
      if (tvEndDate == null) {
        break missingId;
      }

      id = R.id.tv_end_time;
      CustomTextView tvEndTime = ViewBindings.findChildViewById(rootView, id);
      if (tvEndTime == null) {
        break missingId;
      }

      id = R.id.tv_start_date;
      CustomTextView tvStartDate = ViewBindings.findChildViewById(rootView, id);
      if (tvStartDate == null) {
        break missingId;
      }

      id = R.id.tv_start_time;
      CustomTextView tvStartTime = ViewBindings.findChildViewById(rootView, id);
      if (tvStartTime == null) {
        break missingId;
      }

      id = R.id.tv_title;
      CustomTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only when all thirteen lookups succeed. Casting the root to LinearLayout throws
      // ClassCastException for any other root type.
      return new FragmentCreateCalenderCodeBinding((LinearLayout) rootView, adContainer, btnBack,
          btnCreate, etDescription, etLocation, etSummary, nativeView, tvBtnCreate, tvEndDate,
          tvEndTime, tvStartDate, tvStartTime, tvTitle);
    }
    // id still holds the failing id, and getResourceName converts it to its full resource name. An
    // id unknown to these resources would instead throw Resources.NotFoundException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
