// Stand-in for the Places SDK's autocomplete screen: a search field and the places of Places.PLACES matching it.
package com.google.android.libraries.places.widget

import android.content.Intent
import android.os.Bundle
import android.text.InputType
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ListView
import androidx.activity.ComponentActivity
import androidx.core.widget.doAfterTextChanged
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.Status
import com.google.android.libraries.places.api.Places

/**
 * Searches only the fixed list Places.PLACES by name or address, ignoring case, and lists every
 * place before anything is typed, unlike the Places SDK screen, which fetches predictions from the
 * Places service as the user types.
 */
class AutocompleteActivity : ComponentActivity() {
    private var matches = Places.PLACES

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (!Places.isInitialized()) {
            // e.g. the process was restarted on this screen
            val status = Status(CommonStatusCodes.DEVELOPER_ERROR, "Places is not initialized")
            setResult(RESULT_ERROR, Intent().putExtra(Autocomplete.EXTRA_STATUS, status))
            finish()
            return
        }
        val fields = intent.getStringArrayExtra(Autocomplete.EXTRA_FIELDS).orEmpty().toList()
        val list = ArrayAdapter<String>(this, android.R.layout.simple_list_item_1)
        val search = EditText(this).apply {
            hint = "Search"
            inputType = InputType.TYPE_CLASS_TEXT
        }
        fun show(query: String) {
            matches = Places.PLACES.filter {
                it.name!!.contains(query, true) || it.address!!.contains(query, true)
            }
            list.clear()
            list.addAll(matches.map { "${it.name}\n${it.address}" })
        }
        search.doAfterTextChanged { show(it.toString().trim()) }
        val results = ListView(this).apply {
            adapter = list
            setOnItemClickListener { _, _, position, _ ->
                setResult(RESULT_OK, Autocomplete.putPlace(Intent(), matches[position], fields))
                finish()
            }
        }
        show("")
        setContentView(LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            addView(search)
            addView(results)
        })
    }

    companion object {
        const val RESULT_ERROR = 2
    }
}
