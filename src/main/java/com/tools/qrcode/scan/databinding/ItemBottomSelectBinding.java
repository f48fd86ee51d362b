/*
 * Abstract data-binding base for item_bottom_select. It exposes the row's icon and title views.
 * The inflate and bind methods go through the default data-binding component, which supplies the
 * concrete binding class for this layout.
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
 * Data-binding base for item_bottom_select, one row of a bottom-sheet picker (barcode format or Wi-Fi network).
 */
public abstract class ItemBottomSelectBinding extends ViewDataBinding {
  @NonNull
  public final ImageView icon;

  @NonNull
  public final CustomTextView title;

  protected ItemBottomSelectBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView icon, CustomTextView title) {
    super(_bindingComponent, _root, _localFieldCount);
    this.icon = icon;
    this.title = title;
  }

  @NonNull
  public static ItemBottomSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // inflateInternal inflates the layout and returns the binding for it, attaching to root only
    // when attachToRoot is true.
    return ViewDataBinding.<ItemBottomSelectBinding>inflateInternal(inflater, R.layout.item_bottom_select, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemBottomSelectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ItemBottomSelectBinding bind(@NonNull View view) {
    // The cast relies on the view having been inflated from item_bottom_select. The binding found
    // for it is then this class or a subclass.
    return (ItemBottomSelectBinding)bind(DataBindingUtil.getDefaultComponent(), view, R.layout.item_bottom_select);
  }
}
