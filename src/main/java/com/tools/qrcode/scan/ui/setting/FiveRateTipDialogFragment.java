package com.tools.qrcode.scan.ui.setting;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.tools.qrcode.scan.databinding.RateFeedbackDialogBinding;
import com.tools.qrcode.scan.ui.common.BaseDialogFragment;

/**
 * Asks the user to rate the app.
 */
public class FiveRateTipDialogFragment extends BaseDialogFragment {
    private RateFeedbackDialogBinding binding;

    public static void showDialog(FragmentManager fragmentManager) {
        new FiveRateTipDialogFragment().show(fragmentManager, "rate");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = RateFeedbackDialogBinding.inflate(inflater, container, false);
        binding.rateClose.setOnClickListener(v -> dismissAllowingStateLoss());
        return binding.getRoot();
    }
}
