/*
 * Shows a paged, searchable list of boiler appliances and categories fetched from the network, and
 * hands the chosen appliance back through an activity-scoped view model before popping itself. A
 * fragment-scoped view model holds the list rows, page number, load flags and filters, and the
 * adapter reads rows straight from it. Search typing, the scanner's result, category taps and the
 * navigation button all change filters, then call fetchDataOverNetwork with a reset, while
 * scrolling near the end fetches the next page. Each fetch runs on a plain thread and posts its
 * result back to the main looper, where the loading row is swapped for the new rows.
 */
package biz.cyrivia.gasapp.fragment.boilerbot

import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.SearchView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import biz.cyrivia.gasapp.R
import biz.cyrivia.gasapp.activity.MainActivity
import biz.cyrivia.gasapp.data.boilerbot.BoilerBotAppliance
import biz.cyrivia.gasapp.databinding.FragmentCommonRecyclerBinding
import biz.cyrivia.gasapp.databinding.ListitemBoilerBotApplianceBinding
import biz.cyrivia.gasapp.dialog.FaultFinderFilterBottomSheetDialog
import biz.cyrivia.gasapp.fragment.faultfinder.FaultFinderFragment
import biz.cyrivia.gasapp.fragment.faultfinder.FaultFinderScannerFragment
import biz.cyrivia.gasapp.util.ListItem
import biz.cyrivia.gasapp.util.ListUtil
import com.instabug.apm.fragment.InstabugSpannableFragment
import java.util.ArrayList

class BoilerBotApplianceSelectFragment : Fragment(), InstabugSpannableFragment {
    /**
     * Fragment-scoped, so list rows, paging and filters outlive view recreation but are dropped
     * with the fragment.
     */
    private val applianceViewModel: BoilerBotApplianceViewModel by viewModels()
    /**
     * Activity-scoped, so the chosen appliance and request id written here stay readable by other
     * screens of the same activity after this one pops.
     */
    private val applianceSelectViewModel: BoilerBotApplianceSelectionViewModel by activityViewModels()

    private lateinit var binding: FragmentCommonRecyclerBinding

    /**
     * Bound to the main looper in onCreateView; worker threads post results through it, so it must
     * be set before any fetch starts.
     */
    private lateinit var handler: Handler
    private lateinit var adapter: ApplianceAdapter
    private lateinit var layoutManager: RecyclerView.LayoutManager

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)

        binding = FragmentCommonRecyclerBinding.inflate(inflater, container, false)
        handler = Handler(requireContext().mainLooper)

        // The request id is copied into the shared model so it stays with the selection.
        if (arguments != null) applianceSelectViewModel.requestId = requireArguments().getString(ARG_REQUEST_ID)

        binding.tbToolbar.inflateMenu(R.menu.menu_boiler_bot_appliance_select)

        binding.tbToolbar.setOnMenuItemClickListener {
            // Only the scan item is consumed; returning false for other items leaves them to
            // default handling.
            return@setOnMenuItemClickListener when (it.itemId) {
                R.id.action_scan -> {
                    onScanClicked()
                    true
                }
                else -> false
            }
        }

        val searchMenuItem = binding.tbToolbar.menu.findItem(R.id.action_search)
        // The safe cast leaves searchView null when the item has no SearchView action view, and
        // then no search listeners are attached.
        val searchView = searchMenuItem?.actionView as? SearchView

        if (searchView != null) {
            searchView.queryHint = getString(R.string.manuals_search_hint)

            searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
                override fun onQueryTextChange(newText: String): Boolean {
                    // The keyword is stored at once but only used by the delayed runnable, so the
                    // latest text wins when typing pauses for 600 ms.
                    applianceViewModel.keyword = newText

                    // Debounce the search so a request is only made once typing pauses
                    searchView.handler.removeCallbacks(searchRunnable)
                    searchView.handler.postDelayed(searchRunnable, 600)
                    return false
                }

                override fun onQueryTextSubmit(query: String): Boolean = false
            })

            searchView.setOnCloseListener {
                // Closing search clears only the keyword; category and type filters stay in place.
                applianceViewModel.keyword = null
                handleBackState()
                fetchDataOverNetwork(true)
                false
            }
        }

        binding.tbToolbar.title = getString(R.string.app_title)
        binding.tbToolbar.navigationIcon = ContextCompat.getDrawable(requireContext(), R.drawable.ic_close)

        binding.tbToolbar.setNavigationOnClickListener {
            searchMenuItem?.collapseActionView()

            // Without filters the button leaves the screen; with any filter it clears all three
            // and reloads the first page, acting as a back step, and handleBackState then shows
            // the close icon.
            if (!isFiltered()) requireActivity().onBackPressedDispatcher.onBackPressed()
            else {
                applianceViewModel.categoryId = null
                applianceViewModel.keyword = null
                applianceViewModel.applianceTypeId = null
                handleBackState()
                fetchDataOverNetwork(true)
            }
        }

        // A result under this key sets the received number as the keyword and reloads from page
        // one; the listener is tied to the view lifecycle, so it stops with the view.
        parentFragmentManager.setFragmentResultListener("gcNumberRequestKey", viewLifecycleOwner) { _, bundle ->

            val extractedNumber = bundle.getString("gcNumber")
            applianceViewModel.keyword = extractedNumber
            fetchDataOverNetwork(true)
        }

        adapter = ApplianceAdapter()
        layoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)

        binding.rvItems.adapter = adapter
        binding.rvItems.layoutManager = layoutManager

        binding.rvItems.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)

                // Example: with 50 rows loaded, the next page is requested once the last visible
                // position reaches 46, provided the last page returned data and no request is
                // running.
                if (
                    applianceViewModel.shouldLoadMore &&
                    applianceViewModel.networkInFlight.value == false &&
                    (layoutManager as LinearLayoutManager).findLastVisibleItemPosition() > applianceViewModel.items.size - 5
                ) {
                    // The page is bumped only after a page has loaded, so the worker thread reads
                    // the next page number when the request is built.
                    fetchDataOverNetwork()
                }
            }
        })

        // Rows kept in the view model across a view recreation are reused instead of fetched
        // again.
        if (applianceViewModel.items.isEmpty()) fetchDataOverNetwork()

        return binding.root
    }

    private fun onScanClicked() {
        val fragment = FaultFinderScannerFragment()
        val args = Bundle()
        args.putBoolean("codeMode", true)
        fragment.arguments = args
        (activity as MainActivity).navigate(fragment, BACKSTACK_TAG)
    }

    /**
     * Adds a single empty-message row when there are no rows, otherwise removes every
     * empty-message row, scanning backward so removals don't shift indices not yet visited. Called
     * right after the loading row is added, which clears an earlier message, and again after a
     * successful response.
     */
    private fun handleListEmptyState() {
        if (applianceViewModel.items.isEmpty()) {
            adapter.notifyItemInserted(applianceViewModel.items.size)
            applianceViewModel.items.add(ListUtil.EmptyItem(getString(R.string.generic_list_empty)))
        } else {
            for (i in applianceViewModel.items.size - 1 downTo 0) {
                if (applianceViewModel.items[i] is ListUtil.EmptyItem) {
                    applianceViewModel.items.removeAt(i)
                    adapter.notifyItemRemoved(i)
                }
            }
        }
    }

    /**
     * Any one of keyword, type or category being non-null counts as filtered; an empty keyword
     * string still counts.
     */
    private fun isFiltered() = applianceViewModel.keyword != null ||
            applianceViewModel.applianceTypeId != null || applianceViewModel.categoryId != null

    /**
     * Back arrow while filtered and close icon otherwise, matching what the navigation button does
     * in each case.
     */
    private fun handleBackState() {
        if (isFiltered()) {
            binding.tbToolbar.navigationIcon = ContextCompat.getDrawable(requireContext(), R.drawable.ic_back)
        } else {
            binding.tbToolbar.navigationIcon = ContextCompat.getDrawable(requireContext(), R.drawable.ic_close)
        }
    }

    /**
     * Created once with the fragment, so the search listener removes and reposts this same
     * instance; that is what makes the debounce work.
     */
    private val searchRunnable = Runnable {
        handleBackState()
        fetchDataOverNetwork(true)
    }

    /**
     * Fetches one page for the current filters; resetList clears the rows and restarts at page 1.
     * It returns at once while a request is running, so a reset asked for during loading is
     * dropped.
     */
    private fun fetchDataOverNetwork(resetList: Boolean = false) {
        if (applianceViewModel.networkInFlight.value == true) return

        // Set on the main thread before the worker starts, so the scroll listener and other
        // callers see it immediately.
        applianceViewModel.networkInFlight.value = true

        if (resetList) {
            // Removal is notified with the old size before the list is cleared.
            adapter.notifyItemRangeRemoved(0, applianceViewModel.items.size)
            applianceViewModel.items.clear()
            applianceViewModel.page = 1
            applianceViewModel.shouldLoadMore = true
        }

        adapter.notifyItemInserted(applianceViewModel.items.size)
        applianceViewModel.items.add(ListUtil.LoadingItem())
        handleListEmptyState()

        // Filters and page are read on the worker thread when the request is built; page changes
        // only on the main thread after a response.
        Thread {
            val response = (requireActivity() as MainActivity).connectionHelper.getBoilerBotAppliances(
                applianceViewModel.categoryId, applianceViewModel.applianceTypeId,
                applianceViewModel.keyword, applianceViewModel.page, NETWORK_PAGE_SIZE
            )

            handler.post {
                // Cleared before the isAdded check, so the view model's flag is not left set when
                // the fragment detached while loading.
                applianceViewModel.networkInFlight.value = false

                if (!isAdded) return@post

                if (response == null) {
                    return@post
                }

                // Loading rows are removed backward so index shifts skip none.
                for (i in applianceViewModel.items.size - 1 downTo 0) {
                    if (applianceViewModel.items[i] is ListUtil.LoadingItem) {
                        applianceViewModel.items.removeAt(i)
                        adapter.notifyItemRemoved(i)
                    }
                }

                // On an unsuccessful response only the loading row is removed and the earlier rows
                // stay.
                if (response.isSuccess) {
                    val data = response.data?.data

                    // A non-empty page advances the page counter; an empty or missing list stops
                    // scroll loading until the next reset.
                    if (data != null && data.isNotEmpty()) {
                        applianceViewModel.page++
                        for (appliance in data) {
                            adapter.notifyItemInserted(applianceViewModel.items.size)

                            // category == true gives a category row; false or null gives an
                            // appliance row.
                            if (appliance.category == true) {
                                applianceViewModel.items.add(CategoryItem(appliance))
                            } else {
                                applianceViewModel.items.add(ApplianceItem(appliance))
                            }
                        }
                    } else {
                        applianceViewModel.shouldLoadMore = false
                    }

                    handleListEmptyState()
                }
            }
        }.start()
    }
    private fun unusedModalFilter() {
        val filterDialog = FaultFinderFilterBottomSheetDialog()

        val args = Bundle()
        args.putBoolean("faultFinderFilterBS.hideModel", true)
        args.putBoolean("faultFinderFilterBS.persist", false)
        args.putString("faultFinderFilterBS.inputHint", filterDialog.getString(R.string.manuals_search_hint))
        filterDialog.arguments = args

        filterDialog.setOnActionRequiredListener(object : FaultFinderFilterBottomSheetDialog.OnActionRequiredListener() {
            override fun onSearchPressed() {}

            override fun onSubmit(postFilter: FaultFinderFragment.PostFilter) {
                applianceViewModel.keyword = postFilter.searchText
                applianceViewModel.applianceTypeId = postFilter.typeID
                applianceViewModel.categoryId = postFilter.makeID

                handleBackState()
                fetchDataOverNetwork(true)
            }

            override fun onClearPressed() {}
        })

        filterDialog.show(childFragmentManager, "_FILTER_DIALOG")
    }

    /**
     * Row wrappers whose item type drives getItemViewType; the adapter casts rows back to these
     * classes by that type.
     */
    private class CategoryItem(val category: BoilerBotAppliance) : ListItem() {
        override fun getItemType(): Int = TYPE_CATEGORY
    }

    private class ApplianceItem(val appliance: BoilerBotAppliance) : ListItem() {
        override fun getItemType(): Int = TYPE_APPLIANCE
    }

    /**
     * Both holders wrap the same item layout; the separate classes keep the two row kinds apart in
     * onBindViewHolder.
     */
    private class CategoryViewHolder(
        val binding: ListitemBoilerBotApplianceBinding
    ) : RecyclerView.ViewHolder(binding.root)

    private class ApplianceViewHolder(
        val binding: ListitemBoilerBotApplianceBinding
    ) : RecyclerView.ViewHolder(binding.root)

    /**
     * Reads directly from the view model's items, so every change to that list in this file is
     * paired with a notify call.
     */
    private inner class ApplianceAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return when (viewType) {
                TYPE_CATEGORY -> {
                    val binding = ListitemBoilerBotApplianceBinding.inflate(
                        LayoutInflater.from(parent.context), parent, false
                    )

                    CategoryViewHolder(binding)
                }
                TYPE_APPLIANCE -> {
                    val binding = ListitemBoilerBotApplianceBinding.inflate(
                        LayoutInflater.from(parent.context), parent, false
                    )

                    ApplianceViewHolder(binding)
                }
                // Rows with no content of their own get an empty placeholder view.
                TYPE_MESSAGE, TYPE_LOADING -> ListUtil.DummyViewHolder(View(requireContext()))
                else -> ListUtil.DummyViewHolder(View(requireContext()))
            }
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            when (holder.itemViewType) {
                TYPE_CATEGORY -> {
                    val item = applianceViewModel.items[position] as CategoryItem
                    val binding = (holder as CategoryViewHolder).binding

                    binding.tvTitle.text = item.category.name
                    binding.tvSubtitle.visibility = View.GONE

                    // Tapping a category narrows the list to it and reloads from page one; keyword
                    // and type filters are kept.
                    binding.root.setOnClickListener {
                        applianceViewModel.categoryId = item.category.id.toString()

                        handleBackState()
                        fetchDataOverNetwork(true)
                    }
                }

                TYPE_APPLIANCE -> {
                    val item = applianceViewModel.items[position] as ApplianceItem
                    val binding = (holder as ApplianceViewHolder).binding

                    binding.tvTitle.text = item.appliance.name
                    binding.tvSubtitle.text = item.appliance.brandName

                    binding.root.setOnClickListener {
                        // Stores the pick in the shared model, then pops back so the opening
                        // screen can read it.
                        applianceSelectViewModel.appliance = item.appliance

                        requireActivity().onBackPressedDispatcher.onBackPressed()
                    }
                }
            }
        }

        override fun getItemViewType(position: Int): Int = applianceViewModel.items[position].itemType
        override fun getItemCount(): Int = applianceViewModel.items.size
    }

    /**
     * Holds list state across view recreation: rows, next page, in-flight flag, end-of-data flag
     * and the three filters sent with each request.
     */
    class BoilerBotApplianceViewModel : ViewModel() {
        val items: MutableList<ListItem> = ArrayList()
        var page: Int = 1
        val networkInFlight: MutableLiveData<Boolean> =  MutableLiveData(false)
        var shouldLoadMore = true

        var categoryId: String? = null
        var applianceTypeId: String? = null
        var keyword: String? = null
    }

    /**
     * Shared through the activity: the caller's request id in, the selected appliance out.
     */
    class BoilerBotApplianceSelectionViewModel : ViewModel() {
        var appliance: BoilerBotAppliance? = null
        var requestId: String? = null
    }

    companion object {
        const val ARG_REQUEST_ID = "boilerBotApplianceSelect.requestId"

        private const val BACKSTACK_TAG = "botappllister__"

        /**
         * Sent with each request; the scroll trigger uses its own fixed margin of five rows
         * regardless of this size.
         */
        private const val NETWORK_PAGE_SIZE = 50

        /**
         * CategoryItem and ApplianceItem return the first two codes; TYPE_MESSAGE and TYPE_LOADING
         * only appear in the adapter's placeholder branch.
         */
        private const val TYPE_CATEGORY = 1
        private const val TYPE_APPLIANCE = 2
        private const val TYPE_MESSAGE = 4
        private const val TYPE_LOADING = 3

        /**
         * Puts the request id in the arguments; onCreateView copies it into the shared model.
         */
        fun newInstance(requestId: String): BoilerBotApplianceSelectFragment {
            val fragment = BoilerBotApplianceSelectFragment()

            val args = Bundle()
            args.putString(ARG_REQUEST_ID, requestId)
            fragment.arguments = args

            return fragment
        }
    }

    /**
     * Returns the fixed fully qualified class name required by the Instabug fragment interface.
     */
    override fun getInstabugName(): String = "biz.cyrivia.gasapp.fragment.boilerbot.BoilerBotApplianceSelectFragment"
}
