/*
 * Concrete binding for the tab_title layout that maps its views once and tracks a dirty-flag word
 * under a lock. The public constructor runs mapBindings over three slots: the root FrameLayout
 * goes in index 0 and the two titles go in the indices given by sViewsWithIds. The private
 * constructor then stores these views and calls invalidateAll to request the first rebind. No
 * variables or observed fields are bound here, so executeBindings only clears the flags.
 */
package com.tools.qrcode.scan.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.barcode.qrcode.zscanner.R;

public class TabTitleBindingImpl extends TabTitleBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Keys are view IDs and values are the slots that mapBindings fills: 1 for the selected
        // title and 2 for the normal one, with slot 0 holding the root.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.tv_tab_title_selected, 1);
        sViewsWithIds.put(R.id.tv_tab_title_normal, 2);
    }
    @NonNull
    private final android.widget.FrameLayout mboundView0;

    public TabTitleBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private TabTitleBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passes 0 observed local fields, then bindings[2] as the normal title and bindings[1] as
        // the selected one, matching the slots in sViewsWithIds.
        super(bindingComponent, root, 0
            , (com.tools.qrcode.scan.widget.CustomTextView) bindings[2]
            , (com.tools.qrcode.scan.widget.CustomTextView) bindings[1]
            );
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Leaves a single dirty bit, so hasPendingBindings reports true until
                // executeBindings clears it.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    /**
     * Starts with all 64 bits set, so the binding counts as pending until invalidateAll narrows
     * the flags to one bit; every later read and write happens inside synchronized(this).
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
