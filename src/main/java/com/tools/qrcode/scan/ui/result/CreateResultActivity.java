package com.tools.qrcode.scan.ui.result;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import com.tools.qrcode.scan.beans.CreateResultType;
import com.tools.qrcode.scan.beans.QRCodeModel;
import com.tools.qrcode.scan.databinding.ActivityContainerBinding;
import com.tools.qrcode.scan.db.FormatDataConverter;
import com.tools.qrcode.scan.ui.common.BaseActivity;
import com.tools.qrcode.scan.ui.create.CreateCodeActivity;

/**
 * Shows a created code (CreateResultFragment); the model travels as a parcel with its format data
 * serialized beside it, as CreateCodeActivity does.
 */
public class CreateResultActivity extends BaseActivity {
    private static final String EXTRA_CODE_MODEL = "KEY_CODE_MODEL";
    private static final String EXTRA_CODE_DATA = "KEY_CODE_DATA";
    private static final String EXTRA_RESULT_TYPE = "KEY_RESULT_TYPE";

    public static void start(Activity activity, QRCodeModel model, CreateResultType resultType) {
        Intent intent = new Intent(activity, CreateResultActivity.class);
        intent.putExtra(EXTRA_CODE_MODEL, model);
        intent.putExtra(EXTRA_CODE_DATA, FormatDataConverter.serialize(model.getFormatDataMap()));
        intent.putExtra(EXTRA_RESULT_TYPE, resultType);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityContainerBinding binding = ActivityContainerBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        QRCodeModel model = getIntent().getParcelableExtra(EXTRA_CODE_MODEL);
        model.setFormatDataMap(FormatDataConverter.deserialize(getIntent().getStringExtra(EXTRA_CODE_DATA)));
        CreateResultType resultType = (CreateResultType) getIntent().getSerializableExtra(EXTRA_RESULT_TYPE);
        new ViewModelProvider(this).get(CreateResultViewModel.class).setResult(model, resultType);

        getSupportFragmentManager().beginTransaction()
                .replace(binding.container.getId(), CreateResultFragment.newInstance(new CreateResultFragment.ResultCallback() {
                    @Override
                    public void onBack() {
                        finish();
                    }

                    @Override
                    public void onEdit(QRCodeModel model) {
                        CreateCodeActivity.start(CreateResultActivity.this, model,
                                model.isVcard() ? CreateResultType.TYPE_CREATE_VCARD : CreateResultType.TYPE_CREATE_NORMAL);
                    }

                    @Override
                    public void onShare(QRCodeModel model) {
                        CreateCodeActivity.start(CreateResultActivity.this, model,
                                model.isVcard() ? CreateResultType.TYPE_EDIT_VCARD : CreateResultType.TYPE_EDIT_NORMAL);
                        finish();
                    }

                    @Override
                    public void delete() {
                        finish();
                    }
                }))
                .commitAllowingStateLoss();
    }
}
