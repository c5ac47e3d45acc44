package com.dalvirex.android.model

//TODO: Maybe convert to enum
object InformationPayloadType {
    /**
     * These values must match the payload type strings sent in JSON.
     */
    const val TRANSPORTBOX_BIG: String = "transportbox_big"
    const val TRANSPORTBOX_SMALL: String = "transportbox_small"
    const val EUROPALLETE: String = "europallet"
}
