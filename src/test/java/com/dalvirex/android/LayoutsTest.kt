/*
 * Lists the generated ViewBinding classes on disk, loads each one by reflection, and inflates it
 * through its static inflate method. It asserts that every binding produces a root.
 */
package com.dalvirex.android

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.viewbinding.ViewBinding
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import java.io.File

@RunWith(CourierTestRunner::class)
class LayoutsTest {

    @After
    fun tearDown() {
        stopKoin()
    }

    /** Each checked-in binding class finds every view it binds in its layout. */
    @Test
    fun everyLayoutInflatesThroughItsBindingClass() {
        // Layouts with a fragment inflate only inside an activity.
        val context = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val inflater = LayoutInflater.from(context)
        // The path is relative to the working directory, so the test must run from the module root
        // after compilation; list() returns null when the directory is missing, and the !! then
        // throws.
        val bindings = File("target/classes/com/dalvirex/android/databinding").list()!!
            .filter { it.endsWith("Binding.class") }
            .map { Class.forName("com.dalvirex.android.databinding." + it.removeSuffix(".class")) }
        // The lower bound keeps a missing or emptied directory from passing with no layouts
        // checked.
        assertTrue(bindings.size >= 60)
        for (binding in bindings) {
            // A two-argument inflate is the one ViewBinding generates for merge-root layouts,
            // which need a parent, so those layouts get a FrameLayout.
            val withParent = binding.methods.find { it.name == "inflate" && it.parameterCount == 2 }
            // The other layouts use the three-argument form with a null parent and no attaching.
            val root = if (withParent != null) {
                withParent.invoke(null, inflater, FrameLayout(context)) as ViewBinding
            } else {
                binding.getMethod("inflate", LayoutInflater::class.java, ViewGroup::class.java, Boolean::class.java)
                    .invoke(null, inflater, null, false) as ViewBinding
            }
            assertTrue(binding.simpleName, root.root != null)
        }
    }
}
