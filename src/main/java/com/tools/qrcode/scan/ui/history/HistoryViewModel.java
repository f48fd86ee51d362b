/*
 * Holds the history lists and the shared edit and selection flags, scoped to the activity so the
 * host fragment and its pages see one instance. Each load method reads one list from
 * HistoryRepository on an io thread and sets it on its LiveData on the main thread, where
 * observers pick it up.
 */
package com.tools.qrcode.scan.ui.history;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.tools.qrcode.scan.beans.QRCodeModel;
import com.tools.qrcode.scan.repository.HistoryRepository;

import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class HistoryViewModel extends ViewModel {
    private final MutableLiveData<List<QRCodeModel>> allRecords = new MutableLiveData<>();
    private final MutableLiveData<List<QRCodeModel>> scannedRecords = new MutableLiveData<>();
    private final MutableLiveData<List<QRCodeModel>> createdRecords = new MutableLiveData<>();
    private final MutableLiveData<List<QRCodeModel>> favoriteRecords = new MutableLiveData<>();

    private final MutableLiveData<Boolean> editMode = new MutableLiveData<>();

    //0 none, 1 all
    private final MutableLiveData<Integer> selectionState = new MutableLiveData<>();

    /**
     * Declared to throw so it fits RxJava's Consumer, whose accept may throw. setValue needs the
     * main thread, which the load chains provide.
     */
    private void postAllRecords(List<QRCodeModel> items) throws Exception {
        allRecords.setValue(items);
    }

    private void postCreatedRecords(List<QRCodeModel> items) throws Exception {
        createdRecords.setValue(items);
    }

    private void postFavoriteRecords(List<QRCodeModel> items) throws Exception {
        favoriteRecords.setValue(items);
    }

    private void postScannedRecords(List<QRCodeModel> items) throws Exception {
        scannedRecords.setValue(items);
    }

    /**
     * observeOn the main thread is what lets the post methods use setValue. The subscription is
     * not kept, so each call runs a fresh query and overwrites the previous list.
     */
    public void loadAllRecords() {
        HistoryRepository.getInstance().getAllRecords()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(this::postAllRecords);
    }

    public void loadCreatedRecords() {
        HistoryRepository.getInstance().getCreatedRecords()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(this::postCreatedRecords);
    }

    public void loadFavoriteRecords() {
        HistoryRepository.getInstance().getFavoriteRecords()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(this::postFavoriteRecords);
    }

    public void loadScannedRecords() {
        HistoryRepository.getInstance().getScannedRecords()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(this::postScannedRecords);
    }

    public LiveData<List<QRCodeModel>> getAllRecords() {
        return allRecords;
    }

    public MutableLiveData<Integer> getSelectionState() {
        return selectionState;
    }

    public LiveData<List<QRCodeModel>> getCreatedRecords() {
        return createdRecords;
    }

    public MutableLiveData<Boolean> getEditMode() {
        return editMode;
    }

    public LiveData<List<QRCodeModel>> getFavoriteRecords() {
        return favoriteRecords;
    }

    public LiveData<List<QRCodeModel>> getScannedRecords() {
        return scannedRecords;
    }

    /**
     * setValue notifies observers even when the value is unchanged, so setting 0 twice runs
     * deselection twice; it must be called on the main thread.
     */
    public void setSelectionState(int checkState) {
        selectionState.setValue(checkState);
    }

    /**
     * Same main-thread rule; the observers in both fragments react to every call, including one
     * that repeats the current value.
     */
    public void setEditMode(boolean isEdit) {
        editMode.setValue(isEdit);
    }
}
