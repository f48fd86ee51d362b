package com.tools.qrcode.scan.ui.home;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

/**
 * Carries the launch action of MainActivity (0 none, 1 scan, 2 pick an image, from the
 * notification) to the scan tab, which reads it once.
 */
public class HomeViewModel extends ViewModel {
    public static final int ACTION_NONE = 0;
    public static final int ACTION_SCAN = 1;
    public static final int ACTION_PICK_IMAGE = 2;

    private final MutableLiveData<Integer> action = new MutableLiveData<>(ACTION_NONE);

    public void handleAction(int type) {
        action.setValue(type);
    }

    public LiveData<Integer> getAction() {
        return action;
    }
}
