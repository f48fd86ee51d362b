/*
 * Gives typed access to the twenty-two named child views of the fragment_main_result layout, whose
 * root is a FrameLayout. Callers either use inflate, which builds the tree and hands it to bind,
 * or call bind on a tree they already have. bind looks the views up by id one after another, stops
 * at the first one absent, and throws with its resource name. When all are found, the private
 * constructor stores them in final fields, so later code reads them without lookups or null
 * checks.
 */
package com.tools.qrcode.scan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.barcode.qrcode.zscanner.R;
import com.vellaria.ad.manager.AdBannerCollapsibleView;
import com.vellaria.ad.view.NativeViewMulti;
import com.tools.qrcode.scan.widget.CustomTextView;

public final class FragmentMainResultBinding implements ViewBinding {
  /**
   * Root of the inflated layout; private, and exposed typed as FrameLayout through getRoot.
   */
  @NonNull
  private final FrameLayout rootView;

  /**
   * Like every view field here, it is found under the root by its id and is non-null once bind has
   * returned.
   */
  @NonNull
  public final AdBannerCollapsibleView adBanner;

  @NonNull
  public final FrameLayout adContainer;

  @NonNull
  public final FrameLayout bannerAdContainer;

  @NonNull
  public final ImageView barcodeImageView;

  @NonNull
  public final ImageView btnBack;

  @NonNull
  public final ImageView btnDelete;

  @NonNull
  public final ImageView btnFavor;

  @NonNull
  public final ImageView btnMore;

  @NonNull
  public final FrameLayout imageContainer;

  @NonNull
  public final ImageView ivTypeIcon;

  @NonNull
  public final LinearLayout lyLoading;

  @NonNull
  public final FrameLayout lyResult;

  @NonNull
  public final LinearLayout lyScrollContent;

  @NonNull
  public final NativeViewMulti nativeView;

  @NonNull
  public final LinearLayout resultButtonView;

  @NonNull
  public final LinearLayout resultContent;

  /**
   * row1 and row2 are both LinearLayouts, so only their ids tell them apart; bind does not check
   * which is which beyond that.
   */
  @NonNull
  public final LinearLayout row1;

  @NonNull
  public final LinearLayout row2;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final CustomTextView tvHistoryType;

  @NonNull
  public final CustomTextView tvTitle;

  @NonNull
  public final ProgressBar viewLoading;

  /**
   * Private, so the only way to get an instance is bind, which calls it only after every lookup
   * has returned a view.
   */
  private FragmentMainResultBinding(@NonNull FrameLayout rootView,
      @NonNull AdBannerCollapsibleView adBanner, @NonNull FrameLayout adContainer,
      @NonNull FrameLayout bannerAdContainer, @NonNull ImageView barcodeImageView,
      @NonNull ImageView btnBack, @NonNull ImageView btnDelete, @NonNull ImageView btnFavor,
      @NonNull ImageView btnMore, @NonNull FrameLayout imageContainer,
      @NonNull ImageView ivTypeIcon, @NonNull LinearLayout lyLoading,
      @NonNull FrameLayout lyResult, @NonNull LinearLayout lyScrollContent,
      @NonNull NativeViewMulti nativeView, @NonNull LinearLayout resultButtonView,
      @NonNull LinearLayout resultContent, @NonNull LinearLayout row1, @NonNull LinearLayout row2,
      @NonNull ScrollView scrollView, @NonNull CustomTextView tvHistoryType,
      @NonNull CustomTextView tvTitle, @NonNull ProgressBar viewLoading) {
    this.rootView = rootView;
    this.adBanner = adBanner;
    this.adContainer = adContainer;
    this.bannerAdContainer = bannerAdContainer;
    this.barcodeImageView = barcodeImageView;
    this.btnBack = btnBack;
    this.btnDelete = btnDelete;
    this.btnFavor = btnFavor;
    this.btnMore = btnMore;
    this.imageContainer = imageContainer;
    this.ivTypeIcon = ivTypeIcon;
    this.lyLoading = lyLoading;
    this.lyResult = lyResult;
    this.lyScrollContent = lyScrollContent;
    this.nativeView = nativeView;
    this.resultButtonView = resultButtonView;
    this.resultContent = resultContent;
    this.row1 = row1;
    this.row2 = row2;
    this.scrollView = scrollView;
    this.tvHistoryType = tvHistoryType;
    this.tvTitle = tvTitle;
    this.viewLoading = viewLoading;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMainResultBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent means the root gets no layout params from a container and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMainResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the layout root itself; the parent is used only for
    // layout params.
    View root = inflater.inflate(R.layout.fragment_main_result, parent, false);
    // A true attachToParent with a null parent fails at addView with NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMainResultBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // The lookups run in the same order as the fields. Each sets id first, so whichever break
    // fires leaves id naming the view that was missing.
    missingId: {
      id = R.id.ad_banner;
      // findChildViewById takes its type from this declaration, so a view of another class with
      // this id raises ClassCastException here rather than yielding null.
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

      id = R.id.barcode_image_view;
      ImageView barcodeImageView = ViewBindings.findChildViewById(rootView, id);
      if (barcodeImageView == null) {
        break missingId;
      }

      id = R.id.btn_back;
      ImageView btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btn_delete;
      ImageView btnDelete = ViewBindings.findChildViewById(rootView, id);
      if (btnDelete == null) {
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

      id = R.id.image_container;
      FrameLayout imageContainer = ViewBindings.findChildViewById(rootView, id);
      if (imageContainer == null) {
        break missingId;
      }

      id = R.id.iv_type_icon;
      ImageView ivTypeIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivTypeIcon == null) {
        break missingId;
      }

      id = R.id.ly_loading;
      LinearLayout lyLoading = ViewBindings.findChildViewById(rootView, id);
      if (lyLoading == null) {
        break missingId;
      }

      // Worked case: if every earlier view exists but ly_result does not, eleven lookups succeed.
      // The twelfth breaks with id equal to R.id.ly_result, and the message ends with that id's
      // full resource name.
      id = R.id.ly_result;
      FrameLayout lyResult = ViewBindings.findChildViewById(rootView, id);
      if (lyResult == null) {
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

      id = R.id.result_button_view;
      LinearLayout resultButtonView = ViewBindings.findChildViewById(rootView, id);
      if (resultButtonView == null) {
        break missingId;
      }

      id = R.id.result_content;
      LinearLayout resultContent = ViewBindings.findChildViewById(rootView, id);
      if (resultContent == null) {
        break missingId;
      }

      id = R.id.row1;
      LinearLayout row1 = ViewBindings.findChildViewById(rootView, id);
      if (row1 == null) {
        break missingId;
      }

      id = R.id.row2;
      LinearLayout row2 = ViewBindings.findChildViewById(rootView, id);
      if (row2 == null) {
        break missingId;
      }

      // Views nested deeper, such as content inside the scroll view, are still found, because the
      // search covers the descendants of rootView's children and not only the direct children.
      id = R.id.scroll_view;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.tv_history_type;
      CustomTextView tvHistoryType = ViewBindings.findChildViewById(rootView, id);
      if (tvHistoryType == null) {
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

      // rootView is cast to FrameLayout; a tree with a different root type fails here even though
      // every child was found.
      return new FragmentMainResultBinding((FrameLayout) rootView, adBanner, adContainer,
          bannerAdContainer, barcodeImageView, btnBack, btnDelete, btnFavor, btnMore, imageContainer,
          ivTypeIcon, lyLoading, lyResult, lyScrollContent, nativeView, resultButtonView,
          resultContent, row1, row2, scrollView, tvHistoryType, tvTitle, viewLoading);
    }
    // Reached only through a break; getResourceName turns the int id into its package:type/entry
    // name so the message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
