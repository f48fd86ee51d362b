/*
 * Lets the user type a latitude and a longitude, turns them into a geo QR code model, and fills
 * both inputs back from a model when editing. onCreateView inflates the layout and runs
 * setupViews, which copies the latitude and longitude fields into the inputs and attaches
 * watchers. Every edit writes the text back into those fields and calls refreshState, which
 * enables or disables the create button. fillModel and loadFromModel convert between the two
 * string fields and the model, so those fields are the state all of these methods share.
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
import com.google.mlkit.vision.barcode.common.Barcode;
import com.tools.qrcode.scan.beans.QRCodeFormat;
import com.tools.qrcode.scan.beans.QRCodeModel;
import com.tools.qrcode.scan.beans.QRCodeType;
import com.tools.qrcode.scan.common.TextWatcherAdapter;
import com.tools.qrcode.scan.common.utils.DensityUtils;
import com.tools.qrcode.scan.databinding.FragmentCreateGeoCodeBinding;

import java.util.HashMap;

public class CreateGeoCodeFragment extends BaseCreateCodeFragment {

    @StringRes
    private int titleRes = R.string.title_create_geo;
    private FragmentCreateGeoCodeBinding binding;
    /**
     * Raw text of the latitude input, null until loaded or typed. It outlives the view, so a
     * recreated view shows it again.
     */
    private String latitude;
    private String longitude;

    private void setupViews() {
        binding.tvTitle.setText(titleRes);
        binding.btnBack.setOnClickListener(this::onCancelClick);
        binding.btnCreate.setOnClickListener(this::onSaveClick);
        if (isEditMode()) {
            binding.tvBtnCreate.setText(R.string.action_save);
        }

        // latitude
        binding.etLat.setText(latitude);
        binding.etLat.setHint(getContext().getString(R.string.hint_latitude));
        binding.etLat.addTextChangedListener(new TextWatcherAdapter() {
            @Override
            public void afterTextChanged(Editable s) {
                // A null Editable leaves the stored value unchanged, but the button state is still
                // refreshed.
                if (s != null) {
                    latitude = s.toString();
                }
                refreshState();
            }
        });
        DensityUtils.showSoftInput(getContext(), binding.etLat);

        // longitude
        binding.etLong.setText(longitude);
        binding.etLong.setHint(getContext().getString(R.string.hint_longitude));
        binding.etLong.addTextChangedListener(new TextWatcherAdapter() {
            @Override
            public void afterTextChanged(Editable s) {
                if (s != null) {
                    longitude = s.toString();
                }
                refreshState();
            }
        });

        // Sets the initial button state, because both watchers are attached after setText and so
        // never fire for the starting values.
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
        // Both values must be decimals such as "12", "12.5" or "-33.8"; a minus sign marks southern
        // or western coordinates, while an exponent or leading dot fails the match.
        if (latitude != null && latitude.length() > 0 && latitude.matches("-?\\d+(\\.\\d+)?")
                && longitude != null && longitude.length() > 0 && longitude.matches("-?\\d+(\\.\\d+)?")) {
            // Only the shape of the text is checked, not its range: "95" and "-200" both enable
            // the button.
            enable = true;
        }
        // The container and its label are switched together so that they always share one enabled
        // state.
        binding.btnCreate.setEnabled(enable);
        binding.tvBtnCreate.setEnabled(enable);
    }

    @Override
    public void fillModel(QRCodeModel qrCodeModel) {
        // Builds the encoded text from the strings exactly as typed, e.g. latitude "12.5" and
        // longitude "-33.8" give "geo:12.5,-33.8".
        qrCodeModel.setRawValue(String.format("geo:%s,%s", latitude, longitude));
        qrCodeModel.setCodeFormat(QRCodeFormat.QR_CODE);
        qrCodeModel.setCodeType(QRCodeType.TYPE_GEO);

        HashMap<QRCodeType, Object> formatDataMap = new HashMap<>();
        // Double.parseDouble throws NumberFormatException on null or non-numeric text, so this
        // relies on both values having passed refreshState's pattern.
        formatDataMap.put(QRCodeType.TYPE_GEO, new Barcode.GeoPoint(Double.parseDouble(latitude), Double.parseDouble(longitude)));
        qrCodeModel.setFormatDataMap(formatDataMap);
    }

    @Override
    public void loadFromModel(QRCodeModel qrCodeModel) {
        HashMap<QRCodeType, Object> formatDataMap = qrCodeModel.getFormatDataMap();
        // When the map has no geo entry, both fields keep whatever they held before.
        Barcode.GeoPoint geo = (Barcode.GeoPoint) formatDataMap.get(QRCodeType.TYPE_GEO);
        if (geo != null) {
            // String.valueOf writes doubles below 0.001 in exponent form, so a stored latitude of
            // 0.0001 comes back as "1.0E-4", which refreshState's pattern rejects until the text
            // is retyped.
            latitude = String.valueOf(geo.getLat());
            longitude = String.valueOf(geo.getLng());
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentCreateGeoCodeBinding.inflate(inflater, container, false);
        initViewModel();
        // setupViews reads the fields, so values from loadFromModel reach the inputs only if it
        // ran before this point.
        setupViews();

        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the view references; refreshState and the watchers dereference binding, so they
        // must not run after this.
        binding = null;
    }
}
