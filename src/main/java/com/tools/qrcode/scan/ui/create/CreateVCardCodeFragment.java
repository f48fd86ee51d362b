/*
 * Builds a contact QR code from six text fields: name, phone, email, organization, address and
 * URL. Each edit text copies its text into a matching field and then calls refreshState, which
 * enables the create button only while the name is non-empty. fillModel turns the fields into
 * vCard text plus a structured ContactInfo. loadFromModel reads the fields back from that
 * ContactInfo, and the pick-contact flow fills the name and phone from the chosen contact.
 * initViews copies the fields into the edit texts, so values set by loadFromModel appear only if
 * it runs before the view is built.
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
import com.tools.qrcode.scan.databinding.FragmentCreateVcardCodeBinding;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class CreateVCardCodeFragment extends BaseCreateCodeFragment {
    private FragmentCreateVcardCodeBinding binding;

    @StringRes
    private int titleResId = R.string.title_create_vcard;

    /**
     * Mirrors of the edit texts, kept current by the text watchers; fillModel and refreshState
     * read these rather than the views.
     */
    private String name;
    private String phone;
    private String email;
    private String organization;
    private String address;
    private String url;

    /**
     * Each field is written into its edit text before its watcher is attached, so this initial
     * setText does not go through the watcher; the final refreshState call sets the button state
     * for the loaded values.
     */
    private void initViews() {
        binding.tvTitle.setText(titleResId);
        binding.btnBack.setOnClickListener(this::onCancelClick);
        binding.btnCreate.setOnClickListener(this::onSaveClick);
        if (isEditMode()) {
            binding.tvBtnCreate.setText(R.string.action_save);
        }
        binding.btnSelectContact.setOnClickListener(this::onPickContactClick);

        binding.etName.setText(name);
        binding.etName.setHint(getContext().getString(R.string.hint_name));
        binding.etName.addTextChangedListener(new TextWatcherAdapter() {
            @Override
            public void afterTextChanged(Editable s) {
                if (s != null) {
                    name = s.toString();
                }
                // Runs even when s is null, so the button state is recomputed on every edit.
                refreshState();
            }
        });
        DensityUtils.showSoftInput(getContext(), binding.etName);

        binding.etPhoneNumber.setText(phone);
        binding.etPhoneNumber.setHint(getContext().getString(R.string.item_phone));
        binding.etPhoneNumber.addTextChangedListener(new TextWatcherAdapter() {
            @Override
            public void afterTextChanged(Editable s) {
                if (s != null) {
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
                if (s != null) {
                    email = s.toString();
                }
                refreshState();
            }
        });

        binding.etOrganization.setText(organization);
        binding.etOrganization.setHint(getContext().getString(R.string.hint_org));
        binding.etOrganization.addTextChangedListener(new TextWatcherAdapter() {
            @Override
            public void afterTextChanged(Editable s) {
                if (s != null) {
                    organization = s.toString();
                }
                refreshState();
            }
        });

        binding.etAddress.setText(address);
        binding.etAddress.setHint(getContext().getString(R.string.hint_address));
        binding.etAddress.addTextChangedListener(new TextWatcherAdapter() {
            @Override
            public void afterTextChanged(Editable s) {
                if (s != null) {
                    address = s.toString();
                }
                refreshState();
            }
        });

        binding.etUrl.setText(url);
        binding.etUrl.setHint(getContext().getString(R.string.item_url));
        binding.etUrl.addTextChangedListener(new TextWatcherAdapter() {
            @Override
            public void afterTextChanged(Editable s) {
                if (s != null) {
                    url = s.toString();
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
        Intent pick = ContactIntentUtils.createPickPhoneIntent();
        // Request code 0 is the value onActivityResult checks to recognise this pick.
        startActivityForResult(pick, 0);
    }

    @Override
    public void refreshState() {
        // A null or empty name disables both the button and its label; every other field is
        // optional.
        boolean isCreate = !TextUtils.isEmpty(name) && name.length() > 0;
        binding.btnCreate.setEnabled(isCreate);
        binding.tvBtnCreate.setEnabled(isCreate);
    }

    @Override
    public void fillModel(QRCodeModel model) {
        // Only non-empty fields get a line. For example, name "Ann" and phone "123" give
        // "BEGIN:VCARD\nVERSION:3\nN:Ann\nTEL:123\nEND:VCARD".
        StringBuilder builder = new StringBuilder();
        builder.append("BEGIN:").append("VCARD").append("\n")
                .append("VERSION:").append("3");
        if (!TextUtils.isEmpty(name)) {
            builder.append("\n").append("N:").append(name);
        }
        if (!TextUtils.isEmpty(phone)) {
            builder.append("\n").append("TEL:").append(phone);
        }
        if (!TextUtils.isEmpty(email)) {
            builder.append("\n").append("EMAIL:").append(email);
        }
        if (!TextUtils.isEmpty(organization)) {
            builder.append("\n").append("ORG:").append(organization);
        }
        if (!TextUtils.isEmpty(address)) {
            builder.append("\n").append("ADR:").append(address);
        }
        if (!TextUtils.isEmpty(url)) {
            builder.append("\n").append("URL:").append(url);
        }
        builder.append("\n").append("END:").append("VCARD");
        model.setRawValue(builder.toString());
        model.setCodeFormat(QRCodeFormat.QR_CODE);
        model.setCodeType(QRCodeType.TYPE_CONTACT_INFO);

        HashMap<QRCodeType, Object> formatDataMap = new HashMap<>();
        // The name goes in the slot that loadFromModel reads back with getFormattedName, so a
        // saved name round-trips through that getter.
        Barcode.PersonName personName = new Barcode.PersonName(name, null, null, null, null, null, null);
        // Unlike the vCard text, these lists always hold exactly one entry, even when the matching
        // field is empty.
        List<Barcode.Phone> phones = Collections.singletonList(new Barcode.Phone(phone, Barcode.Phone.TYPE_UNKNOWN));
        List<Barcode.Email> emails = Collections.singletonList(new Barcode.Email(Barcode.Email.TYPE_UNKNOWN, email, null, null));
        List<String> urls = Collections.singletonList(url);
        List<Barcode.Address> addresses = Collections.singletonList(new Barcode.Address(Barcode.Address.TYPE_UNKNOWN, new String[]{address}));
        Barcode.ContactInfo contactInfo = new Barcode.ContactInfo(personName,
                organization, null, phones, emails, urls, addresses);
        formatDataMap.put(QRCodeType.TYPE_CONTACT_INFO, contactInfo);
        model.setFormatDataMap(formatDataMap);
        model.setVcard(true);
    }

    @Override
    public void loadFromModel(QRCodeModel model) {
        // Only the TYPE_CONTACT_INFO entry written by fillModel is read; without it every field
        // keeps its current value.
        Barcode.ContactInfo contactInfo = (Barcode.ContactInfo) model.getFormatDataMap().get(QRCodeType.TYPE_CONTACT_INFO);
        if (contactInfo != null) {
            Barcode.PersonName personName = contactInfo.getName();
            if (personName != null) {
                name = personName.getFormattedName();
            }
            List<Barcode.Phone> phones = contactInfo.getPhones();
            // With an empty list, the field keeps its previous value instead of being cleared. The
            // same applies to emails, addresses and URLs below.
            if (!phones.isEmpty()) {
                phone = phones.get(0).getNumber();
            }
            List<Barcode.Email> emails = contactInfo.getEmails();
            if (!emails.isEmpty()) {
                email = emails.get(0).getAddress();
            }
            // Unlike the list fields, organization is overwritten even when the stored value is
            // null.
            organization = contactInfo.getOrganization();
            List<Barcode.Address> addresses = contactInfo.getAddresses();
            if (!addresses.isEmpty()) {
                String[] lines = addresses.get(0).getAddressLines();
                // Only the first address line is restored, which matches fillModel storing the
                // address as a single line.
                if (lines.length > 0) {
                    address = lines[0];
                }
            }
            List<String> urls = contactInfo.getUrls();
            if (!urls.isEmpty()) {
                url = urls.get(0);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 0) {
            // The activity result must carry a contact URI, and the fragment must still be
            // attached, before it is read.
            if (resultCode == Activity.RESULT_OK && data != null && data.getData() != null && getContext() != null) {
                String[] result = ContactIntentUtils.readNameAndPhone(getContext(), data.getData());
                // result[0] is the name and result[1] the phone; setting the text fires the
                // watchers, so the fields and the button state update too.
                binding.etName.setText(result[0]);
                binding.etPhoneNumber.setText(result[1]);
            }
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentCreateVcardCodeBinding.inflate(inflater, container, false);
        initViewModel();
        initViews();
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // binding is null from here until the next onCreateView, so refreshState and the view code
        // must not run in that window.
        binding = null;
    }
}
