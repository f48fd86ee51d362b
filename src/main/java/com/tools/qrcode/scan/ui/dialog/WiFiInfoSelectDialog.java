/*
 * Lets the user pick one WiFi network from those decoded out of a barcode scan. showWiFiDialog
 * creates the sheet, stores the Barcode.WiFi list and listener in fields and shows it.
 * onViewCreated builds WiFiAdapter around that list. Each row shows a WiFi icon and the SSID.
 * Tapping a row sends that WiFi entry to the listener and closes the sheet.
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
import com.google.mlkit.vision.barcode.common.Barcode;
import com.tools.qrcode.scan.databinding.DialogBottomSelectBinding;
import com.tools.qrcode.scan.databinding.ItemBottomSelectBinding;
import com.tools.qrcode.scan.ui.common.DataBoundListAdapter;

import java.util.List;

public class WiFiInfoSelectDialog extends BottomSheetDialogFragment {

    private DialogBottomSelectBinding binding;
    /**
     * Supplied only by showWiFiDialog and passed unchanged to the adapter in onViewCreated.
     */
    private List<Barcode.WiFi> wifiList;
    private WiFiSelectListener listener;

    public interface WiFiSelectListener {
        void onWiFiSelected(Barcode.WiFi model);
    }

    /**
     * Must be used to open this sheet, since it is the only code that fills wifiList and listener.
     * A failing show, for example after the host's state is saved, is printed and swallowed.
     */
    public static void showWiFiDialog(FragmentManager fragmentManager, List<Barcode.WiFi> wiFiList, WiFiSelectListener listener) {
        try {
            WiFiInfoSelectDialog dialog = new WiFiInfoSelectDialog();
            dialog.wifiList = wiFiList;
            dialog.listener = listener;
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
        WiFiAdapter adapter = new WiFiAdapter(listener);
        binding.recyclerView.setAdapter(adapter);
        adapter.replaceItems(wifiList);
    }

    class WiFiAdapter extends DataBoundListAdapter<Barcode.WiFi, ItemBottomSelectBinding> {

        private WiFiSelectListener listener;

        WiFiAdapter(WiFiSelectListener listener) {
            this.listener = listener;
        }

        /**
         * Both comparisons return false, so no entries are reported as matching between lists.
         */
        @Override
        protected boolean isSameItem(Barcode.WiFi oldItem, Barcode.WiFi newItem) {
            return false;
        }

        @Override
        protected boolean hasSameContents(Barcode.WiFi oldItem, Barcode.WiFi newItem) {
            return false;
        }

        @Override
        protected void bindItem(ItemBottomSelectBinding binding, Barcode.WiFi item) {
            // Every row gets the same WiFi icon. The title is the SSID string from the scan
            // result, not a resource ID.
            binding.icon.setImageResource(R.drawable.ic_wifi);
            binding.title.setText(item.getSsid());
            binding.getRoot().setOnClickListener(view -> onItemClicked(item, view));
        }

        @NonNull
        @Override
        protected ItemBottomSelectBinding createBinding(ViewGroup parent) {
            return ItemBottomSelectBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        }

        /**
         * A null listener makes taps do nothing, and the sheet is not dismissed either. Otherwise
         * the listener gets the WiFi entry, and the sheet closes with dismissAllowingStateLoss.
         */
        private void onItemClicked(Barcode.WiFi wifi, View view) {
            if (listener != null) {
                listener.onWiFiSelected(wifi);
                WiFiInfoSelectDialog.this.dismissAllowingStateLoss();
            }
        }
    }
}
