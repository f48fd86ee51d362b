/*
 * Form that builds a contact QR code from a name, phone, email and address. Each input's text
 * watcher copies the text into a field and calls refreshState, which enables Create only while the
 * name is non-empty. fillModel turns the fields into vCard 3 text plus a Barcode.ContactInfo entry
 * in the format data map, and loadFromModel reads that entry back into the fields. bindViews
 * copies the fields into the inputs, so any loaded values must already be in the fields when it
 * runs. A picked contact fills the name and phone.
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
import com.tools.qrcode.scan.databinding.FragmentCreateContactCodeBinding;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class CreateContactCodeFragment extends BaseCreateCodeFragment {

    private FragmentCreateContactCodeBinding binding;

    @StringRes
    private int titleRes = R.string.title_create_contact;
    /**
     * These stay null until loaded or typed. Clearing an input makes them empty rather than null.
     */
    private String name;
    private String phone;
    private String email;
    private String address;

    private void bindViews() {
        binding.tvTitle.setText(titleRes);
        binding.btnBack.setOnClickListener(this::onCancelClick);

        binding.btnCreate.setOnClickListener(this::onSaveClick);
        if (isEditMode()) {
            binding.tvBtnCreate.setText(R.string.action_save);
        }

        binding.btnSelectContact.setOnClickListener(this::onPickContactClick);
        // The text is set before the watcher is added, so this first fill does not go through the
        // watcher. The refreshState call at the end of bindViews sets the button state instead.
        binding.etName.setText(name);
        binding.etName.setHint(getContext().getString(R.string.hint_name));
        binding.etName.addTextChangedListener(new TextWatcherAdapter() {
            @Override
            public void afterTextChanged(Editable s) {
                if (s!=null) {
                    name = s.toString();
                }
                refreshState();
            }
        });
        // The keyboard opens on the name input, the only required field.
        DensityUtils.showSoftInput(getContext(), binding.etName);

        binding.etPhoneNumber.setText(phone);
        binding.etPhoneNumber.setHint(getContext().getString(R.string.item_phone));
        binding.etPhoneNumber.addTextChangedListener(new TextWatcherAdapter() {
            @Override
            public void afterTextChanged(Editable s) {
                if (s!=null) {
                    phone = s.toString();
                }
                refreshState();
            }
        });

        binding.etEmail.setText(email);
        binding.etEmail.setHint(getContext().getString(R.string.item_email));
        binding.etEmail.addTextChangedListener(new TextWatcherAdapter() {
            @Override
            public void afterTextChanged(Editable s) {
                if (s!=null) {
                    email = s.toString();
                }
                refreshState();
            }
        });

        binding.etAddress.setText(address);
        binding.etAddress.setHint(getContext().getString(R.string.hint_address));
        binding.etAddress.addTextChangedListener(new TextWatcherAdapter() {
            @Override
            public void afterTextChanged(Editable s) {
                if (s!=null) {
                    address = s.toString();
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
        // Request code 0 is the one onActivityResult checks for.
        startActivityForResult(ContactIntentUtils.createPickPhoneIntent(), 0);
    }

    @Override
    public void refreshState() {
        // Only the name is required: "" or null disables both the button and its label, while
        // phone, email and address may stay empty.
        boolean active = (name!=null && name.length()>0);
        binding.btnCreate.setEnabled(active);
        binding.tvBtnCreate.setEnabled(active);
    }

    @Override
    public void fillModel(QRCodeModel codeModel) {
        // vCard
        StringBuilder sb = new StringBuilder();
        // Lines are joined with "\n" and empty fields are skipped; for example, name "Ann" and
        // phone "123" give "BEGIN:VCARD\nVERSION:3\nN:Ann\nTEL:123\nEND:VCARD". Values are
        // appended as typed.
        sb.append("BEGIN:").append("VCARD");
        sb.append("\n").append("VERSION:").append("3");
        if (!TextUtils.isEmpty(name)) {
            sb.append("\n").append("N:").append(name);
        }
        if (!TextUtils.isEmpty(phone)) {
            sb.append("\n").append("TEL:").append(phone);
        }
        if (!TextUtils.isEmpty(email)) {
            sb.append("\n").append("EMAIL:").append(email);
        }
        if (!TextUtils.isEmpty(address)) {
            sb.append("\n").append("ADR:").append(address);
        }
        sb.append("\n").append("END:").append("VCARD");
        codeModel.setRawValue(sb.toString());
        // Format and type are set here whatever the incoming model held, so the result is always a
        // contact QR code.
        codeModel.setCodeFormat(QRCodeFormat.QR_CODE);
        codeModel.setCodeType(QRCodeType.TYPE_CONTACT_INFO);

        // A new map replaces the model's whole format data map, dropping any other entries.
        HashMap<QRCodeType,Object> dataMap = new HashMap<>();
        // The name goes in as the formatted name with every other part null, which is the part
        // loadFromModel reads back.
        Barcode.PersonName nameObj = new Barcode.PersonName(name, null,null,null,null,null,null);
        // Missing values become empty lists instead of null, because loadFromModel calls isEmpty
        // on these lists without a null check.
        List<Barcode.Phone> phones = TextUtils.isEmpty(phone) ? new ArrayList<>() : Collections.singletonList(new Barcode.Phone(phone, Barcode.Phone.TYPE_UNKNOWN));
        List<Barcode.Email> emails = TextUtils.isEmpty(email) ? new ArrayList<>() : Collections.singletonList(new Barcode.Email(Barcode.Email.TYPE_UNKNOWN, email, null, null));
        List<Barcode.Address> addresses = TextUtils.isEmpty(address) ? new ArrayList<>() : Collections.singletonList(new Barcode.Address(Barcode.Address.TYPE_UNKNOWN, new String[]{address}));
        dataMap.put(QRCodeType.TYPE_CONTACT_INFO, new Barcode.ContactInfo(nameObj, null, null, phones, emails, new ArrayList<>(), addresses));
        codeModel.setFormatDataMap(dataMap);
    }

    @Override
    public void loadFromModel(QRCodeModel codeModel) {
        // The model's format data map must be non-null, and any TYPE_CONTACT_INFO entry must be a
        // Barcode.ContactInfo for this cast.
        Barcode.ContactInfo contactInfo = (Barcode.ContactInfo) codeModel.getFormatDataMap().get(QRCodeType.TYPE_CONTACT_INFO);
        if (contactInfo!=null) {
            Barcode.PersonName nameObj = contactInfo.getName();
            if (nameObj!=null) {
                name = nameObj.getFormattedName();
            }
            List<Barcode.Phone> phones = contactInfo.getPhones();
            // Only the first phone, first email and first line of the first address are kept; any
            // others are dropped on load.
            if (!phones.isEmpty()) {
                phone = phones.get(0).getNumber();
            }
            List<Barcode.Email> emails = contactInfo.getEmails();
            if (!emails.isEmpty()) {
                email = emails.get(0).getAddress();
            }
            List<Barcode.Address> addresses = contactInfo.getAddresses();
            if (!addresses.isEmpty()) {
                String[] lines = addresses.get(0).getAddressLines();
                if (lines.length>0) {
                    address = lines[0];
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode==0 && resultCode==Activity.RESULT_OK) {
            if (data!=null && data.getData()!=null && getContext()!=null) {
                // info[0] is the name and info[1] the phone. setText fires the watchers, so the
                // fields and button state update too.
                String[] info = ContactIntentUtils.readNameAndPhone(getContext(), data.getData());
                binding.etName.setText(info[0]);
                binding.etPhoneNumber.setText(info[1]);
            }
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentCreateContactCodeBinding.inflate(inflater, container, false);
        initViewModel();
        bindViews();
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The binding is cleared once the view is gone, and refreshState and the watchers read it,
        // so they may only run while the view exists.
        binding = null;
    }

}
