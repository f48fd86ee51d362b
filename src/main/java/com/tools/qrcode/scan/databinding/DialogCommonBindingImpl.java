/*
 * Concrete binding for dialog_common. Its constructor gathers the root and five id-bearing views
 * in one tree walk, passes the five to the parent in that parent's parameter order, and registers
 * itself on the root. No variables or observed fields exist, so rebinding reduces to one dirty bit
 * that invalidateAll sets and executeBindings clears.
 */
package com.tools.qrcode.scan.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.barcode.qrcode.zscanner.R;

public class DialogCommonBindingImpl extends DialogCommonBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Slot numbers index the array from mapBindings, and 0 is kept for the root. btn_cancel
        // goes to slot 4 and btn_ok to slot 5, which is why the constructor passes bindings[4]
        // before bindings[5] to line up with the parent's btnCancel, btnOk order.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.tv_title, 1);
        sViewsWithIds.put(R.id.tv_msg, 2);
        sViewsWithIds.put(R.id.ly_btn, 3);
        sViewsWithIds.put(R.id.btn_cancel, 4);
        sViewsWithIds.put(R.id.btn_ok, 5);
    }
    // views
    @NonNull
    private final android.widget.FrameLayout rootLayout;

    public DialogCommonBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Six slots: the root plus the five mapped views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private DialogCommonBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.tools.qrcode.scan.widget.CustomTextView) bindings[4]
            , (com.tools.qrcode.scan.widget.CustomTextView) bindings[5]
            , (android.widget.LinearLayout) bindings[3]
            , (com.tools.qrcode.scan.widget.CustomTextView) bindings[2]
            , (com.tools.qrcode.scan.widget.CustomTextView) bindings[1]
            );
        this.rootLayout = (android.widget.FrameLayout) bindings[0];
        this.rootLayout.setTag(null);
        // setRootTag attaches this binding to the root view after the root's own tag is cleared on
        // the previous line.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Any nonzero value makes hasPendingBindings return true until executeBindings
                // resets it to 0.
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
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
