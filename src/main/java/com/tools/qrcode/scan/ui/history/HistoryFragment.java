/*
 * Hosts a three-page pager of history lists (scanned, created, favorite) and runs the shared
 * edit-and-delete flow over them. Edit mode and the selection state live in an activity-scoped
 * HistoryViewModel that every page fragment also observes, so this fragment changes and reacts to
 * those values rather than touching the lists itself. The edit button first enters edit mode. A
 * second press either asks to delete the visible page's selected items or, with none selected,
 * just leaves edit mode. Switching tabs, pressing back while editing, and resuming also turn edit
 * mode off.
 */
package com.tools.qrcode.scan.ui.history;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.lifecycle.ViewModelProvider;

import com.barcode.qrcode.zscanner.R;
import com.google.android.material.tabs.TabLayout;
import com.vellaria.ad.util.AdLogger;
import com.tools.qrcode.scan.beans.CreateResultType;
import com.tools.qrcode.scan.beans.QRCodeModel;
import com.tools.qrcode.scan.common.BackPressHandler;
import com.tools.qrcode.scan.common.utils.FileUtils;
import com.tools.qrcode.scan.common.utils.ThreadUtils;
import com.tools.qrcode.scan.databinding.FragmentHistoryBinding;
import com.tools.qrcode.scan.repository.HistoryRepository;
import com.tools.qrcode.scan.ui.common.BaseFragment;
import com.tools.qrcode.scan.ui.common.CommonDialogFragment;
import com.tools.qrcode.scan.ui.result.CreateResultActivity;
import com.tools.qrcode.scan.ui.result.MainResultActivity;
import com.tools.qrcode.scan.widget.CompactTabLayout;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class HistoryFragment extends BaseFragment implements BackPressHandler {

    private FragmentHistoryBinding binding;
    private HistoryPagerAdapter pagerAdapter;
    /**
     * Copy of the ViewModel's edit flag, written both directly and by onEditStateChanged when the
     * LiveData changes, so the click, back and selection handlers can read it at once.
     */
    private boolean editMode = false;
    /**
     * Obtained in onCreateView from the activity scope, so it is the same instance the page
     * fragments use.
     */
    HistoryViewModel viewModel;

    /**
     * Runs as the dialog callback; any choice other than 1 leaves edit mode and the selection
     * untouched, so the user can keep editing. Database rows and the files at each item's scan
     * path are removed by two independent background jobs with no ordering between them. Edit mode
     * and selection are reset at once, without waiting for either job.
     */
    private void confirmDelete(final List<QRCodeModel> items, int which) {
        // 1 is the confirming choice of the dialog
        if (which == 1) {
            if (items == null) {
                return;
            }

            ThreadUtils.runInBackground(() -> deleteRecords(items));

            // Collects the scan paths of the items that have one and deletes those files in a
            // single io-thread call; for example, three items where one has an empty path give a
            // two-path list. Errors are only printed.
            Observable.fromIterable(items)
                    .filter((QRCodeModel item) -> {
                        return item != null && !TextUtils.isEmpty(item.getScanPath());
                    })
                    .map((QRCodeModel item) -> {
                        return item.getScanPath();
                    })
                    .toList()
                    .toObservable()
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.io())
                    .subscribe((List<String> scanFiles) -> {
                        FileUtils.deleteFileList(scanFiles);
                    }, (Throwable throwable) -> {
                        throwable.printStackTrace();
                    }, () -> {
                        AdLogger.log("zzz delete file completed.");
                    });

            // Setting 0 makes every observing page deselect its items; then edit mode ends.
            viewModel.setSelectionState(0);
            viewModel.setEditMode(false);
        }
    }

    /**
     * Deletes all the given rows in one DAO call; confirmDelete runs it off the calling thread.
     */
    private static void deleteRecords(final List<QRCodeModel> items) {
        HistoryRepository.getInstance().getHistoryDao().delete(items);
    }

    /**
     * Shows the confirmation as a child dialog and forwards the pressed button index, together
     * with the same item list, to confirmDelete.
     */
    private void showDeleteConfirm(final List<QRCodeModel> items) {
        CommonDialogFragment f = CommonDialogFragment.newInstance(R.string.tip, R.string.tip_item_delete, (int which) -> {
            confirmDelete(items, which);
        });
        f.show(getChildFragmentManager(), "");
    }

    private void observeViewModel() {
        viewModel.getEditMode().observe(getViewLifecycleOwner(), (Boolean isEdit) -> {
            onEditStateChanged(isEdit);
        });

        viewModel.getSelectionState().observe(getViewLifecycleOwner(), (Integer checkState) -> {
            onSelectionChanged(checkState);
        });
    }

    /**
     * Turns edit mode off and clears the selection in the shared ViewModel, which the page
     * fragments observe; used on tab change and back press.
     */
    private void exitEditMode() {
        editMode = false;
        viewModel.setEditMode(editMode);
        viewModel.setSelectionState(0);
    }

    /**
     * Returns the page last passed to setPrimaryItem, or null before the pager has chosen one, so
     * callers must check for null.
     */
    private HistoryItemsFragment getCurrentItemsFragment() {
        try {
            return pagerAdapter.getCurrentFragment();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    private void setupViews() {
        pagerAdapter = new HistoryPagerAdapter(getChildFragmentManager(), (QRCodeModel item) -> {
            openItem(item);
        });
        binding.viewPager.setAdapter(pagerAdapter);

        // Each tab gets a custom view with two title labels, one styled for normal and one for
        // selected, both set to the same page title; selection swaps which label is visible.
        // INVISIBLE keeps the hidden label's space, so the tab keeps its size when toggled.
        binding.tabLayout.setTabCallback(new CompactTabLayout.TabCallback() {
            @Override
            public void onCreateTab(@NonNull TabLayout.Tab tab, int position, boolean selected) {
                tab.setCustomView(R.layout.tab_title);

                final View customView = tab.getCustomView();
                if (customView != null) {
                    ((TextView) customView.findViewById(R.id.tv_tab_title_normal)).setText(pagerAdapter.getPageTitle(position));
                    ((TextView) customView.findViewById(R.id.tv_tab_title_selected)).setText(pagerAdapter.getPageTitle(position));
                }
            }

            @Override
            public void onTabSelectedChanged(@Nullable TabLayout.Tab tab, boolean selected) {
                if (tab == null || tab.getCustomView() == null) {
                    return;
                }

                tab.getCustomView().findViewById(R.id.tv_tab_title_normal).setVisibility(selected ? View.INVISIBLE : View.VISIBLE);
                tab.getCustomView().findViewById(R.id.tv_tab_title_selected).setVisibility(selected ? View.VISIBLE : View.INVISIBLE);
            }
        });
        // Any tab change ends edit mode and clears the shared selection before the new page is
        // used.
        binding.tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                exitEditMode();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        binding.tabLayout.setupWithViewPager(binding.viewPager);

        binding.btnEdit.setOnClickListener((View v) -> {
            onEditClick(v);
        });

        binding.layoutSelectAll.setOnClickListener((v) -> {
            onSelectAllClick(v);
        });
    }

    /**
     * Keeps the local flag equal to the ViewModel's value, labels the button Done or Edit, and
     * shows the select-all row only while editing.
     */
    private void onEditStateChanged(Boolean isEdit) {
        editMode = isEdit;
        binding.tvEdit.setText(isEdit ? R.string.done : R.string.edit);
        binding.layoutSelectAll.setVisibility(isEdit ? View.VISIBLE : View.GONE);
    }

    /**
     * State 1 (all) lights the select-all icon; 2 (mixed) does not. In edit mode the button reads
     * Done when nothing is selected (0) and Delete for 1 or 2; for example, ticking one of five
     * items makes the page post 2, so the button becomes Delete.
     */
    private void onSelectionChanged(Integer state) {
        binding.ivSelectAll.setSelected(state == 1);
        binding.tvEdit.setText(editMode ? (state == 0 ? R.string.done : R.string.delete) : R.string.edit);
    }

    /**
     * Scanned history items open the scan result screen; the others open the created-code screen,
     * using the vCard display type when the item is a vCard.
     */
    private void openItem(QRCodeModel item) {
        if (item.isHistory()) {
            MainResultActivity.start(getActivity(), item, false);
        } else {
            CreateResultActivity.start(getActivity(), item,
                    item.isVcard() ? CreateResultType.TYPE_SHOW_VCARD : CreateResultType.TYPE_SHOW_NORMAL);
        }
    }

    /**
     * The first press enters edit mode with nothing selected. A press while editing opens the
     * delete dialog if the visible page has selected items, and edit mode stays on until the
     * delete is confirmed. With no selected items, it simply ends edit mode.
     */
    private void onEditClick(View v) {
        if (!editMode) {
            editMode = true;
            viewModel.setEditMode(editMode);
            viewModel.setSelectionState(0);
        } else {
            HistoryItemsFragment f = getCurrentItemsFragment();
            if (f != null) {
                List<QRCodeModel> items = f.getSelectedItems();
                if (items != null && !items.isEmpty()) {
                    showDeleteConfirm(items);
                    return;
                }
            }
            editMode = false;
            viewModel.setEditMode(editMode);
            viewModel.setSelectionState(0);
        }
    }

    /**
     * Toggles based on the visible page: if all its items are checked, state 0 deselects them;
     * otherwise state 1 selects all. The pages apply the state through their own selection
     * observers.
     */
    private void onSelectAllClick(View v) {
        HistoryItemsFragment f = getCurrentItemsFragment();
        if (f != null) {
            if (f.isAllChecked()) {
                viewModel.setSelectionState(0);
            } else {
                viewModel.setSelectionState(1);
            }
        }
    }

    /**
     * Consumes back only to leave edit mode; it returns false otherwise, so the host handles the
     * press.
     */
    @Override
    public boolean onBackPressed() {
        if (editMode) {
            exitEditMode();
            return true;
        }
        return false;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The activity scope is how edit and selection changes travel between this fragment and
        // its pages. The ViewModel must exist before setupViews and observeViewModel, whose
        // listeners use it.
        viewModel = new ViewModelProvider(getActivity()).get(HistoryViewModel.class);
        binding = FragmentHistoryBinding.inflate(inflater, container, false);
        View root = binding.getRoot();
        setupViews();
        observeViewModel();
        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Released so the fragment does not hold the old view hierarchy after it is torn down.
        binding = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Returning to the screen, for example from a result activity, always leaves edit mode;
        // the selection state is left as it was.
        if (viewModel != null) {
            viewModel.setEditMode(false);
        }
    }

    /**
     * Supplies the three page fragments and remembers the one currently shown, so the outer
     * fragment can query its selection.
     */
    public class HistoryPagerAdapter extends FragmentPagerAdapter {
        private HistoryItemsFragment currentFragment = null;
        HistoryItemsFragment.OnItemClickListener callback;

        public HistoryPagerAdapter(@NonNull FragmentManager fm, HistoryItemsFragment.OnItemClickListener callback) {
            super(fm);

            this.callback = callback;
        }

        public HistoryItemsFragment getCurrentFragment() {
            return currentFragment;
        }

        @Override
        public int getCount() {
            //scan, create, favorite
            return 3;
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            // The position becomes the page type, so 0, 1 and 2 must match the scanned, created
            // and favorite cases in HistoryItemsFragment; each new page gets the item click
            // callback.
            return HistoryItemsFragment.createInstance(position, callback);
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            // Titles follow the same order as the page types; any other position gives an empty
            // title.
            switch (position) {
                case 0:
                    return getContext().getString(R.string.scan);

                case 1:
                    return getContext().getString(R.string.created);

                case 2:
                    return getContext().getString(R.string.favorite);
            }

            return "";
        }

        @Override
        public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            super.setPrimaryItem(container, position, object);
            // The pager passes the object getItem produced for the page now shown, which is always
            // a HistoryItemsFragment, so the cast holds.
            currentFragment = (HistoryItemsFragment) object;
        }
    }

}
