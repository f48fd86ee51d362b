/*
 * Creates a plain-text QR code whose text is taken from the clipboard once the screen opens. The
 * text loaded from the shared model is shown first. A task posted to the text field then replaces
 * it with the clipboard's first item when a primary clip exists. fillModel stores the final text
 * both as the raw value and under the text type.
 */
package com.tools.qrcode.scan.ui.create;

import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import com.barcode.qrcode.zscanner.R;
import com.tools.qrcode.scan.beans.QRCodeFormat;
import com.tools.qrcode.scan.beans.QRCodeModel;
import com.tools.qrcode.scan.beans.QRCodeType;
import com.tools.qrcode.scan.common.TextWatcherAdapter;
import com.tools.qrcode.scan.common.utils.DensityUtils;
import com.tools.qrcode.scan.databinding.FragmentCreateTextCodeBinding;

import java.util.HashMap;

public class CreateClipboardCodeFragment extends BaseCreateCodeFragment {
    private FragmentCreateTextCodeBinding binding;

    @StringRes
    private int titleId = R.string.title_create_clipboard;
    private String text;

    private void setupViews() {
        binding.tvTitle.setText(titleId);
        binding.btnBack.setOnClickListener(this::onCancelClick);
        binding.btnCreate.setOnClickListener(this::onSaveClick);
        if (isEditMode()) {
            binding.tvBtnCreate.setText(R.string.action_save);
        }

        binding.etText.setText(text);
        binding.etText.setHint(R.string.item_text);
        binding.etText.addTextChangedListener(new TextWatcherAdapter() {
            @Override
            public void afterTextChanged(Editable s) {
                if (s != null) {
                    text = s.toString();
                }
                refreshState();
            }
        });
        DensityUtils.showSoftInput(getContext(), binding.etText);
        refreshState();
        // Posting runs the read after the current setup has finished. The watcher is already
        // attached by then, so the clipboard text also passes through it.
        binding.etText.post(this::readClipboard);
    }

    private void onCancelClick(View v) {
        cancel();
    }

    private void onSaveClick(View v) {
        save();
    }

    private void readClipboard() {
        try {
            ClipboardManager clipboardManager = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
            if (clipboardManager.hasPrimaryClip()) {
                // Only the first item of the clip is used. An item without text returns null from
                // getText, and the exception that follows is caught and printed like any other
                // here, so the field keeps its earlier text.
                text = clipboardManager.getPrimaryClip().getItemAt(0).getText().toString();
                binding.etText.setText(text);
                refreshState();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void refreshState() {
        // Any non-empty text is accepted, including text that is only spaces.
        boolean valid = text != null && text.length() > 0;
        binding.btnCreate.setEnabled(valid);
        binding.tvBtnCreate.setEnabled(valid);
    }

    @Override
    public void fillModel(QRCodeModel qrCodeModel) {
        qrCodeModel.setRawValue(text);
        qrCodeModel.setCodeFormat(QRCodeFormat.QR_CODE);
        qrCodeModel.setCodeType(QRCodeType.TYPE_TEXT);

        HashMap<QRCodeType, Object> formatDataMap = new HashMap<>();
        formatDataMap.put(QRCodeType.TYPE_TEXT, text);
        qrCodeModel.setFormatDataMap(formatDataMap);
    }

    @Override
    public void loadFromModel(QRCodeModel qrCodeModel) {
        // Only copies the raw value into the field. setupViews shows it until the clipboard read
        // replaces it.
        this.text = qrCodeModel.getRawValue();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentCreateTextCodeBinding.inflate(inflater, container, false);
        initViewModel();
        setupViews();
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }
}
