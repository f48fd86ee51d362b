/*
 * Holds typed references to the views of the fragment_setting layout, whose root is a LinearLayout
 * containing an app bar, a toolbar, setting rows, icons, switches and a version label. A caller
 * gets an instance from inflate, which inflates the layout and passes the root to bind, or calls
 * bind directly on a view inflated elsewhere. bind looks up all twenty-eight child views in a
 * fixed order. It stops at the first one that is absent and throws with that view's resource name,
 * so a binding that is built never holds a null field. getRoot returns the same root view that
 * bind received.
 */
package com.tools.qrcode.scan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.barcode.qrcode.zscanner.R;
import com.google.android.material.appbar.AppBarLayout;
import com.tools.qrcode.scan.widget.CustomTextView;

public final class FragmentSettingBinding implements ViewBinding {
  /**
   * The layout's top view. It stays private and is exposed only through getRoot, so its type
   * matches the layout's LinearLayout root.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final ImageView ivBeep;

  @NonNull
  public final ImageView ivCache;

  @NonNull
  public final ImageView ivHis;

  @NonNull
  public final ImageView ivLang;

  @NonNull
  public final ImageView ivNoti;

  @NonNull
  public final ImageView ivPrivacy;

  @NonNull
  public final ImageView ivPrivacyUmp;

  @NonNull
  public final ImageView ivRate;

  @NonNull
  public final ImageView ivVersion;

  @NonNull
  public final ImageView ivVib;

  @NonNull
  public final RelativeLayout lyBeep;

  @NonNull
  public final RelativeLayout lyCache;

  @NonNull
  public final RelativeLayout lyLanguage;

  @NonNull
  public final RelativeLayout lyNoti;

  @NonNull
  public final RelativeLayout lyPrivacyMode;

  @NonNull
  public final RelativeLayout lyPrivacyPolicy;

  @NonNull
  public final RelativeLayout lyPrivacyUmp;

  /**
   * Unlike the other ly rows, which are RelativeLayouts, this row is a LinearLayout. If its type
   * changes in the layout but not here, the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final LinearLayout lyProCard;

  @NonNull
  public final RelativeLayout lyRate;

  @NonNull
  public final RelativeLayout lyVersion;

  @NonNull
  public final RelativeLayout lyVibrate;

  @NonNull
  public final SwitchCompat switchBeep;

  @NonNull
  public final SwitchCompat switchHis;

  @NonNull
  public final SwitchCompat switchNoti;

  @NonNull
  public final SwitchCompat switchVib;

  /**
   * This is the AppCompat Toolbar, not android.widget.Toolbar. The layout element must be the same
   * class, or the assignment in bind fails.
   */
  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final CustomTextView tvVersion;

  /**
   * Only bind calls this constructor, and only after every lookup has succeeded, so each argument
   * is non-null. The constructor just stores the arguments.
   */
  private FragmentSettingBinding(@NonNull LinearLayout rootView, @NonNull AppBarLayout appBarLayout,
      @NonNull ImageView ivBeep, @NonNull ImageView ivCache, @NonNull ImageView ivHis,
      @NonNull ImageView ivLang, @NonNull ImageView ivNoti, @NonNull ImageView ivPrivacy,
      @NonNull ImageView ivPrivacyUmp, @NonNull ImageView ivRate, @NonNull ImageView ivVersion,
      @NonNull ImageView ivVib, @NonNull RelativeLayout lyBeep, @NonNull RelativeLayout lyCache,
      @NonNull RelativeLayout lyLanguage, @NonNull RelativeLayout lyNoti,
      @NonNull RelativeLayout lyPrivacyMode, @NonNull RelativeLayout lyPrivacyPolicy,
      @NonNull RelativeLayout lyPrivacyUmp, @NonNull LinearLayout lyProCard,
      @NonNull RelativeLayout lyRate, @NonNull RelativeLayout lyVersion,
      @NonNull RelativeLayout lyVibrate, @NonNull SwitchCompat switchBeep,
      @NonNull SwitchCompat switchHis, @NonNull SwitchCompat switchNoti,
      @NonNull SwitchCompat switchVib, @NonNull Toolbar toolbar,
      @NonNull CustomTextView tvVersion) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.ivBeep = ivBeep;
    this.ivCache = ivCache;
    this.ivHis = ivHis;
    this.ivLang = ivLang;
    this.ivNoti = ivNoti;
    this.ivPrivacy = ivPrivacy;
    this.ivPrivacyUmp = ivPrivacyUmp;
    this.ivRate = ivRate;
    this.ivVersion = ivVersion;
    this.ivVib = ivVib;
    this.lyBeep = lyBeep;
    this.lyCache = lyCache;
    this.lyLanguage = lyLanguage;
    this.lyNoti = lyNoti;
    this.lyPrivacyMode = lyPrivacyMode;
    this.lyPrivacyPolicy = lyPrivacyPolicy;
    this.lyPrivacyUmp = lyPrivacyUmp;
    this.lyProCard = lyProCard;
    this.lyRate = lyRate;
    this.lyVersion = lyVersion;
    this.lyVibrate = lyVibrate;
    this.switchBeep = switchBeep;
    this.switchHis = switchHis;
    this.switchNoti = switchNoti;
    this.switchVib = switchVib;
    this.toolbar = toolbar;
    this.tvVersion = tvVersion;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's layout params from the XML are not applied to any
   * container. Use the three-argument form when the parent is known.
   */
  @NonNull
  public static FragmentSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates detached but still passes parent, so the root gets LayoutParams generated by
    // that parent. Attaching is done below so that bind receives the layout root rather than the
    // parent.
    View root = inflater.inflate(R.layout.fragment_setting, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true, or this line throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSettingBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first required view that is missing.
    int id;
    missingId: {
      id = R.id.app_bar_layout;
      // findChildViewById searches only below rootView, so each id must belong to a descendant;
      // the root's own id is never matched.
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      // Lookups stop at the first null. For example, if both iv_cache and ly_rate were absent, id
      // would hold R.id.iv_cache and only that view would be named in the exception.
      id = R.id.iv_beep;
      ImageView ivBeep = ViewBindings.findChildViewById(rootView, id);
      if (ivBeep == null) {
        break missingId;
      }

      id = R.id.iv_cache;
      ImageView ivCache = ViewBindings.findChildViewById(rootView, id);
      if (ivCache == null) {
        break missingId;
      }

      id = R.id.iv_his;
      ImageView ivHis = ViewBindings.findChildViewById(rootView, id);
      if (ivHis == null) {
        break missingId;
      }

      id = R.id.iv_lang;
      ImageView ivLang = ViewBindings.findChildViewById(rootView, id);
      if (ivLang == null) {
        break missingId;
      }

      id = R.id.iv_noti;
      ImageView ivNoti = ViewBindings.findChildViewById(rootView, id);
      if (ivNoti == null) {
        break missingId;
      }

      id = R.id.iv_privacy;
      ImageView ivPrivacy = ViewBindings.findChildViewById(rootView, id);
      if (ivPrivacy == null) {
        break missingId;
      }

      id = R.id.iv_privacy_ump;
      ImageView ivPrivacyUmp = ViewBindings.findChildViewById(rootView, id);
      if (ivPrivacyUmp == null) {
        break missingId;
      }

      id = R.id.iv_rate;
      ImageView ivRate = ViewBindings.findChildViewById(rootView, id);
      if (ivRate == null) {
        break missingId;
      }

      id = R.id.iv_version;
      ImageView ivVersion = ViewBindings.findChildViewById(rootView, id);
      if (ivVersion == null) {
        break missingId;
      }

      id = R.id.iv_vib;
      ImageView ivVib = ViewBindings.findChildViewById(rootView, id);
      if (ivVib == null) {
        break missingId;
      }

      id = R.id.ly_beep;
      RelativeLayout lyBeep = ViewBindings.findChildViewById(rootView, id);
      if (lyBeep == null) {
        break missingId;
      }

      id = R.id.ly_cache;
      RelativeLayout lyCache = ViewBindings.findChildViewById(rootView, id);
      if (lyCache == null) {
        break missingId;
      }

      id = R.id.ly_language;
      RelativeLayout lyLanguage = ViewBindings.findChildViewById(rootView, id);
      if (lyLanguage == null) {
        break missingId;
      }

      id = R.id.ly_noti;
      RelativeLayout lyNoti = ViewBindings.findChildViewById(rootView, id);
      if (lyNoti == null) {
        break missingId;
      }

      id = R.id.ly_privacy_mode;
      RelativeLayout lyPrivacyMode = ViewBindings.findChildViewById(rootView, id);
      if (lyPrivacyMode == null) {
        break missingId;
      }

      id = R.id.ly_privacy_policy;
      RelativeLayout lyPrivacyPolicy = ViewBindings.findChildViewById(rootView, id);
      if (lyPrivacyPolicy == null) {
        break missingId;
      }

      id = R.id.ly_privacy_ump;
      RelativeLayout lyPrivacyUmp = ViewBindings.findChildViewById(rootView, id);
      if (lyPrivacyUmp == null) {
        break missingId;
      }

      id = R.id.ly_pro_card;
      LinearLayout lyProCard = ViewBindings.findChildViewById(rootView, id);
      if (lyProCard == null) {
        break missingId;
      }

      id = R.id.ly_rate;
      RelativeLayout lyRate = ViewBindings.findChildViewById(rootView, id);
      if (lyRate == null) {
        break missingId;
      }

      id = R.id.ly_version;
      RelativeLayout lyVersion = ViewBindings.findChildViewById(rootView, id);
      if (lyVersion == null) {
        break missingId;
      }

      id = R.id.ly_vibrate;
      RelativeLayout lyVibrate = ViewBindings.findChildViewById(rootView, id);
      if (lyVibrate == null) {
        break missingId;
      }

      id = R.id.switch_beep;
      SwitchCompat switchBeep = ViewBindings.findChildViewById(rootView, id);
      if (switchBeep == null) {
        break missingId;
      }

      id = R.id.switch_his;
      SwitchCompat switchHis = ViewBindings.findChildViewById(rootView, id);
      if (switchHis == null) {
        break missingId;
      }

      id = R.id.switch_noti;
      SwitchCompat switchNoti = ViewBindings.findChildViewById(rootView, id);
      if (switchNoti == null) {
        break missingId;
      }

      id = R.id.switch_vib;
      SwitchCompat switchVib = ViewBindings.findChildViewById(rootView, id);
      if (switchVib == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_version;
      CustomTextView tvVersion = ViewBindings.findChildViewById(rootView, id);
      if (tvVersion == null) {
        break missingId;
      }

      // This cast requires the layout root to be a LinearLayout. Any other root throws
      // ClassCastException here, after all the lookups have passed.
      return new FragmentSettingBinding((LinearLayout) rootView, appBarLayout, ivBeep, ivCache,
          ivHis, ivLang, ivNoti, ivPrivacy, ivPrivacyUmp, ivRate, ivVersion, ivVib, lyBeep, lyCache,
          lyLanguage, lyNoti, lyPrivacyMode, lyPrivacyPolicy, lyPrivacyUmp, lyProCard, lyRate,
          lyVersion, lyVibrate, switchBeep, switchHis, switchNoti, switchVib, toolbar, tvVersion);
    }
    // This line is reached only through a break, so id names the missing view. getResourceName
    // turns that id into a package:type/entry string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view shows up as an exception when bind runs, rather than later as a null field
    // access.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
