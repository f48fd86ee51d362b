/*
 * Shows the list of code creation functions and starts creation when one is tapped. The list and
 * the current vCard come from a CreateViewModel shared with the host activity and are observed for
 * the life of the view. A tapped vCard function shows the stored vCard directly if one exists. Any
 * other tap opens CreateCodeActivity with a new model of the function's code type and format.
 */
package com.tools.qrcode.scan.ui.create;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModelProvider;

import com.tools.qrcode.scan.beans.CreateFunctionModel;
import com.tools.qrcode.scan.beans.CreateResultType;
import com.tools.qrcode.scan.beans.QRCodeModel;
import com.tools.qrcode.scan.databinding.FragmentCreateBinding;
import com.tools.qrcode.scan.databinding.ItemFunctionCreateBinding;
import com.tools.qrcode.scan.ui.common.BaseFragment;
import com.tools.qrcode.scan.ui.common.DataBoundListAdapter;
import com.tools.qrcode.scan.ui.result.CreateResultActivity;

import java.util.List;

public class CreateFragment extends BaseFragment {

    private FragmentCreateBinding binding;
    private FunctionAdapter adapter;
    /**
     * Last vCard value seen from the view model. It stays null until the observer delivers one.
     */
    private QRCodeModel currentCodeModel;

    /**
     * Obtained from the activity, so other fragments of the same activity share this instance.
     */
    CreateViewModel viewModel;

    private void observeViewModel() {
        // Observes with the view lifecycle as owner, so a recreated view does not add a second pair.
        viewModel.getFunctions().observe(getViewLifecycleOwner(), this::onFunctionsChanged);
        viewModel.getCurrentVcard().observe(getViewLifecycleOwner(), this::onCodeModelChanged);
    }

    private void setupList() {
        adapter = new FunctionAdapter(this::onFunctionClicked);
        binding.recycleView.setAdapter(adapter);
    }

    private void onFunctionsChanged(List<CreateFunctionModel> functions) {
        if (functions!=null) {
            // A null list is ignored and the current items stay in place.
            adapter.replaceItems(functions);
        }
    }

    private void onCodeModelChanged(QRCodeModel codeModel) {
        currentCodeModel = codeModel;
    }

    private void onFunctionClicked(CreateFunctionModel functionModel) {
        // Both conditions are needed: for example, a vCard function with no stored vCard, or with
        // a stored model that is not a vCard, falls through to the create form.
        if (functionModel.createType.isVCard() && currentCodeModel!=null && currentCodeModel.isVcard()) {
            CreateResultActivity.start(getActivity(), currentCodeModel, CreateResultType.TYPE_SHOW_VCARD);
        } else {
            // Only the type and format are set, so CreateCodeActivity opens an empty form of that
            // kind.
            QRCodeModel codeModel = new QRCodeModel();
            codeModel.setCodeType(functionModel.codeType);
            codeModel.setCodeFormat(functionModel.codeFormat);
            CreateCodeActivity.start(getActivity(), codeModel, functionModel.createType);
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view model is obtained before observeViewModel, which uses it, and the binding is
        // inflated before setupList uses it.
        viewModel = new ViewModelProvider(getActivity()).get(CreateViewModel.class);
        binding = FragmentCreateBinding.inflate(inflater, container, false);
        setupList();
        observeViewModel();
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }

    class FunctionAdapter extends DataBoundListAdapter<CreateFunctionModel, ItemFunctionCreateBinding> {

        OnFunctionClickListener listener;

        FunctionAdapter(OnFunctionClickListener listener) {
            this.listener = listener;
        }

        @Override
        protected @NonNull
        ItemFunctionCreateBinding createBinding(ViewGroup parent) {
            return ItemFunctionCreateBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        }

        @Override
        protected void bindItem(ItemFunctionCreateBinding binding, CreateFunctionModel item) {
            binding.icon.setImageResource(item.iconID);
            binding.title.setText(item.titleID);
            // The click listener is set again on each bind, so a reused row always reports the
            // item it currently shows.
            binding.getRoot().setOnClickListener((v)->onItemClick(item,v));
        }

        @Override
        protected boolean isSameItem(CreateFunctionModel oldItem, CreateFunctionModel newItem) {
            // Returning false means no old item is ever taken as matching a new one.
            return false;
        }

        @Override
        protected boolean hasSameContents(CreateFunctionModel oldItem, CreateFunctionModel newItem) {
            return false;
        }

        private void onItemClick(CreateFunctionModel item, View view) {
            // Clicks are ignored when no listener was given.
            if (listener!=null) {
                listener.onFunctionSelected(item);
            }
        }
    }

    public interface OnFunctionClickListener {
        void onFunctionSelected(CreateFunctionModel functionModel);
    }
}
