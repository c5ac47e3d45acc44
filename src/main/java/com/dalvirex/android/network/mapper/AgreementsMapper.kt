/*
 * Converts an AgreementsDto received from the network into the Agreements model by copying its
 * four sharing and policy-acceptance flags one to one, with no defaults or checks applied.
 */
package com.dalvirex.android.network.mapper

import com.dalvirex.android.model.Agreements
import com.dalvirex.android.network.model.AgreementsDto
import com.dalvirex.android.tool.Mapper

class AgreementsMapper : Mapper<AgreementsDto, Agreements> {

    override fun map(value: AgreementsDto): Agreements {

        return Agreements(
            shareWithReceiverSender = value.shareWithReceiverSender,
            shareWithEmployerClient = value.shareWithEmployerClient,
            shareWithDalvirex = value.shareWithDalvirex,
            acceptDataAndPrivacyPolicies = value.acceptDataAndPrivacyPolicies
        )

    }

}
