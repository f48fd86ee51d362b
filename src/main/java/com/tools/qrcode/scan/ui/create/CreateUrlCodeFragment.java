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
import com.tools.qrcode.scan.databinding.FragmentCreateUrlCodeBinding;

import java.util.HashMap;

public class CreateUrlCodeFragment extends BaseCreateCodeFragment {

    @StringRes
    private int titleRes = R.string.title_create_url;
    private FragmentCreateUrlCodeBinding binding;
    /**
     * Raw input text; it outlives the view so a recreated view shows it again.
     */
    private String url;

    private void setupViews() {
        binding.tvTitle.setText(titleRes);

        // action
        binding.btnBack.setOnClickListener(this::onCancelClick);
        binding.btnCreate.setOnClickListener(this::onSaveClick);
        if (isEditMode()) {
            binding.tvBtnCreate.setText(R.string.action_save);
        }

        // url
        if (TextUtils.isEmpty(url)) {
            url = "http://";
        }
        binding.etUrl.setText(url);
        binding.etUrl.setHint("http://");
        binding.etUrl.addTextChangedListener(new TextWatcherAdapter() {
            @Override
            public void afterTextChanged(Editable s) {
                if (s != null) {
                    // A null Editable keeps the previous text, but the button state is still
                    // refreshed.
                    url = s.toString();
                }
                refreshState();
            }
        });
        DensityUtils.showSoftInput(getContext(), binding.etUrl);

        // refresh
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
        if (url != null && url.length() > 0) {
            enable = true;
        }
        binding.btnCreate.setEnabled(enable);
        binding.tvBtnCreate.setEnabled(enable);
    }

    @Override
    public void fillModel(QRCodeModel qrCodeModel) {
        // The raw value is the URL exactly as typed; no scheme is added or checked here.
        qrCodeModel.setRawValue(url);
        qrCodeModel.setCodeFormat(QRCodeFormat.QR_CODE);
        qrCodeModel.setCodeType(QRCodeType.TYPE_URL);
        HashMap<QRCodeType, Object> formatDataMap = new HashMap<>();
        // The bookmark gets a null title, since the screen only asks for the URL.
        formatDataMap.put(QRCodeType.TYPE_URL, new Barcode.UrlBookmark(null, url));
        qrCodeModel.setFormatDataMap(formatDataMap);
    }

    @Override
    public void loadFromModel(QRCodeModel qrCodeModel) {
        HashMap<QRCodeType, Object> formatDataMap = qrCodeModel.getFormatDataMap();
        Barcode.UrlBookmark urlBookmark = (Barcode.UrlBookmark) formatDataMap.get(QRCodeType.TYPE_URL);
        if (urlBookmark != null) {
            // With no bookmark in the map, url keeps its earlier value; if that value is empty,
            // setupViews later replaces it with the prefix.
            url = urlBookmark.getUrl();
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentCreateUrlCodeBinding.inflate(inflater, container, false);
        initViewModel();
        // setupViews reads url, so a value from loadFromModel reaches the input only if it ran
        // before this point.
        setupViews();

        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the view references; refreshState and the watcher dereference binding, so they
        // must not run after this.
        binding = null;
    }
}
