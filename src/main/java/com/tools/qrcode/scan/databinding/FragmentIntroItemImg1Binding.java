/*
 * Binds the fragment_intro_item_img1 layout: a ConstraintLayout with a splash image, a title, a
 * gradient view, and an ad area made of a RelativeLayout, a FrameLayout and a NativeViewMulti.
 * bind looks up the six children in order and returns a binding only when every one is found;
 * otherwise it throws a NullPointerException naming the first missing id. Both inflate overloads
 * go through bind, so all fields of an instance are non-null.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.barcode.qrcode.zscanner.R;
import com.vellaria.ad.view.NativeViewMulti;
import com.tools.qrcode.scan.widget.CustomTextView;

public final class FragmentIntroItemImg1Binding implements ViewBinding {
    @NonNull
    public final FrameLayout adContainer;
    @NonNull
    public final ImageView ivSplash;
    @NonNull
    public final RelativeLayout lyAdContainer;
    /**
     * Typed as the imported NativeViewMulti, so the layout must declare that class, or a subclass,
     * under native_view.
     */
    @NonNull
    public final NativeViewMulti nativeView;
    @NonNull
    private final ConstraintLayout rootView;
    @NonNull
    public final CustomTextView tvTitle;
    /**
     * Typed as plain View, so any view class under view_gradient binds.
     */
    @NonNull
    public final View viewGradient;

    /**
     * Private; bind calls it only after all six lookups have succeeded and then casts the root.
     */
    private FragmentIntroItemImg1Binding(@NonNull ConstraintLayout rootView, @NonNull FrameLayout adContainer, @NonNull ImageView ivSplash, @NonNull RelativeLayout lyAdContainer, @NonNull NativeViewMulti nativeView, @NonNull CustomTextView tvTitle, @NonNull View viewGradient) {
        this.rootView = rootView;
        this.adContainer = adContainer;
        this.ivSplash = ivSplash;
        this.lyAdContainer = lyAdContainer;
        this.nativeView = nativeView;
        this.tvTitle = tvTitle;
        this.viewGradient = viewGradient;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static FragmentIntroItemImg1Binding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the root is left unattached and gets no layout params from a
        // parent.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentIntroItemImg1Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false keeps the returned view as the layout root, which bind then casts to
        // ConstraintLayout.
        View root = inflater.inflate(R.layout.fragment_intro_item_img1, parent, false);
        if (attachToParent) {
            // The parent must be non-null when attachToParent is true, since addView is called on
            // it directly.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentIntroItemImg1Binding bind(@NonNull View rootView) {
        // Set before each lookup, so after a miss it still names the child that was absent.
        int id = R.id.ad_container;
        FrameLayout adContainer = ViewBindings.findChildViewById(rootView, R.id.ad_container);
        if (adContainer != null) {
            id = R.id.iv_splash;
            ImageView ivSplash = ViewBindings.findChildViewById(rootView, R.id.iv_splash);
            if (ivSplash != null) {
                id = R.id.ly_ad_container;
                RelativeLayout lyAdContainer = ViewBindings.findChildViewById(rootView, R.id.ly_ad_container);
                if (lyAdContainer != null) {
                    id = R.id.native_view;
                    // The lookup as NativeViewMulti throws ClassCastException if the layout places
                    // another view class under native_view.
                    NativeViewMulti nativeView = ViewBindings.findChildViewById(rootView, R.id.native_view);
                    if (nativeView != null) {
                        id = R.id.tv_title;
                        CustomTextView tvTitle = ViewBindings.findChildViewById(rootView, R.id.tv_title);
                        if (tvTitle != null) {
                            id = R.id.view_gradient;
                            View viewGradient = ViewBindings.findChildViewById(rootView, R.id.view_gradient);
                            if (viewGradient != null) {
                                // All six children are present here. The root is cast only now, so
                                // a missing child is reported before a root of the wrong class is.
                                return new FragmentIntroItemImg1Binding((ConstraintLayout) rootView, adContainer, ivSplash, lyAdContainer, nativeView, tvTitle, viewGradient);
                            }
                        }
                    }
                }
            }
        }
        // For example, when tv_title is absent, id still holds R.id.tv_title, since the lookups
        // stop at the first null.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
