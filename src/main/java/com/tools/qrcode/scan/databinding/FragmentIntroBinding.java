/*
 * Binds the fragment_intro layout: a ConstraintLayout with a back image, a next text button, a
 * finger image, a title bar, a row of three indicator views and a ViewPager. bind checks nine
 * children in order and casts the root, and the same root object is stored twice: once as the
 * private rootLayout returned by getRoot, and once as the public rootView field. A missing child
 * makes bind throw a NullPointerException naming the first absent id.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.barcode.qrcode.zscanner.R;
import com.tools.qrcode.scan.widget.CustomTextView;

public final class FragmentIntroBinding implements ViewBinding {
    @NonNull
    public final ImageView btnBack;
    @NonNull
    public final CustomTextView btnNext;
    @NonNull
    public final ImageView guideFinger;
    @NonNull
    public final LinearLayout lyIndicator;
    @NonNull
    public final RelativeLayout lyTitleBar;
    /**
     * The public rootView field and the private rootLayout hold the same ConstraintLayout; the
     * layout root carries its own id, so it is exposed both as a named view and through getRoot.
     */
    @NonNull
    public final ConstraintLayout rootView;
    /**
     * The private counterpart of the public rootView field, returned by getRoot.
     */
    @NonNull
    private final ConstraintLayout rootLayout;
    /**
     * The three indicator fields are typed as plain View, so any view class under those ids binds.
     */
    @NonNull
    public final View viewIndicator1;
    @NonNull
    public final View viewIndicator2;
    @NonNull
    public final View viewIndicator3;
    @NonNull
    public final ViewPager viewPager;

    /**
     * Takes rootLayout first and rootView as the seventh argument. bind passes the same object in
     * both places, so the two fields stay identical.
     */
    private FragmentIntroBinding(@NonNull ConstraintLayout rootLayout, @NonNull ImageView btnBack, @NonNull CustomTextView btnNext, @NonNull ImageView guideFinger, @NonNull LinearLayout lyIndicator, @NonNull RelativeLayout lyTitleBar, @NonNull ConstraintLayout rootView, @NonNull View viewIndicator1, @NonNull View viewIndicator2, @NonNull View viewIndicator3, @NonNull ViewPager viewPager) {
        this.rootLayout = rootLayout;
        this.btnBack = btnBack;
        this.btnNext = btnNext;
        this.guideFinger = guideFinger;
        this.lyIndicator = lyIndicator;
        this.lyTitleBar = lyTitleBar;
        this.rootView = rootView;
        this.viewIndicator1 = viewIndicator1;
        this.viewIndicator2 = viewIndicator2;
        this.viewIndicator3 = viewIndicator3;
        this.viewPager = viewPager;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        // Returns rootLayout, which bind sets to the same object as the public rootView field.
        return this.rootLayout;
    }

    @NonNull
    public static FragmentIntroBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root is inflated without layout params from a parent and left
        // unattached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentIntroBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false returns the layout root rather than the parent, and the parent, if given,
        // still supplies layout params.
        View root = inflater.inflate(R.layout.fragment_intro, parent, false);
        if (attachToParent) {
            // A true attachToParent needs a non-null parent, because addView is called on it
            // directly.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentIntroBinding bind(@NonNull View rootView) {
        // Tracks the id of each lookup, so the exception names the first child that came back
        // null.
        int id = R.id.btn_back;
        ImageView btnBack = ViewBindings.findChildViewById(rootView, R.id.btn_back);
        if (btnBack != null) {
            id = R.id.btn_next;
            CustomTextView btnNext = ViewBindings.findChildViewById(rootView, R.id.btn_next);
            if (btnNext != null) {
                id = R.id.guide_finger;
                ImageView guideFinger = ViewBindings.findChildViewById(rootView, R.id.guide_finger);
                if (guideFinger != null) {
                    id = R.id.ly_indicator;
                    LinearLayout lyIndicator = ViewBindings.findChildViewById(rootView, R.id.ly_indicator);
                    if (lyIndicator != null) {
                        id = R.id.ly_title_bar;
                        RelativeLayout lyTitleBar = ViewBindings.findChildViewById(rootView, R.id.ly_title_bar);
                        if (lyTitleBar != null) {
                            // The root is cast rather than looked up by id, because the child
                            // search covers only views below the root. The cast runs after the
                            // first five lookups, so with a root of the wrong class a missing
                            // early child gives a NullPointerException, while a missing indicator
                            // gives a ClassCastException.
                            ConstraintLayout rootLayout = (ConstraintLayout) rootView;
                            id = R.id.view_indicator_1;
                            View viewIndicator1 = ViewBindings.findChildViewById(rootView, R.id.view_indicator_1);
                            if (viewIndicator1 != null) {
                                id = R.id.view_indicator_2;
                                View viewIndicator2 = ViewBindings.findChildViewById(rootView, R.id.view_indicator_2);
                                if (viewIndicator2 != null) {
                                    id = R.id.view_indicator_3;
                                    View viewIndicator3 = ViewBindings.findChildViewById(rootView, R.id.view_indicator_3);
                                    if (viewIndicator3 != null) {
                                        id = R.id.view_pager;
                                        ViewPager viewPager = ViewBindings.findChildViewById(rootView, R.id.view_pager);
                                        if (viewPager != null) {
                                            // rootLayout is passed twice, which makes the public
                                            // rootView field and getRoot refer to the same view.
                                            return new FragmentIntroBinding(rootLayout, btnBack, btnNext, guideFinger, lyIndicator, lyTitleBar, rootLayout, viewIndicator1, viewIndicator2, viewIndicator3, viewPager);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // For example, if view_indicator_2 is absent, id still holds R.id.view_indicator_2, and
        // its full resource name ends the message.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
