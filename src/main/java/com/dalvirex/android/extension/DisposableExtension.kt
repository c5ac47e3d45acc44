/*
 * A null or disposed Disposable counts as not in progress.
 */
package com.dalvirex.android.extension

import io.reactivex.disposables.Disposable

fun Disposable?.isInProgress(): Boolean {
    return if (this == null) {
        false
    } else {
        !isDisposed
    }
}
