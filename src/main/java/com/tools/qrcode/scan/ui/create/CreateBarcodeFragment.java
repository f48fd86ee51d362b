/*
 * Edits a one-dimensional product code: the user types a value and picks a format, and Create is
 * enabled only when the text length fits that format. Values come from the shared code model
 * through loadFromModel before any view is set up. They are kept in rawValue and codeFormat while
 * the user edits, and fillModel writes them back on save. The format list arrives from the view
 * model later, and the format button stays disabled until it does.
 */
package com.tools.qrcode.scan.ui.create;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import com.barcode.qrcode.zscanner.R;
import com.tools.qrcode.scan.beans.CreateFunctionModel;
import com.tools.qrcode.scan.beans.QRCodeFormat;
import com.tools.qrcode.scan.beans.QRCodeModel;
import com.tools.qrcode.scan.beans.QRCodeType;
import com.tools.qrcode.scan.common.TextWatcherAdapter;
import com.tools.qrcode.scan.common.utils.DensityUtils;
import com.tools.qrcode.scan.databinding.FragmentCreateBarcodeBinding;
import com.tools.qrcode.scan.ui.dialog.BarcodeFormatSelectDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class CreateBarcodeFragment extends BaseCreateCodeFragment {
    private FragmentCreateBarcodeBinding binding;

    @StringRes
    private int titleId = R.string.title_create_barcode;
    private String rawValue;
    private QRCodeFormat codeFormat;

    /**
     * The button stays off until the first list arrives, since onFormatClick hands the list's
     * current value to the dialog.
     */
    private void observeFormats() {
        binding.btnSelectFormat.setEnabled(false);
        getViewModel().getFunctions().observe(getViewLifecycleOwner(), this::populateFormats);
    }

    private void setupViews() {
        binding.tvTitle.setText(titleId);

        binding.btnBack.setOnClickListener(this::onCancelClick);

        binding.btnCreate.setOnClickListener(this::onSaveClick);
        if (isEditMode()) {
            binding.tvBtnCreate.setText(R.string.action_save);
        }

        binding.etText.setText(rawValue);
        binding.etText.setHint(R.string.item_text);
        binding.etText.addTextChangedListener(new TextWatcherAdapter() {
            @Override
            public void afterTextChanged(Editable s) {
                if (s != null) {
                    rawValue = s.toString();
                }
                refreshState();
            }
        });
        DensityUtils.showSoftInput(getContext(), binding.etText);

        binding.btnSelectFormat.setOnClickListener(this::onFormatClick);

        refreshState();
    }

    /**
     * Reapplies the format loaded from the model so that its icon, title and input rules show. If
     * no item matches, nothing is applied, but the button is still enabled. This runs again on
     * every new list.
     */
    private void populateFormats(List<CreateFunctionModel> items) {
        for (CreateFunctionModel item : items) {
            if (item.codeFormat == codeFormat) {
                applyFormat(item);
            }
        }
        binding.btnSelectFormat.setEnabled(true);
    }

    private void onCancelClick(View v) {
        cancel();
    }

    private void onSaveClick(View v) {
        save();
    }

    private void onFormatClick(View v) {
        BarcodeFormatSelectDialog.showFormatDialog(
                getChildFragmentManager(),
                getViewModel().getFunctions().getValue(),
                this::applyFormat);
    }

    /**
     * Serves both for the loaded format and for a pick from the dialog. It updates the field and
     * refreshes the state so the counter follows the new format.
     */
    private void applyFormat(CreateFunctionModel function) {
        binding.ivIcon.setImageResource(function.iconID);
        binding.tvFormat.setText(function.titleID);
        this.codeFormat = function.codeFormat;

        switch (function.codeFormat) {
            case UPC_A:
            case EAN_13:
            case UPC_E:
            case EAN_8:
                binding.etText.setHint(R.string.hint_number);
                binding.etText.setInputType(InputType.TYPE_CLASS_NUMBER);

                // Numeric formats drop any text that is not all digits
                if (rawValue != null && !rawValue.matches("\\d*")) {
                    // Clearing the field fires the text watcher, which stores the empty text in
                    // rawValue and refreshes the state.
                    binding.etText.setText(null);
                }
                break;
            // Every other format takes free text with the plain text hint.
            default:
                binding.etText.setHint(R.string.item_text);
                binding.etText.setInputType(InputType.TYPE_CLASS_TEXT);
        }
        refreshState();
    }

    @Override
    public void refreshState() {
        boolean valid = false;
        // With no format or UNKNOWN, the button stays disabled whatever is typed.
        if (codeFormat != null && codeFormat != QRCodeFormat.UNKNOWN) {
            // Zero means no fixed length. For the four numeric formats the length must match
            // exactly. For example, EAN_13 with 11 characters shows "11/12" and stays disabled,
            // and 12 characters enable it.
            int expectedCount = 0;
            switch (codeFormat) {
                case UPC_A:
                case EAN_13:
                    expectedCount = 12;
                    break;
                case UPC_E:
                    expectedCount = 8;
                    break;
                case EAN_8:
                    expectedCount = 7;
                    break;
                default:
                    binding.tvCounter.setText(null);
            }

            int count = binding.etText.getText() == null ? 0 : binding.etText.getText().length();
            if (expectedCount != 0) {
                valid = count == expectedCount;
                binding.tvCounter.setText(String.format(Locale.ENGLISH, "%d/%d", count, expectedCount));
            } else {
                // Formats without a fixed length only need non-empty text, and they show no
                // counter.
                valid = count > 0;
                binding.tvCounter.setText(null);
            }
        }

        binding.btnCreate.setEnabled(valid);
        binding.tvBtnCreate.setEnabled(valid);
    }

    @Override
    public void fillModel(QRCodeModel qrCodeModel) {
        qrCodeModel.setRawValue(rawValue);
        qrCodeModel.setCodeFormat(codeFormat);
        // The type is always product, whatever format was chosen, and the same raw text is stored
        // under that type in the format data.
        qrCodeModel.setCodeType(QRCodeType.TYPE_PRODUCT);

        HashMap<QRCodeType, Object> formatDataMap = new HashMap<>();
        formatDataMap.put(QRCodeType.TYPE_PRODUCT, rawValue);
        qrCodeModel.setFormatDataMap(formatDataMap);
    }

    @Override
    public void loadFromModel(QRCodeModel qrCodeModel) {
        // Only copies into fields. The views read them later in setupViews, which onCreateView
        // calls after initViewModel.
        this.codeFormat = qrCodeModel.getCodeFormat();
        this.rawValue = qrCodeModel.getRawValue();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentCreateBarcodeBinding.inflate(inflater, container, false);
        // Order matters. initViewModel fills rawValue and codeFormat before setupViews writes them
        // into the views, and observeFormats needs the view model that initViewModel set.
        initViewModel();
        setupViews();
        observeFormats();
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the binding so the fragment holds no views once they are destroyed.
        binding = null;
    }
}
