/*
 * Copies the organization's support email and phone, its name and its list of return
 * additional-service-time reasons from SaasSupportDto into the SaasSupport model, one field at a
 * time.
 */
package com.dalvirex.android.network.mapper

import com.dalvirex.android.domain.support.SaasSupport
import com.dalvirex.android.network.model.SaasSupportDto
import com.dalvirex.android.tool.Mapper

class SaasSupportMapper : Mapper<SaasSupportDto, SaasSupport> {

    override fun map(value: SaasSupportDto): SaasSupport {

        return SaasSupport(
            email = value.email,
            phone = value.phone,
            organizationReturnAdditionalServiceTimeReasons = value.organizationReturnAdditionalServiceTimeReasons,
            organizationName = value.organizationName
        )

    }

}
