package com.dalvirex.android.network.mapper

import com.dalvirex.android.domain.support.SaasSupport
import com.dalvirex.android.network.model.SaasSupportDto
import com.dalvirex.android.tool.Mapper

class SaasSupportMapper : Mapper<SaasSupportDto, SaasSupport> {

    override fun map(value: SaasSupportDto): SaasSupport {

        // The DTO field organizationReturnAdditionalServiceTimeReasons is exposed as
        // enabledAdditionalServiceTimeReasons.
        return SaasSupport(
            email = value.email,
            phone = value.phone,
            enabledAdditionalServiceTimeReasons = value.organizationReturnAdditionalServiceTimeReasons,
            organizationName = value.organizationName
        )

    }

}
