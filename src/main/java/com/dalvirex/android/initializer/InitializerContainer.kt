/*
 * Holds an injected set of Initializer objects and runs each one's init with the application, in
 * the order the set iterates.
 */
package com.dalvirex.android.initializer

import com.dalvirex.android.DalvirexApplication
import javax.inject.Inject

class InitializerContainer @Inject constructor(
    private var initializers: Set<@JvmSuppressWildcards Initializer>
) {
    fun init(application: DalvirexApplication) {
        initializers.forEach {
            it.init(application)
        }
    }
}
