/*
 * Builds a Wi-Fi QR code from an SSID, a password and an encryption choice. The two edit texts
 * copy their text into fields and call refreshState, which enables the create button only while
 * the SSID is non-empty. Three selector views set encryptionType and call updateEncryptionViews to
 * highlight the chosen one. fillModel writes a "WIFI:" string plus a Barcode.WiFi object, and
 * loadFromModel restores all three values from that object before initViews pushes them into the
 * views.
 */
package com.tools.qrcode.scan.ui.create;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import com.barcode.qrcode.zscanner.R;
import com.google.mlkit.vision.barcode.common.Barcode;
import com.tools.qrcode.scan.beans.QRCodeFormat;
import com.tools.qrcode.scan.beans.QRCodeModel;
import com.tools.qrcode.scan.beans.QRCodeType;
import com.tools.qrcode.scan.common.TextWatcherAdapter;
import com.tools.qrcode.scan.common.utils.DensityUtils;
import com.tools.qrcode.scan.databinding.FragmentCreateWifiCodeBinding;

import java.util.HashMap;

public class CreateWifiCodeFragment extends BaseCreateCodeFragment {
    private FragmentCreateWifiCodeBinding binding;

    @StringRes
    private int titleResId = R.string.title_create_wifi;

    private String ssid;
    private String password;
    /**
     * The three selectors only ever set TYPE_OPEN, TYPE_WPA or TYPE_WEP; loadFromModel copies
     * whatever value the stored WiFi object holds.
     */
    private int encryptionType = Barcode.WiFi.TYPE_OPEN;

    private void initViews() {
        binding.tvTitle.setText(titleResId);
        binding.btnBack.setOnClickListener(this::onCancelClick);
        binding.btnCreate.setOnClickListener(this::onSaveClick);
        if (isEditMode()) {
            binding.tvBtnCreate.setText(R.string.action_save);
        }

        binding.etSsid.setText(ssid);
        binding.etSsid.setHint(getContext().getString(R.string.hint_wifi_name));
        binding.etSsid.addTextChangedListener(new TextWatcherAdapter() {
            @Override
            public void afterTextChanged(Editable s) {
                if (s != null) {
                    ssid = s.toString();
                }
                refreshState();
            }
        });
        DensityUtils.showSoftInput(getContext(), binding.etSsid);

        binding.etPassword.setText(password);
        binding.etPassword.setHint(getContext().getString(R.string.hint_pwd));
        binding.etPassword.addTextChangedListener(new TextWatcherAdapter() {
            @Override
            public void afterTextChanged(Editable s) {
                if (s != null) {
                    password = s.toString();
                }
                refreshState();
            }
        });

        // Changing the encryption does not call refreshState, because the button depends only on
        // the SSID.
        binding.tvWpa.setOnClickListener(this::onWpaSelected);
        binding.tvWep.setOnClickListener(this::onWepSelected);
        binding.tvOpen.setOnClickListener(this::onNoEncryptionSelected);

        // This runs after the fields are loaded, so the highlight matches a restored
        // encryptionType.
        updateEncryptionViews();
        refreshState();
    }

    private void onCancelClick(View v) {
        cancel();
    }

    private void onSaveClick(View v) {
        save();
    }

    private void onWpaSelected(View v) {
        encryptionType = Barcode.WiFi.TYPE_WPA;
        updateEncryptionViews();
    }

    private void onWepSelected(View v) {
        encryptionType = Barcode.WiFi.TYPE_WEP;
        updateEncryptionViews();
    }

    private void onNoEncryptionSelected(View v) {
        encryptionType = Barcode.WiFi.TYPE_OPEN;
        updateEncryptionViews();
    }

    @Override
    public void refreshState() {
        // The SSID is the only required input; an empty password or open encryption still allows
        // creation.
        boolean isCreate = !TextUtils.isEmpty(ssid) && ssid.length() > 0;
        binding.btnCreate.setEnabled(isCreate);
        binding.tvBtnCreate.setEnabled(isCreate);
    }

    @Override
    public void fillModel(QRCodeModel model) {
        // For example, SSID "Home", WPA and password "pw" give "WIFI:S:Home;T:WPA;P:pw;;". An open
        // network with no password gives "WIFI:S:Home;;".
        StringBuilder builder = new StringBuilder();
        builder.append("WIFI:");
        if (!TextUtils.isEmpty(ssid)) {
            builder.append("S:").append(ssid).append(";");
        }
        if (encryptionType != Barcode.WiFi.TYPE_OPEN) {
            // Any non-open type other than WPA is written as "WEP".
            builder.append("T:").append(encryptionType == Barcode.WiFi.TYPE_WPA ? "WPA" : "WEP").append(";");
        }
        if (!TextUtils.isEmpty(password)) {
            builder.append("P:").append(password).append(";");
        }
        // This closing ";" follows the last field's own ";", so the string always ends in ";;".
        builder.append(";");
        model.setRawValue(builder.toString());
        model.setCodeFormat(QRCodeFormat.QR_CODE);
        model.setCodeType(QRCodeType.TYPE_WIFI);

        HashMap<QRCodeType, Object> formatDataMap = new HashMap<>();
        // Takes the same ssid, password and encryptionType as the string above, so loadFromModel
        // can restore them without parsing the text.
        Barcode.WiFi wiFiInfo = new Barcode.WiFi(ssid, password, encryptionType);
        formatDataMap.put(QRCodeType.TYPE_WIFI, wiFiInfo);
        model.setFormatDataMap(formatDataMap);
    }

    @Override
    public void loadFromModel(QRCodeModel model) {
        Barcode.WiFi wiFiInfo = (Barcode.WiFi) model.getFormatDataMap().get(QRCodeType.TYPE_WIFI);
        if (wiFiInfo != null) {
            ssid = wiFiInfo.getSsid();
            password = wiFiInfo.getPassword();
            // When the map has no WiFi entry, all three values keep their current state, including
            // the TYPE_OPEN default.
            encryptionType = wiFiInfo.getEncryptionType();
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentCreateWifiCodeBinding.inflate(inflater, container, false);
        initViewModel();
        initViews();
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }

    /**
     * Each view is selected and coloured white_light when it matches encryptionType, and
     * theme_color otherwise. Exactly one view is highlighted when the value is one of the three
     * types, and none when it is anything else.
     */
    public void updateEncryptionViews() {
        binding.tvWpa.setSelected(encryptionType == Barcode.WiFi.TYPE_WPA);
        binding.tvWep.setSelected(encryptionType == Barcode.WiFi.TYPE_WEP);
        binding.tvOpen.setSelected(encryptionType == Barcode.WiFi.TYPE_OPEN);
        binding.tvWpa.setTextColor(getResources().getColor(encryptionType == Barcode.WiFi.TYPE_WPA
                ? R.color.white_light
                : R.color.theme_color));
        binding.tvWep.setTextColor(getResources().getColor(encryptionType == Barcode.WiFi.TYPE_WEP
                ? R.color.white_light
                : R.color.theme_color));
        binding.tvOpen.setTextColor(getResources().getColor(encryptionType == Barcode.WiFi.TYPE_OPEN
                ? R.color.white_light
                : R.color.theme_color));
    }
}
