/*
 * Declares the data-binding type for the history_list_item layout: six row views plus a bindable
 * QRCodeModel item. The static inflate and bind overloads pass the layout id and a binding
 * component to the data-binding runtime, which returns the instance. HistoryListItemBindingImpl in
 * this package extends this class and supplies setItem and the view wiring.
 */
package com.tools.qrcode.scan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.barcode.qrcode.zscanner.R;
import com.tools.qrcode.scan.beans.QRCodeModel;
import com.tools.qrcode.scan.widget.CustomTextView;

public abstract class HistoryListItemBinding extends ViewDataBinding {
  @NonNull
  public final ImageView btnSelector;

  @NonNull
  public final CustomTextView historyDate;

  @NonNull
  public final CustomTextView historyTitle;

  @NonNull
  public final CustomTextView historyType;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final ImageView ivAction;

  /**
   * Read by getItem and written by the subclass's setItem. It stays null until setItem is called.
   */
  @Bindable
  protected QRCodeModel mItem;

  protected HistoryListItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView btnSelector, CustomTextView historyDate, CustomTextView historyTitle,
      CustomTextView historyType, ImageView icon, ImageView ivAction) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnSelector = btnSelector;
    this.historyDate = historyDate;
    this.historyTitle = historyTitle;
    this.historyType = historyType;
    this.icon = icon;
    this.ivAction = ivAction;
  }

  /**
   * Implemented by the subclass. setVariable also routes here when it gets the item variable id.
   */
  public abstract void setItem(@Nullable QRCodeModel item);

  @Nullable
  public QRCodeModel getItem() {
    return mItem;
  }

  @NonNull
  public static HistoryListItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // Forwards using the default binding component, which is null when none has been set on
    // DataBindingUtil.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static HistoryListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static HistoryListItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // Both four-argument-style inflate paths end in inflateInternal, which inflates
    // history_list_item and attaches the result to root only when attachToRoot is true.
    return ViewDataBinding.<HistoryListItemBinding>inflateInternal(inflater, R.layout.history_list_item, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static HistoryListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<HistoryListItemBinding>inflateInternal(inflater, R.layout.history_list_item, null, false, component);
  }

  public static HistoryListItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static HistoryListItemBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes view is the root of a history_list_item inflation, so the runtime returns
    // this binding type for that layout id.
    return (HistoryListItemBinding)bind(component, view, R.layout.history_list_item);
  }
}
