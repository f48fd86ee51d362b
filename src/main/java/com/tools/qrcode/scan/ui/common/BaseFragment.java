/*
 * Shortcuts to finish the host activity or get it as an AppCompatActivity; both need the fragment
 * to be attached.
 */
package com.tools.qrcode.scan.ui.common;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

public abstract class BaseFragment extends Fragment {

    protected final void finishActivity() {
        getActivity().finish();
    }

    public AppCompatActivity getAppCompatActivity() {
        return (AppCompatActivity) getActivity();
    }
}
