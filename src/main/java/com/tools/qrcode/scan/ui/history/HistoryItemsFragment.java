/*
 * Shows one history list page, choosing by its page type which record list of the shared
 * HistoryViewModel to observe, along with the empty-state text and the action button. It drives
 * its HistoryAdapter from the ViewModel's edit flag and selection state. In the other direction,
 * it turns the adapter's selection changes into a state of 0, 1 or 2, which the host fragment
 * displays. Each resume asks the ViewModel to reload this page's list, and the LiveData delivers
 * it to onDataChanged.
 */
package com.tools.qrcode.scan.ui.history;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProvider;

import com.barcode.qrcode.zscanner.R;
import com.tools.qrcode.scan.MainActivity;
import com.tools.qrcode.scan.beans.QRCodeModel;
import com.tools.qrcode.scan.databinding.FragmentHistoryItemsBinding;
import com.tools.qrcode.scan.ui.common.BaseFragment;
import com.tools.qrcode.scan.ui.common.HistoryGroupDivider;

import java.util.List;

public class HistoryItemsFragment extends BaseFragment {

    private FragmentHistoryItemsBinding binding;
    /**
     * 0 scanned, 1 created, 2 favorite, matching the pager positions; set only by createInstance.
     */
    private int pageType;
    private HistoryAdapter adapter;
    private OnItemClickListener listener;
    HistoryViewModel viewModel;

    /**
     * allRecords is the fallback for a page type outside 0 to 2, in which case no empty text or
     * button is configured. Pages 0 and 1 get a button that switches the host's tab, while
     * favorites hide it.
     */
    private void observeData() {
        LiveData<List<QRCodeModel>> observable = viewModel.getAllRecords();

        switch (pageType) {
            case 0:
                observable = viewModel.getScannedRecords();
                binding.tvEmpty.setText(R.string.history_empty_scanned);
                binding.btnAction.setText(R.string.scan_code);
                binding.btnAction.setVisibility(View.VISIBLE);
                binding.btnAction.setOnClickListener((v) -> {
                    onScanClick(v);
                });
                break;

            case 1:
                observable = viewModel.getCreatedRecords();
                binding.tvEmpty.setText(R.string.history_empty_created);
                binding.btnAction.setText(R.string.create_code);
                binding.btnAction.setVisibility(View.VISIBLE);
                binding.btnAction.setOnClickListener((v) -> {
                    onCreateClick(v);
                });
                break;

            case 2:
                observable = viewModel.getFavoriteRecords();
                binding.tvEmpty.setText(R.string.history_empty_item);
                binding.btnAction.setVisibility(View.GONE);
                break;
        }

        // All three observers are bound to the view lifecycle, so each new view from onCreateView
        // registers them again.
        observable.observe(getViewLifecycleOwner(), (List<QRCodeModel> items) -> {
            onDataChanged(items);
        });

        viewModel.getEditMode().observe(getViewLifecycleOwner(), (Boolean isEdit) -> {
            onEditModeChanged(isEdit);
        });

        viewModel.getSelectionState().observe(getViewLifecycleOwner(), (Integer checkState) -> {
            onSelectionChanged(checkState);
        });
    }

    /**
     * Sets the page type and click listener directly on the new instance; the pager adapter calls
     * this for each position.
     */
    public static HistoryItemsFragment createInstance(int pagerType, OnItemClickListener callback) {
        HistoryItemsFragment f = new HistoryItemsFragment();
        f.pageType = pagerType;
        f.listener = callback;
        return f;
    }

    /**
     * Item clicks go to the listener given by the pager, checked for null since none may have been
     * set.
     */
    private void setupAdapter() {
        adapter = new HistoryAdapter(new HistoryAdapter.HistoryItemListener() {
            @Override
            public void onItemClick(QRCodeModel item) {
                if (listener != null) {
                    listener.onItemClick(item);
                }
            }

            // Summarizes the adapter's selection as 2 when some but not all items are selected, 1
            // when all are, and 0 otherwise, and writes it to the shared ViewModel.
            @Override
            public void onSelectionChanged() {
                if (adapter.hasMixedSelection()) {
                    viewModel.setSelectionState(2);
                } else {
                    if (adapter.areAllSelected()) {
                        viewModel.setSelectionState(1);
                    } else {
                        viewModel.setSelectionState(0);
                    }
                }
            }
        });
        binding.recyclerView.setAdapter(adapter);

        // The divider asks the adapter, by position, for each date group's title and whether an
        // item starts or ends a group, so headers follow the adapter's current list.
        binding.recyclerView.addItemDecoration(new HistoryGroupDivider(getResources().getColor(R.color.white_normal), new HistoryGroupDivider.GroupCallback() {
            @Override
            public String getGroupTitle(int itemPosition) {
                return adapter.getDateHeader(itemPosition);
            }

            @Override
            public boolean isLastInGroup(int itemPosition) {
                return adapter.isLastInDateGroup(itemPosition);
            }

            @Override
            public boolean isGroupStart(int itemPosition) {
                return adapter.isFirstInDateGroup(itemPosition);
            }
        }));
    }

    private void onScanClick(View v) {
        // Tab switching only happens when the host is MainActivity; any other host ignores the
        // button.
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).selectHomeTab();
        }
    }

    private void onCreateClick(View v) {
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).selectCreateTab();
        }
    }

    /**
     * A null list is ignored. An empty one shows the empty-state layout; a non-empty one hides it
     * as INVISIBLE rather than GONE.
     */
    private void onDataChanged(List<QRCodeModel> items) {
        if (items != null) {
            binding.layoutEmpty.setVisibility(items.isEmpty() ? View.VISIBLE : View.INVISIBLE);
            adapter.replaceItems(items);
        }
    }

    private void onEditModeChanged(Boolean isEdit) {
        adapter.setEditMode(isEdit);
    }

    /**
     * Only 0 and 1 change the adapter; 2 is ignored, so a mixed selection is kept. This page also
     * writes 0 or 1 back after a manual change, so, for example, ticking the last unchecked item
     * posts 1, and this observer then calls selectAll(true) on a list that is already fully
     * selected.
     */
    private void onSelectionChanged(Integer state) {
        if (state == 0) {
            adapter.selectAll(false);
        } else if (state == 1) {
            adapter.selectAll(true);
        }
    }

    /**
     * Null before the view and adapter exist; HistoryFragment checks for that.
     */
    public List<QRCodeModel> getSelectedItems() {
        return adapter != null ? adapter.getSelectedItems() : null;
    }

    /**
     * False when no adapter exists yet, so a select-all click then posts state 1.
     */
    public boolean isAllChecked() {
        return adapter != null ? adapter.areAllSelected() : false;
    }

    public boolean hasMixedSelection() {
        return adapter != null ? adapter.hasMixedSelection() : false;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        viewModel = new ViewModelProvider(getActivity()).get(HistoryViewModel.class);
        binding = FragmentHistoryItemsBinding.inflate(inflater, container, false);
        View root = binding.getRoot();
        setupAdapter();
        observeData();
        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (viewModel != null) {
            switch (pageType) {
                case 0:
                    viewModel.loadScannedRecords();
                    break;
                case 1:
                    viewModel.loadCreatedRecords();
                    break;
                case 2:
                    viewModel.loadFavoriteRecords();
                    break;
            }
        }
    }

    /**
     * Receives a tapped item; HistoryFragment supplies one that opens the matching result screen.
     */
    public interface OnItemClickListener {
        void onItemClick(QRCodeModel item);
    }
}
