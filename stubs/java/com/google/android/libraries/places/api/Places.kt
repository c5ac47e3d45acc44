// Stand-in for the Places SDK entry point: no Places service is reachable here, so the autocomplete answers from PLACES.
package com.google.android.libraries.places.api

import android.content.Context
import com.google.android.gms.maps.model.LatLng
import com.google.android.libraries.places.api.model.Place

object Places {
    private var apiKey: String? = null

    /** The places the autocomplete screen searches. */
    internal val PLACES = listOf(
        Place("berlin-hbf", "Berlin Hauptbahnhof", "Europaplatz 1, 10557 Berlin, Germany", LatLng(52.5251, 13.3694)),
        Place("brandenburger-tor", "Brandenburger Tor", "Pariser Platz, 10117 Berlin, Germany", LatLng(52.5163, 13.3777)),
        Place("alexanderplatz", "Alexanderplatz", "Alexanderplatz, 10178 Berlin, Germany", LatLng(52.5219, 13.4132)),
        Place("potsdamer-platz", "Potsdamer Platz", "Potsdamer Platz, 10785 Berlin, Germany", LatLng(52.5096, 13.3760)),
        Place("tempelhofer-feld", "Tempelhofer Feld", "Tempelhofer Damm, 12101 Berlin, Germany", LatLng(52.4731, 13.4039)),
        Place("hamburg-hbf", "Hamburg Hauptbahnhof", "Hachmannplatz 16, 20099 Hamburg, Germany", LatLng(53.5530, 10.0069)),
    )

    /**
     * The context is ignored here. The real Places.initialize also uses it to set up its client.
     */
    fun initialize(context: Context, apiKey: String) {
        require(apiKey.isNotEmpty()) { "API key must not be empty" }
        this.apiKey = apiKey
    }

    fun isInitialized() = apiKey != null
}
