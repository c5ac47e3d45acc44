// Stand-in for the Places SDK's Autocomplete: builds the intent of AutocompleteActivity and reads its result.
package com.google.android.libraries.places.widget

import android.content.Context
import android.content.Intent
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.Status
import com.google.android.gms.maps.model.LatLng
import com.google.android.libraries.places.api.Places
import com.google.android.libraries.places.api.model.Place
import com.google.android.libraries.places.widget.model.AutocompleteActivityMode

object Autocomplete {
    internal const val EXTRA_FIELDS = "places.fields"
    internal const val EXTRA_STATUS = "places.status"
    private const val ID = "place.id"
    private const val NAME = "place.name"
    private const val ADDRESS = "place.address"
    private const val LAT_LNG = "place.latLng"

    class IntentBuilder(mode: AutocompleteActivityMode, private val fields: List<Place.Field>) {
        /**
         * The mode is ignored, so overlay and full-screen requests open the same screen. The real
         * builder shows the one asked for.
         */
        fun build(context: Context): Intent {
            check(Places.isInitialized()) { "Places must be initialized first" }
            return Intent(context, AutocompleteActivity::class.java)
                .putExtra(EXTRA_FIELDS, fields.map { it.name }.toTypedArray())
        }
    }

    /** Puts [place] into [intent], keeping only the fields in [fields]. */
    internal fun putPlace(intent: Intent, place: Place, fields: List<String>): Intent {
        fun has(field: Place.Field) = field.name in fields
        if (has(Place.Field.ID)) intent.putExtra(ID, place.id)
        if (has(Place.Field.NAME)) intent.putExtra(NAME, place.name)
        if (has(Place.Field.ADDRESS)) intent.putExtra(ADDRESS, place.address)
        if (has(Place.Field.LAT_LNG)) intent.putExtra(LAT_LNG, place.latLng)
        return intent
    }

    @Suppress("DEPRECATION")
    fun getPlaceFromIntent(intent: Intent) = Place(
        intent.getStringExtra(ID), intent.getStringExtra(NAME), intent.getStringExtra(ADDRESS),
        intent.getParcelableExtra<LatLng>(LAT_LNG)
    )

    @Suppress("DEPRECATION")
    fun getStatusFromIntent(intent: Intent): Status =
        intent.getParcelableExtra(EXTRA_STATUS) ?: Status(CommonStatusCodes.SUCCESS)
}
