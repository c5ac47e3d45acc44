/*
 * View, text and LiveData helpers: keyboard hiding works from a view's window token, text views
 * get watchers or HTML, margins go through dp2px, and observeNotNull drops nulls before the
 * callback.
 */
package com.dalvirex.android.extension

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.core.text.HtmlCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import com.dalvirex.android.tool.SimpleTextWatcher

fun View.hideKeyboard() {
    val inputMethodManager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    inputMethodManager.hideSoftInputFromWindow(windowToken, 0)
}

@JvmName("hideKeyboardOf")
fun hideKeyboard(view: View) = view.hideKeyboard()

/**
 * Without a focused view, a new View stands in, so there is still a view to take a window token
 * from.
 */
fun hideKeyboard(activity: Activity) = hideKeyboard(activity.currentFocus ?: View(activity))

fun Fragment.hideKeyboard() {
    // A fragment with no view, such as before onCreateView, does nothing here.
    view?.hideKeyboard()
}

fun TextView.setTextWatcher(watcher: (CharSequence) -> Unit) {
    addTextChangedListener(SimpleTextWatcher(watcher))
}

fun TextView.setHtml(html: String) {
    text = HtmlCompat.fromHtml(html, HtmlCompat.FROM_HTML_MODE_LEGACY)
}

/**
 * Sets the given margins, in dp; a null margin stays as it is.
 */
fun View.margin(left: Float? = null, top: Float? = null, right: Float? = null, bottom: Float? = null) {
    // Layout params that are not MarginLayoutParams leave the view unchanged.
    val params = layoutParams as? ViewGroup.MarginLayoutParams ?: return
    left?.let { params.leftMargin = context.dp2px(it) }
    top?.let { params.topMargin = context.dp2px(it) }
    right?.let { params.rightMargin = context.dp2px(it) }
    bottom?.let { params.bottomMargin = context.dp2px(it) }
    // Assigning layoutParams again makes the view request a new layout with the changed margins.
    layoutParams = params
}

fun ViewGroup.inflate(@LayoutRes layoutRes: Int, attachToRoot: Boolean = false): View =
    LayoutInflater.from(context).inflate(layoutRes, this, attachToRoot)

fun hasFragmentWithTag(fragmentManager: FragmentManager, tag: String) =
    fragmentManager.findFragmentByTag(tag) != null

/**
 * Observes only the non-null values.
 */
fun <T> LiveData<T>.observeNotNull(owner: LifecycleOwner, observer: (T) -> Unit) {
    observe(owner) { value -> value?.let(observer) }
}
