/*
 * Wraps the vCard-creation screen's layout so callers reach its views through typed final fields
 * instead of repeated lookups. Both inflate overloads inflate the layout and pass its root to
 * bind. bind finds the thirteen required child views, stopping at the first one it cannot find,
 * and then builds the object through the private constructor. The result holds no state beyond
 * these view references, and getRoot exposes the top LinearLayout for the caller to display.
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

public final class FragmentCreateVcardCodeBinding implements ViewBinding {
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
  public final CustomEditView etOrganization;

  @NonNull
  public final CustomEditView etPhoneNumber;

  @NonNull
  public final CustomEditView etUrl;

  @NonNull
  public final NativeViewMulti nativeView;

  @NonNull
  public final CustomTextView tvBtnCreate;

  @NonNull
  public final CustomTextView tvTitle;

  /**
   * Private, so bind is the only way to build one, and every field is set from a view already
   * checked to be non-null.
   */
  private FragmentCreateVcardCodeBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout adContainer, @NonNull ImageView btnBack, @NonNull LinearLayout btnCreate,
      @NonNull ImageView btnSelectContact, @NonNull CustomEditView etAddress,
      @NonNull CustomEditView etEmail, @NonNull CustomEditView etName,
      @NonNull CustomEditView etOrganization, @NonNull CustomEditView etPhoneNumber,
      @NonNull CustomEditView etUrl, @NonNull NativeViewMulti nativeView,
      @NonNull CustomTextView tvBtnCreate, @NonNull CustomTextView tvTitle) {
    this.rootView = rootView;
    this.adContainer = adContainer;
    this.btnBack = btnBack;
    this.btnCreate = btnCreate;
    this.btnSelectContact = btnSelectContact;
    this.etAddress = etAddress;
    this.etEmail = etEmail;
    this.etName = etName;
    this.etOrganization = etOrganization;
    this.etPhoneNumber = etPhoneNumber;
    this.etUrl = etUrl;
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
  public static FragmentCreateVcardCodeBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, so the caller must add getRoot() to a view tree
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCreateVcardCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attach set to false so the root's layout params are built for that
    // parent, while attaching is left to the step below.
    View root = inflater.inflate(R.layout.fragment_create_vcard_code, parent, false);
    // A true attachToParent needs a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCreateVcardCodeBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one is reported.
    int id;
    // A break from this labeled block skips the return, leaving id holding the ID of the lookup
    // that failed, and falls through to the exception below.
    missingId: {
      // The lookup order decides which view is reported; if both ad_container and tv_title were
      // absent, ad_container would be named because it is checked first.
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

      id = R.id.et_organization;
      CustomEditView etOrganization = ViewBindings.findChildViewById(rootView, id);
      if (etOrganization == null) {
        break missingId;
      }

      id = R.id.et_phone_number;
      CustomEditView etPhoneNumber = ViewBindings.findChildViewById(rootView, id);
      if (etPhoneNumber == null) {
        break missingId;
      }

      id = R.id.et_url;
      CustomEditView etUrl = ViewBindings.findChildViewById(rootView, id);
      if (etUrl == null) {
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

      // Reached only when all thirteen lookups succeeded; the cast needs the layout's root to be a
      // LinearLayout, or it throws ClassCastException.
      return new FragmentCreateVcardCodeBinding((LinearLayout) rootView, adContainer, btnBack,
          btnCreate, btnSelectContact, etAddress, etEmail, etName, etOrganization, etPhoneNumber,
          etUrl, nativeView, tvBtnCreate, tvTitle);
    }
    // Turns the numeric ID into its resource name so the exception message names the missing view
    // rather than an integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
