/*
 * Holds the icon and title views of one item_function_create row and creates that binding through
 * DataBindingUtil's default component. Either inflate the layout with one of the inflate methods,
 * or wrap an already inflated root with bind; the views are fixed once in the constructor.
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

/**
 * Data-binding base for item_function_create, one entry of the create-code grid.
 */
public abstract class ItemFunctionCreateBinding extends ViewDataBinding {
  @NonNull
  public final ImageView icon;

  @NonNull
  public final CustomTextView title;

  protected ItemFunctionCreateBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView icon, CustomTextView title) {
    super(_bindingComponent, _root, _localFieldCount);
    this.icon = icon;
    this.title = title;
  }

  @NonNull
  public static ItemFunctionCreateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The layout's data-binding tag decides which binding class is built; the result is cast to
    // this base type.
    return ViewDataBinding.<ItemFunctionCreateBinding>inflateInternal(inflater, R.layout.item_function_create, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemFunctionCreateBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the layout's root params are not taken from a container and the view is not
    // attached.
    return inflate(inflater, null, false);
  }

  public static ItemFunctionCreateBinding bind(@NonNull View view) {
    // The view must be the root of an item_function_create layout, or the cast to this type fails.
    return (ItemFunctionCreateBinding)bind(DataBindingUtil.getDefaultComponent(), view, R.layout.item_function_create);
  }
}
