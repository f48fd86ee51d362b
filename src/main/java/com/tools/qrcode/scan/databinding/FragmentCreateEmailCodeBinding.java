/*
 * Binds the fragment_create_email_code layout to typed fields for its ad container, back, create
 * and select-contact controls, address, subject and body edit fields, NativeViewMulti and two text
 * views. Callers start at either inflate overload, which produces a root view and passes it to
 * bind. bind resolves ten child ids one after another and either builds the binding with all of
 * them or throws naming the first missing id. The fields are final and assigned only in the
 * private constructor, so a returned binding always has every view present.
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

public final class FragmentCreateEmailCodeBinding implements ViewBinding {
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
  public final CustomEditView etBody;

  @NonNull
  public final CustomEditView etSubject;

  @NonNull
  public final NativeViewMulti nativeView;

  @NonNull
  public final CustomTextView tvBtnCreate;

  @NonNull
  public final CustomTextView tvTitle;

  /**
   * Only bind calls this, after each argument has passed its null check, so no field can hold
   * null.
   */
  private FragmentCreateEmailCodeBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout adContainer, @NonNull ImageView btnBack, @NonNull LinearLayout btnCreate,
      @NonNull ImageView btnSelectContact, @NonNull CustomEditView etAddress,
      @NonNull CustomEditView etBody, @NonNull CustomEditView etSubject,
      @NonNull NativeViewMulti nativeView, @NonNull CustomTextView tvBtnCreate,
      @NonNull CustomTextView tvTitle) {
    this.rootView = rootView;
    this.adContainer = adContainer;
    this.btnBack = btnBack;
    this.btnCreate = btnCreate;
    this.btnSelectContact = btnSelectContact;
    this.etAddress = etAddress;
    this.etBody = etBody;
    this.etSubject = etSubject;
    this.nativeView = nativeView;
    this.tvBtnCreate = tvBtnCreate;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the same LinearLayout that bind received and cast, not a copy or a new lookup.
    return rootView;
  }

  @NonNull
  public static FragmentCreateEmailCodeBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating without a parent: no layout params from a container, and the view is
    // not added anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCreateEmailCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is applied by hand through addView rather than passed to the inflater, so
    // root is always the inflated layout itself; a true flag requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_create_email_code, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCreateEmailCodeBinding bind(@NonNull View rootView) {
    // Holds the id being looked up; because it is set before every findChildViewById call, its
    // value after a break tells which view was absent, e.g. et_subject when et_address and et_body
    // were found but et_subject was not.
    int id;
    missingId: {
      id = R.id.ad_container;
      // findChildViewById searches the children of rootView, so a view whose id matches only the
      // root itself would not satisfy this lookup.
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

      id = R.id.et_body;
      CustomEditView etBody = ViewBindings.findChildViewById(rootView, id);
      if (etBody == null) {
        break missingId;
      }

      id = R.id.et_subject;
      CustomEditView etSubject = ViewBindings.findChildViewById(rootView, id);
      if (etSubject == null) {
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

      // The root is cast to LinearLayout here; a layout whose root is another type gets a
      // ClassCastException instead of the missing-view message.
      return new FragmentCreateEmailCodeBinding((LinearLayout) rootView, adContainer, btnBack,
          btnCreate, btnSelectContact, etAddress, etBody, etSubject, nativeView, tvBtnCreate,
          tvTitle);
    }
    // Only a failed lookup reaches this point; the id is turned into its resource name so the
    // exception text identifies the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
