/*
 * An Initializer step that loads the ThreeTen backport time-zone data using the application
 * instance.
 */
package com.dalvirex.android.initializer

import com.jakewharton.threetenabp.AndroidThreeTen
import com.dalvirex.android.DalvirexApplication

class AndroidThreeTenInitializer : Initializer {

    override fun init(application: DalvirexApplication) {
        AndroidThreeTen.init(application)
    }
}
