package com.dalvirex.android.network.mapper

import com.dalvirex.android.domain.login.sso.Sso
import com.dalvirex.android.network.model.SsoDto
import com.dalvirex.android.tool.Mapper

class SsoMapper : Mapper<SsoDto, Sso> {

    override fun map(value: SsoDto): Sso {

        // The DTO's snake_case auth_token field becomes authToken. Status is passed through
        // unchanged.
        return Sso(
            authToken = value.auth_token,
            status = value.status
        )

    }

}
