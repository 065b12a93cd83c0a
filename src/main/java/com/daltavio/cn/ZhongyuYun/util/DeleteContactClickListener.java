/*
 * Forwards the contact-delete dialog's click to ContactDialogs.onDeleteContactClick. of captures
 * the arguments when the dialog is set up, and onClick passes them on together with the dialog and
 * the clicked view.
 */
package com.daltavio.cn.ZhongyuYun.util;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.daltavio.cn.ZhongyuYun.ui.widget.DialogCallback;

import java.util.ArrayList;

final class DeleteContactClickListener implements DialogCallback {

    private final boolean isDelContact;
    private final Context context;
    private final int contactId, position;
    private final ArrayList phones;

    private DeleteContactClickListener(boolean isDelContact, Context context, int contactId,
                               int position, ArrayList phones) {
        this.isDelContact = isDelContact;
        this.context = context;
        this.contactId = contactId;
        this.position = position;
        this.phones = phones;
    }

    /**
     * Returns the callback typed as DialogCallback. Its captured values are final and go unchanged
     * to every click.
     */
    public static DialogCallback of(boolean isDelContact, Context context,
                                    int contactId, int position, ArrayList phones) {
        return new DeleteContactClickListener(isDelContact, context, contactId, position, phones);
    }

    @Override
    public void onClick(Dialog dialog, View v) {
        ContactDialogs.onDeleteContactClick(this.isDelContact, this.context, this.contactId,
                this.position, this.phones, dialog, v);
    }
}
