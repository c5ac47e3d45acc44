/*
 * Lists the four brands a host can belong to.
 */
package com.dalvirex.android.model

enum class HostBrand {
    DALVIREX,
    JUST_GO,
    PACKATOR,
    ESENTO,
}
