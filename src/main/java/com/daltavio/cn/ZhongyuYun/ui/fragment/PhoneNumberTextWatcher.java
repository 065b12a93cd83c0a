package com.daltavio.cn.ZhongyuYun.ui.fragment;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Each change of the typed number redoes the dial tab's search (or its list when the number is
 * cleared).
 */
final class PhoneNumberTextWatcher implements TextWatcher {

    private final TabDialFragment fragment;

    PhoneNumberTextWatcher(TabDialFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Every edit calls this, including one that clears the number; the two callbacks above do
        // nothing.
        fragment.setDialPadShown(true);
    }
}
