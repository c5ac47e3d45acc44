// Stand-in for ZBar's scanner view (its native decoder and the camera can't run here): scan(contents) hands a code to the handler.
package me.dm7.barcodescanner.zbar

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.widget.FrameLayout

class Result(val contents: String)

class ZBarScannerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    interface ResultHandler {
        fun handleResult(rawResult: Result)
    }

    private var resultHandler: ResultHandler? = null
    private var cameraOn = false
    var flash = false

    init {
        setBackgroundColor(Color.DKGRAY)
    }

    fun setResultHandler(handler: ResultHandler?) {
        resultHandler = handler
    }

    /** Nothing to set up: there is no decoder. */
    fun setupScanner() {}

    fun setAutoFocus(state: Boolean) {}

    fun startCamera() {
        cameraOn = true
    }

    fun stopCamera() {
        cameraOn = false
    }

    fun toggleFlash() {
        flash = !flash
    }

    fun resumeCameraPreview(handler: ResultHandler?) {
        resultHandler = handler
    }

    /**
     * A code read by the camera: handed to the handler while the camera is on. As after a real
     * read, the next code waits for resumeCameraPreview.
     */
    fun scan(contents: String) {
        val handler = resultHandler ?: return
        if (!cameraOn) return
        resultHandler = null
        handler.handleResult(Result(contents))
    }
}
