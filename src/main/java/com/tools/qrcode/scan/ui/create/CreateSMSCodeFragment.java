/*
 * Builds an "smsto:" QR code model from a phone number and an optional message, and fills both
 * inputs back from a model when editing. setupViews copies the phoneNumber and message fields into
 * their inputs and attaches watchers that keep the fields in sync and call refreshState. A contact
 * picker can fill the number through onActivityResult, which writes into the same input so the
 * watcher records it. fillModel assembles the encoded text and a structured Sms object from the
 * two fields, and loadFromModel restores them from that object.
 */
package com.tools.qrcode.scan.ui.create;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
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
import com.tools.qrcode.scan.databinding.FragmentCreateSmsCodeBinding;

import java.util.HashMap;

public class CreateSMSCodeFragment extends BaseCreateCodeFragment {

    @StringRes
    private int titleRes = R.string.title_create_sms;
    private FragmentCreateSmsCodeBinding binding;
    private String phoneNumber;
    /**
     * Optional message text; refreshState ignores it, so it may stay null or empty when the code
     * is created.
     */
    private String message;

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
                // A null Editable keeps the previous number, but the button state is still
                // refreshed.
                if (s != null) {
                    phoneNumber = s.toString();
                }
                refreshState();
            }
        });
        DensityUtils.showSoftInput(getContext(), binding.etPhoneNumber);

        // message
        binding.etMessage.setText(message);
        binding.etMessage.setHint(getContext().getString(R.string.hint_msg));
        binding.etMessage.addTextChangedListener(new TextWatcherAdapter() {
            @Override
            public void afterTextChanged(Editable s) {
                if (s != null) {
                    // Calling refreshState here is harmless, because the message never changes the
                    // result; only the phone number does.
                    message = s.toString();
                }
                refreshState();
            }
        });

        // Sets the initial button state, because the watchers are attached after setText and do
        // not fire for the starting values.
        refreshState();
    }

    private void onCancelClick(View view) {
        cancel();
    }

    private void onSaveClick(View view) {
        save();
    }

    private void onPickContact(View view) {
        // Request code 0 must match the check in onActivityResult.
        startActivityForResult(ContactIntentUtils.createPickPhoneIntent(), 0);
    }

    @Override
    public void refreshState() {
        boolean enable = false;
        // Only a non-empty phone number enables the button; its format is not checked.
        if (phoneNumber != null && phoneNumber.length() > 0) {
            enable = true;
        }
        binding.btnCreate.setEnabled(enable);
        binding.tvBtnCreate.setEnabled(enable);
    }

    @Override
    public void fillModel(QRCodeModel qrCodeModel) {
        StringBuilder sb = new StringBuilder();
        sb.append("smsto:");
        // Each part is appended only when present, e.g. number "5551234" with message "Hi" gives
        // "smsto:5551234:Hi", and an empty message gives "smsto:5551234" with no trailing colon.
        if (!TextUtils.isEmpty(phoneNumber)) {
            sb.append(phoneNumber);
        }
        if (!TextUtils.isEmpty(message)) {
            sb.append(":");
            sb.append(message);
        }
        qrCodeModel.setRawValue(sb.toString());
        qrCodeModel.setCodeFormat(QRCodeFormat.QR_CODE);
        qrCodeModel.setCodeType(QRCodeType.TYPE_SMS);

        HashMap<QRCodeType, Object> formatDataMap = new HashMap<>();
        // The constructor takes the message first and the number second, which is the reverse of
        // the raw text order.
        formatDataMap.put(QRCodeType.TYPE_SMS, new Barcode.Sms(message, phoneNumber));
        qrCodeModel.setFormatDataMap(formatDataMap);
    }

    @Override
    public void loadFromModel(QRCodeModel qrCodeModel) {
        HashMap<QRCodeType, Object> formatDataMap = qrCodeModel.getFormatDataMap();
        Barcode.Sms sms = (Barcode.Sms) formatDataMap.get(QRCodeType.TYPE_SMS);
        if (sms != null) {
            // Both fields are overwritten from the stored object, so a null message in the model
            // clears any message held before.
            phoneNumber = sms.getPhoneNumber();
            message = sms.getMessage();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A result is used only for request code 0, a successful pick with a content URI, and an
        // attached fragment, since readNameAndPhone needs a context.
        if (requestCode == 0 && resultCode == Activity.RESULT_OK && data != null && data.getData() != null && getContext() != null) {
            String[] contact = ContactIntentUtils.readNameAndPhone(getContext(), data.getData());
            // Only the second element of the returned array is used; setting the text fires the
            // watcher, which updates phoneNumber and the button.
            binding.etPhoneNumber.setText(contact[1]);
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentCreateSmsCodeBinding.inflate(inflater, container, false);
        // setupViews reads the fields, so values from loadFromModel reach the inputs only if it
        // ran before this point.
        initViewModel();
        setupViews();

        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the view references; the watchers and refreshState dereference binding, so they
        // must not run after this.
        binding = null;
    }
}
