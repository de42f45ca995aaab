/*
 * A lock dialog makes the user pass two steps on one text field. The user first types a licence
 * number, which is checked locally for its shape before a code is fetched on a background thread.
 * Once the code arrives, the same field is compared against it. State lives in a fragment-scoped
 * ViewModel: getCodeResponse carries the fetch result, emailCode switches the dialog between the
 * two steps, and networkInFlight toggles a loading overlay. A match clears a stored preference,
 * notifies the listener and dismisses the dialog.
 */
package biz.cyrivia.gasapp.dialog

import android.app.AlertDialog
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.preference.PreferenceManager
import biz.cyrivia.gasapp.R
import biz.cyrivia.gasapp.activity.MainActivity
import biz.cyrivia.gasapp.databinding.DialogManualsLockBinding
import biz.cyrivia.gasapp.json.BaseResponse
import biz.cyrivia.gasapp.json.toolbox.GetCodeResponse

class ManualsLockDialog : DialogFragment() {
    /**
     * Scoped to this fragment by viewModels(), so a fetched code outlives recreation of the view.
     */
    private val lockViewModel: ManualsLockViewModel by viewModels()

    private var listener: OnSuccessfulCodeListener? = null

    private lateinit var bindings: DialogManualsLockBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)

        bindings = DialogManualsLockBinding.inflate(layoutInflater)
        val view = bindings.root

        // An empty or null emailCode means the first step (licence number); any other value means
        // the user is now entering the code.
        bindings.btSubmit.setOnClickListener { _ ->
            if (lockViewModel.emailCode.value.isNullOrEmpty()) {
                val gasNumber = bindings.etGasNumber.text.toString()
                /**
                 * Calculates whether the number:
                 * - Consists of at least 5 characters
                 * - Starts with a 9, 8, 7, 6 or 5
                 */
                if (gasNumber.length > 4 && listOf('9', '8', '7', '6', '5').contains(gasNumber[0])) {
                    // For example, "91234" reaches the fetch, while "41234" (wrong first digit) or
                    // "9123" (only four characters) show the error.
                    getCode()
                } else {
                    showError("I’m sorry it seems you have typed your license number incorrectly. Please try again.")
                }
            } else if (bindings.etGasNumber.text.toString() == lockViewModel.emailCode.value) {
                // Reached only when the typed text equals emailCode exactly. With no listener set,
                // a match does nothing and the dialog stays open.
                listener?.let {
                    PreferenceManager.getDefaultSharedPreferences(
                        requireContext()
                    ).edit().remove("_manualLockCode").apply()
                    it.onSuccessfulCode()
                    dismiss()
                }
            } else {
                showError("Incorrect code, please try again")
            }
        }
        bindings.btCancel.setOnClickListener {
            (requireActivity() as MainActivity).onBackPressed(true)
        }

        setupObservers()

        return view
    }

    private fun setupObservers() {
        // Clearing observers for this owner first keeps a single callback per LiveData, even if
        // setupObservers runs more than once.
        lockViewModel.networkInFlight.removeObservers(viewLifecycleOwner)
        lockViewModel.networkInFlight.observe(viewLifecycleOwner) { networkInFlight ->
            // Switches network request loading screen visibility
            bindings.layoutBlocker.flLoading.visibility = if (networkInFlight) {
                View.VISIBLE
            } else {
                View.GONE
            }
        }
        lockViewModel.getCodeResponse.removeObservers(viewLifecycleOwner)
        lockViewModel.getCodeResponse.observe(viewLifecycleOwner) {
            processGetCodeResponse(it)
        }
        lockViewModel.emailCode.removeObservers(viewLifecycleOwner)
        lockViewModel.emailCode.observe(viewLifecycleOwner) {
            updateUI()
        }
    }

    /**
     * Requests the manuals lock code from the backend on a background thread
     */
    private fun getCode() {
        Thread {
            // postValue is required from a worker thread. The observer then runs
            // processGetCodeResponse on the main thread.
            lockViewModel.getCodeResponse.postValue((activity as MainActivity).connectionHelper.manualsLockCode)
        }.start()
    }

    private fun processGetCodeResponse(response: BaseResponse?) {
        if (response != null) {
            if (response.isSuccess()) {
                // getCodeResponse is typed GetCodeResponse, so the cast matches what the observer
                // delivers. Posting emailCode triggers updateUI through its observer.
                val emailCode = (response as GetCodeResponse).data
                lockViewModel.emailCode.postValue(emailCode)
            } else {
                Log.e("NEW_CALENDAR_TAG", "Error response: ${response.error}")
                showError(response.error)
            }
        } else {
            // A null result lands here, and the user stays on the licence-number step.
            Log.e("NEW_CALENDAR_TAG", "Get code response was null")
            showError("Could not verify your Gas Safe Licence Number at this time, please try again later")
        }
    }

    private fun showError(message: String) {
        AlertDialog.Builder(requireContext())
            .setTitle("Error")
            .setMessage(message)
            .setPositiveButton("Ok") { dialog, _ -> dialog.dismiss() }.show()
    }

    private fun updateUI() {
        // Cleared on every emailCode change, so the licence number is not left in the field when
        // the code step begins.
        bindings.etGasNumber.text?.clear()
        if (lockViewModel.emailCode.value.isNullOrEmpty()) {
            bindings.tvTitle.text = getString(R.string.enter_gas_number_title)
            bindings.tvDesc.text = getString(R.string.enter_gas_number_text)
        } else {
            bindings.tvTitle.text = getString(R.string.manual_lock_email_code_title)
            bindings.tvDesc.text = getString(R.string.manual_lock_email_code_msg)
        }
    }

    fun setCodeListener(listener: OnSuccessfulCodeListener?) {
        this.listener = listener
    }

    fun getInstabugName(): String {
        return "biz.cyrivia.gasapp.dialog.ManualsLockDialog"
    }

    class ManualsLockViewModel : ViewModel() {
        /**
         * Drives only the visibility of the loading overlay: true shows it, false hides it.
         */
        var networkInFlight: MutableLiveData<Boolean> = MutableLiveData()
        var getCodeResponse: MutableLiveData<GetCodeResponse> = MutableLiveData()
        /**
         * Holds the fetched code. Null or empty keeps the dialog on the licence-number step.
         */
        var emailCode : MutableLiveData<String> = MutableLiveData()
    }

    /**
     * Callback run once the typed code matches; set through setCodeListener before the user
     * submits.
     */
    abstract class OnSuccessfulCodeListener {
        abstract fun onSuccessfulCode()
    }
}
