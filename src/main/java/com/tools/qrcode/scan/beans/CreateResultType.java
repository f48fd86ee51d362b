package com.tools.qrcode.scan.beans;

/**
 * How the create/result screens were entered: create, edit or show, for a normal code, the user's vCard or the
 * clipboard.
 */
public enum CreateResultType {
    TYPE_CREATE_NORMAL, TYPE_EDIT_NORMAL, TYPE_SHOW_NORMAL,
    TYPE_CREATE_VCARD, TYPE_EDIT_VCARD, TYPE_SHOW_VCARD,
    TYPE_CREATE_CLIPBOARD;

    /**
     * The TYPE_SHOW_ values are neither edit nor create actions. TYPE_CREATE_CLIPBOARD counts as
     * create but not as a vCard.
     */
    public boolean isEditAction() {
        return this == TYPE_EDIT_NORMAL || this == TYPE_EDIT_VCARD;
    }

    public boolean isCreateAction() {
        return this == TYPE_CREATE_NORMAL || this == TYPE_CREATE_VCARD || this == TYPE_CREATE_CLIPBOARD;
    }

    public boolean isVCard() {
        return this == TYPE_CREATE_VCARD || this == TYPE_EDIT_VCARD || this == TYPE_SHOW_VCARD;
    }
}
