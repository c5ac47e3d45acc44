/*
 * Contract for a startup step that receives the application object.
 */
package com.dalvirex.android.initializer

import com.dalvirex.android.DalvirexApplication

interface Initializer {
    fun init(application: DalvirexApplication)
}
