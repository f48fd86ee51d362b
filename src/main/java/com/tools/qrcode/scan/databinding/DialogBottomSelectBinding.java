/*
 * Abstract binding for the dialog_bottom_select layout that exposes the layout's title text view
 * and recycler view as final fields. Every static factory ends in either
 * ViewDataBinding.inflateInternal or ViewDataBinding.bind with R.layout.dialog_bottom_select. The
 * result is cast to this type, so callers get the concrete binding the data binding runtime
 * produces for that layout.
 */
package com.tools.qrcode.scan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.barcode.qrcode.zscanner.R;
import com.tools.qrcode.scan.widget.CustomTextView;

public abstract class DialogBottomSelectBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final CustomTextView tvTitle;

  /**
   * Passes the component, the root and the count of observed local fields up to ViewDataBinding,
   * then keeps the two child views it was handed.
   */
  protected DialogBottomSelectBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView recyclerView, CustomTextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.recyclerView = recyclerView;
    this.tvTitle = tvTitle;
  }

  @NonNull
  public static DialogBottomSelectBinding inflate(@NonNull LayoutInflater inflater) {
    // DataBindingUtil.getDefaultComponent returns null unless a component was registered with
    // setDefaultComponent, so this overload usually binds with no component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static DialogBottomSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DialogBottomSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The root is used for the new view's layout params, and the new view is added to it only when
    // attachToRoot is true.
    return (DialogBottomSelectBinding) ViewDataBinding.inflateInternal(inflater, R.layout.dialog_bottom_select, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static DialogBottomSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passing a null parent and attachToRoot false yields a detached root view that the caller
    // must place itself.
    return (DialogBottomSelectBinding) ViewDataBinding.inflateInternal(inflater, R.layout.dialog_bottom_select, null, false, component);
  }

  public static DialogBottomSelectBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogBottomSelectBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds a view that is already inflated instead of creating one. The cast throws
    // ClassCastException if the binding produced for that view is of another type.
    return (DialogBottomSelectBinding)bind(component, view, R.layout.dialog_bottom_select);
  }
}
