/*
 * Lets the user attach camera photos and a note as proof, working against one of two
 * activity-shared view models: the finish-flow model when model.stop is non-null, otherwise the
 * report model. Tapping add photo checks camera permission and the photo limit, asks the active
 * model for a temp file Uri and launches the camera on it; on RESULT_OK, onActivityResult hands
 * that temp path back to the same model. The model's Loaded state drives onLoaded, which refreshes
 * the adapter, next-button state, add-button enablement and grid span, while ConversionError shows
 * a toast. Note edits flow back into the model through a text watcher.
 */
package com.dalvirex.android.presentation.ui.stopfinish.flow

import android.Manifest
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.recyclerview.widget.GridLayoutManager
import com.bumptech.glide.Glide
import com.dalvirex.android.R
import com.dalvirex.android.databinding.FragmentStopDetailsFinishFlowPhotoProofBinding
import com.dalvirex.android.extension.setTextWatcher
import com.dalvirex.android.presentation.BaseFragment
import com.dalvirex.android.presentation.ui.stopfinish.adapter.PhotoAdapter
import com.dalvirex.android.presentation.utils.OnBackPressedInterface
import com.dalvirex.android.presentation.viewModels.stopfinish.ConversionError
import com.dalvirex.android.presentation.viewModels.stopfinish.Loaded
import com.dalvirex.android.presentation.viewModels.stopfinish.StopDetailsFinishFlowModel
import com.dalvirex.android.presentation.viewModels.stopfinish.StopDetailsReportFlowModel
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import timber.log.Timber
import java.io.File

class StopDetailsFinishFlowPhotoProofFragment : BaseFragment(), OnBackPressedInterface {

    companion object {
        private const val TAG = "PhotoProofFragment"
        private const val DEFAULT_COLUMN_COUNT = 2
        /**
         * Passed to startActivityForResult in openCamera and matched in onActivityResult to
         * recognise the camera's reply.
         */
        const val REQUEST_TAKE_PHOTO = 222
    }

    private var _binding: FragmentStopDetailsFinishFlowPhotoProofBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; outside that window the !! throws.
     */
    internal val binding: FragmentStopDetailsFinishFlowPhotoProofBinding get() = _binding!!
    /**
     * Both models are scoped to the activity by Koin's sharedViewModel, so photos and note survive
     * this fragment being recreated.
     */
    internal val model by sharedViewModel<StopDetailsFinishFlowModel>()
    internal val modelReport by sharedViewModel<StopDetailsReportFlowModel>()

    /**
     * The removal callback receives the tapped photo's path and routes it, together with the
     * current list, to whichever model is active.
     */
    private val photoAdapter by lazy {
        PhotoAdapter(Glide.with(this)) { path ->
            if (model.stop != null) {
                model.removePhoto(model.photos, path)
            } else {
                modelReport.removePhoto(modelReport.photos, path)
            }
        }
    }
    /**
     * Null until initViews runs; updateColumnNumber dereferences it with !!, so onLoaded must not
     * run before initViews.
     */
    private var gridLayout: GridLayoutManager? = null
    /**
     * Registered as a property initializer, before the fragment starts, as the Activity Result API
     * requires. The callback only logs, so after a grant the user must tap add photo again.
     */
    private val requestMultiplePermissions =
        registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { permissions ->
            permissions.entries.forEach {
                Timber.d("${it.key} = ${it.value}")
            }
            if (permissions[Manifest.permission.CAMERA] == true) {
                Timber.d("Permission granted")
            } else {
                Timber.d("Permission not granted")
            }
        }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        _binding = FragmentStopDetailsFinishFlowPhotoProofBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
        pinUiEvents()
        setObservers()
        // Order matters: initViews installs gridLayout before tryToLoadData reaches onLoaded and
        // updateColumnNumber.
        tryToLoadData()

    }

    @Suppress("DEPRECATION")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The returned Intent is not read; the path is recomputed with getTempPath, so this relies
        // on it naming the same file passed to openCamera. A null path becomes an empty string.
        if (requestCode == REQUEST_TAKE_PHOTO && resultCode == Activity.RESULT_OK) {
            if (model.stop != null) {
                model.addPhoto(
                    model.getTempPath(requireActivity().externalCacheDir).path ?: ""
                )
            } else {
                modelReport.addPhoto(
                    modelReport.getTempPath(requireActivity().externalCacheDir).path ?: ""
                )
            }
        }
    }

    private fun initViews() {
        gridLayout = GridLayoutManager(requireContext(), DEFAULT_COLUMN_COUNT)

        binding.rvPhotoproofList.let {
            it.layoutManager = gridLayout
            it.adapter = photoAdapter
        }
    }

    /**
     * When CAMERA is not granted this launches the request and returns false at once; the grant
     * arrives later through requestMultiplePermissions, so the current tap is dropped.
     */
    private fun checkPermissions(): Boolean {
        var permission = true
        if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.CAMERA)
            != PackageManager.PERMISSION_GRANTED) {
            permission = false
            Timber.d("Request Permissions")
            requestMultiplePermissions.launch(
                arrayOf(
                    Manifest.permission.CAMERA
                )
            )
        } else {
            Timber.d("Permission Already Granted")
        }
        return permission
    }

    private fun pinUiEvents() {
        // The temp Uri comes from the active model and points into the activity's external cache
        // directory.
        binding.btnAddPhoto.setOnClickListener {
            if (canAddPhoto()) {
                if (model.stop != null) {
                    openCamera(
                        model.getTempPath(
                            requireActivity().externalCacheDir
                        )
                    )
                } else {
                    openCamera(
                        modelReport.getTempPath(
                            requireActivity().externalCacheDir
                        )
                    )

                }
            }
        }
    }

    private fun setObservers() {
        if(model.stop != null){
            model.viewState.observe(viewLifecycleOwner) { viewState ->
                viewState?.let {
                    when (viewState) {
                        is Loaded -> onLoaded(viewState.photos)
                        is ConversionError -> Toast.makeText(
                            requireContext(),
                            R.string.photoproof_error,
                            Toast.LENGTH_LONG
                        ).show()

                        else -> {}
                    }
                }
            }
        } else {
            modelReport.viewState.observe(viewLifecycleOwner) { viewState ->
                viewState?.let {
                    when (viewState) {
                        is Loaded -> onLoaded(viewState.photos)
                        is ConversionError -> Toast.makeText(
                            requireContext(),
                            R.string.photoproof_error,
                            Toast.LENGTH_LONG
                        ).show()

                        else -> {}
                    }
                }
            }
        }
        // Because the watcher is attached 200 ms later, the setText calls made by tryToLoadData in
        // this same onViewCreated pass run before it exists and do not echo back into the model.
        // The view check skips writes once the view has been destroyed.
        uiAwareHandler.postDelayed({
            binding.etPhotoproofNote.setTextWatcher {
                if (view != null) {
                    if (model.stop != null) {
                        model.setPhotoProofNote(binding.etPhotoproofNote.text.toString())
                    } else {
                        modelReport.photoProofNote = binding.etPhotoproofNote.text.toString()
                    }
                }
            }
        }, 200)
    }

    /**
     * Restores the note and photos straight from the active model without waiting for viewState.
     * An empty list still goes through onLoaded, so the next button is disabled and the grid drops
     * to one column.
     */
    private fun tryToLoadData() {
        if (model.stop != null) {
            if (model.getPhotoProofNote().isNotEmpty()) {
                binding.etPhotoproofNote.setText(model.getPhotoProofNote())
            } else {
                binding.etPhotoproofNote.setText("")
            }
            if (model.photos.isNotEmpty()) {
                onLoaded(model.photos)
            } else {
                onLoaded(listOf())
            }
        } else {
            if (modelReport.photoProofNote.isNotEmpty()) {
                binding.etPhotoproofNote.setText(modelReport.photoProofNote)
            } else {
                binding.etPhotoproofNote.setText("")
            }
            if (modelReport.photos.isNotEmpty()) {
                onLoaded(modelReport.photos)
            } else {
                onLoaded(listOf())
            }
        }
    }

    /**
     * Next is enabled only with at least one photo; invalidateOptionsMenu makes the activity
     * rebuild its options menu for the new state.
     */
    private fun onLoaded(
        photos: List<String>,
    ) {
        if (model.stop != null) {
            model.enableNextBtn(photos.isNotEmpty())
        } else {
            modelReport.enableNextBtn(photos.isNotEmpty())
        }
        photoAdapter.updatePhotos(photos)
        requireActivity().invalidateOptionsMenu()
        updateLayoutOnPhotoCount(photos.size)
        updateColumnNumber(photos)
    }

    /**
     * One photo, or none, gives a single full-width column; for example, 3 photos give spanCount
     * 2.
     */
    private fun updateColumnNumber(photos: List<String>) {
        if (photos.size <= 1) {
            gridLayout!!.spanCount = 1
        } else {
            gridLayout!!.spanCount = DEFAULT_COLUMN_COUNT
        }
    }

    /**
     * The add button is disabled when the count equals the flow's cap, 20 photos for a stop and 5
     * for a report; canAddPhoto separately asks the model's notEnoughPhotos.
     */
    private fun updateLayoutOnPhotoCount(photoCount: Int) {
        if (model.stop != null) {
            binding.btnAddPhoto.isEnabled = photoCount != 20
        } else {
            binding.btnAddPhoto.isEnabled =
                photoCount != 5
        }
    }

    private fun canAddPhoto(): Boolean {
        // Called before the limit check, so a missing permission is requested on every tap, even
        // when no more photos are allowed.
        val permission = checkPermissions()
        return if (model.stop != null) {
            model.notEnoughPhotos(model.photos) && permission
        } else {
            modelReport.notEnoughPhotos(modelReport.photos) && permission
        }
    }

    private fun openCamera(fileUri: Uri) {
        val takePictureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri)
        } else {
            takePictureIntent.putExtra(
                MediaStore.EXTRA_OUTPUT,
                getUriForPhoto(requireContext(), fileUri)
            )
        }
        // If no app handles ACTION_IMAGE_CAPTURE, the tap silently does nothing.
        try {
            startActivityForResult(
                takePictureIntent,
                REQUEST_TAKE_PHOTO
            )
        } catch (e: ActivityNotFoundException) {
            // No camera app available; ignored
        }
    }

    /**
     * The authority is the package name plus ".provider" and must match a FileProvider declared
     * for the app; requireNotNull throws IllegalArgumentException when the Uri has no path.
     */
    private fun getUriForPhoto(context: Context, fileUri: Uri): Uri {
        val path = fileUri.path
        requireNotNull(path) {
            "Path from passed uri cannot be resolved"
        }
        return FileProvider.getUriForFile(
            context.applicationContext,
            context.packageName + ".provider",
            File(path)
        )
    }

    /**
     * Reloads note and photos and re-checks the camera permission, but only while the view exists,
     * since binding would throw otherwise.
     */
    fun reset() {
        if (view != null) {
            tryToLoadData()
            checkPermissions()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding releases the view hierarchy; later binding access throws until
        // onCreateView runs again.
        _binding = null
    }

    override fun onBackPressed() = true

    override fun screenName() = TAG
}
