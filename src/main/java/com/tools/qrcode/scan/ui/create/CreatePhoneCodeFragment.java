/*
 * Builds a "tel:" QR code model from a phone number that the user types or picks from contacts,
 * and fills the input back from a model when editing. setupViews copies the phoneNumber field into
 * the input and attaches a watcher that keeps the field in sync and calls refreshState. The
 * contact button starts a pick activity, and onActivityResult writes the picked number into the
 * same input, so it passes through that watcher as well. fillModel and loadFromModel convert
 * between phoneNumber and the model.
 */
package com.tools.qrcode.scan.ui.create;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.barcode.qrcode.zscanner.R;
import com.google.mlkit.vision.barcode.common.Barcode;
import com.tools.qrcode.scan.beans.QRCodeFormat;
import com.tools.qrcode.scan.beans.QRCodeModel;
import com.tools.qrcode.scan.beans.QRCodeType;
import com.tools.qrcode.scan.common.TextWatcherAdapter;
import com.tools.qrcode.scan.common.utils.DensityUtils;
import com.tools.qrcode.scan.common.utils.ContactIntentUtils;
import com.tools.qrcode.scan.databinding.FragmentCreatePhoneCodeBinding;

import java.util.HashMap;

public class CreatePhoneCodeFragment extends BaseCreateCodeFragment {

    @StringRes
    private int titleRes = R.string.title_create_phone;

    private FragmentCreatePhoneCodeBinding binding;

    /**
     * Raw input text, null until loaded or typed; any non-empty string is accepted, with no check
     * on digits or format.
     */
    private String phoneNumber;

    private void setupViews() {
        binding.tvTitle.setText(titleRes);
        binding.btnBack.setOnClickListener(this::onCancelClick);
        binding.btnCreate.setOnClickListener(this::onSaveClick);
        if (isEditMode()) {
            binding.tvBtnCreate.setText(R.string.action_save);
        }

        // contact
        binding.btnSelectContact.setOnClickListener(this::onPickContact);

        // phone number
        binding.etPhoneNumber.setText(phoneNumber);
        binding.etPhoneNumber.setHint(getContext().getString(R.string.item_phone));
        binding.etPhoneNumber.addTextChangedListener(new TextWatcherAdapter() {
            @Override
            public void afterTextChanged(Editable s) {
                if (s != null) {
                    // A null Editable keeps the previous number, but the button state is still
                    // refreshed.
                    phoneNumber = s.toString();
                }
                refreshState();
            }
        });
        DensityUtils.showSoftInput(getContext(), binding.etPhoneNumber);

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

    private void onPickContact(View view) {
        // Request code 0 is the value onActivityResult checks for, so the two must be changed
        // together.
        startActivityForResult(ContactIntentUtils.createPickPhoneIntent(), 0);
    }

    @Override
    public void refreshState() {
        boolean enable = false;
        if (phoneNumber != null && phoneNumber.length() > 0) {
            enable = true;
        }
        binding.btnCreate.setEnabled(enable);
        binding.tvBtnCreate.setEnabled(enable);
    }

    @Override
    public void fillModel(QRCodeModel qrCodeModel) {
        // The number is inserted as typed, e.g. "+1 555 0100" becomes "tel:+1 555 0100".
        qrCodeModel.setRawValue(String.format("tel:%s", phoneNumber));
        qrCodeModel.setCodeFormat(QRCodeFormat.QR_CODE);
        qrCodeModel.setCodeType(QRCodeType.TYPE_PHONE);

        HashMap<QRCodeType, Object> formatDataMap = new HashMap<>();
        // The structured copy holds the same string, marked TYPE_UNKNOWN because the screen never
        // asks what kind of number it is.
        formatDataMap.put(QRCodeType.TYPE_PHONE, new Barcode.Phone(phoneNumber, Barcode.Phone.TYPE_UNKNOWN));
        qrCodeModel.setFormatDataMap(formatDataMap);
    }

    @Override
    public void loadFromModel(QRCodeModel qrCodeModel) {
        HashMap<QRCodeType, Object> formatDataMap = qrCodeModel.getFormatDataMap();
        Barcode.Phone phone = (Barcode.Phone) formatDataMap.get(QRCodeType.TYPE_PHONE);
        if (phone != null) {
            // With no phone entry in the map, phoneNumber keeps its earlier value.
            phoneNumber = phone.getNumber();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A result is used only for request code 0, a successful pick with a content URI, and an
        // attached fragment, since readNameAndPhone needs a context.
        if (requestCode == 0 && resultCode == Activity.RESULT_OK && data != null && data.getData() != null && getContext() != null) {
            String[] contact = ContactIntentUtils.readNameAndPhone(getContext(), data.getData());
            // Only the second element of the returned array is used. Setting the text fires the
            // watcher, which updates phoneNumber and the button state.
            binding.etPhoneNumber.setText(contact[1]);
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentCreatePhoneCodeBinding.inflate(inflater, container, false);
        initViewModel();
        setupViews();
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Only the view references are dropped; phoneNumber survives, so a recreated view shows
        // the same number.
        binding = null;
    }
}
