package com.dalvirex.android.platform

import android.content.Context
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable
import android.text.Html
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition

/**
 * Loads the images of an HTML text with Glide; each shows in the text view once it has loaded.
 */
class GlideImageGetter(private val context: Context, private val textView: TextView) : Html.ImageGetter {

    override fun getDrawable(source: String): Drawable {
        val holder = ImageHolder()
        Glide.with(context).load(source).into(object : CustomTarget<Drawable>() {
            override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                resource.setBounds(0, 0, resource.intrinsicWidth, resource.intrinsicHeight)
                holder.image = resource
                holder.bounds = resource.bounds
                // Setting the text again lays it out with the loaded image's size.
                textView.text = textView.text
            }

            override fun onLoadCleared(placeholder: Drawable?) {
                holder.image = null
            }
        })
        return holder
    }

    private class ImageHolder : LayerDrawable(arrayOf()) {
        var image: Drawable? = null

        override fun draw(canvas: Canvas) {
            image?.draw(canvas)
        }
    }
}
