/*
 * Form that builds an email QR code as a mailto URI from an address, subject and body. Each
 * input's text watcher copies the text into a field and calls refreshState, which enables Create
 * only while the address is non-empty. fillModel writes the URI as the raw value and a
 * Barcode.Email entry as the format data. loadFromModel reads that entry back into the fields,
 * which bindViews then copies into the inputs. A contact picked from the picker fills the address.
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
import com.tools.qrcode.scan.common.utils.ContactIntentUtils;
import com.tools.qrcode.scan.common.utils.DensityUtils;
import com.tools.qrcode.scan.databinding.FragmentCreateEmailCodeBinding;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;

public class CreateEmailCodeFragment extends BaseCreateCodeFragment {

    private FragmentCreateEmailCodeBinding binding;

    @StringRes
    private int titleRes = R.string.title_create_email;
    /**
     * These stay null until loaded or typed. Clearing an input makes them empty rather than null.
     */
    private String address;
    private String subject;
    private String body;

    private void bindViews() {
        binding.tvTitle.setText(titleRes);
        binding.btnBack.setOnClickListener(this::onCancelClick);

        binding.btnCreate.setOnClickListener(this::onSaveClick);
        if (isEditMode()) {
            binding.tvBtnCreate.setText(R.string.action_save);
        }

        binding.btnSelectContact.setOnClickListener(this::onPickContactClick);
        // The text is set before the watcher is added, so it does not fire here. The refreshState
        // call at the end of bindViews sets the button state instead.
        binding.etAddress.setText(address);
        binding.etAddress.setHint(getContext().getString(R.string.item_email));
        binding.etAddress.addTextChangedListener(new TextWatcherAdapter() {
            @Override
            public void afterTextChanged(Editable s) {
                if (s!=null) {
                    address = s.toString();
                }
                refreshState();
            }
        });
        DensityUtils.showSoftInput(getContext(), binding.etAddress);

        binding.etSubject.setText(subject);
        binding.etSubject.setHint(getContext().getString(R.string.hint_subject));
        binding.etSubject.addTextChangedListener(new TextWatcherAdapter() {
            @Override
            public void afterTextChanged(Editable s) {
                if (s!=null) {
                    subject = s.toString();
                }
                refreshState();
            }
        });

        binding.etBody.setText(body);
        binding.etBody.setHint(getContext().getString(R.string.hint_msg));
        binding.etBody.addTextChangedListener(new TextWatcherAdapter() {
            @Override
            public void afterTextChanged(Editable s) {
                if (s!=null) {
                    body = s.toString();
                }
                refreshState();
            }
        });

        refreshState();
    }

    private void onCancelClick(View v) {
        cancel();
    }

    private void onSaveClick(View v) {
        save();
    }

    private void onPickContactClick(View v) {
        // Request code 0 is matched in onActivityResult.
        startActivityForResult(ContactIntentUtils.createPickEmailIntent(), 0);
    }

    @Override
    public void refreshState() {
        // Only the address is required; subject and body may stay empty.
        boolean active = (address!=null && address.length()>0);
        binding.btnCreate.setEnabled(active);
        binding.tvBtnCreate.setEnabled(active);
    }

    @Override
    public void fillModel(QRCodeModel codeModel) {
        // mailto:address?subject=subject&body=body
        StringBuilder sb = new StringBuilder();
        // The address is appended without encoding; only subject and body are encoded.
        sb.append("mailto:");
        if (!TextUtils.isEmpty(address)) {
            sb.append(address);
        }
        if (!TextUtils.isEmpty(subject) || !TextUtils.isEmpty(body)) {
            sb.append("?");
        }
        if (!TextUtils.isEmpty(subject)) {
            String encoded = subject;
            // UTF-8 is always available on the platform, so the fallback to raw text is not
            // expected to run. URLEncoder writes a space as "+", which mail apps show as is, so it
            // becomes "%20".
            try {
                encoded = URLEncoder.encode(encoded, "UTF-8").replace("+", "%20");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            sb.append("subject=").append(encoded);
        }
        // "&" goes in only when both parts exist, giving "?subject=x&body=y".
        if (!TextUtils.isEmpty(subject) && !TextUtils.isEmpty(body)) {
            sb.append("&");
        }
        if (!TextUtils.isEmpty(body)) {
            String encoded = body;
            try {
                encoded = URLEncoder.encode(encoded, "UTF-8").replace("+", "%20");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            sb.append("body=").append(encoded);
        }
        codeModel.setRawValue(sb.toString());
        // Format and type are fixed here regardless of the incoming model.
        codeModel.setCodeFormat(QRCodeFormat.QR_CODE);
        codeModel.setCodeType(QRCodeType.TYPE_EMAIL);

        // A new map replaces the model's whole format data map.
        HashMap<QRCodeType,Object> dataMap = new HashMap<>();
        // The Barcode.Email holds the text as typed, not the encoded text, so loadFromModel gives
        // back what the user entered.
        dataMap.put(QRCodeType.TYPE_EMAIL, new Barcode.Email(Barcode.Email.TYPE_UNKNOWN, address, subject, body));
        codeModel.setFormatDataMap(dataMap);
    }

    @Override
    public void loadFromModel(QRCodeModel codeModel) {
        // The model's format data map must be non-null, and any TYPE_EMAIL entry must be a
        // Barcode.Email.
        Barcode.Email email = (Barcode.Email) codeModel.getFormatDataMap().get(QRCodeType.TYPE_EMAIL);
        if (email!=null) {
            address = email.getAddress();
            subject = email.getSubject();
            body = email.getBody();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode==0 && resultCode==Activity.RESULT_OK) {
            if (data!=null && data.getData()!=null && getContext()!=null) {
                String[] info = ContactIntentUtils.readNameAndEmail(getContext(), data.getData());
                // Only info[1], the email, is used and the name is ignored. setText fires the
                // watcher, which updates the address field and button state.
                binding.etAddress.setText(info[1]);
            }
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentCreateEmailCodeBinding.inflate(inflater, container, false);
        initViewModel();
        bindViews();
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared once the view is gone, and refreshState reads the binding, so it may only run
        // while the view exists.
        binding = null;
    }

}
