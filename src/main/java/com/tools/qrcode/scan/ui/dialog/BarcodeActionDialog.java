/*
 * Shows a bottom sheet that lists actions for a scanned code and reports the one the user taps.
 * showActionDialog creates the dialog, puts the list and listener into fields and shows it.
 * onCreateView inflates the sheet, and onViewCreated gives the list to the inner adapter. A row
 * tap calls the listener and then closes the sheet.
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
import com.tools.qrcode.scan.beans.OpenActionModel;
import com.tools.qrcode.scan.databinding.DialogBottomSelectBinding;
import com.tools.qrcode.scan.databinding.ItemActionViewBinding;
import com.tools.qrcode.scan.ui.common.DataBoundListAdapter;

import java.util.List;

public class BarcodeActionDialog extends BottomSheetDialogFragment {

    /**
     * Assigned in onCreateView, which the framework runs before onViewCreated reads it to attach
     * the adapter.
     */
    private DialogBottomSelectBinding binding;
    private List<OpenActionModel> actionModels;
    private ActionSelectListener listener;

    public interface ActionSelectListener {
        void onActionSelected(OpenActionModel model);
    }

    /**
     * The list and listener are set only here, as plain fields, so the dialog should be built
     * through this method and not the constructor. Any exception from show is printed and
     * swallowed, and then no sheet appears. One example is the IllegalStateException that
     * FragmentManager throws after state is saved.
     */
    public static void showActionDialog(FragmentManager fragmentManager, List<OpenActionModel> openActionModels, ActionSelectListener listener) {
        try {
            BarcodeActionDialog dialog = new BarcodeActionDialog();
            dialog.actionModels = openActionModels;
            dialog.listener = listener;
            // setStyle only takes effect before the dialog is created, so it must come before
            // show.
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
        ActionAdapter adapter = new ActionAdapter(listener);
        binding.recyclerView.setAdapter(adapter);
        adapter.replaceItems(actionModels);
    }

    class ActionAdapter extends DataBoundListAdapter<OpenActionModel, ItemActionViewBinding> {

        private ActionSelectListener listener;

        ActionAdapter(ActionSelectListener listener) {
            this.listener = listener;
        }

        /**
         * Both checks always return false, so no old and new entries are ever reported as
         * matching.
         */
        @Override
        protected boolean isSameItem(OpenActionModel oldItem, OpenActionModel newItem) {
            return false;
        }

        @Override
        protected boolean hasSameContents(OpenActionModel oldItem, OpenActionModel newItem) {
            return false;
        }

        @Override
        protected void bindItem(ItemActionViewBinding binding, OpenActionModel item) {
            binding.icon.setImageResource(item.iconID);
            binding.title.setText(item.titleID);
            binding.getRoot().setOnClickListener(view -> onItemClicked(item, view));
        }

        @NonNull
        @Override
        protected ItemActionViewBinding createBinding(ViewGroup parent) {
            return ItemActionViewBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        }

        /**
         * With a null listener a tap does nothing and the sheet stays open. Otherwise the listener
         * runs first, then the sheet closes with dismissAllowingStateLoss, which does not throw if
         * state was already saved.
         */
        private void onItemClicked(OpenActionModel actionModel, View view) {
            if (listener != null) {
                listener.onActionSelected(actionModel);
                BarcodeActionDialog.this.dismissAllowingStateLoss();
            }
        }
    }
}
