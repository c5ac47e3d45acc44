/*
 * Startup step whose init body is empty, so calling it does nothing.
 */
package com.dalvirex.android.initializer

import com.dalvirex.android.DalvirexApplication

class StethoInitializer : Initializer {
    override fun init(application: DalvirexApplication) {
    }
}
