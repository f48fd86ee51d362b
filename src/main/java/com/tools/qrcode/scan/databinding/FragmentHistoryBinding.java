/*
 * Wraps the fragment_history layout so callers reach its ten named child views through typed final
 * fields instead of repeated id lookups. Either inflate overload inflates the layout and hands the
 * root to bind, which looks up each child by id and returns a binding only when every one is
 * present. Otherwise bind throws a NullPointerException naming the first id it could not find. The
 * root is cast to FitsSystemWindowFrameLayout and exposed through getRoot, so the binding and its
 * fields refer to one inflated view tree.
 */
package com.tools.qrcode.scan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.barcode.qrcode.zscanner.R;
import com.google.android.material.appbar.AppBarLayout;
import com.tools.qrcode.scan.ui.common.FitsSystemWindowFrameLayout;
import com.tools.qrcode.scan.widget.CompactTabLayout;
import com.tools.qrcode.scan.widget.CustomTextView;

public final class FragmentHistoryBinding implements ViewBinding {
    @NonNull
    public final AppBarLayout appBarLayout;
    @NonNull
    public final FrameLayout btnEdit;
    /**
     * Holds the view whose id is btn_select; the field name and the id differ, so search the
     * layout for btn_select, not layout_select_all.
     */
    @NonNull
    public final LinearLayout layoutSelectAll;
    /**
     * Holds the view whose id is iv_all_select.
     */
    @NonNull
    public final ImageView ivSelectAll;
    @NonNull
    public final FrameLayout resultContainer;
    /**
     * Private, and reachable only through getRoot; it is the view that was passed to bind, not one
     * found by id.
     */
    @NonNull
    private final FitsSystemWindowFrameLayout rootView;
    @NonNull
    public final CompactTabLayout tabLayout;
    @NonNull
    public final Toolbar toolbar;
    /**
     * Holds the view whose id is tv_edit_action.
     */
    @NonNull
    public final CustomTextView tvEdit;
    @NonNull
    public final CustomTextView tvSelectAction;
    @NonNull
    public final ViewPager viewPager;

    /**
     * Private so that bind is the only way to build an instance, and bind calls it only after
     * every lookup returned non-null. That is why each public field can be marked NonNull.
     */
    private FragmentHistoryBinding(@NonNull FitsSystemWindowFrameLayout rootView, @NonNull AppBarLayout appBarLayout, @NonNull FrameLayout btnEdit, @NonNull LinearLayout btnSelect, @NonNull ImageView ivAllSelect, @NonNull FrameLayout resultContainer, @NonNull CompactTabLayout tabLayout, @NonNull Toolbar toolbar, @NonNull CustomTextView tvEditAction, @NonNull CustomTextView tvSelectAction, @NonNull ViewPager viewPager) {
        this.rootView = rootView;
        this.appBarLayout = appBarLayout;
        this.btnEdit = btnEdit;
        this.layoutSelectAll = btnSelect;
        this.ivSelectAll = ivAllSelect;
        this.resultContainer = resultContainer;
        this.tabLayout = tabLayout;
        this.toolbar = toolbar;
        this.tvEdit = tvEditAction;
        this.tvSelectAction = tvSelectAction;
        this.viewPager = viewPager;
    }

    /**
     * The return type is narrower than the View declared by ViewBinding, so callers get the
     * FitsSystemWindowFrameLayout without casting.
     */
    @Override
    @NonNull
    public FitsSystemWindowFrameLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static FragmentHistoryBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent the inflated root gets no layout params from a parent, and it is not
        // attached anywhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentHistoryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passes false even when attaching, so the inflater returns the layout root rather than
        // the parent. The parent is still passed so that it can supply the root's layout params.
        View root = inflater.inflate(R.layout.fragment_history, parent, false);
        if (attachToParent) {
            // The parent must be non-null whenever attachToParent is true, because addView is
            // called on it directly.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentHistoryBinding bind(@NonNull View rootView) {
        // Before each lookup, id is set to the id about to be searched, so when the nesting falls
        // through it still holds the first one that came back null. Lookups stop at the first
        // miss, so only one missing id is ever reported.
        int id = R.id.app_bar_layout;
        AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, R.id.app_bar_layout);
        if (appBarLayout != null) {
            id = R.id.btn_edit;
            FrameLayout btnEdit = ViewBindings.findChildViewById(rootView, R.id.btn_edit);
            if (btnEdit != null) {
                id = R.id.btn_select;
                LinearLayout btnSelect = ViewBindings.findChildViewById(rootView, R.id.btn_select);
                if (btnSelect != null) {
                    id = R.id.iv_all_select;
                    ImageView ivAllSelect = ViewBindings.findChildViewById(rootView, R.id.iv_all_select);
                    if (ivAllSelect != null) {
                        id = R.id.result_container;
                        FrameLayout resultContainer = ViewBindings.findChildViewById(rootView, R.id.result_container);
                        if (resultContainer != null) {
                            id = R.id.tab_layout;
                            CompactTabLayout tabLayout = ViewBindings.findChildViewById(rootView, R.id.tab_layout);
                            if (tabLayout != null) {
                                id = R.id.toolbar;
                                Toolbar toolbar = ViewBindings.findChildViewById(rootView, R.id.toolbar);
                                if (toolbar != null) {
                                    id = R.id.tv_edit_action;
                                    CustomTextView tvEditAction = ViewBindings.findChildViewById(rootView, R.id.tv_edit_action);
                                    if (tvEditAction != null) {
                                        id = R.id.tv_select_action;
                                        CustomTextView tvSelectAction = ViewBindings.findChildViewById(rootView, R.id.tv_select_action);
                                        if (tvSelectAction != null) {
                                            id = R.id.view_pager;
                                            ViewPager viewPager = ViewBindings.findChildViewById(rootView, R.id.view_pager);
                                            if (viewPager != null) {
                                                // Reached only when all ten children were found; the
                                                // typed lookups here and above throw ClassCastException if
                                                // the layout declares a view of another class under
                                                // one of these ids.
                                                return new FragmentHistoryBinding((FitsSystemWindowFrameLayout) rootView, appBarLayout, btnEdit, btnSelect, ivAllSelect, resultContainer, tabLayout, toolbar, tvEditAction, tvSelectAction, viewPager);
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
        // Reached only when a lookup returned null. For example, if btn_select is absent, id still
        // holds R.id.btn_select, and getResourceName turns it into the full package:id/btn_select
        // name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
