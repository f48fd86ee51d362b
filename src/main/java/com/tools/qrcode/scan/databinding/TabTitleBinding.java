/*
 * Declares the abstract binding for the tab_title layout, which exposes two text views: one for
 * the normal look of a tab title and one for its selected look. The static inflate and bind
 * methods go through ViewDataBinding and DataBindingUtil, which produce the concrete subclass
 * registered for R.layout.tab_title. The overloads without a component argument pass
 * DataBindingUtil.getDefaultComponent(), so callers normally need only an inflater or an existing
 * view.
 */
package com.tools.qrcode.scan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.barcode.qrcode.zscanner.R;
import com.tools.qrcode.scan.widget.CustomTextView;

public abstract class TabTitleBinding extends ViewDataBinding {
  @NonNull
  public final CustomTextView tvTabTitleNormal;

  @NonNull
  public final CustomTextView tvTabTitleSelected;

  /**
   * Subclasses hand the binding component, the root view and the number of observed local fields
   * to ViewDataBinding, together with the two title views they mapped.
   */
  protected TabTitleBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CustomTextView tvTabTitleNormal, CustomTextView tvTabTitleSelected) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvTabTitleNormal = tvTabTitleNormal;
    this.tvTabTitleSelected = tvTabTitleSelected;
  }

  @NonNull
  public static TabTitleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static TabTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static TabTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates R.layout.tab_title and binds it in one step; attachToRoot decides whether the new
    // view is added to root.
    return ViewDataBinding.<TabTitleBinding>inflateInternal(inflater, R.layout.tab_title, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static TabTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<TabTitleBinding>inflateInternal(inflater, R.layout.tab_title, null, false, component);
  }

  public static TabTitleBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static TabTitleBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds to a view that is already inflated instead of inflating a new one; the cast relies on
    // R.layout.tab_title being bound to a TabTitleBinding.
    return (TabTitleBinding)bind(component, view, R.layout.tab_title);
  }
}
