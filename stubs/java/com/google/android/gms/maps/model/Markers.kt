// Stand-in for the Maps SDK's MarkerOptions, Marker and CameraPosition: what the stand-in GoogleMap records.
package com.google.android.gms.maps.model

class MarkerOptions {
    var position: LatLng? = null
        private set

    fun position(latLng: LatLng) = apply { position = latLng }
}

class Marker internal constructor(val position: LatLng)

data class CameraPosition(val target: LatLng, val zoom: Float)
