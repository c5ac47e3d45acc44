/*
 * Shows a message screen built from a view binding; its single button just finishes the activity.
 */
package com.dalvirex.android.homeaddress.success

import android.os.Bundle
import com.dalvirex.android.databinding.ActivityMessageActivityBinding
import com.dalvirex.android.presentation.AbstractLocationAwareActivity

class MapSuccessScreen : AbstractLocationAwareActivity() {

    private lateinit var binding: ActivityMessageActivityBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The binding must be inflated before setContentView and the listener use it, since
        // reading an unset lateinit throws.
        binding = ActivityMessageActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.messageButton.setOnClickListener {
            finish()
        }
    }
}
