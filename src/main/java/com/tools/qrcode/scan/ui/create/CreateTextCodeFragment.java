/*
 * Turns free text typed by the user into a plain-text QR code model, and fills the input back from
 * a model when editing. setupViews copies the text field into the input and attaches a watcher
 * that keeps the field in sync and calls refreshState to enable or disable the create button.
 * fillModel stores the text unchanged as the raw value, and loadFromModel reads it back from
 * there.
 */
package com.tools.qrcode.scan.ui.create;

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

public class CreateTextCodeFragment extends BaseCreateCodeFragment {

    @StringRes
    private int titleRes = R.string.title_create_text;

    private FragmentCreateTextCodeBinding binding;

    /**
     * Raw input text, null until loaded or typed; it outlives the view so a recreated view shows
     * it again.
     */
    private String text;

    private void setupViews() {
        binding.tvTitle.setText(titleRes);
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
                    // A null Editable keeps the previous text, but the button state is still
                    // refreshed.
                    text = s.toString();
                }
                refreshState();
            }
        });
        DensityUtils.showSoftInput(getContext(), binding.etText);

        // Sets the initial button state, because the watcher is attached after setText and does
        // not fire for the starting value.
        refreshState();
    }

    private void onCancelClick(View view) {
        cancel();
    }

    private void onSaveClick(View view) {
        save();
    }

    @Override
    public void refreshState() {
        boolean enable = false;
        // Any non-empty text enables the button, including text made only of spaces.
        if (text != null && text.length() > 0) {
            enable = true;
        }
        binding.btnCreate.setEnabled(enable);
        binding.tvBtnCreate.setEnabled(enable);
    }

    @Override
    public void fillModel(QRCodeModel qrCodeModel) {
        // The raw value is the text verbatim, with no scheme or prefix added.
        qrCodeModel.setRawValue(text);
        qrCodeModel.setCodeFormat(QRCodeFormat.QR_CODE);
        qrCodeModel.setCodeType(QRCodeType.TYPE_TEXT);

        HashMap<QRCodeType, Object> formatDataMap = new HashMap<>();
        // Unlike the other types, the map holds the same plain String rather than a Barcode
        // object.
        formatDataMap.put(QRCodeType.TYPE_TEXT, text);
        qrCodeModel.setFormatDataMap(formatDataMap);
    }

    @Override
    public void loadFromModel(QRCodeModel qrCodeModel) {
        // Restores from the raw value rather than from the map entry, so the raw value and the map
        // must carry the same text.
        text = qrCodeModel.getRawValue();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentCreateTextCodeBinding.inflate(inflater, container, false);
        initViewModel();
        setupViews();

        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Only the view references are dropped; text survives, so a recreated view shows the same
        // content.
        binding = null;
    }
}
