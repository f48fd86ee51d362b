/*
 * Consent dialog with a fixed layout. Agree reports 0 and refuse reports 1 to the listener from
 * newInstance, then each dismisses; the codes are the reverse of CommonDialogFragment's.
 */
package com.tools.qrcode.scan.ui.common;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;

import com.barcode.qrcode.zscanner.R;
import com.tools.qrcode.scan.databinding.FragmentDialogPermitBinding;

public class PermitDialogFragment extends BaseDialogFragment {
    private FragmentDialogPermitBinding binding;
    /**
     * A plain field, so a dialog the system recreates has no listener, and its buttons only
     * dismiss.
     */
    private DialogActionListener listener;

    private void onAgreeClick(View view) {
        if (listener != null) {
            listener.onResult(0);
        }
        // This kind of dismiss still works after state has been saved, so taps never throw.
        dismissAllowingStateLoss();
    }

    private void onRefuseClick(View view) {
        if (listener != null) {
            listener.onResult(1);
        }
        dismissAllowingStateLoss();
    }

    public static PermitDialogFragment newInstance(DialogActionListener listener) {
        PermitDialogFragment fragment = new PermitDialogFragment();
        fragment.listener = listener;
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_dialog_permit, container, false);

        binding.btnOk.setOnClickListener(this::onAgreeClick);
        binding.btnCancel.setOnClickListener(this::onRefuseClick);

        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }
}
