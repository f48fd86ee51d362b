/*
 * Shows a scanned record. onCreate reads the model from the launching intent and stores it in the
 * activity-scoped MainResultViewModel with no image and a one-time fromScan flag. It then places
 * MainResultFragment in the container with a callback. Close and delete end this screen; duplicate
 * and edit open the editor on top of it.
 */
package com.tools.qrcode.scan.ui.result;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import com.tools.qrcode.scan.beans.QRCodeModel;
import com.tools.qrcode.scan.databinding.ActivityContainerBinding;
import com.tools.qrcode.scan.ui.common.BaseActivity;
import com.tools.qrcode.scan.ui.create.CreateCodeActivity;

/**
 * Shows a scanned record (MainResultFragment); the model travels as CreateCodeActivity.putModel puts it.
 */
public class MainResultActivity extends BaseActivity {
    /**
     * Key of the boolean extra written by start and read in onCreate; a missing extra reads as
     * false.
     */
    private static final String EXTRA_FROM_SCAN = "KEY_FROM_SCAN";

    /**
     * @param fromScan true right after a scan (the rate dialog may follow once, not again when the
     *                 activity is recreated), false when opened from history
     */
    public static void start(Activity activity, QRCodeModel model, boolean fromScan) {
        Intent intent = new Intent(activity, MainResultActivity.class);
        CreateCodeActivity.putModel(intent, model);
        intent.putExtra(EXTRA_FROM_SCAN, fromScan);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityContainerBinding binding = ActivityContainerBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        QRCodeModel model = CreateCodeActivity.readModel(getIntent());
        // The flag is true only on the first creation after a scan. For example, start(..., true)
        // gives true on the first onCreate, but after a rotation savedInstanceState is non-null,
        // so setResult stores false and shouldShowRate cannot count a second chance. The bitmap is
        // null because no image travels in the intent.
        new ViewModelProvider(this).get(MainResultViewModel.class)
                .setResult(model, null, getIntent().getBooleanExtra(EXTRA_FROM_SCAN, false) && savedInstanceState == null);

        getSupportFragmentManager().beginTransaction()
                .replace(binding.container.getId(), MainResultFragment.createInstance(new MainResultFragment.ResultCallback() {
                    @Override
                    public void onClose() {
                        finish();
                    }

                    @Override
                    public void onDuplicate(QRCodeModel qrCodeModel) {
                        CreateCodeActivity.startFrom(MainResultActivity.this, qrCodeModel, false);
                    }

                    @Override
                    public void onEdit(QRCodeModel qrCodeModel) {
                        // Unlike CreateResultActivity, editing does not finish this screen, so the
                        // record stays below the editor.
                        CreateCodeActivity.startFrom(MainResultActivity.this, qrCodeModel, true);
                    }

                    @Override
                    public void onDeleted() {
                        finish();
                    }
                }))
                .commitAllowingStateLoss();
    }
}
