/*
 * View binding for the fragment_create_barcode layout, with a LinearLayout root and eleven
 * required child views exposed as final fields. Both inflate overloads inflate the layout and then
 * pass the root to bind. bind looks up every child by id and builds the binding only when all of
 * them are found; otherwise it throws a NullPointerException that names the missing id. The
 * private constructor is reached only through bind, so each instance holds non-null references to
 * all eleven views.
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

public final class FragmentCreateBarcodeBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, typed as LinearLayout so callers need no cast.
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
  public final FrameLayout btnSelectFormat;

  @NonNull
  public final CustomEditView etText;

  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final NativeViewMulti nativeView;

  @NonNull
  public final CustomTextView tvBtnCreate;

  @NonNull
  public final CustomTextView tvCounter;

  @NonNull
  public final CustomTextView tvFormat;

  @NonNull
  public final CustomTextView tvTitle;

  private FragmentCreateBarcodeBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout adContainer, @NonNull ImageView btnBack,
      @NonNull LinearLayout btnCreate, @NonNull FrameLayout btnSelectFormat,
      @NonNull CustomEditView etText, @NonNull ImageView ivIcon,
      @NonNull NativeViewMulti nativeView, @NonNull CustomTextView tvBtnCreate,
      @NonNull CustomTextView tvCounter, @NonNull CustomTextView tvFormat,
      @NonNull CustomTextView tvTitle) {
    this.rootView = rootView;
    this.adContainer = adContainer;
    this.btnBack = btnBack;
    this.btnCreate = btnCreate;
    this.btnSelectFormat = btnSelectFormat;
    this.etText = etText;
    this.ivIcon = ivIcon;
    this.nativeView = nativeView;
    this.tvBtnCreate = tvBtnCreate;
    this.tvCounter = tvCounter;
    this.tvFormat = tvFormat;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCreateBarcodeBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the layout attributes on the XML root are not turned into layout params
    // for the returned view.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCreateBarcodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root gets layout params generated by it. Attaching is done
    // separately with addView, so attachToParent true with a null parent fails there with a
    // NullPointerException.
    View root = inflater.inflate(R.layout.fragment_create_barcode, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after any attach, so if a child is missing the exception is thrown while the
    // root is already inside the parent.
    return bind(root);
  }

  @NonNull
  public static FragmentCreateBarcodeBinding bind(@NonNull View rootView) {
    // Look up each required child view; the first one missing is reported by its id.
    int id;
    // A failed lookup breaks out of this labelled block, and id still holds the id just tried. For
    // example, if et_text is absent, the four earlier lookups succeed, the break skips the six
    // later ones, and the exception names et_text.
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

      id = R.id.btn_select_format;
      FrameLayout btnSelectFormat = ViewBindings.findChildViewById(rootView, id);
      if (btnSelectFormat == null) {
        break missingId;
      }

      id = R.id.et_text;
      CustomEditView etText = ViewBindings.findChildViewById(rootView, id);
      if (etText == null) {
        break missingId;
      }

      id = R.id.iv_icon;
      ImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.native_view;
      // NativeViewMulti is looked up like any other child, and its absence fails the bind the same
      // way.
      NativeViewMulti nativeView = ViewBindings.findChildViewById(rootView, id);
      if (nativeView == null) {
        break missingId;
      }

      id = R.id.tv_btn_create;
      CustomTextView tvBtnCreate = ViewBindings.findChildViewById(rootView, id);
      if (tvBtnCreate == null) {
        break missingId;
      }

      id = R.id.tv_counter;
      CustomTextView tvCounter = ViewBindings.findChildViewById(rootView, id);
      if (tvCounter == null) {
        break missingId;
      }

      id = R.id.tv_format;
      CustomTextView tvFormat = ViewBindings.findChildViewById(rootView, id);
      if (tvFormat == null) {
        break missingId;
      }

      id = R.id.tv_title;
      CustomTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast to LinearLayout throws ClassCastException when the passed view has a different
      // type, even if every child was found.
      return new FragmentCreateBarcodeBinding((LinearLayout) rootView, adContainer, btnBack,
          btnCreate, btnSelectFormat, etText, ivIcon, nativeView, tvBtnCreate, tvCounter, tvFormat,
          tvTitle);
    }
    // getResourceName turns the numeric id into its package:type/entry name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
