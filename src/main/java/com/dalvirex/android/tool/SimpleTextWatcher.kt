/*
 * Adapts a single lambda to Android's TextWatcher: it calls the lambda with the text on each
 * change and ignores the before and after callbacks.
 */
package com.dalvirex.android.tool

import android.text.Editable
import android.text.TextWatcher

class SimpleTextWatcher(var watcher: (CharSequence) -> Unit) : TextWatcher {

    override fun afterTextChanged(s: Editable) {
    }

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        // Null text is skipped, so the lambda only ever receives non-null text.
        if (s != null) {
            watcher(s)
        }
    }
}
