/*
 * Turns an SsoDto from the single-sign-on response into the Sso model, carrying over its
 * auth_token field alongside the status.
 */
package com.dalvirex.android.network.mapper

import com.dalvirex.android.domain.login.sso.Sso
import com.dalvirex.android.network.model.SsoDto
import com.dalvirex.android.tool.Mapper

class SsoMapper : Mapper<SsoDto, Sso> {

    override fun map(value: SsoDto): Sso {

        // Status is passed through unchanged.
        return Sso(
            auth_token = value.auth_token,
            status = value.status
        )

    }

}
