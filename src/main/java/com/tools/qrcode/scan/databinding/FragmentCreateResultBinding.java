/*
 * Wraps the fragment_create_result layout. inflate builds the view tree without attaching it, adds
 * it to a parent if asked, and hands the root to bind. bind looks up twenty-three child views by
 * id and stores them in public final fields. Lookups run in a fixed order and stop at the first id
 * that is not found, so a layout missing any of these views fails with a NullPointerException
 * naming that id instead of producing a partial binding. The root must be a
 * FitsSystemWindowFrameLayout, since bind casts it to that type and getRoot returns it as such.
 */
package com.tools.qrcode.scan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.barcode.qrcode.zscanner.R;
import com.vellaria.ad.manager.AdBannerCollapsibleView;
import com.vellaria.ad.view.NativeViewMulti;
import com.tools.qrcode.scan.ui.common.FitsSystemWindowFrameLayout;
import com.tools.qrcode.scan.widget.CustomTextView;

/**
 * Holds the root and all bound children; the constructor is private, so instances come only from
 * bind, called directly or through inflate.
 */
public final class FragmentCreateResultBinding implements ViewBinding {
  /**
   * The same object that was passed to bind, cast to its layout type; exposed only through
   * getRoot.
   */
  @NonNull
  private final FitsSystemWindowFrameLayout rootView;

  /**
   * This and every public field after it is non-null in any instance, because bind reaches the
   * constructor only after each lookup has returned a view.
   */
  @NonNull
  public final AdBannerCollapsibleView adBanner;

  @NonNull
  public final FrameLayout adContainer;

  @NonNull
  public final FrameLayout bannerAdContainer;

  @NonNull
  public final ImageView btnBack;

  @NonNull
  public final ImageView btnFavor;

  @NonNull
  public final ImageView btnMore;

  @NonNull
  public final LinearLayout btnOpen;

  @NonNull
  public final LinearLayout btnPdf;

  @NonNull
  public final LinearLayout btnSave;

  @NonNull
  public final LinearLayout btnShare;

  @NonNull
  public final ImageView imgBigCode;

  @NonNull
  public final ImageView ivCode;

  @NonNull
  public final ImageView ivOpen;

  @NonNull
  public final FrameLayout lyBigCode;

  @NonNull
  public final RelativeLayout lyResult;

  @NonNull
  public final LinearLayout lySaveShare;

  @NonNull
  public final LinearLayout lyScrollContent;

  @NonNull
  public final NativeViewMulti nativeView;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final CustomTextView tvOpen;

  @NonNull
  public final CustomTextView tvRawValue;

  @NonNull
  public final CustomTextView tvTitle;

  @NonNull
  public final ProgressBar viewLoading;

  /**
   * Only stores its arguments, with no checks. bind is the sole caller, and its argument list must
   * stay in the same order as these parameters: several share a type, so a swap would still
   * compile.
   */
  private FragmentCreateResultBinding(@NonNull FitsSystemWindowFrameLayout rootView,
      @NonNull AdBannerCollapsibleView adBanner, @NonNull FrameLayout adContainer,
      @NonNull FrameLayout bannerAdContainer, @NonNull ImageView btnBack,
      @NonNull ImageView btnFavor, @NonNull ImageView btnMore, @NonNull LinearLayout btnOpen,
      @NonNull LinearLayout btnPdf, @NonNull LinearLayout btnSave, @NonNull LinearLayout btnShare,
      @NonNull ImageView imgBigCode, @NonNull ImageView ivCode, @NonNull ImageView ivOpen,
      @NonNull FrameLayout lyBigCode, @NonNull RelativeLayout lyResult,
      @NonNull LinearLayout lySaveShare, @NonNull LinearLayout lyScrollContent,
      @NonNull NativeViewMulti nativeView, @NonNull ScrollView scrollView,
      @NonNull CustomTextView tvOpen, @NonNull CustomTextView tvRawValue,
      @NonNull CustomTextView tvTitle, @NonNull ProgressBar viewLoading) {
    this.rootView = rootView;
    this.adBanner = adBanner;
    this.adContainer = adContainer;
    this.bannerAdContainer = bannerAdContainer;
    this.btnBack = btnBack;
    this.btnFavor = btnFavor;
    this.btnMore = btnMore;
    this.btnOpen = btnOpen;
    this.btnPdf = btnPdf;
    this.btnSave = btnSave;
    this.btnShare = btnShare;
    this.imgBigCode = imgBigCode;
    this.ivCode = ivCode;
    this.ivOpen = ivOpen;
    this.lyBigCode = lyBigCode;
    this.lyResult = lyResult;
    this.lySaveShare = lySaveShare;
    this.lyScrollContent = lyScrollContent;
    this.nativeView = nativeView;
    this.scrollView = scrollView;
    this.tvOpen = tvOpen;
    this.tvRawValue = tvRawValue;
    this.tvTitle = tvTitle;
    this.viewLoading = viewLoading;
  }

  @Override
  @NonNull
  public FitsSystemWindowFrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCreateResultBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the inflated root gets no layout params from one and the caller must
    // attach it.
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true the parent must be non-null, because addView is then called on it.
   * When false, the parent is only used to build layout params for the root.
   */
  @NonNull
  public static FragmentCreateResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Keeping the flag false makes inflate return the layout root rather than the parent, which is
    // what bind must receive.
    View root = inflater.inflate(R.layout.fragment_create_result, parent, false);
    if (attachToParent) {
      // Attaching happens here, after inflation, so the same root is both added to the parent and
      // passed to bind.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts any view that is itself a FitsSystemWindowFrameLayout and whose descendants carry all
   * twenty-three ids; otherwise it throws and returns nothing.
   */
  @NonNull
  public static FragmentCreateResultBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its id, which names it in the error below.
    int id;
    missingId: {
      // Ids are checked in this listed order, so if several are missing the message names only the
      // first. For example, with both btn_back and view_loading absent, it names btn_back.
      id = R.id.ad_banner;
      // findChildViewById searches below the root, not the root itself, so an id set on the root
      // view would still count as missing here.
      AdBannerCollapsibleView adBanner = ViewBindings.findChildViewById(rootView, id);
      if (adBanner == null) {
        break missingId;
      }

      id = R.id.ad_container;
      FrameLayout adContainer = ViewBindings.findChildViewById(rootView, id);
      if (adContainer == null) {
        break missingId;
      }

      id = R.id.banner_ad_container;
      FrameLayout bannerAdContainer = ViewBindings.findChildViewById(rootView, id);
      if (bannerAdContainer == null) {
        break missingId;
      }

      id = R.id.btn_back;
      ImageView btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btn_favor;
      ImageView btnFavor = ViewBindings.findChildViewById(rootView, id);
      if (btnFavor == null) {
        break missingId;
      }

      id = R.id.btn_more;
      ImageView btnMore = ViewBindings.findChildViewById(rootView, id);
      if (btnMore == null) {
        break missingId;
      }

      id = R.id.btn_open;
      LinearLayout btnOpen = ViewBindings.findChildViewById(rootView, id);
      if (btnOpen == null) {
        break missingId;
      }

      id = R.id.btn_pdf;
      LinearLayout btnPdf = ViewBindings.findChildViewById(rootView, id);
      if (btnPdf == null) {
        break missingId;
      }

      id = R.id.btn_save;
      LinearLayout btnSave = ViewBindings.findChildViewById(rootView, id);
      if (btnSave == null) {
        break missingId;
      }

      id = R.id.btn_share;
      LinearLayout btnShare = ViewBindings.findChildViewById(rootView, id);
      if (btnShare == null) {
        break missingId;
      }

      id = R.id.img_big_code;
      ImageView imgBigCode = ViewBindings.findChildViewById(rootView, id);
      if (imgBigCode == null) {
        break missingId;
      }

      id = R.id.iv_code;
      ImageView ivCode = ViewBindings.findChildViewById(rootView, id);
      if (ivCode == null) {
        break missingId;
      }

      id = R.id.iv_open;
      ImageView ivOpen = ViewBindings.findChildViewById(rootView, id);
      if (ivOpen == null) {
        break missingId;
      }

      id = R.id.ly_big_code;
      FrameLayout lyBigCode = ViewBindings.findChildViewById(rootView, id);
      if (lyBigCode == null) {
        break missingId;
      }

      id = R.id.ly_result;
      RelativeLayout lyResult = ViewBindings.findChildViewById(rootView, id);
      if (lyResult == null) {
        break missingId;
      }

      id = R.id.ly_save_share;
      LinearLayout lySaveShare = ViewBindings.findChildViewById(rootView, id);
      if (lySaveShare == null) {
        break missingId;
      }

      id = R.id.ly_scroll_content;
      LinearLayout lyScrollContent = ViewBindings.findChildViewById(rootView, id);
      if (lyScrollContent == null) {
        break missingId;
      }

      id = R.id.native_view;
      NativeViewMulti nativeView = ViewBindings.findChildViewById(rootView, id);
      if (nativeView == null) {
        break missingId;
      }

      id = R.id.scroll_view;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.tv_open;
      CustomTextView tvOpen = ViewBindings.findChildViewById(rootView, id);
      if (tvOpen == null) {
        break missingId;
      }

      id = R.id.tv_raw_value;
      CustomTextView tvRawValue = ViewBindings.findChildViewById(rootView, id);
      if (tvRawValue == null) {
        break missingId;
      }

      id = R.id.tv_title;
      CustomTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.view_loading;
      ProgressBar viewLoading = ViewBindings.findChildViewById(rootView, id);
      if (viewLoading == null) {
        break missingId;
      }

      // The cast throws ClassCastException when the root is some other view type, even if all
      // children were found.
      return new FragmentCreateResultBinding((FitsSystemWindowFrameLayout) rootView, adBanner,
          adContainer, bannerAdContainer, btnBack, btnFavor, btnMore, btnOpen, btnPdf, btnSave,
          btnShare, imgBigCode, ivCode, ivOpen, lyBigCode, lyResult, lySaveShare, lyScrollContent,
          nativeView, scrollView, tvOpen, tvRawValue, tvTitle, viewLoading);
    }
    // Turns the numeric id left by the failed lookup into its full resource name, so the message
    // is readable; the id is always one from the list above.
    String missingId = rootView.getResources().getResourceName(id);
    // Failing with an exception rather than returning null keeps callers from ever holding a
    // binding with a missing view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
