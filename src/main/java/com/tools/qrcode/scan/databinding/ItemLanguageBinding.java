/*
 * Holds the views of one item_language row: a flag icon, the language name and a selection mark.
 * The binding is built through DataBindingUtil's default component, either by inflating the layout
 * or by wrapping an existing root with bind. LanguageSettingActivity fills title and ivSelect for
 * each row.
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
 * Data-binding base for item_language, one language row: flag, name and selection mark.
 */
public abstract class ItemLanguageBinding extends ViewDataBinding {
  @NonNull
  public final ImageView icon;

  @NonNull
  public final CustomTextView title;

  /**
   * LanguageSettingActivity shows the chosen row by calling setSelected on this view, so its
   * drawable must react to the selected state.
   */
  @NonNull
  public final ImageView ivSelect;

  protected ItemLanguageBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView icon, CustomTextView title, ImageView ivSelect) {
    super(_bindingComponent, _root, _localFieldCount);
    this.icon = icon;
    this.title = title;
    this.ivSelect = ivSelect;
  }

  @NonNull
  public static ItemLanguageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return ViewDataBinding.<ItemLanguageBinding>inflateInternal(inflater, R.layout.item_language, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemLanguageBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent and false: no container layout params and no attaching.
    return inflate(inflater, null, false);
  }

  public static ItemLanguageBinding bind(@NonNull View view) {
    // The view must be the root of an item_language layout for the cast to hold.
    return (ItemLanguageBinding)bind(DataBindingUtil.getDefaultComponent(), view, R.layout.item_language);
  }
}
