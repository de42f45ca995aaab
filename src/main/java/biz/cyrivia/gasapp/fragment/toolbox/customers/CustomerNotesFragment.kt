/*
 * Shows and edits one customer's free-text notes, loading them from the server when online or from
 * the local database otherwise, and saving edits to the server and then to the local record.
 * onCreateView copies the arguments set by newInstance into a ViewModel, then sets up observers,
 * fills the view and starts a load. Network calls run on plain threads and post their results into
 * LiveData fields of the ViewModel. Main-thread observers clear the in-flight flag, which drives a
 * blocking overlay, and show the result or an error dialog. Pending flags mark each posted result
 * as unhandled, so a recreated view that receives the last LiveData value again ignores it.
 */
package biz.cyrivia.gasapp.fragment.toolbox.customers

import android.app.AlertDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import biz.cyrivia.gasapp.R
import biz.cyrivia.gasapp.activity.MainActivity
import biz.cyrivia.gasapp.data.Database
import biz.cyrivia.gasapp.data.forms.Customer
import biz.cyrivia.gasapp.databinding.FragmentCustomerNotesBinding
import biz.cyrivia.gasapp.json.BaseResponse
import biz.cyrivia.gasapp.json.BasicResponse
import biz.cyrivia.gasapp.network.ConnectionHelper
import com.instabug.apm.fragment.InstabugSpannableFragment

class CustomerNotesFragment : Fragment(), InstabugSpannableFragment {

    /**
     * onCreateView reads back both argument keys that newInstance writes, so the fragment should
     * be created through newInstance.
     */
    companion object {
        const val ARG_CUSTOMER_ID = "_argCustomerId"
        const val ARG_CUSTOMER_NAME = "_customerName"
        const val BACKSTACK_TAG = "_customerNotesFragment"

        fun newInstance(customerId: String, customerName: String): CustomerNotesFragment {
            val args = Bundle()
            args.putString(ARG_CUSTOMER_ID, customerId)
            args.putString(ARG_CUSTOMER_NAME, customerName)

            val fragment = CustomerNotesFragment()
            fragment.arguments = args

            return fragment
        }
    }

    /**
     * viewModels() scopes the ViewModel to this fragment, so its fields survive configuration
     * changes and view recreation.
     */
    private val customerNotesViewModel: CustomerNotesViewModel by viewModels()

    private lateinit var bindings: FragmentCustomerNotesBinding
    private lateinit var database: Database
    private lateinit var mainActivity: MainActivity

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        bindings = FragmentCustomerNotesBinding.inflate(layoutInflater)
        val view = bindings.root

        // Both casts require the host activity to be a MainActivity; any other host throws
        // ClassCastException here.
        database = (activity as MainActivity).database

        mainActivity = activity as MainActivity

        // Without arguments the ViewModel keeps its defaults: customerId null and customerName "".
        arguments?.let {
            customerNotesViewModel.customerId = it.getString(ARG_CUSTOMER_ID)
            customerNotesViewModel.customerName = it.getString(ARG_CUSTOMER_NAME)
        }

        bindings.tbToolbar.setNavigationOnClickListener {
            mainActivity.onBackPressed()
        }

        bindings.tbToolbar.title = customerNotesViewModel.customerName

        // Observers are attached before getNotes posts anything, and setupView shows notes the
        // ViewModel already holds, for example after a rotation.
        setupObservers()
        setupView()

        getNotes()

        return view
    }

    private fun setupObservers() {
        // Removing first means repeated calls for the same view never stack two observers that
        // would each handle one response.
        customerNotesViewModel.networkInFlight.removeObservers(viewLifecycleOwner)
        customerNotesViewModel.networkInFlight.observe(viewLifecycleOwner) { value ->
            if (value) {
                bindings.layoutBlocker.flLoading.visibility = View.VISIBLE
            } else {
                bindings.layoutBlocker.flLoading.visibility = View.GONE
            }
        }

        customerNotesViewModel.updateResponse.removeObservers(viewLifecycleOwner)
        customerNotesViewModel.updateResponse.observe(viewLifecycleOwner) { response ->
            // A response already handled by an earlier view is not handled again.
            if (!customerNotesViewModel.updatePending) return@observe
            customerNotesViewModel.updatePending = false
            customerNotesViewModel.networkInFlight.postValue(false)
            if (response != null) {
                if (response.isSuccess) {
                    // The local record is written only after the server accepts the update; if
                    // updateCustomer returns false, the save still counts as a success but gets
                    // the softer message.
                    val message = if (updateNotesInDb(customerNotesViewModel.notes)) {
                        "Customer notes updated."
                    } else {
                        "Customer notes updated on the server but might need a refresh on device."
                    }
                    showMessage(getString(R.string.generic_success), message)
                } else {
                    showMessage(getString(R.string.generic_error), response.error)
                }
            } else {
                showMessage(getString(R.string.generic_error), "Could not connect to network")
            }
        }

        customerNotesViewModel.getNotesResponse.removeObservers(viewLifecycleOwner)
        customerNotesViewModel.getNotesResponse.observe(viewLifecycleOwner) { response ->
            // A load already handled by an earlier view is not handled again.
            if (!customerNotesViewModel.getPending) return@observe
            customerNotesViewModel.getPending = false
            customerNotesViewModel.networkInFlight.postValue(false)
            if (response != null) {
                if (response.isSuccess) {
                    // setupView then overwrites the edit text with the server copy, replacing
                    // anything typed before the load finished.
                    customerNotesViewModel.notes = response.data
                    setupView()
                } else {
                    showMessage(getString(R.string.generic_error), response.error)
                }
            } else {
                showMessage(getString(R.string.generic_error), "Could not connect to network")
            }
        }
    }

    /**
     * Each call replaces the previous click listener, so one tap on save starts at most one
     * update.
     */
    private fun setupView() {
        customerNotesViewModel.notes?.let {
            bindings.etNotes.setText(it)
        }
        bindings.btnSave.setOnClickListener {
            updateNotes()
        }
    }

    private fun showMessage(title: String, message: String) {
        val alert = AlertDialog.Builder(requireContext())

        alert.setTitle(title)
        alert.setMessage(message)

        alert.setPositiveButton("Ok") { dialogInterface, _ ->
            dialogInterface.dismiss()
        }

        alert.show()
    }

    private fun getNotes() {
        if (ConnectionHelper.isNetworkAvailable(requireContext())) {
            // If a request is already marked in flight, this call is dropped instead of starting a
            // second request.
            if (customerNotesViewModel.networkInFlight.value == true) return
            customerNotesViewModel.networkInFlight.postValue(true)

            // The network call runs off the main thread. postValue hands the result back to the
            // main-thread observers; the flag marks that result as not yet handled.
            Thread {
                val response = mainActivity.connectionHelper.getCustomerNotes(customerNotesViewModel.customerId)
                // The flag is set before posting, so the observer sees the result as pending when
                // it runs.
                customerNotesViewModel.getPending = true
                customerNotesViewModel.getNotesResponse.postValue(response)
            }.start()
        } else {
            // Offline: fall back to the locally stored notes
            fetchNotesFromDB()
        }
    }

    /**
     * Reads the database synchronously on the calling thread, which is the main thread for every
     * call in this class.
     */
    private fun fetchNotesFromDB() {
        val customer = mainActivity.database.getCustomer(customerNotesViewModel.customerId)
        customerNotesViewModel.notes = customer.notes
        setupView()
    }

    private fun updateNotes() {
        // Null text becomes "". The ViewModel stores the notes before the network check, so
        // updateNotesInDb later writes exactly this value.
        val notes = bindings.etNotes.text?.toString() ?: ""
        customerNotesViewModel.notes = notes
        if (ConnectionHelper.isNetworkAvailable(requireContext())) {
            if (customerNotesViewModel.networkInFlight.value == true) return
            customerNotesViewModel.networkInFlight.postValue(true)

            Thread {
                val response = mainActivity.connectionHelper.updateCustomerNotes(
                    customerNotesViewModel.customerId,
                    notes
                )
                customerNotesViewModel.updatePending = true
                customerNotesViewModel.updateResponse.postValue(response)
            }.start()
        } else {
            // Offline edits are not saved, either on the server or in the local database.
            showMessage(getString(R.string.generic_error), "Could not connect to network")
        }
    }

    /**
     * Loads the current local customer, replaces only its notes and writes the record back,
     * returning updateCustomer's result.
     */
    private fun updateNotesInDb(notes: String) : Boolean {
        val customer = mainActivity.database.getCustomer(customerNotesViewModel.customerId)
        customer.notes = notes
        return database.updateCustomer(customer)
    }

    /**
     * Reports the fully qualified class name as this fragment's name for the Instabug span.
     */
    override fun getInstabugName(): String {
        return "biz.cyrivia.gasapp.fragment.toolbox.customers.CustomerNotesFragment"
    }

    /**
     * Holds the screen state that must outlive the fragment's view: ids, the current notes, the
     * pending flags and the LiveData channels.
     */
    class CustomerNotesViewModel : ViewModel() {
        var customer: Customer? = null
        var customerId: String? = null
        var customerName: String? = ""
        var notes: String = ""
        /**
         * Set true on the worker thread just before a post and cleared by the observer that
         * handles it, so each response is handled once.
         */
        var updatePending = false
        var getPending = false
        /**
         * Starts with no value, so the `== true` checks treat the flag as false until the first
         * post.
         */
        var networkInFlight: MutableLiveData<Boolean> = MutableLiveData()
        var updateResponse: MutableLiveData<BaseResponse> = MutableLiveData()
        var getNotesResponse: MutableLiveData<BasicResponse> = MutableLiveData()
    }
}
