/*
 * Converts a HomeAddressDto that may be absent into a HomeAddress, so callers always receive a
 * model.
 */
package com.dalvirex.android.network.mapper

import com.dalvirex.android.domain.user.HomeAddress
import com.dalvirex.android.domain.user.createEmptyHomeAddress
import com.dalvirex.android.network.model.HomeAddressDto
import com.dalvirex.android.tool.Mapper

class HomeAddressMapper: Mapper<HomeAddressDto?, HomeAddress> {

    override fun map(value: HomeAddressDto?): HomeAddress {

        // A missing address yields the result of createEmptyHomeAddress instead of null, and
        // otherwise the address and coordinates are copied.
        if (value == null) {

            return createEmptyHomeAddress()

        }

        return HomeAddress(
            address = value.address,
            lat = value.lat,
            lng = value.lng
        )

    }

}
