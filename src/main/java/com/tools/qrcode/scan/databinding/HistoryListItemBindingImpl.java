/*
 * Connects the history_list_item views to HistoryListItemBinding and tracks whether bindings are
 * still pending. The constructor maps the inflated tree into seven slots, passes slots 1 to 6 to
 * the parent as typed views, tags the root and marks the binding dirty. executeBindings then
 * clears the flags without writing to any view, and setItem only stores the model.
 */
package com.tools.qrcode.scan.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class HistoryListItemBindingImpl extends HistoryListItemBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(com.barcode.qrcode.zscanner.R.id.icon, 1);
        sViewsWithIds.put(com.barcode.qrcode.zscanner.R.id.history_title, 2);
        sViewsWithIds.put(com.barcode.qrcode.zscanner.R.id.history_type, 3);
        sViewsWithIds.put(com.barcode.qrcode.zscanner.R.id.history_date, 4);
        sViewsWithIds.put(com.barcode.qrcode.zscanner.R.id.iv_action, 5);
        sViewsWithIds.put(com.barcode.qrcode.zscanner.R.id.btn_selector, 6);
    }
    // views
    @NonNull
    private final android.widget.FrameLayout mboundView0;

    public HistoryListItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private HistoryListItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot order differs from parameter order. btn_selector is slot 6 but the first view
        // argument, and history_title (slot 2) goes to historyTitle. Each cast must match the id
        // placed in that slot in sViewsWithIds. The localFieldCount of 0 means no observable
        // fields are tracked.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[6]
            , (com.tools.qrcode.scan.widget.CustomTextView) bindings[4]
            , (com.tools.qrcode.scan.widget.CustomTextView) bindings[2]
            , (com.tools.qrcode.scan.widget.CustomTextView) bindings[3]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.ImageView) bindings[5]
            );
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        // Clears the root's tag before setRootTag stores this binding on the root.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets a single flag bit, so hasPendingBindings reports true until executeBindings
                // runs.
                mDirtyFlags = 0x2L;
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
        // 1 is the id of the item variable
        if (1 == variableId) {
            setItem((com.tools.qrcode.scan.beans.QRCodeModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setItem(@Nullable com.tools.qrcode.scan.beans.QRCodeModel Item) {
        // Stores only the reference. It sets no dirty bit and requests no rebind, so this call
        // does not refresh any view.
        this.mItem = Item;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Always false, because no observable local fields were registered.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
