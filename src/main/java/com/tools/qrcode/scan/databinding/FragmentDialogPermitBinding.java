/*
 * Declares the typed view fields for the permission dialog layout on top of the data-binding base
 * class, and leaves the concrete binding to a subclass. Each inflate and bind overload routes
 * through ViewDataBinding with this layout's resource ID. The overloads without a component
 * argument pass the default component from DataBindingUtil.
 */
package com.tools.qrcode.scan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.barcode.qrcode.zscanner.R;
import com.tools.qrcode.scan.widget.CustomTextView;

public abstract class FragmentDialogPermitBinding extends ViewDataBinding {
  @NonNull
  public final ImageView btnCancel;

  @NonNull
  public final CustomTextView btnOk;

  @NonNull
  public final ImageView imgTop;

  @NonNull
  public final LinearLayout lyBtn;

  @NonNull
  public final CustomTextView tvMsg;

  @NonNull
  public final CustomTextView tvTitle;

  @NonNull
  public final View viewLine;

  /**
   * The _localFieldCount argument goes straight to ViewDataBinding, and the seven view references
   * are stored as given.
   */
  protected FragmentDialogPermitBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView btnCancel, CustomTextView btnOk, ImageView imgTop, LinearLayout lyBtn,
      CustomTextView tvMsg, CustomTextView tvTitle, View viewLine) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnCancel = btnCancel;
    this.btnOk = btnOk;
    this.imgTop = imgTop;
    this.lyBtn = lyBtn;
    this.tvMsg = tvMsg;
    this.tvTitle = tvTitle;
    this.viewLine = viewLine;
  }

  @NonNull
  public static FragmentDialogPermitBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and no attachment, together with the default binding component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentDialogPermitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentDialogPermitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // ViewDataBinding inflates fragment_dialog_permit and returns the binding object data binding
    // creates for that layout, typed as this class.
    return ViewDataBinding.<FragmentDialogPermitBinding>inflateInternal(inflater, R.layout.fragment_dialog_permit, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static FragmentDialogPermitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Same as the four-argument form with a null parent and attachToRoot false.
    return ViewDataBinding.<FragmentDialogPermitBinding>inflateInternal(inflater, R.layout.fragment_dialog_permit, null, false, component);
  }

  public static FragmentDialogPermitBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentDialogPermitBinding bind(@NonNull View view, @Nullable Object component) {
    // The lookup is keyed by the layout ID, and the result is cast to this type.
    return (FragmentDialogPermitBinding)bind(component, view, R.layout.fragment_dialog_permit);
  }
}
