/*
 * Shows an agreement dialog whose submit button is enabled only while its checkbox is ticked, and
 * passes the ticked state to a caller-supplied callback when the dialog is dismissed. The checkbox
 * writes into a ViewModel's LiveData, and an observer on that LiveData refreshes the button, so
 * the choice survives view recreation. Tapping the terms text opens a web viewer through the main
 * activity and clears a ViewModel flag so that this dismissal reports nothing; onResume sets the
 * flag back.
 */
package biz.cyrivia.gasapp.fragment.boilerbot

import android.content.DialogInterface
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import biz.cyrivia.gasapp.R
import biz.cyrivia.gasapp.activity.MainActivity
import biz.cyrivia.gasapp.databinding.DialogBoilerBotAgreementBinding
import biz.cyrivia.gasapp.fragment.viewers.WebViewerFragment

class BoilerBotAgreementDialog : DialogFragment() {
    private lateinit var binding: DialogBoilerBotAgreementBinding
    class AgreementDialogViewModel: ViewModel() {
        val agreement = MutableLiveData(false)
        var shouldCallback = true
    }
    /**
     * Set only by newInstance; while null, dismissals report nothing.
     */
    private var callback: ((Boolean) -> Unit)? = null
    private val agreementDialogViewModel: AgreementDialogViewModel by viewModels()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        Log.d("AGREEMENT-DIALOG", "onCreateView()")


        binding = DialogBoilerBotAgreementBinding.inflate(inflater, container, false)

        binding.chkAgree.setOnCheckedChangeListener { _, isChecked ->
            agreementDialogViewModel.agreement.value = isChecked
        }
        binding.btnSubmit.setOnClickListener {
            dismiss()
        }
        // Opening the terms dismisses the dialog without reporting a result.
        binding.tvTerms.setOnClickListener {
            // Opening the terms dismisses the dialog without reporting a result
            agreementDialogViewModel.shouldCallback = false
            (requireActivity() as MainActivity).let { mainActivity ->
                mainActivity.navigate(
                    WebViewerFragment.newInstance(
                        mainActivity.connectionHelper.termsConditionsPath,
                        getString(R.string.settings_terms_title)
                    ), "_premiumSubscriptionFragment"
                )
            }
            dismiss()
        }
        // Sets the button from the current ViewModel value before the observer is attached, so a
        // ticked state kept from earlier shows at once.
        updateButtonState()
        setupObservers()
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        Log.d("AGREEMENT-DIALOG", "onResume()")
        // Each resume re-enables reporting, so a cleared flag only suppresses the dismissal that
        // follows it.
        agreementDialogViewModel.shouldCallback = true
    }

    override fun onDismiss(dialog: DialogInterface) {
        if (agreementDialogViewModel.shouldCallback) {
            // Back presses and outside taps also land here, reporting the current tick state; a
            // null value counts as false.
            callback?.invoke(agreementDialogViewModel.agreement.value == true)
        }
        super.onDismiss(dialog)
    }

    private fun setupObservers() {
        // Clears observers tied to this view owner so repeated setup does not stack duplicate
        // observers.
        agreementDialogViewModel.agreement.removeObservers(viewLifecycleOwner)
        agreementDialogViewModel.agreement.observe(viewLifecycleOwner) {
            updateButtonState()
        }
    }

    private fun updateButtonState() {
        // The non-null assertion holds because the LiveData starts as false and is only ever set
        // from the checkbox boolean.
        binding.btnSubmit.isEnabled = agreementDialogViewModel.agreement.value!!
    }

    companion object {
        fun newInstance(callback: (Boolean) -> Unit): BoilerBotAgreementDialog {
            val dialog = BoilerBotAgreementDialog()
            dialog.callback = callback
            return dialog
        }
    }
}
