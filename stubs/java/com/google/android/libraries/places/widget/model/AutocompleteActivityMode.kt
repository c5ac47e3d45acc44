// Stand-in for the Places SDK's AutocompleteActivityMode: the stand-in screen is always full screen.
package com.google.android.libraries.places.widget.model

enum class AutocompleteActivityMode { FULLSCREEN, OVERLAY }
