/*
 * Wraps the view tree inflated from fragment_create_contact_code and exposes its required children
 * as typed final fields: an ad container, back, create and select-contact controls, name, phone,
 * email and address edit fields, a NativeViewMulti and two text views. Both inflate overloads end
 * in bind, which looks up each child by id in a fixed order. Only once every lookup has succeeded
 * does bind call the private constructor. An instance is therefore never built with a missing
 * view, and its fields are set once and never change.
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

public final class FragmentCreateContactCodeBinding implements ViewBinding {
  /**
   * Kept private and returned through getRoot, whose return type is narrowed to LinearLayout so
   * callers need no cast.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout adContainer;

  @NonNull
  public final ImageView btnBack;

  @NonNull
  public final LinearLayout btnCreate;

  @NonNull
  public final ImageView btnSelectContact;

  @NonNull
  public final CustomEditView etAddress;

  @NonNull
  public final CustomEditView etEmail;

  @NonNull
  public final CustomEditView etName;

  @NonNull
  public final CustomEditView etPhoneNumber;

  @NonNull
  public final NativeViewMulti nativeView;

  @NonNull
  public final CustomTextView tvBtnCreate;

  @NonNull
  public final CustomTextView tvTitle;

  private FragmentCreateContactCodeBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout adContainer, @NonNull ImageView btnBack, @NonNull LinearLayout btnCreate,
      @NonNull ImageView btnSelectContact, @NonNull CustomEditView etAddress,
      @NonNull CustomEditView etEmail, @NonNull CustomEditView etName,
      @NonNull CustomEditView etPhoneNumber, @NonNull NativeViewMulti nativeView,
      @NonNull CustomTextView tvBtnCreate, @NonNull CustomTextView tvTitle) {
    this.rootView = rootView;
    this.adContainer = adContainer;
    this.btnBack = btnBack;
    this.btnCreate = btnCreate;
    this.btnSelectContact = btnSelectContact;
    this.etAddress = etAddress;
    this.etEmail = etEmail;
    this.etName = etName;
    this.etPhoneNumber = etPhoneNumber;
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
  public static FragmentCreateContactCodeBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and no attach, the root's own layout attributes have no container to be
    // resolved against, and the view is left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCreateContactCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false and then calling addView keeps the inflated root, not the
    // parent, as the value handed to bind, while a non-null parent still supplies layout params;
    // attachToParent true with a null parent fails at addView with a NullPointerException.
    View root = inflater.inflate(R.layout.fragment_create_contact_code, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCreateContactCodeBinding bind(@NonNull View rootView) {
    // id is reassigned before each lookup, so when a break leaves the labeled block it holds the
    // id of the first view not found; lookups run in source order, so if both et_email and et_name
    // are absent, et_email is the one reported.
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

      id = R.id.btn_select_contact;
      ImageView btnSelectContact = ViewBindings.findChildViewById(rootView, id);
      if (btnSelectContact == null) {
        break missingId;
      }

      id = R.id.et_address;
      CustomEditView etAddress = ViewBindings.findChildViewById(rootView, id);
      if (etAddress == null) {
        break missingId;
      }

      id = R.id.et_email;
      CustomEditView etEmail = ViewBindings.findChildViewById(rootView, id);
      if (etEmail == null) {
        break missingId;
      }

      id = R.id.et_name;
      CustomEditView etName = ViewBindings.findChildViewById(rootView, id);
      if (etName == null) {
        break missingId;
      }

      id = R.id.et_phone_number;
      CustomEditView etPhoneNumber = ViewBindings.findChildViewById(rootView, id);
      if (etPhoneNumber == null) {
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

      // The cast assumes the layout's root element is a LinearLayout; any other root type throws
      // ClassCastException here, after every lookup has passed.
      return new FragmentCreateContactCodeBinding((LinearLayout) rootView, adContainer, btnBack,
          btnCreate, btnSelectContact, etAddress, etEmail, etName, etPhoneNumber, nativeView,
          tvBtnCreate, tvTitle);
    }
    // Reached only by a break; getResourceName turns the numeric id into its package:type/name
    // form so the message names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
