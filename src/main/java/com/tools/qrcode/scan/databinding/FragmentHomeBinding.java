/*
 * Binds the fragment_home layout: a FitsSystemWindowFrameLayout root holding a camera PreviewView,
 * scan overlay views, zoom controls, flash and image-pick buttons, a no-permission panel and a
 * banner container. bind looks up seventeen children in a fixed order through nested null checks
 * and builds the binding only when all of them are found. If any is missing it throws a
 * NullPointerException whose message names the first missing id. Both inflate overloads end in
 * bind, so every instance has all of its fields non-null.
 */
package com.tools.qrcode.scan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.camera.view.PreviewView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.barcode.qrcode.zscanner.R;
import com.tools.qrcode.scan.ui.common.FitsSystemWindowFrameLayout;
import com.tools.qrcode.scan.widget.CustomTextView;

public final class FragmentHomeBinding implements ViewBinding {
    @NonNull
    public final FrameLayout adBannerContainer;
    @NonNull
    public final RelativeLayout btnAlbum;
    @NonNull
    public final CustomTextView btnEnable;
    @NonNull
    public final FrameLayout btnImgLight;
    @NonNull
    public final FrameLayout btnImgPick;
    @NonNull
    public final ImageView ivFlash;
    @NonNull
    public final ImageView ivMinus;
    @NonNull
    public final ImageView ivPick;
    @NonNull
    public final ImageView ivPlus;
    /**
     * Typed as SeekBar even though the field name says progress bar, so the layout must declare a
     * SeekBar, or a subclass of it, under progress_bar.
     */
    @NonNull
    public final SeekBar progressBar;
    @NonNull
    public final RelativeLayout rlSlideContainer;
    @NonNull
    private final FitsSystemWindowFrameLayout rootView;
    @NonNull
    public final CustomTextView tvMsg;
    @NonNull
    public final CustomTextView tvTitle;
    /**
     * A CameraX PreviewView, found under the camelCase id viewFinder, unlike the snake_case ids
     * used for the rest of this layout.
     */
    @NonNull
    public final PreviewView viewFinder;
    /**
     * Typed as plain View, so any view class under view_frame binds without a class check.
     */
    @NonNull
    public final View viewFrame;
    @NonNull
    public final FrameLayout viewNoPermit;
    /**
     * Typed as ImageView, even though the name reads as a view rather than an image.
     */
    @NonNull
    public final ImageView viewScanBar;

    /**
     * Takes the root and then the seventeen children in the same order bind looks them up. Keep
     * the argument order in step with the call in bind when adding or removing a view.
     */
    private FragmentHomeBinding(@NonNull FitsSystemWindowFrameLayout rootView, @NonNull FrameLayout adBannerContainer, @NonNull RelativeLayout btnAlbum, @NonNull CustomTextView btnEnable, @NonNull FrameLayout btnImgLight, @NonNull FrameLayout btnImgPick, @NonNull ImageView ivFlash, @NonNull ImageView ivMinus, @NonNull ImageView ivPick, @NonNull ImageView ivPlus, @NonNull SeekBar progressBar, @NonNull RelativeLayout rlSlideContainer, @NonNull CustomTextView tvMsg, @NonNull CustomTextView tvTitle, @NonNull PreviewView viewFinder, @NonNull View viewFrame, @NonNull FrameLayout viewNoPermit, @NonNull ImageView viewScanBar) {
        this.rootView = rootView;
        this.adBannerContainer = adBannerContainer;
        this.btnAlbum = btnAlbum;
        this.btnEnable = btnEnable;
        this.btnImgLight = btnImgLight;
        this.btnImgPick = btnImgPick;
        this.ivFlash = ivFlash;
        this.ivMinus = ivMinus;
        this.ivPick = ivPick;
        this.ivPlus = ivPlus;
        this.progressBar = progressBar;
        this.rlSlideContainer = rlSlideContainer;
        this.tvMsg = tvMsg;
        this.tvTitle = tvTitle;
        this.viewFinder = viewFinder;
        this.viewFrame = viewFrame;
        this.viewNoPermit = viewNoPermit;
        this.viewScanBar = viewScanBar;
    }

    @Override
    @NonNull
    public FitsSystemWindowFrameLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with no parent and no attach, so the root is not attached and gets no layout
        // params from a parent.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passes false so the result is the layout root itself, while a non-null parent still
        // supplies its layout params.
        View root = inflater.inflate(R.layout.fragment_home, parent, false);
        if (attachToParent) {
            // The caller must pass a non-null parent when attachToParent is true, since addView is
            // called on it directly.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentHomeBinding bind(@NonNull View rootView) {
        // Holds the id of the lookup in progress, so the exception at the end names the first id
        // that returned null.
        int id = R.id.ad_banner_container;
        FrameLayout adBannerContainer = ViewBindings.findChildViewById(rootView, R.id.ad_banner_container);
        if (adBannerContainer != null) {
            id = R.id.btn_album;
            RelativeLayout btnAlbum = ViewBindings.findChildViewById(rootView, R.id.btn_album);
            if (btnAlbum != null) {
                id = R.id.btn_enable;
                CustomTextView btnEnable = ViewBindings.findChildViewById(rootView, R.id.btn_enable);
                if (btnEnable != null) {
                    id = R.id.btn_img_light;
                    FrameLayout btnImgLight = ViewBindings.findChildViewById(rootView, R.id.btn_img_light);
                    if (btnImgLight != null) {
                        id = R.id.btn_img_pick;
                        FrameLayout btnImgPick = ViewBindings.findChildViewById(rootView, R.id.btn_img_pick);
                        if (btnImgPick != null) {
                            id = R.id.iv_flash;
                            ImageView ivFlash = ViewBindings.findChildViewById(rootView, R.id.iv_flash);
                            if (ivFlash != null) {
                                id = R.id.iv_minus;
                                ImageView ivMinus = ViewBindings.findChildViewById(rootView, R.id.iv_minus);
                                if (ivMinus != null) {
                                    id = R.id.iv_pick;
                                    ImageView ivPick = ViewBindings.findChildViewById(rootView, R.id.iv_pick);
                                    if (ivPick != null) {
                                        id = R.id.iv_plus;
                                        ImageView ivPlus = ViewBindings.findChildViewById(rootView, R.id.iv_plus);
                                        if (ivPlus != null) {
                                            id = R.id.progress_bar;
                                            // The assignment requires a SeekBar, not a
                                            // ProgressBar, under progress_bar.
                                            SeekBar progressBar = ViewBindings.findChildViewById(rootView, R.id.progress_bar);
                                            if (progressBar != null) {
                                                id = R.id.rl_slide_container;
                                                RelativeLayout rlSlideContainer = ViewBindings.findChildViewById(rootView, R.id.rl_slide_container);
                                                if (rlSlideContainer != null) {
                                                    id = R.id.tv_msg;
                                                    CustomTextView tvMsg = ViewBindings.findChildViewById(rootView, R.id.tv_msg);
                                                    if (tvMsg != null) {
                                                        id = R.id.tv_title;
                                                        CustomTextView tvTitle = ViewBindings.findChildViewById(rootView, R.id.tv_title);
                                                        if (tvTitle != null) {
                                                            id = R.id.viewFinder;
                                                            // The id here is viewFinder, spelled exactly as
                                                            // declared in the layout, so renaming it there
                                                            // breaks this lookup.
                                                            PreviewView viewFinder = ViewBindings.findChildViewById(rootView, R.id.viewFinder);
                                                            if (viewFinder != null) {
                                                                id = R.id.view_frame;
                                                                // Because the target type is View, this lookup can
                                                                // fail only by returning null, never by class
                                                                // mismatch.
                                                                View viewFrame = ViewBindings.findChildViewById(rootView, R.id.view_frame);
                                                                if (viewFrame != null) {
                                                                    id = R.id.view_no_permit;
                                                                    FrameLayout viewNoPermit = ViewBindings.findChildViewById(rootView, R.id.view_no_permit);
                                                                    if (viewNoPermit != null) {
                                                                        id = R.id.view_scan_bar;
                                                                        ImageView viewScanBar = ViewBindings.findChildViewById(rootView, R.id.view_scan_bar);
                                                                        if (viewScanBar != null) {
                                                                            // All seventeen children have been found at this
                                                                            // point. The cast of the root comes last, so a
                                                                            // missing child is reported before a root of the
                                                                            // wrong class is.
                                                                            return new FragmentHomeBinding((FitsSystemWindowFrameLayout) rootView, adBannerContainer, btnAlbum, btnEnable, btnImgLight, btnImgPick, ivFlash, ivMinus, ivPick, ivPlus, progressBar, rlSlideContainer, tvMsg, tvTitle, viewFinder, viewFrame, viewNoPermit, viewScanBar);
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // For example, when view_no_permit is missing, id still holds R.id.view_no_permit, because
        // every earlier lookup succeeded and no later one ran.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
