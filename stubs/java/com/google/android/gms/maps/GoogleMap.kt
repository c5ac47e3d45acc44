// Stand-in for the Maps SDK (no Play services here): a map that records its camera and markers and shows them as text.
package com.google.android.gms.maps

import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions

class GoogleMap internal constructor() {
    var cameraPosition = CameraPosition(LatLng(0.0, 0.0), 2f)
        private set
    private val markerList = mutableListOf<Marker>()
    val markers: List<Marker> get() = markerList
    internal var view: TextView? = null

    fun moveCamera(update: CameraUpdate) {
        cameraPosition = update.change(cameraPosition)
        show()
    }

    /** Moves at once: there is nothing to animate. */
    fun animateCamera(update: CameraUpdate) = moveCamera(update)

    fun addMarker(options: MarkerOptions): Marker {
        val marker = Marker(requireNotNull(options.position) { "a marker needs a position" })
        markerList += marker
        show()
        return marker
    }

    internal fun show() {
        view?.text = "Map at ${cameraPosition.target.latitude}, ${cameraPosition.target.longitude}, " +
            "zoom ${cameraPosition.zoom}" +
            markerList.joinToString("") { "\nMarker at ${it.position.latitude}, ${it.position.longitude}" }
    }
}

class CameraUpdate internal constructor(internal val change: (CameraPosition) -> CameraPosition)

object CameraUpdateFactory {
    fun zoomTo(zoom: Float) = CameraUpdate { it.copy(zoom = zoom) }
    fun newLatLng(latLng: LatLng) = CameraUpdate { it.copy(target = latLng) }
}

fun interface OnMapReadyCallback {
    fun onMapReady(googleMap: GoogleMap)
}

/** A fragment showing its map as text. */
class SupportMapFragment : Fragment() {
    private val map = GoogleMap()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        TextView(inflater.context).apply {
            setBackgroundColor(Color.rgb(0xDD, 0xEE, 0xDD))
            setTextColor(Color.BLACK)
            map.view = this
            map.show()
        }

    override fun onDestroyView() {
        map.view = null
        super.onDestroyView()
    }

    /** Hands the map over on the main thread, after the caller's current work, as a ready map would. */
    fun getMapAsync(callback: OnMapReadyCallback) {
        Handler(Looper.getMainLooper()).post { callback.onMapReady(map) }
    }
}
