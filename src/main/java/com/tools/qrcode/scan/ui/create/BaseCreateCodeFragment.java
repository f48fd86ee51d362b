/*
 * Base for the code-creation screens. Each subclass loads its fields from a code model shared
 * through the activity-scoped CreateCodeViewModel, checks them in refreshState, and writes them
 * back in fillModel. initViewModel must run before isEditMode, getViewModel or save, because they
 * read the view model it sets. save fills the shared model only when a callback is set, then hands
 * that model to onSave.
 */
package com.tools.qrcode.scan.ui.create;

import androidx.lifecycle.ViewModelProvider;

import com.tools.qrcode.scan.beans.QRCodeModel;
import com.tools.qrcode.scan.ui.common.BaseFragment;

public abstract class BaseCreateCodeFragment extends BaseFragment {
    private Callback callback;
    private CreateCodeViewModel viewModel;

    public abstract void refreshState();

    public abstract void fillModel(QRCodeModel qrCodeModel);

    public abstract void loadFromModel(QRCodeModel qrCodeModel);

    public void cancel() {
        if (callback != null) {
            callback.onCancel();
        }
    }

    public CreateCodeViewModel getViewModel() {
        return viewModel;
    }

    public void initViewModel() {
        viewModel = new ViewModelProvider(getActivity())
                .get(CreateCodeViewModel.class);
        loadFromModel(viewModel.getCodeModel());
    }

    public boolean isEditMode() {
        return viewModel.getResultType().isEditAction();
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void save() {
        if (callback != null) {
            fillModel(viewModel.getCodeModel());
            callback.onSave(viewModel.getCodeModel());
        }
    }

    public interface Callback {
        void onSave(QRCodeModel model);

        void onCancel();
    }
}
