package com.tools.qrcode.scan.ui.setting;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tools.qrcode.scan.databinding.FragmentSettingBinding;
import com.tools.qrcode.scan.ui.common.BaseFragment;

/**
 * The settings tab.
 */
public class SettingFragment extends BaseFragment {
    private FragmentSettingBinding binding;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = FragmentSettingBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }
}
