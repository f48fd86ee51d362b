/*
 * Opens the form that creates or edits one code, then hands the result on to the result screen.
 * The static start methods put a model and a CreateResultType in the intent; putModel and
 * readModel carry the model's format data as a separate string beside the parcel. onCreate reads
 * both back and falls back to a plain text QR model when there is no model or code type. It stores
 * them in the activity-scoped CreateCodeViewModel before attaching the form fragment. The result
 * type picks the fragment first and the code type second. On save, the raw value is accepted only
 * if a barcode bitmap can be drawn from it.
 */
package com.tools.qrcode.scan.ui.create;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import androidx.lifecycle.ViewModelProvider;

import com.tools.qrcode.scan.beans.CreateResultType;
import com.tools.qrcode.scan.beans.QRCodeFormat;
import com.tools.qrcode.scan.beans.QRCodeModel;
import com.tools.qrcode.scan.beans.QRCodeType;
import com.tools.qrcode.scan.common.utils.EventLogger;
import com.tools.qrcode.scan.common.utils.QRCodeUtils;
import com.tools.qrcode.scan.databinding.ActivityContainerBinding;
import com.tools.qrcode.scan.db.FormatDataConverter;
import com.tools.qrcode.scan.ui.common.BaseActivityWithFinishAd;
import com.tools.qrcode.scan.ui.result.CreateResultActivity;

public class CreateCodeActivity extends BaseActivityWithFinishAd {

    /**
     * Intent extra keys; the result type goes in as a Serializable enum and the model as a
     * Parcelable.
     */
    public static final String EXTRA_RESULT_TYPE = "KEY_RESULT_TYPE";
    public static final String EXTRA_CODE_MODEL = "KEY_CODE_MODEL";
    public static final String EXTRA_CODE_DATA = "KEY_CODE_DATA";

    private ActivityContainerBinding binding;
    private CreateCodeViewModel viewModel;
    /**
     * The result type wins over the code type: a TYPE_CONTACT_INFO model with TYPE_EDIT_VCARD gets
     * the vCard form, while with TYPE_EDIT_NORMAL it gets the contact form. A null for either
     * argument gives the text form.
     */
    private BaseCreateCodeFragment createFragment(QRCodeType codeType, CreateResultType resultType) {
        if (codeType == null || resultType == null) {
            return new CreateTextCodeFragment();
        }
        switch (resultType) {
            case TYPE_CREATE_VCARD:
            case TYPE_EDIT_VCARD:
                return new CreateVCardCodeFragment();
            case TYPE_CREATE_CLIPBOARD:
                return new CreateClipboardCodeFragment();
            default:
                break;
        }
        // Reached only for result types other than the vCard and clipboard ones, so here the code
        // type alone picks the form.
        switch (codeType) {
            case TYPE_WIFI:
                return new CreateWifiCodeFragment();
            case TYPE_URL:
                return new CreateUrlCodeFragment();
            case TYPE_TEXT:
                return new CreateTextCodeFragment();
            case TYPE_PRODUCT:
            case TYPE_ISBN:
                return new CreateBarcodeFragment();
            case TYPE_GEO:
                return new CreateGeoCodeFragment();
            case TYPE_CONTACT_INFO:
                return new CreateContactCodeFragment();
            case TYPE_EMAIL:
                return new CreateEmailCodeFragment();
            case TYPE_PHONE:
                return new CreatePhoneCodeFragment();
            case TYPE_SMS:
                return new CreateSMSCodeFragment();
            case TYPE_CALENDAR_EVENT:
                return new CreateCalenderCodeFragment();
            case TYPE_UNKNOWN:
            default:
                return new CreateTextCodeFragment();
        }
    }

    public static void start(Activity activity, QRCodeModel codeModel, CreateResultType resultType) {
        Intent intent = new Intent(activity, CreateCodeActivity.class);
        // With no model there is no model extra, and onCreate then builds its default text model.
        if (codeModel!=null) {
            putModel(intent, codeModel);
        }
        intent.putExtra(EXTRA_RESULT_TYPE, resultType);
        activity.startActivity(intent);
    }

    /**
     * Opens the model's form to change it in place (edit) or to make a new code from it
     * (duplicate); a vCard keeps the vCard form.
     */
    public static void startFrom(Activity activity, QRCodeModel codeModel, boolean edit) {
        CreateResultType type = codeModel.isVcard()
                ? (edit ? CreateResultType.TYPE_EDIT_VCARD : CreateResultType.TYPE_CREATE_VCARD)
                : (edit ? CreateResultType.TYPE_EDIT_NORMAL : CreateResultType.TYPE_CREATE_NORMAL);
        start(activity, codeModel, type);
    }

    /**
     * Puts the model in the intent with its format data serialized beside it, since the parcel
     * does not carry the map; the result screens pass their model the same way.
     */
    public static void putModel(Intent intent, QRCodeModel codeModel) {
        intent.putExtra(EXTRA_CODE_MODEL, codeModel);
        intent.putExtra(EXTRA_CODE_DATA, FormatDataConverter.serialize(codeModel.getFormatDataMap()));
    }

    /**
     * The model putModel put in the intent, with its format data back on it; null when there is none.
     */
    public static QRCodeModel readModel(Intent intent) {
        QRCodeModel codeModel = intent.getParcelableExtra(EXTRA_CODE_MODEL);
        if (codeModel != null) {
            codeModel.setFormatDataMap(FormatDataConverter.deserialize(intent.getStringExtra(EXTRA_CODE_DATA)));
        }
        return codeModel;
    }

    /**
     * Left empty, so a request to show the finish ad does nothing on this screen.
     */
    @Override
    public void showFinishAd() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityContainerBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // Scoped to this activity, so the fragment it hosts can reach the same instance.
        viewModel = new ViewModelProvider(this).get(CreateCodeViewModel.class);

        // The intent is read and stored again on every onCreate, including after recreation, so
        // the view model's model and type are reset from the intent each time.
        QRCodeModel codeModel = readModel(getIntent());
        CreateResultType resultType = (CreateResultType) getIntent().getSerializableExtra(EXTRA_RESULT_TYPE);
        // A model without a code type is replaced too, because the form choice below depends on
        // the code type.
        if (codeModel == null || codeModel.getCodeType() == null) {
            codeModel = new QRCodeModel();
            codeModel.setCodeType(QRCodeType.TYPE_TEXT);
            codeModel.setCodeFormat(QRCodeFormat.QR_CODE);
        }
        viewModel.setCodeModel(codeModel);
        viewModel.setResultType(resultType);

        // The code type is non-null here, so a missing result type still leads to the text form
        // through the null check in createFragment.
        BaseCreateCodeFragment fragment = createFragment(codeModel.getCodeType(), resultType);
        fragment.setCallback(new BaseCreateCodeFragment.Callback() {
            @Override
            public void onCancel() {
                finish();
            }

            @Override
            public void onSave(QRCodeModel codeModel) {
                try {
                    // A null bitmap or an exception while drawing both count as bad input: a toast
                    // is shown and the form stays open.
                    if (QRCodeUtils.createBarcodeBitmap(codeModel.getRawValue(), codeModel.getCodeFormat()) == null) {
                        Toast.makeText(CreateCodeActivity.this, "invalid input!", Toast.LENGTH_SHORT).show();
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(CreateCodeActivity.this, "invalid input!", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The same result type is passed on, so the result screen knows whether this was a
                // create or an edit.
                CreateResultActivity.start(CreateCodeActivity.this, codeModel, resultType);
                finishWithoutAd();
            }
        });
        // replace drops any fragment already in the container. commitAllowingStateLoss lets the
        // commit go ahead even if the state has already been saved.
        getSupportFragmentManager().beginTransaction()
                .replace(binding.container.getId(), fragment)
                .commitAllowingStateLoss();

        // Logged on every onCreate, so a recreation logs once more.
        EventLogger.logEvent("Create");
    }
}
