/*
 * Declares the data-binding type for the item_action_view layout, exposing its icon and title
 * views with no bindable variables. The static inflate overloads forward to the runtime with the
 * default component and this layout id. bind casts the binding that the runtime returns for an
 * existing view.
 */
package com.tools.qrcode.scan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.barcode.qrcode.zscanner.R;
import com.tools.qrcode.scan.widget.CustomTextView;

public abstract class ItemActionViewBinding extends ViewDataBinding {
  @NonNull
  public final ImageView icon;

  @NonNull
  public final CustomTextView title;

  /**
   * A subclass passes in the views found in the inflated layout, and both are stored unchanged for
   * callers to set the image and the text.
   */
  protected ItemActionViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView icon, CustomTextView title) {
    super(_bindingComponent, _root, _localFieldCount);
    this.icon = icon;
    this.title = title;
  }

  @NonNull
  public static ItemActionViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemActionViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemActionViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Attaches the inflated root to root only if attachToRoot is true. Either way the binding is
    // returned, not the view.
    return ViewDataBinding.<ItemActionViewBinding>inflateInternal(inflater, R.layout.item_action_view, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static ItemActionViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ItemActionViewBinding>inflateInternal(inflater, R.layout.item_action_view, null, false, component);
  }

  public static ItemActionViewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemActionViewBinding bind(@NonNull View view, @Nullable Object component) {
    // component may be null. The two-argument overload above passes whatever DataBindingUtil
    // currently holds as its default component.
    return (ItemActionViewBinding)bind(component, view, R.layout.item_action_view);
  }
}
