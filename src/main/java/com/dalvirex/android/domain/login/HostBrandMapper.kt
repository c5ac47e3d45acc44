package com.dalvirex.android.domain.login

import com.dalvirex.android.model.HostBrand

class HostBrandMapper {
    operator fun invoke(serverHost: String): HostBrand {
        // Substring checks in this order; the first match wins, and anything else maps to
        // DALVIREX.
        return when {
            serverHost.contains("justgo") -> HostBrand.JUST_GO
            serverHost.contains("packator") -> HostBrand.PACKATOR
            serverHost.contains("esento") -> HostBrand.ESENTO
            else -> HostBrand.DALVIREX
        }
    }
}
