// Stand-in for the Places SDK's Place: the fields the app asks for; a field that was not asked for is null.
package com.google.android.libraries.places.api.model

import com.google.android.gms.maps.model.LatLng

data class Place(val id: String?, val name: String?, val address: String?, val latLng: LatLng?) {
    enum class Field { ID, NAME, LAT_LNG, ADDRESS_COMPONENTS, ADDRESS }
}
