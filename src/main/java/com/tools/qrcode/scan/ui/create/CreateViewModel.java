/*
 * Gives the create screen two LiveData streams: the fixed list of code types the user can create,
 * and the most recent vCard from the history store. The option list is built once in the
 * constructor. The vCard comes from a subscription to the history DAO that runs on the IO
 * scheduler and delivers on the main thread. The subscription sits in a CompositeDisposable that
 * onCleared disposes, which ties its lifetime to this ViewModel.
 */
package com.tools.qrcode.scan.ui.create;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.barcode.qrcode.zscanner.R;
import com.tools.qrcode.scan.beans.CreateFunctionModel;
import com.tools.qrcode.scan.beans.CreateResultType;
import com.tools.qrcode.scan.beans.QRCodeFormat;
import com.tools.qrcode.scan.beans.QRCodeModel;
import com.tools.qrcode.scan.beans.QRCodeType;
import com.tools.qrcode.scan.repository.HistoryRepository;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the fixed list of create options, plus the user's current vCard from the history store.
 */
public class CreateViewModel extends ViewModel {
    /**
     * Set once in the constructor and never changed afterwards.
     */
    private final MutableLiveData<List<CreateFunctionModel>> functions = new MutableLiveData<>();
    /**
     * Holds the first vCard the history query emits, or a blank QRCodeModel when there are none,
     * so observers always get a non-null value once the query has emitted.
     */
    private final MutableLiveData<QRCodeModel> currentVcard = new MutableLiveData<>();

    private final CompositeDisposable disposables = new CompositeDisposable();

    /**
     * When several vCards are stored, whichever one getVcards lists first becomes currentVcard.
     */
    public CreateViewModel() {
        functions.setValue(buildFunctionList());
        // Every emission from the history store replaces currentVcard on the main thread, for as long
        // as this ViewModel lives.
        disposables.add(HistoryRepository.getInstance().getHistoryDao().getVcards()
                .map(list -> list.isEmpty() ? new QRCodeModel() : list.get(0))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(currentVcard::setValue));
    }

    /**
     * Twelve entries, shown in this order. Two entries use TYPE_TEXT and are told apart by their
     * result type (clipboard versus normal). Two use TYPE_CONTACT_INFO and are told apart by
     * normal versus vCard. The barcode entry is the only one with QRCodeFormat.UNKNOWN.
     */
    private ArrayList<CreateFunctionModel> buildFunctionList() {
        ArrayList<CreateFunctionModel> functions = new ArrayList<>();
        // icon resource ids are given as raw values
        functions.add(new CreateFunctionModel(CreateResultType.TYPE_CREATE_CLIPBOARD, QRCodeFormat.QR_CODE, QRCodeType.TYPE_TEXT, 2131165498, R.string.item_clipboard));
        functions.add(new CreateFunctionModel(CreateResultType.TYPE_CREATE_NORMAL, QRCodeFormat.QR_CODE, QRCodeType.TYPE_URL, 2131165556, R.string.item_url));
        functions.add(new CreateFunctionModel(CreateResultType.TYPE_CREATE_NORMAL, QRCodeFormat.QR_CODE, QRCodeType.TYPE_TEXT, 2131165553, R.string.item_text));
        functions.add(new CreateFunctionModel(CreateResultType.TYPE_CREATE_NORMAL, QRCodeFormat.QR_CODE, QRCodeType.TYPE_CONTACT_INFO, 2131165501, R.string.item_contact));
        functions.add(new CreateFunctionModel(CreateResultType.TYPE_CREATE_NORMAL, QRCodeFormat.QR_CODE, QRCodeType.TYPE_EMAIL, 2131165510, R.string.item_email));
        functions.add(new CreateFunctionModel(CreateResultType.TYPE_CREATE_NORMAL, QRCodeFormat.QR_CODE, QRCodeType.TYPE_SMS, 2131165524, R.string.item_sms));
        functions.add(new CreateFunctionModel(CreateResultType.TYPE_CREATE_NORMAL, QRCodeFormat.QR_CODE, QRCodeType.TYPE_GEO, 2131165517, R.string.item_geo));
        functions.add(new CreateFunctionModel(CreateResultType.TYPE_CREATE_NORMAL, QRCodeFormat.QR_CODE, QRCodeType.TYPE_PHONE, 2131165540, R.string.item_phone));
        functions.add(new CreateFunctionModel(CreateResultType.TYPE_CREATE_NORMAL, QRCodeFormat.QR_CODE, QRCodeType.TYPE_CALENDAR_EVENT, 2131165491, R.string.item_calendar));
        functions.add(new CreateFunctionModel(CreateResultType.TYPE_CREATE_NORMAL, QRCodeFormat.QR_CODE, QRCodeType.TYPE_WIFI, 2131165560, R.string.item_wifi));
        functions.add(new CreateFunctionModel(CreateResultType.TYPE_CREATE_VCARD, QRCodeFormat.QR_CODE, QRCodeType.TYPE_CONTACT_INFO, 2131165557, R.string.item_vcard));
        functions.add(new CreateFunctionModel(CreateResultType.TYPE_CREATE_NORMAL, QRCodeFormat.UNKNOWN, QRCodeType.TYPE_PRODUCT, 2131165489, R.string.item_barcode));
        return functions;
    }

    /**
     * Exposed as read-only LiveData, so callers cannot replace the list.
     */
    public LiveData<List<CreateFunctionModel>> getFunctions() {
        return functions;
    }

    /**
     * Returned as MutableLiveData, so callers can also set the current vCard, not just observe it.
     */
    public MutableLiveData<QRCodeModel> getCurrentVcard() {
        return currentVcard;
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        // Ends the history subscription so it no longer sets currentVcard after the ViewModel is
        // gone.
        disposables.dispose();
    }
}
