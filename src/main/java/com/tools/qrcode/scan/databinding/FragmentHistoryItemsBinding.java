/*
 * Binds the fragment_history_items layout, a ConstraintLayout root with four required children: an
 * action text view, the no_items_view container, the recycle_view list and the tv_empty_tip text.
 * Inflating and binding follow the same path as the other bindings, and a missing child makes bind
 * throw a NullPointerException naming its id.
 */
package com.tools.qrcode.scan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.barcode.qrcode.zscanner.R;
import com.tools.qrcode.scan.widget.CustomTextView;

public final class FragmentHistoryItemsBinding implements ViewBinding {
    @NonNull
    public final CustomTextView btnAction;
    @NonNull
    public final LinearLayout layoutEmpty;
    /**
     * The id keeps the spelling recycle_view; the field takes the name the fragment uses.
     */
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    private final ConstraintLayout rootView;
    @NonNull
    public final CustomTextView tvEmpty;

    /**
     * The parameters keep the id-based names, and the fields get different names. Only bind calls
     * this, after all four lookups have succeeded.
     */
    private FragmentHistoryItemsBinding(@NonNull ConstraintLayout rootView, @NonNull CustomTextView btnAction, @NonNull LinearLayout noItemsView, @NonNull RecyclerView recycleView, @NonNull CustomTextView tvEmptyTip) {
        this.rootView = rootView;
        this.btnAction = btnAction;
        this.layoutEmpty = noItemsView;
        this.recyclerView = recycleView;
        this.tvEmpty = tvEmptyTip;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static FragmentHistoryItemsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentHistoryItemsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The false flag makes inflate return the layout's own root, which bind needs to cast to
        // ConstraintLayout.
        View root = inflater.inflate(R.layout.fragment_history_items, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentHistoryItemsBinding bind(@NonNull View rootView) {
        int id = R.id.btn_action;
        CustomTextView btnAction = ViewBindings.findChildViewById(rootView, R.id.btn_action);
        if (btnAction != null) {
            id = R.id.no_items_view;
            LinearLayout noItemsView = ViewBindings.findChildViewById(rootView, R.id.no_items_view);
            if (noItemsView != null) {
                // The lookup uses the recycle_view spelling from the layout, so renaming the
                // recyclerView field does not change it.
                id = R.id.recycle_view;
                RecyclerView recycleView = ViewBindings.findChildViewById(rootView, R.id.recycle_view);
                if (recycleView != null) {
                    id = R.id.tv_empty_tip;
                    CustomTextView tvEmptyTip = ViewBindings.findChildViewById(rootView, R.id.tv_empty_tip);
                    if (tvEmptyTip != null) {
                        // The cast to ConstraintLayout runs only after all four children are
                        // found, so a missing child is reported before a root of the wrong class
                        // is.
                        return new FragmentHistoryItemsBinding((ConstraintLayout) rootView, btnAction, noItemsView, recycleView, tvEmptyTip);
                    }
                }
            }
        }
        // For example, when recycle_view is absent, id still holds R.id.recycle_view, and its full
        // resource name goes into the message.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
