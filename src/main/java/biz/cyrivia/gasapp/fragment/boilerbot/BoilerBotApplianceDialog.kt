/*
 * A searchable bottom sheet lists appliances fetched from the server and lets the user pick one.
 * Each edit to the search field is debounced by 600 ms on a main-thread handler, then
 * keywordRunnable stores the text, resets page and calls fetchAppliancesFromNetwork. That method
 * shows a single loading row, runs the request on a background thread and posts the outcome back
 * to the handler, which rebuilds the shared items list. The adapter draws every row from items,
 * choosing a layout by each item's type code. Tapping an appliance passes it to callback and
 * dismisses the sheet.
 */
package biz.cyrivia.gasapp.fragment.boilerbot

import android.os.Bundle
import android.os.Handler
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import biz.cyrivia.gasapp.R
import biz.cyrivia.gasapp.activity.MainActivity
import biz.cyrivia.gasapp.data.boilerbot.BoilerBotAppliance
import biz.cyrivia.gasapp.databinding.DialogBoilerBotApplianceBinding
import biz.cyrivia.gasapp.databinding.ListitemBoilerBotApplianceBinding
import biz.cyrivia.gasapp.databinding.ListitemGenericEmptyBinding
import biz.cyrivia.gasapp.databinding.ListitemLoadingBinding
import biz.cyrivia.gasapp.util.ListItem
import biz.cyrivia.gasapp.util.ListUtil
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.instabug.apm.fragment.InstabugSpannableFragment

class BoilerBotApplianceDialog : BottomSheetDialogFragment(), InstabugSpannableFragment {

    private lateinit var binding: DialogBoilerBotApplianceBinding
    private lateinit var handler: Handler

    private lateinit var adapter: BoilerBotApplianceAdapter
    private lateinit var layoutManager: RecyclerView.LayoutManager

    /**
     * Set and cleared only on the main thread; while it is true, fetch calls return at once and
     * are not queued, so at most one request runs.
     */
    private var networkInFlight = false
    /**
     * Returned by the ListItem subclasses below and matched in onCreateViewHolder and
     * onBindViewHolder; the three values must stay distinct.
     */
    private val TYPE_APPLIANCE = 1
    private val TYPE_LOADING = 2
    private val TYPE_MESSAGE = 3

    /**
     * Backing list for the adapter, changed only on the main thread so it stays in step with the
     * notify calls.
     */
    private val items = mutableListOf<ListItem>()

    private var keyword = ""
    /**
     * Sent with a fixed page size of 50; every new keyword resets it to 1.
     */
    private var page = 1

    var callback: ApplianceCallback? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)

        binding = DialogBoilerBotApplianceBinding.inflate(inflater, container, false)
        // Bound to the main looper so the debounce and the posted network result both run on the
        // UI thread, where views and items may be touched.
        handler = Handler(requireContext().mainLooper)

        // Recycler view
        adapter = BoilerBotApplianceAdapter()
        layoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)

        binding.rvItems.adapter = adapter
        binding.rvItems.layoutManager = layoutManager

        // Text change listener
        binding.etSearch.addTextChangedListener(object : TextWatcher {

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {

                handler.removeCallbacks(keywordRunnable)
                // Cancelling the pending run first means only the last edit counts: keys typed 200
                // ms apart postpone the fetch until 600 ms after the final key.
                handler.postDelayed(keywordRunnable, 600)
            }
        })

        // Initial fetch
        fetchAppliancesFromNetwork()

        return binding.root
    }

    private fun addEmptyMessage() {

        adapter.notifyItemInserted(items.size)
        items.add(MessageItem(getString(R.string.generic_list_empty)))
    }

    private fun fetchAppliancesFromNetwork() {

        if (networkInFlight) {
            return
        }

        networkInFlight = true

        // Clears the previous results so the list holds only the loading row while the request
        // runs.
        adapter.notifyItemRangeRemoved(0, items.size)
        items.clear()

        adapter.notifyItemInserted(items.size)
        items.add(LoadingItem())

        Thread(Runnable {

            // Runs off the main thread and reads keyword and page as they are at this moment; the
            // host must be MainActivity or the cast throws.
            val resp = (requireContext() as MainActivity).connectionHelper.getBoilerBotAppliances(
                null,
                null,
                keyword,
                page,
                50
            )

            handler.post(Runnable {

                // Cleared before the isAdded check so a closed dialog never leaves the guard stuck
                // on.
                networkInFlight = false

                // The dialog may have been closed while the request was running; skip the rows then.
                if (!isAdded) {
                    return@Runnable
                }

                // Removes the loading row before any result rows go in.
                adapter.notifyItemRangeRemoved(0, items.size)
                items.clear()

                // A null response, a failed response, a null list and an empty list all end in the
                // same single empty-message row.
                if (resp != null) {
                    if (resp.isSuccess) {
                        val appliances = resp.data?.data

                        if (appliances != null) {
                            if (appliances.isNotEmpty()) {

                                // One row per appliance, in the order the server returned them.
                                for (appliance in appliances) {

                                    adapter.notifyItemInserted(items.size)
                                    items.add(ApplianceItem(appliance))
                                }
                            }
                            else {
                                addEmptyMessage()
                            }
                        }
                        else {
                            addEmptyMessage()
                        }
                    }
                    else {
                        addEmptyMessage()
                    }
                }
                else {
                    addEmptyMessage()
                }
            })
        }, "APPLIANCE_NETWORK_THREAD").start()
    }

    private val keywordRunnable: Runnable = Runnable {

        // The delayed run can fire after the dialog is removed, when binding and the network call
        // should not be used.
        if (isAdded) {
            keyword = binding.etSearch.text.toString()
            page = 1

            fetchAppliancesFromNetwork()
        }
    }

    /**
     * Reads the outer items list directly, so it always reflects the latest rebuild.
     */
    private inner class BoilerBotApplianceAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        override fun getItemViewType(position: Int): Int {
            return items[position].getItemType()
        }

        override fun getItemCount(): Int {
            return items.size
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

            if (viewType == TYPE_APPLIANCE) {

                return ApplianceViewHolder(ListitemBoilerBotApplianceBinding.inflate(layoutInflater, parent, false))
            }
            else if (viewType == TYPE_LOADING) {

                return LoadingViewHolder(ListitemLoadingBinding.inflate(layoutInflater, parent, false))
            }
            else if (viewType == TYPE_MESSAGE) {

                return MessageViewHolder(ListitemGenericEmptyBinding.inflate(layoutInflater, parent, false))
            }

            // Unrecognised view type
            val dummyView = View(requireContext())
            return ListUtil.DummyViewHolder(dummyView)
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

            // Loading rows have nothing to bind, so only appliance and message rows are handled.
            if (holder.itemViewType == TYPE_APPLIANCE) {

                val item = items[position] as ApplianceItem
                val h = holder as ApplianceViewHolder

                h.binding.tvTitle.text = item.appliance.name
                h.binding.tvSubtitle.text = item.appliance.brandName
                // The listener is set anew on each bind so it captures the item now at this
                // position.
                holder.itemView.setOnClickListener {

                    callback?.onApplianceSelected(item.appliance)
                    // Dismissed right after the callback, so one tap selects one appliance.
                    dismiss()
                }
            }
            else if (holder.itemViewType == TYPE_MESSAGE) {

                val item = items[position] as MessageItem
                val h = holder as MessageViewHolder
                h.binding.label.text = item.text
            }
        }
    }

    private inner class ApplianceItem(val appliance: BoilerBotAppliance) : ListItem() {
        override fun getItemType(): Int {
            return TYPE_APPLIANCE
        }
    }

    private class LoadingViewHolder(binding: ListitemLoadingBinding)
        : RecyclerView.ViewHolder(binding.root)

    private inner class LoadingItem : ListItem() {
        override fun getItemType(): Int {
            return TYPE_LOADING
        }
    }

    private inner class MessageItem(val text: String) : ListItem() {
        override fun getItemType(): Int {
            return TYPE_MESSAGE
        }
    }

    private class ApplianceViewHolder(val binding: ListitemBoilerBotApplianceBinding)
        : RecyclerView.ViewHolder(binding.root)

    private inner class MessageViewHolder(val binding: ListitemGenericEmptyBinding)
        : RecyclerView.ViewHolder(binding.root)

    /**
     * Receives the chosen appliance; implemented by whoever opens the sheet.
     */
    abstract class ApplianceCallback {
        abstract fun onApplianceSelected(appliance: BoilerBotAppliance)
    }

    companion object {
        /**
         * The callback is kept in a plain field, not the arguments bundle, so a dialog rebuilt by
         * the framework has a null callback and a tap then only dismisses it.
         */
        fun newInstance(callback: ApplianceCallback): BoilerBotApplianceDialog {

            val dialog = BoilerBotApplianceDialog()
            dialog.callback = callback
            return dialog
        }
    }

    /**
     * Fixed name under which Instabug reports this fragment.
     */
    override fun getInstabugName(): String {
        return "biz.cyrivia.gasapp.fragment.boilerbot.BoilerBotApplianceDialog"
    }
}
