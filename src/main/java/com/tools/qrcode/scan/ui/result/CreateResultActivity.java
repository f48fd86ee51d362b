/*
 * Shows a created code. onCreate reads the model and result type back from the launching intent,
 * stores them in the activity-scoped CreateResultViewModel, then places CreateResultFragment in
 * the container with a callback through which the fragment goes back, duplicates, edits or
 * deletes. Back, edit and delete end this screen; duplicate opens the editor on top of it.
 */
package com.tools.qrcode.scan.ui.result;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import com.tools.qrcode.scan.beans.CreateResultType;
import com.tools.qrcode.scan.beans.QRCodeModel;
import com.tools.qrcode.scan.databinding.ActivityContainerBinding;
import com.tools.qrcode.scan.ui.common.BaseActivity;
import com.tools.qrcode.scan.ui.create.CreateCodeActivity;

/**
 * Shows a created code (CreateResultFragment); the model travels as CreateCodeActivity.putModel puts it.
 */
public class CreateResultActivity extends BaseActivity {

    public static void start(Activity activity, QRCodeModel model, CreateResultType resultType) {
        Intent intent = new Intent(activity, CreateResultActivity.class);
        // The model goes in through putModel and comes back through readModel in onCreate, so the
        // two must stay matched; the result type travels alongside as a Serializable extra.
        CreateCodeActivity.putModel(intent, model);
        intent.putExtra(CreateCodeActivity.EXTRA_RESULT_TYPE, resultType);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityContainerBinding binding = ActivityContainerBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        QRCodeModel model = CreateCodeActivity.readModel(getIntent());
        // getSerializableExtra gives null when the extra is missing, so resultType can reach the
        // view model as null.
        CreateResultType resultType = (CreateResultType) getIntent().getSerializableExtra(CreateCodeActivity.EXTRA_RESULT_TYPE);
        new ViewModelProvider(this).get(CreateResultViewModel.class).setResult(model, resultType);

        // The view model is filled before this transaction runs; replace swaps out any fragment
        // restored after a recreation rather than stacking a second one on it.
        getSupportFragmentManager().beginTransaction()
                .replace(binding.container.getId(), CreateResultFragment.newInstance(new CreateResultFragment.ResultCallback() {
                    @Override
                    public void onBack() {
                        finish();
                    }

                    @Override
                    public void onDuplicate(QRCodeModel model) {
                        // Passes false where onEdit passes true, and this screen stays below the
                        // editor.
                        CreateCodeActivity.startFrom(CreateResultActivity.this, model, false);
                    }

                    @Override
                    public void onEdit(QRCodeModel model) {
                        CreateCodeActivity.startFrom(CreateResultActivity.this, model, true);
                        finish();
                    }

                    @Override
                    public void onDeleted() {
                        finish();
                    }
                }))
                .commitAllowingStateLoss();
    }
}
