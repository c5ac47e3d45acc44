/*
 * Covers content with a panel that shows either a loading indicator or an error with retry and
 * cancel buttons. It starts invisible; startLoading shows the loading part, stopLoading hides the
 * panel, and setError swaps to the error part. The cancel button hides the panel and then notifies
 * the optional CloseProcessListener. isLoading and the three state-changing methods synchronize on
 * the panel, so a read of isLoading waits for any change in progress.
 */
package com.dalvirex.android.presentation.view

import android.content.Context
import android.text.Spanned
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.text.HtmlCompat
import com.dalvirex.android.R
import org.restlet.data.Status

class LoadingPanel @JvmOverloads constructor(
    context: Context?,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : FrameLayout(context!!, attrs, defStyle) {

    private var loadingContainer: View? = null
    private var errorContainer: View? = null
    private var loadingText: TextView? = null
    private var errorText: TextView? = null
    private var errorRetry: Button? = null
    private var closeProcessListener: CloseProcessListener? = null

    /**
     * True from startLoading until stopLoading or setError; it is only written inside the
     * synchronized methods.
     */
    var isLoading = false
        @Synchronized get
        private set

    init {
        init()
    }

    private fun init() {
        // disable clicking off the panel
        setOnClickListener {
            // just block the event
        }
        // Inflating with attachToRoot false returns the layout's own root, which is then added
        // explicitly as the panel's child.
        LayoutInflater.from(context).inflate(R.layout.view_loadingpanel, this, false).also {
            this.addView(it)
        }
        loadingContainer = findViewById(R.id.view_loading_container_loading)
        loadingText = findViewById(R.id.view_loading_text)
        errorContainer = findViewById(R.id.view_loading_container_error)
        errorText = findViewById(R.id.view_loading_error)
        errorRetry = findViewById(R.id.view_loading_error_retry)
        findViewById<Button>(R.id.view_loading_error_cancel).setOnClickListener(DefaultCloseListener())
        // Hidden until startLoading or setError makes it visible.
        visibility = View.INVISIBLE
    }

    fun startLoading() {
        // Zero means no message, so the text line is hidden.
        startLoading(0)
    }

    fun setCloseProcessListener(listener: CloseProcessListener?) {
        closeProcessListener = listener
    }

    @Synchronized
    fun startLoading(textRes: Int) {
        isLoading = true
        visibility = View.VISIBLE
        errorContainer!!.visibility = View.GONE
        loadingContainer!!.visibility = View.VISIBLE
        // Zero hides the text; for example startLoading() passes 0, while a string resource id
        // shows that string.
        if (textRes != 0) {
            loadingText!!.visibility = View.VISIBLE
            loadingText!!.setText(textRes)
        } else {
            loadingText!!.visibility = View.GONE
        }
    }

    @Synchronized
    fun stopLoading() {
        isLoading = false
        visibility = View.INVISIBLE
    }

    @Synchronized
    fun setError(errorMessage: Spanned?, errorStatus: Status?, retryButtonListener: () -> Unit) {
        // A null message falls back to the undefined-error string, parsed as HTML with flags 0.
        val errorMsg = errorMessage
                ?: HtmlCompat.fromHtml(resources.getString(R.string.remoting_error_undefined), 0)
        errorText!!.text = errorMsg
        // The retry handler is replaced on every call, so only the latest listener runs.
        errorRetry!!.setOnClickListener { retryButtonListener() }
        // Retry is hidden only for CLIENT_ERROR_NOT_FOUND; a null status or any other status keeps
        // it visible.
        if (errorStatus == null) {
            errorRetry!!.visibility = View.VISIBLE
        } else when (errorStatus) {
            Status.CLIENT_ERROR_NOT_FOUND -> errorRetry!!.visibility = View.GONE
            else -> errorRetry!!.visibility = View.VISIBLE
        }
        loadingContainer!!.visibility = View.GONE
        errorContainer!!.visibility = View.VISIBLE
        // Leaves the loading state while the panel stays visible showing the error.
        isLoading = false
        visibility = View.VISIBLE
        requestLayout()
    }

    /**
     * Hides the panel first, then calls the close listener if one is set.
     */
    private inner class DefaultCloseListener: OnClickListener {
        override fun onClick(v: View) {
            this@LoadingPanel.stopLoading()
            closeProcessListener?.onCloseProcessClick()
        }
    }

    interface CloseProcessListener {
        fun onCloseProcessClick()
    }
}
