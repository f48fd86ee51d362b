/*
 * Two-button confirm dialog. newInstance sets the title and message resources and the listener.
 * Cancel reports 0 and OK reports 1, and each click then dismisses the dialog.
 */
package com.tools.qrcode.scan.ui.common;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.databinding.DataBindingUtil;

import com.barcode.qrcode.zscanner.R;
import com.tools.qrcode.scan.databinding.DialogCommonBinding;

public class CommonDialogFragment extends BaseDialogFragment {

    private DialogCommonBinding binding;
    /**
     * A plain field, not a fragment argument, so an instance the system recreates with the
     * no-argument constructor has no listener and shows the default strings.
     */
    private DialogActionListener listener;

    /**
     * Defaults used when newInstance did not set the resources.
     */
    @StringRes
    private int titleRes = R.string.tip;
    @StringRes
    private int messageRes = R.string.tip_item_delete;

    private void onCancelClick(View view) {
        if (listener != null) {
            listener.onResult(0);
        }
        // This kind of dismiss still works after the host has saved its state; the dismissal may
        // then not be kept on restore.
        dismissAllowingStateLoss();
    }

    private void onOkClick(View view) {
        if (listener != null) {
            listener.onResult(1);
        }
        dismissAllowingStateLoss();
    }

    public static CommonDialogFragment newInstance(@StringRes int titleRes, @StringRes int messageRes, DialogActionListener listener) {
        CommonDialogFragment fragment = new CommonDialogFragment();
        fragment.listener = listener;
        fragment.titleRes = titleRes;
        fragment.messageRes = messageRes;
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the dialog framework adds the returned root view itself.
        binding = DataBindingUtil.inflate(inflater, R.layout.dialog_common, container, false);
        binding.tvTitle.setText(titleRes);
        binding.tvMsg.setText(messageRes);

        binding.btnCancel.setOnClickListener(this::onCancelClick);
        binding.btnOk.setOnClickListener(this::onOkClick);

        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }
}
