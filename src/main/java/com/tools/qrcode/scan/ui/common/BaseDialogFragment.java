package com.tools.qrcode.scan.ui.common;

import androidx.fragment.app.DialogFragment;

/**
 * Base of the app's dialogs; each builds its own content view in onCreateView.
 */
public class BaseDialogFragment extends DialogFragment {
}
