/*
 * Wraps the fragment_create_text_code layout, binding seven child views, including one
 * CustomEditView, etText. inflate produces the root and, if asked, adds it to a parent. bind then
 * looks up each id in turn and either returns a binding with every field set or throws a
 * NullPointerException naming the first id it could not find. The root must be a LinearLayout, as
 * bind casts it to one.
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

/**
 * Only bind creates instances, so each public field here is non-null.
 */
public final class FragmentCreateTextCodeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout adContainer;

  @NonNull
  public final ImageView btnBack;

  @NonNull
  public final LinearLayout btnCreate;

  @NonNull
  public final CustomEditView etText;

  @NonNull
  public final NativeViewMulti nativeView;

  @NonNull
  public final CustomTextView tvBtnCreate;

  @NonNull
  public final CustomTextView tvTitle;

  /**
   * Plain assignment. Parameter order must match the call in bind: btnCreate and the layout root
   * are both LinearLayout and would swap silently.
   */
  private FragmentCreateTextCodeBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout adContainer, @NonNull ImageView btnBack,
      @NonNull LinearLayout btnCreate, @NonNull CustomEditView etText,
      @NonNull NativeViewMulti nativeView, @NonNull CustomTextView tvBtnCreate,
      @NonNull CustomTextView tvTitle) {
    this.rootView = rootView;
    this.adContainer = adContainer;
    this.btnBack = btnBack;
    this.btnCreate = btnCreate;
    this.etText = etText;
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
  public static FragmentCreateTextCodeBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the caller handles attaching the returned root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCreateTextCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so inflate returns the layout root itself, which bind needs; the
    // parent, when given, only shapes its layout params.
    View root = inflater.inflate(R.layout.fragment_create_text_code, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCreateTextCodeBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its id, which names it in the error below.
    int id;
    missingId: {
      // Lookups stop at the first missing id, so fixing one missing view may reveal the next on
      // the following run.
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

      id = R.id.et_text;
      // etText is matched by id only; a view with et_text that is not a CustomEditView would fail
      // at this assignment with a ClassCastException.
      CustomEditView etText = ViewBindings.findChildViewById(rootView, id);
      if (etText == null) {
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

      return new FragmentCreateTextCodeBinding((LinearLayout) rootView, adContainer, btnBack,
          btnCreate, etText, nativeView, tvBtnCreate, tvTitle);
    }
    // getResourceName gives the full resource name for the id left by the failed lookup, so the
    // exception message shows it by name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
