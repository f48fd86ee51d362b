/*
 * Shows a bottom sheet of code formats to create and passes the chosen CreateFunctionModel back to
 * the caller. showFormatDialog builds the dialog, keeps the list and listener in fields and shows
 * it under a transparent bottom-sheet style. onViewCreated hands the list to FormatAdapter, which
 * binds each model's icon and title resource IDs to a row. A row tap reports the model and then
 * dismisses the sheet.
 */
package com.tools.qrcode.scan.ui.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.barcode.qrcode.zscanner.R;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.tools.qrcode.scan.beans.CreateFunctionModel;
import com.tools.qrcode.scan.databinding.DialogBottomSelectBinding;
import com.tools.qrcode.scan.databinding.ItemBottomSelectBinding;
import com.tools.qrcode.scan.ui.common.DataBoundListAdapter;

import java.util.List;

public class BarcodeFormatSelectDialog extends BottomSheetDialogFragment {

    private DialogBottomSelectBinding binding;
    /**
     * Read only in onViewCreated. It holds whatever showFormatDialog was given, and nothing here
     * copies or checks it.
     */
    private List<CreateFunctionModel> createFunctionModels;
    private FormatSelectListener listener;

    public interface FormatSelectListener {
        void onFormatSelected(CreateFunctionModel model);
    }

    /**
     * The only place the list and listener are set, so a dialog made any other way shows nothing
     * and reacts to no taps. Exceptions from show, such as committing after state is saved, are
     * printed and the sheet is not shown.
     */
    public static void showFormatDialog(FragmentManager fragmentManager, List<CreateFunctionModel> functionModels, FormatSelectListener listener) {
        try {
            BarcodeFormatSelectDialog dialog = new BarcodeFormatSelectDialog();
            dialog.createFunctionModels = functionModels;
            dialog.listener = listener;
            // Called before show, because the style is read when the dialog is created.
            dialog.setStyle(DialogFragment.STYLE_NORMAL, R.style.TransparentBottomSheetDialog);
            dialog.show(fragmentManager, "");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = DialogBottomSelectBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        FormatAdapter adapter = new FormatAdapter(listener);
        binding.recyclerView.setAdapter(adapter);
        adapter.replaceItems(createFunctionModels);
    }

    class FormatAdapter extends DataBoundListAdapter<CreateFunctionModel, ItemBottomSelectBinding> {

        private FormatSelectListener listener;

        FormatAdapter(FormatSelectListener listener) {
            this.listener = listener;
        }

        /**
         * Both methods return false for every pair, so no two models are ever treated as the same
         * item or the same contents.
         */
        @Override
        protected boolean isSameItem(CreateFunctionModel oldItem, CreateFunctionModel newItem) {
            return false;
        }

        @Override
        protected boolean hasSameContents(CreateFunctionModel oldItem, CreateFunctionModel newItem) {
            return false;
        }

        @Override
        protected void bindItem(ItemBottomSelectBinding binding, CreateFunctionModel item) {
            // iconID and titleID are resource IDs, so they go straight to setImageResource and
            // setText.
            binding.icon.setImageResource(item.iconID);
            binding.title.setText(item.titleID);
            binding.getRoot().setOnClickListener(view -> onItemClicked(item, view));
        }

        @NonNull
        @Override
        protected ItemBottomSelectBinding createBinding(ViewGroup parent) {
            return ItemBottomSelectBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        }

        /**
         * The listener is called before the dismiss, so it still runs while the dialog is
         * attached. If no listener was given, the tap is ignored and the sheet stays open.
         */
        private void onItemClicked(CreateFunctionModel functionModel, View view) {
            if (listener != null) {
                listener.onFormatSelected(functionModel);
                BarcodeFormatSelectDialog.this.dismissAllowingStateLoss();
            }
        }
    }
}
