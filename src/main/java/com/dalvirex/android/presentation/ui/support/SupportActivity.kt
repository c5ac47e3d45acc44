/*
 * Shows support contact options. It observes the injected view model's support data to decide
 * which email and phone buttons and which "or" separator appear. The click handlers read the
 * latest value of that same data at click time and pass the address or number to whichever app
 * handles mailto or tel URIs. A third button always offers a fixed technical-support address with
 * a subject from the view model. Entry and exit play mirrored slide animations.
 */
package com.dalvirex.android.presentation.ui.support

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.LinearLayout
import android.widget.Toast
import androidx.core.content.ContextCompat
import com.dalvirex.android.R
import com.dalvirex.android.databinding.ActivitySupportBinding
import com.dalvirex.android.presentation.AbstractLocationAwareActivity
import com.dalvirex.android.presentation.viewModels.support.SupportViewModel
import org.koin.android.ext.android.inject

class SupportActivity : AbstractLocationAwareActivity() {
    private lateinit var binding: ActivitySupportBinding

    private val viewModel: SupportViewModel by inject()

    companion object {
        fun createIntent(context: Context) = Intent(context, SupportActivity::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The slide-in here pairs with the reverse slide in finish, so opening and closing move in
        // opposite directions.
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)

        initActionBar()

        binding = ActivitySupportBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setTitle(R.string.support_title)

        observeViewModel()

        // ACTION_SENDTO with a mailto URI matches only email apps. resolveActivity checks that one
        // exists before startActivity, which would otherwise throw ActivityNotFoundException; if
        // none exists, a toast names the address instead.
        binding.btnSupportEmail.setOnClickListener {
            val intent = Intent(Intent.ACTION_SENDTO).apply {
                data = Uri.parse("mailto:${viewModel.mutableSaasSupport.value!!.email}")
            }
            if (intent.resolveActivity(this@SupportActivity.packageManager) != null) {
                startActivity(intent)
            } else {
                Toast.makeText(
                    this,
                    "You tried to sen email to: ${viewModel.mutableSaasSupport.value!!.email} ," +
                            "but there are no email applications installed.",
                    Toast.LENGTH_LONG
                ).show()
            }
        }

        binding.btnSupportPhone.setOnClickListener {
            // ACTION_DIAL opens the dialer with the number filled in but does not place the call,
            // so no call permission is involved. If no app resolves the intent, the tap does
            // nothing.
            val intent = Intent(
                Intent.ACTION_DIAL, Uri.parse("tel:${viewModel.mutableSaasSupport.value!!.phone}")
            )
            if (intent.resolveActivity(packageManager) != null) {
                startActivity(intent)
            }
        }
        binding.btnTechnicalSupportEmail.setOnClickListener {
            val intent = Intent(Intent.ACTION_SENDTO).apply {
                // The subject text comes from getHostNameAndAppVersion and is placed into the
                // mailto URI.
                data = Uri.parse(
                    "mailto:cs@support.example?subject=${
                        viewModel.getHostNameAndAppVersion(this@SupportActivity)
                    }"
                )
            }
            if (intent.resolveActivity(packageManager) != null) {
                startActivity(intent)
            } else {
                Toast.makeText(
                    this,
                    "You tried to sen email to: cs@support.example, " +
                            "but there are no email applications installed.", Toast.LENGTH_LONG
                ).show()
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // The action bar's up arrow is treated as a back press, which ends the activity
            // through finish and so also plays the exit animation.
            android.R.id.home -> {
                onBackPressed(); true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    private fun observeViewModel() {
        // A null value is ignored, so the views keep their last state. Example: email set and
        // phone empty shows the container and label, shows the email button, hides the phone
        // button, gives the email button weight 0 and hides the separator.
        viewModel.mutableSaasSupport.observe(this) {

            it?.let {
                if (!it.email.isNullOrEmpty() || !it.phone.isNullOrEmpty()) {
                    binding.llNonTechnicalSupportContainer.visibility = View.VISIBLE
                    binding.tvNonTechnicalLabel.visibility = View.VISIBLE
                    if (it.email.isNullOrEmpty()) {
                        binding.btnSupportEmail.visibility = View.GONE
                        // Wrap-content parameters with weight 0 make the one remaining button size
                        // to its content rather than take a weighted share of the row.
                        binding.btnSupportPhone.layoutParams = LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT,
                            0f
                        )
                    } else binding.btnSupportEmail.visibility = View.VISIBLE

                    if (it.phone.isNullOrEmpty()) {
                        binding.btnSupportPhone.visibility = View.GONE
                        binding.btnSupportEmail.layoutParams = LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT,
                            0f
                        )
                    } else binding.btnSupportPhone.visibility = View.VISIBLE

                    // The separator appears only when both contact methods are present.
                    if (!it.email.isNullOrEmpty() && !it.phone.isNullOrEmpty()) {

                        binding.tvOr.visibility = View.VISIBLE
                    } else binding.tvOr.visibility = View.GONE
                } else {
                    // With neither email nor phone, the whole non-technical section is hidden.
                    binding.llNonTechnicalSupportContainer.visibility = View.GONE
                    binding.tvNonTechnicalLabel.visibility = View.GONE
                    binding.tvOr.visibility = View.GONE
                }
            }
        }
    }

    override fun finish() {
        // The exit animation is set after super.finish() so that it applies to this activity's
        // closing transition.
        super.finish()
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right)
    }

    private fun initActionBar() {
        // Does nothing when there is no support action bar; otherwise it enables the up arrow,
        // whose clicks arrive in onOptionsItemSelected as android.R.id.home.
        supportActionBar?.let {
            it.setBackgroundDrawable(
                ContextCompat.getDrawable(
                    this, R.drawable.actionbar_background
                )
            )
            it.setHomeButtonEnabled(true)
            it.setDisplayShowHomeEnabled(true)
            it.setDisplayHomeAsUpEnabled(true)
        }
    }
}
