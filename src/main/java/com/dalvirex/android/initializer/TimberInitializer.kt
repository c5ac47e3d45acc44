/*
 * An Initializer implementation whose init takes the application instance.
 */
package com.dalvirex.android.initializer

import com.dalvirex.android.DalvirexApplication

class TimberInitializer : Initializer {

    override fun init(application: DalvirexApplication) {
    }
}
