/*
 * Runs a camera scanner that reads text from the live preview with ML Kit, looks for lines shaped
 * as two digits, three digits and two digits joined by dashes, and turns a match into an appliance
 * lookup. Analysis results arrive on the main thread, and frames with text are handled at most
 * once every 500 ms. Each matching line moves the overlay box, takes a photo into the cache
 * directory, strips the text to digits and then queries the network on a background thread. A
 * bottom sheet shown on startup offers cancel and manual entry. A typed number goes through the
 * same lookup, while a picked appliance opens results directly. The fetchingApplianceDetails flag
 * keeps lookups to one at a time, and it is cleared on resume or when a lookup finds nothing to
 * open.
 */
package biz.cyrivia.gasapp.fragment.faultfinder

import android.Manifest
import android.content.pm.PackageManager
import android.graphics.Matrix
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageCaptureException
import androidx.camera.core.ImageProxy
import androidx.camera.mlkit.vision.MlKitAnalyzer
import androidx.camera.view.LifecycleCameraController
import androidx.camera.view.PreviewView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResult

import biz.cyrivia.gasapp.R
import biz.cyrivia.gasapp.activity.MainActivity
import biz.cyrivia.gasapp.databinding.FragmentPartsFinderBinding
import biz.cyrivia.gasapp.dialog.FaultFinderBottomSheetDialog
import biz.cyrivia.gasapp.fragment.appliances.SelectAppliance
import biz.cyrivia.gasapp.network.ConnectionHelper

import com.google.mlkit.vision.text.Text
import com.google.mlkit.vision.text.TextRecognition
import com.google.mlkit.vision.text.latin.TextRecognizerOptions
import com.instabug.apm.fragment.InstabugSpannableFragment

import java.io.File
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

class FaultFinderScannerFragment : Fragment(), InstabugSpannableFragment {

    /**
     * Holds the photo taken for the current scan. It is passed to the results screen, and it is
     * null until a capture succeeds or after manual entry clears it.
     */
    private var capturedImageUri: Uri? = null
    var ARG_CODE_MODE = "codeMode"
    /**
     * When true, the manual-entry button is hidden, and a found number is handed back to the
     * caller instead of opening the results screen.
     */
    private var codeMode = false

    companion object {
        const val TAG = "CameraX-MLKit"
        /**
         * Used with matches(), so the whole line must fit, for example "47-311-01" or "47 - 311 -
         * 01". Spaces are allowed only around the dashes.
         */
        private const val GC_NUMBER_REG_EX = "\\d{2}\\s*-\\s*\\d{3}\\s*-\\s*\\d{2}"
        /**
         * Only compared against in the legacy onRequestPermissionsResult override.
         */
        private const val REQUEST_CODE_PERMISSIONS = 10
        private val REQUIRED_PERMISSIONS = arrayOf(Manifest.permission.CAMERA)
    }

    /**
     * A new instance is built on each onCreateView call, but it is shown only when no sheet with
     * the "PARTS_FINDER" tag already exists.
     */
    private lateinit var partsFinderBottomSheet: FaultFinderBottomSheetDialog

    private lateinit var cameraController: LifecycleCameraController
    private lateinit var previewView: PreviewView

    private var csvStrings: MutableList<Array<String>>? = null

    private lateinit var viewBinding: FragmentPartsFinderBinding

    /**
     * Bound to the main looper, so lookup results and delayed navigation run on the UI thread.
     */
    private lateinit var handler: Handler

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)

        val args = arguments
        // A missing bundle or a missing key both leave code mode off.
        codeMode = args?.getBoolean(ARG_CODE_MODE) ?: false

        viewBinding = FragmentPartsFinderBinding.inflate(layoutInflater)
        val view = viewBinding.root

        handler = Handler(Looper.getMainLooper())

        cameraController = LifecycleCameraController(requireContext())
        // The single thread that receives takePicture callbacks; onDestroy shuts it down.
        cameraExecutor = Executors.newSingleThreadExecutor()
        partsFinderBottomSheet = FaultFinderBottomSheetDialog()

        previewView = viewBinding.cameraPreviewView

        // Request camera permissions
        if (allPermissionsGranted()) {
            // If permission is missing, MainActivity shows the rationale and asks for it. The
            // camera starts only if the first grant result is PERMISSION_GRANTED, which is enough
            // because only the camera permission is requested.
            startCamera()
        } else {
            (activity as MainActivity).requestPermissions(REQUIRED_PERMISSIONS, getString(R.string.fault_finder_scanner_permission_rationale), object : MainActivity.OnPermissionRequestListener() {
                override fun onRequestPermissionsResult(permissions: Array<String>?, grantResults: IntArray?) {
                    if (grantResults != null && grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        startCamera()
                    }
                }
            })
        }

        return view
    }

    override fun onResume() {
        super.onResume()
        // Clears any lookup flag left set by a successful scan, so returning from the results
        // screen lets scanning start again.
        fetchingApplianceDetails = false
    }

    /**
     * Minimum gap in milliseconds between processed frames; lastScanTime records when the last one
     * was accepted.
     */
    private var scanTimeout: Long = 500
    private var lastScanTime: Long = 0

    private fun startCamera() {
        val textRecognizerOptions = TextRecognizerOptions.DEFAULT_OPTIONS
        val textRecognizer = TextRecognition.getClient(textRecognizerOptions)

        // Both the analyzer and its result callback run on the main executor. View-referenced
        // coordinates put the bounding boxes in PreviewView space, so the overlay can use them
        // without conversion.
        cameraController.setImageAnalysisAnalyzer(
            ContextCompat.getMainExecutor(requireActivity()),
            MlKitAnalyzer(
                listOf(textRecognizer),
                ImageAnalysis.COORDINATE_SYSTEM_VIEW_REFERENCED,
                ContextCompat.getMainExecutor(requireActivity())
            ) { result: MlKitAnalyzer.Result? ->
                val visionText = result?.getValue(textRecognizer)
                if (visionText != null) {
                    // Example: if the last scan was at 1000 and this frame arrives at 1400, the
                    // gap is 400, which is not above 500, so the frame is dropped. At 1501 it is
                    // processed. The throttle applies to any frame with text, whether or not it
                    // matches.
                    val timeSinceLastscan = System.currentTimeMillis() - lastScanTime
                    if (timeSinceLastscan > scanTimeout) {
                        lastScanTime = System.currentTimeMillis()
                        Log.i(TAG, "Scan complete, text found: ${visionText.text}")
                        processTextFromImage(visionText = visionText)
                    }

                }

            }
        )

        // Ties camera start and stop to this fragment's lifecycle; the preview stays blank until
        // the controller is attached on the next line.
        cameraController.bindToLifecycle(this)

        previewView.controller = cameraController

        // Stops a second sheet being stacked when the camera restarts, for example after a
        // permission result. Because the sheet cannot be cancelled, it leaves only through its own
        // buttons.
        if (childFragmentManager.findFragmentByTag("PARTS_FINDER") == null) {
            partsFinderBottomSheet.setCancelable(false)

            if (codeMode) {
                partsFinderBottomSheet.hideManualBtn()
            }

            partsFinderBottomSheet.setListener(object : FaultFinderBottomSheetDialog.OnActionRequiredListener() {
                override fun onCancelRequested() {
                    (requireActivity() as MainActivity).onBackPressed()
                }

                override fun onManualEntryRequested(searchText: String?, result: SelectAppliance?) {
                    // Clears the photo from any earlier scan so a manual result is not shown with
                    // it.
                    capturedImageUri = null
                    if (searchText != null) {
                        getAppliance(searchText)
                    } else {
                        // Reached when an appliance was picked rather than typed. After one second
                        // it navigates with a null search text. The isAdded check covers the
                        // fragment being detached during the delay.
                        partsFinderBottomSheet.updateUi(true, true)
                        handler.postDelayed({
                            if (!isAdded) return@postDelayed
                            if (result != null) {
                                (requireActivity() as MainActivity).navigate(
                                    FaultFinderResultsFragment.newInstance(
                                        searchText,
                                        capturedImageUri,
                                        result.brandID.toInt(),
                                        result.applianceID.toInt(),
                                        result.make,
                                        result.model,
                                        result.categoryID.toInt(),
                                        result.type,
                                        result.pdfId
                                    ), TAG
                                )
                            }
                        }, 1000)
                    }
                }

            })
            partsFinderBottomSheet.show(childFragmentManager, "PARTS_FINDER")
        }
    }


    /**
     * Every matching line in a frame triggers its own capture, so two matches in one frame mean
     * two photos. The fetch flag later lets only the first lookup through.
     */
    private fun processTextFromImage(visionText: Text) {
        if (isAdded) {
            for (block in visionText.textBlocks) {
                for (line in block.lines) {
                    if (line.text.matches(Regex(GC_NUMBER_REG_EX))) {
                        Log.d(TAG, "GC number candidate: ${line.text}")

                        val boundingBox = line.boundingBox
                        if (boundingBox != null) {
                            viewBinding.boundingBoxOverlay.setTarget(boundingBox)
                        }

                        captureImage(line.text)
                    }
                }
            }
        }
    }

    private fun captureImage(gcNumber: String) {

        if (!isAdded) {
            return
        }

        // The name carries the raw matched text and a timestamp. createTempFile adds its own
        // unique suffix, so repeated scans of the same number do not collide.
        val photoFile = File.createTempFile("gcNo-$gcNumber-${System.currentTimeMillis()}", ".jpg", requireContext().cacheDir)

        val outputFileOptions = ImageCapture.OutputFileOptions.Builder(photoFile).build()

        try {
            // These callbacks run on cameraExecutor, not the main thread. That means
            // onGcNumberFound and the start of getAppliance run there too.
            cameraController.takePicture(outputFileOptions, cameraExecutor, object : ImageCapture.OnImageSavedCallback {
                // A failed capture still runs the lookup. The photo URI keeps whatever value it
                // had before.
                override fun onError(e: ImageCaptureException) {
                    Log.e(TAG, "Photo capture failed: ${e.message}", e)

                    e.printStackTrace()
                    onGcNumberFound(gcNumber)
                }

                override fun onImageSaved(outputFileResults: ImageCapture.OutputFileResults) {
                    // savedUri can be null for file-based output, so the URI of the temp file is
                    // used instead.
                    capturedImageUri = outputFileResults.savedUri ?: Uri.fromFile(photoFile)
                    Log.d(TAG, "Photo capture succeeded: $capturedImageUri")
                    onGcNumberFound(gcNumber)
                }

            })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    /**
     * Builds a matrix that maps the image's crop rect onto the full PreviewView bounds, rotating
     * by the image's rotation. Each 90° shifts the destination corners by one vertex. For example,
     * at 90° shiftOffset is 2, so the crop's top-left maps to (width, 0), the view's top-right. At
     * 0° no shift happens.
     */
    fun getCorrectionMatrix(imageProxy: ImageProxy, previewView: PreviewView): Matrix {
        val rect = imageProxy.cropRect
        val rotationDegrees = imageProxy.imageInfo.rotationDegrees
        val matrix = Matrix()

        // A float array of the source vertices (crop rect) in clockwise order.
        val source = floatArrayOf(
            rect.left.toFloat(),
            rect.top.toFloat(),
            rect.right.toFloat(),
            rect.top.toFloat(),
            rect.right.toFloat(),
            rect.bottom.toFloat(),
            rect.left.toFloat(),
            rect.bottom.toFloat()
        )

        // A float array of the destination vertices in clockwise order.
        val destination = floatArrayOf(
            0f,
            0f,
            previewView.width.toFloat(),
            0f,
            previewView.width.toFloat(),
            previewView.height.toFloat(),
            0f,
            previewView.height.toFloat()
        )

        // The destination vertexes need to be shifted based on rotation degrees.
        // The rotation degree represents the clockwise rotation needed to correct
        // the image.

        // Each vertex is represented by 2 float numbers in the vertices array.
        val vertexSize = 2
        // The destination needs to be shifted 1 vertex for every 90° rotation.
        val shiftOffset = rotationDegrees / 90 * vertexSize;
        val tempArray = destination.clone()
        for (toIndex in source.indices) {
            // The modulo wraps the shift around the eight-value array, so at 270° (offset 6) index
            // 2 reads temp[0].
            val fromIndex = (toIndex + shiftOffset) % source.size
            destination[toIndex] = tempArray[fromIndex]
        }
        // Four point pairs let setPolyToPoly solve the full mapping from crop corners to view
        // corners.
        matrix.setPolyToPoly(source, 0, destination, 0, 4)
        return matrix
    }

    private fun allPermissionsGranted() = REQUIRED_PERMISSIONS.all {
        ContextCompat.checkSelfPermission(requireContext(), it) == PackageManager.PERMISSION_GRANTED
    }

    override fun onDestroy() {
        super.onDestroy()
        try {
            // shutdown() stops new tasks but lets a capture that is already queued finish.
            cameraExecutor.shutdown()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * True while a lookup is in flight or after one succeeded, and it blocks further lookups until
     * it is cleared.
     */
    private var fetchingApplianceDetails = false
    private lateinit var cameraExecutor: ExecutorService
    private fun onGcNumberFound(text: String) {
        Log.d(TAG, "We got new text: $text")
        // Removes spaces and dashes, so "47 - 311 - 01" becomes "4731101". The lookup and the
        // fragment result always see digits only.
        var gcNumber = text.replace("[^0-9]".toRegex(), "")
        getAppliance(gcNumber)
    }

    private fun getAppliance(gcNumber: String) {

        if (!isAdded) {
            return
        }

        // This flag is cleared in onResume and whenever the lookup returns no appliance to open,
        // including a null response or null data.
        if (ConnectionHelper.isNetworkAvailable(activity) && !fetchingApplianceDetails) {
            // Set before the thread starts, so captures that finish in the meantime skip the
            // lookup.
            fetchingApplianceDetails = true
            // The blocking network call runs on its own thread, and its result is posted back
            // through the main-looper handler.
            val getApplianceDetails = Thread {
                val response = (activity as MainActivity).connectionHelper.getAppliances(
                    -1,
                    -1,
                    gcNumber,
                    0,
                    true
                )


                handler.post {
                    if (response != null) {
                        if (response.data != null) {
                            // Only the first appliance in the response is used. An empty list
                            // clears the flag so scanning can continue.
                            if (response.data.size > 0) {

                                if (!codeMode) {
                                    partsFinderBottomSheet.updateUi(true, true)
                                }

                                // Waits one second before acting. The flag stays set on this path,
                                // so no other lookup can start until onResume.
                                handler.postDelayed({
                                    if (!isAdded) return@postDelayed
                                    if (codeMode) {
                                        val result = Bundle()
                                        result.putString("gcNumber", gcNumber)
                                        // The caller receives the digits-only number under the
                                        // "gcNumber" key.
                                        setFragmentResult("gcNumberRequestKey", result)
                                        (requireActivity() as MainActivity).onBackPressed()
                                    } else {
                                        val appliance = response.data[0]
                                        if (appliance != null) {
                                            if (isAdded) {
                                                (requireActivity() as MainActivity).navigate(
                                                    FaultFinderResultsFragment.newInstance(
                                                        gcNumber,
                                                        capturedImageUri,
                                                        appliance.brandId,
                                                        appliance.id,
                                                        appliance.make,
                                                        appliance.model,
                                                        1,
                                                        appliance.type,
                                                        appliance.pdfId
                                                    ), TAG
                                                )
                                            }
                                        }
                                    }
                                }, 1000)
                            } else {
                                fetchingApplianceDetails = false
                            }
                        } else {
                            Log.e(TAG, "Response was null")
                            fetchingApplianceDetails = false
                        }
                    } else {
                        fetchingApplianceDetails = false
                    }
                }
            }
            getApplianceDetails.start()
        } else {
            Log.e(TAG, "No network")
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<String>, grantResults: IntArray
    ) {

        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        // Only requests made with REQUEST_CODE_PERMISSIONS are handled here. Any other request
        // code is passed to super and otherwise ignored.
        if (requestCode == REQUEST_CODE_PERMISSIONS) {

            if (allPermissionsGranted()) {
                startCamera()
            } else {
                Toast.makeText(
                    requireContext(),
                    "Permissions not granted by the user.",
                    Toast.LENGTH_SHORT
                ).show()
            }
        }
    }

    override fun getInstabugName(): String? {
        // Reports the fully qualified class name as this screen's name to Instabug APM.
        return "biz.cyrivia.gasapp.fragment.faultfinder.FaultFinderScannerFragment"
    }

}
