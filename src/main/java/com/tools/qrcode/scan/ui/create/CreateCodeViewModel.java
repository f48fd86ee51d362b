/*
 * Holds the state that the create screen and its forms share. The list of barcode functions is
 * built once in the constructor and published through LiveData. The code model and result type are
 * plain fields: the activity sets them and the hosted form can read them back.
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

import java.util.ArrayList;
import java.util.List;

public class CreateCodeViewModel extends ViewModel {

    /**
     * Set only in the constructor, so observers always get the same eight entries.
     */
    private final MutableLiveData<List<CreateFunctionModel>> functionsLiveData = new MutableLiveData<>();
    private QRCodeModel codeModel;
    private CreateResultType resultType;

    public CreateCodeViewModel() {
        functionsLiveData.setValue(createFunctionList());
    }

    /**
     * Every entry is a TYPE_CREATE_NORMAL, TYPE_PRODUCT function with the same icon. The entries
     * differ only in barcode format and title, and they are listed in display order.
     */
    private ArrayList<CreateFunctionModel> createFunctionList() {
        ArrayList<CreateFunctionModel> functionList = new ArrayList<>();
        functionList.add(new CreateFunctionModel(CreateResultType.TYPE_CREATE_NORMAL, QRCodeFormat.EAN_8, QRCodeType.TYPE_PRODUCT, R.drawable.ic_function_code, R.string.item_ean8));
        functionList.add(new CreateFunctionModel(CreateResultType.TYPE_CREATE_NORMAL, QRCodeFormat.EAN_13, QRCodeType.TYPE_PRODUCT, R.drawable.ic_function_code, R.string.item_ean13));
        functionList.add(new CreateFunctionModel(CreateResultType.TYPE_CREATE_NORMAL, QRCodeFormat.CODE_39, QRCodeType.TYPE_PRODUCT, R.drawable.ic_function_code, R.string.item_code39));
        functionList.add(new CreateFunctionModel(CreateResultType.TYPE_CREATE_NORMAL, QRCodeFormat.CODE_93, QRCodeType.TYPE_PRODUCT, R.drawable.ic_function_code, R.string.item_code93));
        functionList.add(new CreateFunctionModel(CreateResultType.TYPE_CREATE_NORMAL, QRCodeFormat.CODE_128, QRCodeType.TYPE_PRODUCT, R.drawable.ic_function_code, R.string.item_code128));
        functionList.add(new CreateFunctionModel(CreateResultType.TYPE_CREATE_NORMAL, QRCodeFormat.UPC_A, QRCodeType.TYPE_PRODUCT, R.drawable.ic_function_code, R.string.item_upc_a));
        functionList.add(new CreateFunctionModel(CreateResultType.TYPE_CREATE_NORMAL, QRCodeFormat.UPC_E, QRCodeType.TYPE_PRODUCT, R.drawable.ic_function_code, R.string.item_upc_e));
        functionList.add(new CreateFunctionModel(CreateResultType.TYPE_CREATE_NORMAL, QRCodeFormat.DATA_MATRIX, QRCodeType.TYPE_PRODUCT, R.drawable.ic_function_code, R.string.item_data_matrix));
        return functionList;
    }

    public LiveData<List<CreateFunctionModel>> getFunctions() {
        return functionsLiveData;
    }

    public QRCodeModel getCodeModel() {
        return codeModel;
    }

    public CreateResultType getResultType() {
        return resultType;
    }

    /**
     * No checks are made, so a null model or result type is stored as given.
     */
    public void setCodeModel(QRCodeModel codeModel) {
        this.codeModel = codeModel;
    }

    public void setResultType(CreateResultType resultType) {
        this.resultType = resultType;
    }

}
