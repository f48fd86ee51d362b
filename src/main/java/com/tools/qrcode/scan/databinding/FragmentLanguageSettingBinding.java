/*
 * Declares the data-binding type for the fragment_language_setting layout: nine view references
 * plus the static entry points that create or attach a binding. Every inflate overload ends in
 * ViewDataBinding.inflateInternal with this layout's id. Both bind overloads go through
 * ViewDataBinding.bind, so the object returned is a concrete subclass that fills these fields from
 * the view tree. The overloads without a component argument pass DataBindingUtil's default
 * component.
 */
package com.tools.qrcode.scan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.barcode.qrcode.zscanner.R;
import com.vellaria.ad.view.NativeViewMulti;

public abstract class FragmentLanguageSettingBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout adContainer;

  @NonNull
  public final ImageView btnBack;

  @NonNull
  public final ImageView btnOk;

  @NonNull
  public final RelativeLayout lyAdContainer;

  @NonNull
  public final RelativeLayout lyTitleBar;

  @NonNull
  public final NativeViewMulti nativeView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final View viewGradient;

  @NonNull
  public final FrameLayout viewSpace;

  /**
   * Only subclasses call this. The first three arguments go to ViewDataBinding, and the view
   * arguments are stored as given, with no null check here.
   */
  protected FragmentLanguageSettingBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout adContainer, ImageView btnBack, ImageView btnOk, RelativeLayout lyAdContainer,
      RelativeLayout lyTitleBar, NativeViewMulti nativeView, RecyclerView recyclerView,
      View viewGradient, FrameLayout viewSpace) {
    super(_bindingComponent, _root, _localFieldCount);
    this.adContainer = adContainer;
    this.btnBack = btnBack;
    this.btnOk = btnOk;
    this.lyAdContainer = lyAdContainer;
    this.lyTitleBar = lyTitleBar;
    this.nativeView = nativeView;
    this.recyclerView = recyclerView;
    this.viewGradient = viewGradient;
    this.viewSpace = viewSpace;
  }

  @NonNull
  public static FragmentLanguageSettingBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses the default component with no parent and no attachment.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentLanguageSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentLanguageSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // root and attachToRoot are handed on unchanged together with this layout's id, so attachment
    // follows the library's inflate rules.
    return ViewDataBinding.<FragmentLanguageSettingBinding>inflateInternal(inflater, R.layout.fragment_language_setting, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static FragmentLanguageSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Same path as the overload above, with a null root and attachment turned off.
    return ViewDataBinding.<FragmentLanguageSettingBinding>inflateInternal(inflater, R.layout.fragment_language_setting, null, false, component);
  }

  public static FragmentLanguageSettingBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentLanguageSettingBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast relies on view having been inflated from fragment_language_setting; the layout id
    // is passed so the binding is created for that layout.
    return (FragmentLanguageSettingBinding)bind(component, view, R.layout.fragment_language_setting);
  }
}
