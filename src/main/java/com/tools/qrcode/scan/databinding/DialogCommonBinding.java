/*
 * Abstract binding for the dialog_common layout that holds its title and message text views, a
 * button row and cancel and OK buttons as final fields. The overloads that take no component fetch
 * DataBindingUtil's default one and delegate to the deprecated overloads. Those overloads call
 * ViewDataBinding.inflateInternal or bind with R.layout.dialog_common and cast the result to this
 * type.
 */
package com.tools.qrcode.scan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.barcode.qrcode.zscanner.R;
import com.tools.qrcode.scan.widget.CustomTextView;

public abstract class DialogCommonBinding extends ViewDataBinding {
  @NonNull
  public final CustomTextView btnCancel;

  @NonNull
  public final CustomTextView btnOk;

  @NonNull
  public final LinearLayout lyBtn;

  @NonNull
  public final CustomTextView tvMsg;

  @NonNull
  public final CustomTextView tvTitle;

  /**
   * Views are passed by position. The concrete subclass must supply them in exactly this order:
   * cancel, OK, button row, message, title.
   */
  protected DialogCommonBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CustomTextView btnCancel, CustomTextView btnOk, LinearLayout lyBtn, CustomTextView tvMsg,
      CustomTextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnCancel = btnCancel;
    this.btnOk = btnOk;
    this.lyBtn = lyBtn;
    this.tvMsg = tvMsg;
    this.tvTitle = tvTitle;
  }

  @NonNull
  public static DialogCommonBinding inflate(@NonNull LayoutInflater inflater) {
    // The default component is null unless one was registered through
    // DataBindingUtil.setDefaultComponent.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static DialogCommonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DialogCommonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (DialogCommonBinding) ViewDataBinding.inflateInternal(inflater, R.layout.dialog_common, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static DialogCommonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent and attachToRoot false, the root comes back detached and has no
    // parent-generated layout params.
    return (DialogCommonBinding) ViewDataBinding.inflateInternal(inflater, R.layout.dialog_common, null, false, component);
  }

  public static DialogCommonBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogCommonBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds an already inflated view. The cast throws ClassCastException if the binding the
    // runtime creates for that view is not a DialogCommonBinding.
    return (DialogCommonBinding)bind(component, view, R.layout.dialog_common);
  }
}
