/*
 * Shows a bottom sheet in which the user either waits for a scan or enters a GC number by hand,
 * and reports the choice to a host through OnActionRequiredListener. onCreateView inflates the
 * layout and wires the buttons. It also reads an appliance chosen earlier from default shared
 * preferences and decides whether the scan panel or the manual panel starts visible. The host
 * calls setListener and hideManualBtn, then calls updateUi when its scan or search ends, which
 * hides the progress and cancel controls and shows a success or failure message. The saved filter
 * data is cleared on manual cancel and whenever updateUi reports a finished scan.
 */
package biz.cyrivia.gasapp.dialog

import android.os.Bundle
import android.preference.PreferenceManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar

import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment

import biz.cyrivia.gasapp.R
import biz.cyrivia.gasapp.activity.MainActivity
import biz.cyrivia.gasapp.fragment.appliances.ApplianceTypesFragment
import biz.cyrivia.gasapp.fragment.appliances.SelectAppliance
import biz.cyrivia.gasapp.fragment.faultfinder.FaultFinderFragment

import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.gson.Gson

class FaultFinderBottomSheetDialog : BottomSheetDialogFragment() {

    /**
     * View fields stay null until onCreateView runs, and every later use goes through ?., so an
     * early call leaves them untouched.
     */
    private var tvAppliance: AppCompatTextView? = null
    private var clScan: ConstraintLayout? = null
    private var clManual: ConstraintLayout? = null
    private var pbScanning: ProgressBar? = null
    private var tvTitle: AppCompatTextView? = null
    private var tvMessage: AppCompatTextView? = null
    private var tvManualTitle: AppCompatTextView? = null
    private var tvManualText: AppCompatTextView? = null
    private var btManual: AppCompatButton? = null
    private var btCancel: AppCompatButton? = null
    private var etGcNo: AppCompatEditText? = null
    private var makeID: String? = null
    private var modelID: String? = null
    private var applianceMake: String? = null
    private var applianceModel: String? = null
    /**
     * Set from the "_SelectApplicance" preference. When it is non-null, the dialog opens on the
     * manual panel, and submit can search by it with no typed number.
     */
    private var appliance: SelectAppliance? = null

    private var pbSearch: ProgressBar? = null

    private var listener: OnActionRequiredListener? = null

    /**
     * Loaded in onCreateView from PostFilter.load, or a new PostFilter if nothing was saved.
     * Submit sends the appliance only when this is non-null.
     */
    private var filterData: FaultFinderFragment.PostFilter? = null

    /**
     * Set by hideManualBtn. It may be set before the view exists, so both onCreateView and
     * updateUi apply it by hiding btManual.
     */
    private var codeMode = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view: View = inflater.inflate(R.layout.bottom_sheet_dialog_parts_finder, container, false)

        pbScanning = view.findViewById(R.id.pb_scanning)
        tvTitle = view.findViewById(R.id.tv_scan_title)
        tvMessage = view.findViewById(R.id.tv_scan_instr)

        clScan = view.findViewById(R.id.cl_scan)
        clManual = view.findViewById(R.id.cl_manual_entry)

        btManual = view.findViewById(R.id.bt_enter_manually)
        btCancel = view.findViewById(R.id.bt_cancel)

        etGcNo = view.findViewById(R.id.et_gc_no)

        tvAppliance = view.findViewById(R.id.tv_appliance)

        pbSearch = view.findViewById(R.id.pb_search)

        tvManualTitle = view.findViewById(R.id.tv_manual_title)
        tvManualText = view.findViewById(R.id.tv_manual_text)

        // Only swaps panel visibility. The listener is not called until submit.
        view.findViewById<AppCompatButton>(R.id.bt_enter_manually)!!.setOnClickListener {

            clScan?.visibility = View.GONE
            clManual?.visibility = View.VISIBLE
        }

        // Unlike bt_cancel_manual, this path leaves the saved filter data in place.
        view.findViewById<AppCompatButton>(R.id.bt_cancel)!!.setOnClickListener {

            dismiss()

            listener?.onCancelRequested()
        }

        view.findViewById<AppCompatButton>(R.id.bt_submit)!!.setOnClickListener {

            // Typed text takes priority. For example, "4741234" goes out as
            // onManualEntryRequested("4741234") with the appliance left at its default of null.
            // Only an empty field falls back to the selected appliance.
            if ((etGcNo?.text?.length ?: 0) > 0) {

                listener?.onManualEntryRequested(etGcNo?.text.toString())
                pbSearch?.visibility = View.VISIBLE
            } else {

                // With an empty field and no appliance, the click does nothing and no spinner
                // appears.
                if (filterData != null && appliance != null) {

                    if (appliance!!.brandID != null) {
                        appliance!!.brandID!!.toInt()
                    }

                    if (appliance!!.applianceID != null) {
                        appliance!!.applianceID!!.toInt()
                    }

                    listener?.onManualEntryRequested(null, appliance)
                    // Hidden again by updateUi when the search finishes.
                    pbSearch?.visibility = View.VISIBLE
                }
            }
        }

        // The filter data is cleared only when a listener is set.
        view.findViewById<AppCompatButton>(R.id.bt_cancel_manual)!!.setOnClickListener {

            dismiss()

            if (listener != null) {
                FaultFinderFragment.PostFilter.clearPostFilterData(requireActivity())
                listener!!.onCancelRequested()
            }

        }

        if (tvAppliance != null) {
            // Opens ApplianceTypesFragment with "_fromScanner" set to true, through
            // MainActivity.navigate under the tag "CameraX-MLKit". The cast requires the host
            // activity to be MainActivity.
            tvAppliance?.setOnClickListener {

                val b = Bundle()
                b.putBoolean("_fromScanner", true)
                val fr: Fragment = ApplianceTypesFragment()
                fr.arguments = b
                val activity = this.activity as MainActivity?
                activity!!.navigate(fr, "CameraX-MLKit")
            }
        }

        // The appliance is stored as JSON and removed right after it is read, so it is used once.
        // If the view is created again, it opens on the scan panel.
        val sharedPref = PreferenceManager.getDefaultSharedPreferences(requireContext())
        val data = sharedPref.getString("_SelectApplicance", null)

        if (data != null) {
            appliance = Gson().fromJson(data, SelectAppliance::class.java)
            sharedPref.edit().remove("_SelectApplicance").apply()
        }

        filterData = FaultFinderFragment.PostFilter.load(activity) ?: FaultFinderFragment.PostFilter()

        if (appliance == null) {

            clScan?.visibility = View.VISIBLE
        } else {

            clManual?.visibility = View.VISIBLE

            tvAppliance?.text = appliance!!.model
        }

        // Type ID and name are overwritten every time the view is created, after loading, whatever
        // was saved.
        filterData!!.typeID = "1"

        filterData!!.applianceType = "Boilers"

        if (codeMode) {
            btManual?.visibility = View.GONE
        }

        return view
    }

    /**
     * Without a listener, submit only shows the spinner and the cancel buttons only dismiss.
     */
    fun setListener(listener: OnActionRequiredListener) {
        this.listener = listener
    }

    fun hideManualBtn() {
        codeMode = true
    }

    /**
     * If scanFinished is false, only codeMode is applied. If it is true, both spinners stop.
     * Returns early when the fragment is not added, because getString and requireActivity need an
     * attached fragment.
     */
    fun updateUi(scanFinished: Boolean, success: Boolean) {

        if (!isAdded) return

        if (codeMode) {
            btManual?.visibility = View.GONE
        }

        if (scanFinished) {
            pbScanning?.visibility = View.GONE
            btManual?.visibility = View.GONE
            btCancel?.visibility = View.GONE
            pbSearch?.visibility = View.GONE

            FaultFinderFragment.PostFilter.clearPostFilterData(requireActivity())

            // Both the scan panel and the manual panel texts are filled, so whichever panel is
            // visible shows the result. Only the failure branch brings btCancel back.
            if (success) {
                tvTitle?.text = getString(R.string.gc_no_scan_success_title)
                tvMessage?.text = getString(R.string.gc_no_scan_success_msg)

                tvManualTitle?.visibility = View.VISIBLE
                tvManualText?.visibility = View.VISIBLE

                tvManualTitle?.text = getString(R.string.gc_no_scan_success_title)
                tvManualText?.text = getString(R.string.gc_no_scan_success_msg)
            } else {
                tvTitle?.text = getString(R.string.gc_no_scan_failure_title)
                tvMessage?.text = getString(R.string.gc_no_scan_failure_msg)

                tvManualTitle?.visibility = View.VISIBLE
                tvManualText?.visibility = View.VISIBLE

                tvManualTitle?.text = getString(R.string.gc_no_scan_failure_title)
                tvManualText?.text = getString(R.string.gc_no_scan_failure_msg)

                btCancel?.visibility = View.VISIBLE
            }
        }
    }

    /**
     * onManualEntryRequested receives either a typed search term with a null appliance, or a null
     * term with the selected appliance.
     */
    abstract class OnActionRequiredListener {
        abstract fun onManualEntryRequested(searchTerm: String?, appliance: SelectAppliance? = null);

        abstract fun onCancelRequested()
    }
}
