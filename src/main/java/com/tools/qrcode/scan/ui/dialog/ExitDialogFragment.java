/*
 * Shows an exit confirmation dialog with cancel and exit buttons and forwards the choice to an
 * ExitListener. showExitDialog stores the listener and shows the fragment. onCreateView wires both
 * buttons and sets a flag in AppSettings.
 */
package com.tools.qrcode.scan.ui.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.tools.qrcode.scan.databinding.FragmentDialogExitBinding;
import com.tools.qrcode.scan.settings.AppSettings;
import com.tools.qrcode.scan.ui.common.BaseDialogFragment;

public class ExitDialogFragment extends BaseDialogFragment {

    private FragmentDialogExitBinding binding;

    private ExitListener callback;

    public interface ExitListener {

        void onConfirm();

        void onCancel();
    }

    /**
     * Both handlers dismiss first and then call back. They skip the callback when no listener was
     * given.
     */
    private void onCancelClicked(View view) {
        dismissAllowingStateLoss();
        if (callback != null) {
            callback.onCancel();
        }
    }

    private void onConfirmClicked(View view) {
        dismissAllowingStateLoss();
        if (callback != null) {
            callback.onConfirm();
        }
    }

    /**
     * The listener lives only in a field set here. Any exception from show is printed, and no
     * dialog appears.
     */
    public static void showExitDialog(FragmentManager fragmentManager, ExitListener listener) {
        ExitDialogFragment dialogFragment = new ExitDialogFragment();
        try {
            dialogFragment.callback = listener;
            dialogFragment.show(fragmentManager, "");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        binding = FragmentDialogExitBinding.inflate(inflater, container, false);
        binding.btnCancel.setOnClickListener(view -> onCancelClicked(view));
        binding.btnExit.setOnClickListener(view -> onConfirmClicked(view));

        // Writes only when the stored flag is false. So the first time this view is built the flag
        // becomes true, and later builds leave it alone.
        if (!AppSettings.isShowExitDialog(getContext())) {
            AppSettings.setShowExitDialog(getContext(), true);
        }

        return binding.getRoot();
    }
}
