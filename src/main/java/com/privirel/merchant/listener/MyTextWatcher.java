/*
 * Gives empty bodies to beforeTextChanged and onTextChanged, leaving afterTextChanged abstract for
 * subclasses to implement.
 */
package com.privirel.merchant.listener;

import android.text.TextWatcher;

/**
 * TextWatcher that only needs afterTextChanged.
 */
public abstract class MyTextWatcher implements TextWatcher {

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
