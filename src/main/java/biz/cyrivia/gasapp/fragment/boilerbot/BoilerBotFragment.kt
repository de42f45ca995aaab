/*
 * Runs a chat with a remote bot service and shows it as a reversed RecyclerView list. User text,
 * option taps and appliance picks become string argument maps that go out on a background thread,
 * and the streamed events come back through a callback. That callback posts each event to the main
 * thread into a queue in the view model, and a self-rescheduling runnable takes one event per pass
 * and turns it into a list item. New items are inserted at index 1, just above a placeholder at
 * index 0, so index 1 is always the newest item on screen. An activity-scoped view model carries
 * an appliance pick back from the selection screen, and onStart matches it by request ID. PDF,
 * fault and action items open a PDF viewer, a knowledge-base entry, the report form or the store
 * page.
 */
package biz.cyrivia.gasapp.fragment.boilerbot

import android.content.Intent
import android.graphics.Color
import android.graphics.Rect
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.text.Html
import android.util.ArrayMap
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import biz.cyrivia.gasapp.R
import biz.cyrivia.gasapp.activity.MainActivity
import biz.cyrivia.gasapp.data.AppUser
import biz.cyrivia.gasapp.data.AuthenticationManager
import biz.cyrivia.gasapp.data.boilerbot.BoilerBotAppliance
import biz.cyrivia.gasapp.databinding.FragmentBoilerBotBinding
import biz.cyrivia.gasapp.databinding.ListitemBoilerBotErrorBinding
import biz.cyrivia.gasapp.databinding.ListitemBoilerBotFaultBinding
import biz.cyrivia.gasapp.databinding.ListitemBoilerBotImageBinding
import biz.cyrivia.gasapp.databinding.ListitemBoilerBotMessageBinding
import biz.cyrivia.gasapp.databinding.ListitemBoilerBotNoticeBinding
import biz.cyrivia.gasapp.databinding.ListitemBoilerBotOptionBinding
import biz.cyrivia.gasapp.databinding.ListitemBoilerBotPdfBinding
import biz.cyrivia.gasapp.fragment.settings.helpSection.ReportFormFragment
import biz.cyrivia.gasapp.fragment.toolbox.knowledgebase.KnowledgebaseDetailsFragment
import biz.cyrivia.gasapp.helper.PDFHelper
import biz.cyrivia.gasapp.network.ConnectionHelper
import biz.cyrivia.gasapp.util.BoilerBotUtil
import biz.cyrivia.gasapp.util.ListItem
import biz.cyrivia.gasapp.util.ListUtil
import biz.cyrivia.gasapp.widget.CircularDrawable
import com.bumptech.glide.Glide
import com.google.android.material.snackbar.Snackbar
import com.instabug.apm.fragment.InstabugSpannableFragment
import java.io.File
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.UUID
import okhttp3.Call

/**
 * Chat screen for the bot; every change to the item list and the event queue is made on the main
 * thread, either from UI callbacks or from work posted to handler.
 */
class BoilerBotFragment : Fragment(), InstabugSpannableFragment {
    companion object {
        /**
         * Optional Int argument; when it is absent, configId stays null and sendMessageOverNetwork
         * sends 0 instead.
         */
        const val ARG_CONFIG_ID = "boilerBotFragment.configId"
        /**
         * Boolean in the default shared preferences; it is set to true only when the agreement
         * dialog reports acceptance, and while it is false the dialog is shown on every onStart.
         */
        const val PREF_TERMS_AGREE = "boilerBotFragment.termsAgree"

        /**
         * Passed to MainActivity.navigate for each screen this fragment opens: the appliance
         * selector, knowledge-base details and the report form.
         */
        const val BACKSTACK_TAG = "boilerBotFragment"

        /**
         * View type IDs returned by the ListItem subclasses below and used by both the adapter and
         * the decoration; they must stay distinct from each other and from the -1 that
         * ScrollTargetItem uses.
         */
        private const val TYPE_MESSAGE = 1
        private const val TYPE_OPTION = 2
        private const val TYPE_THINKING = 3
        private const val TYPE_NOTICE = 4
        private const val TYPE_ERROR = 5
        private const val TYPE_IMAGE = 6
        private const val TYPE_ACTION = 7
        private const val TYPE_FAULT = 8
        private const val TYPE_PDF = 9

        /**
         * Always attaches an arguments bundle, which is empty when configId is null, so
         * onCreateView decides only on whether the key is present.
         */
        fun newInstance(configId: Int? = null): BoilerBotFragment {
            return BoilerBotFragment().also {
                it.arguments = Bundle().also { bundle ->
                    if (configId != null) {
                        bundle.putInt(ARG_CONFIG_ID, configId)
                    }
                }
            }
        }
    }

    /**
     * Returns the class's fully qualified name as a literal string, so the reported name does not
     * change when the class is renamed.
     */
    override fun getInstabugName(): String {
        return "biz.cyrivia.gasapp.fragment.boilerbot.BoilerBotFragment"
    }

    /**
     * binding, adapter, layoutManager and handler are all assigned in onCreateView, and every
     * other method assumes that has already run.
     */
    private lateinit var binding: FragmentBoilerBotBinding
    private lateinit var adapter: BoilerBotAdapter
    private lateinit var layoutManager: RecyclerView.LayoutManager
    /**
     * Bound to the main looper, so every runnable posted to it, including the queue loop and
     * stream events, runs on the UI thread.
     */
    private lateinit var handler: Handler

    /**
     * Set only from ARG_CONFIG_ID; null means the fragment was created without a config.
     */
    private var configId: Int? = null
    /**
     * Set by an appliance pick or by a "pending_boiler_id" option, then inserted beneath the next
     * bot message that creates a new item, and cleared. It is a fragment field, not view model
     * state, so it is lost if the fragment instance is recreated.
     */
    private var pendingPdf: PDFItem? = null
    private var blockScroll = false

    /**
     * Scoped to this fragment, so items, stream state and the queue survive the view being
     * destroyed and recreated, for example while another screen sits on top in the back stack.
     */
    private val boilerBotViewModel : BoilerBotViewModel by viewModels()
    /**
     * Activity-scoped so that BoilerBotApplianceSelectFragment and this fragment share one
     * instance, which is how the chosen appliance and its request ID reach onStart here.
     */
    private val applianceRequestViewModel: BoilerBotApplianceSelectFragment.BoilerBotApplianceSelectionViewModel by activityViewModels()


    /**
     * Conversation state that outlives the fragment's view; the fragment reads and writes these
     * fields directly.
     */
    class BoilerBotViewModel : ViewModel() {
        // Accumulated text of the message currently being streamed; it is reset when a new bot
        // message item is created, so it matches that item's message.
        var streamMessage = ""
        // Observed by every bound MessageViewHolder, but only the holder whose item ID equals
        // currentStreamMessageId redraws its text.
        val currentStreamMessage = MutableLiveData<String>("")
        // ID of the bot message that stream chunks are currently flowing into; it changes when a
        // chunk arrives with an ID that has no item yet.
        var currentStreamMessageId: String? = null
        // Index 0 always holds the ScrollTargetItem, and new items go in at index 1, so higher
        // indices hold older items. Only OptionItems and ErrorItems are ever removed.
        val items = mutableListOf<ListItem>()
        // Hidden by every send, and shown again when a "botinput" event of type "text" arrives.
        val textInputVisible = MutableLiveData<Boolean>(false)
        var boilerBotThinking = MutableLiveData<Boolean>(false)

        // Set in requestAppliance; applianceRequestId is compared with the shared view model's
        // requestId in onStart, applianceItemId picks which option buttons to remove, and
        // applianceOptionId becomes the argument key.
        var applianceRequestId: String? = null
        var applianceItemId: String? = null
        var applianceOptionId: String? = null

        var streamId: String? = null
        // Opaque value from the last "botstate" event; it is sent back with every later request.
        var botState: String? = null
        // Arguments of the most recent send, which the error item's retry button sends again
        // unchanged.
        var lastArguments: ArrayMap<String, String>? = null

        // FIFO of received events. The stream callback appends to it through handler and
        // processQueue removes from the front, so both sides run on the main thread.
        val botMessageQueue = mutableListOf<BoilerBotUtil.BoilerBotEvent>()
    }

    /**
     * Builds the view, restores or starts the conversation, and wires the send button; the order
     * matters because sendMessageOverNetwork and the observers need binding, handler and adapter
     * to exist first.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        binding = FragmentBoilerBotBinding.inflate(inflater, container, false)
        handler = Handler(requireContext().mainLooper)

        // Process arguments
        if (arguments != null && requireArguments().containsKey(ARG_CONFIG_ID)) {
            // The default 0 never applies here because the key was just checked; a missing key
            // leaves configId null.
            configId = requireArguments().getInt(ARG_CONFIG_ID, 0)
        }

        // reverseLayout is true, so position 0 sits at the bottom; inserting at index 1 places the
        // newest item just above the placeholder, and scrolling to 0 means scrolling to the newest
        // end.
        layoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, true)
        adapter = BoilerBotAdapter()

        binding.rvItems.layoutManager = layoutManager
        binding.rvItems.adapter = adapter
        binding.rvItems.addItemDecoration(BoilerBotDecoration())

        binding.progressBar.visibility = View.GONE

        // Add a dummy ScrollTargetItem as the first item in the list.
        if (boilerBotViewModel.items.isEmpty()) {
            // Runs only while the view model is fresh; a recreated view keeps the existing
            // conversation and does not send the opening request again.
            boilerBotViewModel.items.add(0, ScrollTargetItem())

            // Send init message
            val botArguments = ArrayMap<String, String>()
            // An empty argument map is the opening request that starts the bot conversation.
            sendMessageOverNetwork(botArguments)
        }


        // Toolbar
        binding.tbToolbar.setNavigationOnClickListener {
            // Only go back while the fragment is attached
            if (isAdded) {
                requireActivity().onBackPressed()
            }
        }

        // Set send button click
        binding.ibSend.setOnClickListener {
            // Hide keyboard
            (activity as MainActivity).hideKeyboard()

            // Trimmed, so input made only of whitespace sends nothing and leaves the field
            // unchanged.
            val currentText = binding.etInput.text.toString().trim()
            if (currentText.isNotEmpty()) {
                // Clear text
                binding.etInput.setText("")

                // Draw item
                adapter.notifyItemInserted(1)
                // User messages get a fresh random ID rather than one from the bot.
                val messageItemId = UUID.randomUUID().toString()
                boilerBotViewModel.items.add(1, MessageItem(
                    id = messageItemId,
                    message = currentText,
                    userMessage = true))

                // The user bubble appears right away. The network call, which hides the input and
                // shows the thinking indicator, starts 600 ms later on the main thread.
                scrollToBottom()

                // Send message
                handler.postDelayed({
                    val botArguments = ArrayMap<String, String>()
                    botArguments["message"] = currentText
                    sendMessageOverNetwork(botArguments)
                }, 600)
            }
        }


        // Setup observers
        setupObservers()

        return binding.root
    }

    /**
     * Order on every start: ask for agreement if needed, restart the queue loop that onStop
     * cancelled, then consume any appliance pick returned from the selection screen.
     */
    override fun onStart() {
        super.onStart()

        // Show agreement dialog if user has not agreed yet
        showAgreementDialogIfRequired()

        // Activate queue handler
        processQueue()

        // Make sure this is not a result from a previous session of another conversation
        if (applianceRequestViewModel.appliance != null &&
            boilerBotViewModel.applianceRequestId != null &&
            applianceRequestViewModel.requestId == boilerBotViewModel.applianceRequestId) {

            // Process selection
            val appliance = applianceRequestViewModel.appliance!!
            // The pick is used only when its request ID equals the one this conversation issued,
            // so a pick left over from another conversation is ignored.
            handleApplianceSelection(appliance)

            // Clear ViewModel
            boilerBotViewModel.applianceRequestId = null
            // Both sides are cleared so that a later onStart does not process the same pick a
            // second time.
            applianceRequestViewModel.appliance = null
            applianceRequestViewModel.requestId = null
        }
    }

    /**
     * Stops the queue loop only. Events that arrive while the fragment is stopped are still
     * appended through handler and are processed after the next onStart.
     */
    override fun onStop() {
        super.onStop()
        handler.removeCallbacks(botQueueRunnable)
    }

    private fun showPdf(pdfPath: String, filename: String, force: Boolean, pdfID: Int) {
        // Check if user is set
        val user: AppUser? = AuthenticationManager.getUser(activity as MainActivity?)
        if (user != null) {
            user.isPremium
        }

        // The download runs with the arguments unchanged; the PDF tap handler always passes force
        // as false.
        handleDownload(pdfPath, filename, force, pdfID)
    }

    /**
     * Hands PDFHelper two callbacks: a ConnectionHelper.DownloadCallback for transfer errors and
     * an OnDownloadListener for the finished file or a failure. Each of them hides the progress
     * bar that a PDF tap shows, except onSuccess when the fragment is already detached.
     */
    private fun handleDownload(uri: String, filename: String, force: Boolean, pdfID: Int) {
        // Error handling
        val downloadErrorCallback = object: ConnectionHelper.DownloadCallback {
            override fun setCall(call: Call) {
            }

            // Shows the message and code together, for example "Not found (404)", and then removes
            // any file already cached under this filename; the error is logged only when no such
            // file exists.
            override fun onError(errorCode: Int, errorMessage: String) {
                // Dismiss progress bar
                binding.progressBar.visibility = View.GONE

                // Show Snackbar
                val snackbar = Snackbar.make(binding.rvItems, "$errorMessage ($errorCode)", Snackbar.LENGTH_LONG)
                snackbar.setTextColor(Color.WHITE)
                snackbar.show()

                // Check if file exists
                val file = File(PDFHelper.getPDFCacheDir(activity as MainActivity?) + filename)
                if (file.exists()) {
                    // Delete file
                    file.delete()
                } else {
                    // Bail if fragment got detached
                    if (!isAdded) {
                        return
                    }

                    Log.e("DOWNLOAD", "Error: $errorMessage ($errorCode)")
                }
            }

            override fun onProgress(downloadedBytes: Long, contentLength: Long, url: String) {
            }
        }

        // Callback
        val onDownloadListener = object: PDFHelper.OnDownloadListener() {
            // result is the local file path given to PDFHelper.showPDF, together with the
            // "_appliances" tag and pdfID; an exception from the viewer is shown as a snackbar
            // prefixed "E102:".
            override fun onSuccess(result: String, uri: String) {
                // Bail out if the fragment is detached
                if (!isAdded) {
                    return
                }

                // Dismiss progress bar
                binding.progressBar.visibility = View.GONE

                // Open viewer
                try {
                    PDFHelper.showPDF(activity as MainActivity?, result, "_appliances", pdfID)
                } catch (e: Exception) {
                    e.printStackTrace()

                    // Show Snackbar
                    val snackbar = Snackbar.make(binding.rvItems, "E102:" + e.localizedMessage, Snackbar.LENGTH_LONG)
                    snackbar.setTextColor(Color.WHITE)
                    snackbar.show()
                }
            }

            // Failure reported by PDFHelper; only the progress bar and a log line react to it.
            override fun onError(error: String?) {
                // Dismiss progress bar
                binding.progressBar.visibility = View.GONE

                Log.e("ERROR", "Error: $error")
            }

        }

        // force is passed straight through to PDFHelper.handleDownload.
        PDFHelper.handleDownload(activity as MainActivity?, uri, filename, downloadErrorCallback, onDownloadListener, force)
    }


    /**
     * Reads the flag on each call, so the dialog keeps coming back until it is accepted. Accepting
     * stores the flag, and declining calls MainActivity.onBackPressed(true) to leave the chat.
     */
    private fun showAgreementDialogIfRequired() {
        if (!PreferenceManager.getDefaultSharedPreferences(requireContext()).getBoolean(PREF_TERMS_AGREE, false)) {
            BoilerBotAgreementDialog.newInstance {
                if (it) {
                    PreferenceManager.getDefaultSharedPreferences(requireContext()).edit().putBoolean(PREF_TERMS_AGREE, true).apply()
                } else {
                    // Go back
                    (activity as MainActivity).onBackPressed(true)
                }
            }.show(childFragmentManager, "_AGREMENT_DIALOG")
        }
    }


    /**
     * Runnable processing the incoming bot messages.
     *
     * The stream callback adds received events onto a queue, which this runnable pulls from and processes.
     */
    private val botQueueRunnable = Runnable {
        processQueue()
    }

    /**
     * Handles at most one event per pass. With an empty queue it polls again after 400 ms;
     * otherwise it processes the head and reposts at once. For example, three queued events are
     * handled in three consecutive posts, and then polling resumes every 400 ms.
     */
    private fun processQueue() {
        if (boilerBotViewModel.botMessageQueue.isEmpty()) {
            handler.postDelayed(botQueueRunnable, 400)
        } else {
            processEvent(boilerBotViewModel.botMessageQueue.removeAt(0))
            handler.post(botQueueRunnable)
        }
    }

    /**
     * Both observers are tied to viewLifecycleOwner. LiveData hands the current value to a new
     * observer, so a recreated view gets back its input visibility and thinking indicator.
     */
    private fun setupObservers() {
        // Observe text input
        boilerBotViewModel.textInputVisible.removeObservers(viewLifecycleOwner)
        boilerBotViewModel.textInputVisible.observe(viewLifecycleOwner, { visible ->
            controlTextInputVisibility(visible)
        })

        // Observe bot thinking
        boilerBotViewModel.boilerBotThinking.removeObservers(viewLifecycleOwner)
        boilerBotViewModel.boilerBotThinking.observe(viewLifecycleOwner, { thinking ->
            binding.tvThinking.visibility = if (thinking) View.VISIBLE else View.GONE
        })
    }

    private fun controlTextInputVisibility(visible: Boolean) {
        binding.gInput.visibility = (if (visible) View.VISIBLE else View.GONE)
    }

    /**
     * Method requests the selection of an appliance.
     */
    private fun requestAppliance(itemId: String, optionId: String) {
        // Set request ID
        this.boilerBotViewModel.applianceRequestId = UUID.randomUUID().toString()
        this.boilerBotViewModel.applianceItemId = itemId
        this.boilerBotViewModel.applianceOptionId = optionId

        // Navigate to the appliance requester fragment
        val applianceSelector = BoilerBotApplianceSelectFragment.newInstance(this.boilerBotViewModel.applianceRequestId!!)
        (requireActivity() as MainActivity).navigate(applianceSelector, BACKSTACK_TAG)
    }

    /**
     * Method processing appliance selection from the BoilerBotApplianceSelectFragment.
     *
     * This method is called from the onStart method if a selection has been made.
     */
    private fun handleApplianceSelection(appliance: BoilerBotAppliance) {
        // Remove last prompt
        if (boilerBotViewModel.applianceItemId != null) {
            // Removes the option buttons of the prompt that opened the selector.
            removePromptsForId(boilerBotViewModel.applianceItemId!!)
        }

        // Draw user message
        adapter.notifyItemInserted(1)
        val messageItemId = UUID.randomUUID().toString()
        boilerBotViewModel.items.add(
            1,
            MessageItem(
                id = messageItemId,
                message = appliance.name,
                userMessage = true
            )
        )

        // Build bot arguments
        val botArguments = ArrayMap<String, String>()
        // The stored option ID is the key and the appliance ID is the value, for example
        // {"boiler_id": "42"}; this assumes requestAppliance set applianceOptionId first.
        botArguments[boilerBotViewModel.applianceOptionId!!] = appliance.id.toString()

        // Send
        sendMessageOverNetwork(botArguments)

        // Set PDF pending
        pendingPdf = PDFItem(
            title = appliance.name,
            pdfId = appliance.pdfId
        )
    }


    /**
     * Method processing the BoilerBot events and handling them accordingly.
     */
    private fun processEvent(event: BoilerBotUtil.BoilerBotEvent) {
        // Bail if the fragment is not currently added
        if (!this.isAdded) {
            return
        }

        // Stop the thinking indicator for events that produce output
        if (listOf("botmessage", "botnotice", "boterror", "botimage", "botaction", "botfault", "botend").contains(event.event)) {
            boilerBotViewModel.boilerBotThinking.postValue(false)
        }


        // Process event based on type
        when (event.event) {
            "botthinking" -> {
                // Set to thinking
                boilerBotViewModel.boilerBotThinking.value = true
            }
            "botstate" -> {
                // Store server state for according values
                boilerBotViewModel.botState = event.data.text
            }
            "botnotice" -> {
                // Add message to list
                adapter.notifyItemInserted(1)
                boilerBotViewModel.items.add(1, NoticeItem(
                    text = event.data.text
                ))
            }
            "botaction" -> {
                // Actions without a URL are dropped, because the button could not open anything.
                if (event.data.url != null) {
                    // Create items
                    adapter.notifyItemInserted(1)
                    boilerBotViewModel.items.add(1, ActionItem(
                        label = event.data.text,
                        uri = event.data.url
                    ))
                }
            }
            "boterror" -> {
                adapter.notifyItemInserted(1)
                // The generic network error string is used when the event has no text, which
                // includes errors from the stream callback with a null message.
                var error = getString(R.string.generic_error_network_unknown)

                // Check if we have a specific error message
                if (event.data.text != null) {
                    error = event.data.text!!
                }

                // Add error item
                boilerBotViewModel.items.add(1, ErrorItem(
                    id = UUID.randomUUID().toString(),
                    message = error
                ))
            }
            "botmessage" -> {
                // Streamed chat message
                Log.d("BOILERBOT", "Received chat message...")

                // Message events without an ID are ignored entirely.
                if (event.data.id != null) {
                    // When a new message ID arrives, touch the first item to trigger an update of it
                    if (boilerBotViewModel.currentStreamMessageId != null
                        && event.data.id!! != boilerBotViewModel.currentStreamMessageId
                        && boilerBotViewModel.items.size > 0) {
                        // When the stream switches to a new message ID, position 0 is rebound.
                        adapter.notifyItemChanged(0)
                    }

                    // Look up existing item
                    var existingItem = getMessageItemById(event.data.id!!)
                    if (existingItem == null) {
                        Log.d("BOILERBOT", "Do not have item for ID: ${event.data.id}")

                        // Set stream message ID
                        boilerBotViewModel.currentStreamMessageId = event.data.id

                        // Add item to list
                        adapter.notifyItemInserted(1)
                        // The first chunk of a new message must carry text, because text is
                        // dereferenced without a null check.
                        boilerBotViewModel.items.add(1, MessageItem(
                            id = event.data.id!!,
                            message = event.data.text!!
                        ))

                        // Reset cache
                        boilerBotViewModel.streamMessage = ""

                        // Draw pending PDF attachment
                        if (pendingPdf != null) {
                            // Add the item to the top of the list right below the message
                            adapter.notifyItemInserted(1)
                            // Inserted at index 1 after the message, which moves the message to
                            // index 2, so in the reversed list the PDF card sits just below the
                            // message.
                            boilerBotViewModel.items.add(1, pendingPdf!!)

                            // Reset value
                            pendingPdf = null
                        }
                    } else {
                        // Update message
                        existingItem.message += event.data.text!!
                    }

                    // Since this is an update, update or set view model
                    boilerBotViewModel.streamMessage += event.data.text ?: ""
                    // Posted, so the message holders redraw on a later main-thread pass with the
                    // whole accumulated text.
                    boilerBotViewModel.currentStreamMessage.postValue(boilerBotViewModel.streamMessage)

                    Log.d("BOILERBOT", "Current message: ${boilerBotViewModel.streamMessage}")

                    // Scroll to bottom
                    scrollToBottom()
                }
            }
            "botimage" -> {
                if (event.data.url != null) {
                    // Add message to list
                    var resource: Int? = null
                    var url: String? = null

                    // Use the local resource if resolved, else load from the URL
                    resource = BoilerBotUtil.resolveBoilerBotImage(event.data.url!!)
                    if (resource == null) {
                        url = event.data.url
                    }

                    // Create items
                    adapter.notifyItemInserted(1)
                    boilerBotViewModel.items.add(1, ImageItem(
                        resourceId = resource,
                        url = url
                    ))
                }
            }
            "botinput" -> {
                // Type "text" shows the input field. Type "options" adds one button per option,
                // and any other type is ignored.
                if (event.data.type == "text") {
                    boilerBotViewModel.textInputVisible.value = true
                } else if (event.data.type == "options" && event.data.options != null) {
                    // Create items
                    event.data.options!!.forEach { option ->
                        adapter.notifyItemInserted(1)
                        // Each option is inserted at index 1, so for options A, B and C the list
                        // ends as C at 1, B at 2 and A at 3, which reads A, B, C from top to
                        // bottom on screen. Every button shares the event ID, so
                        // removePromptsForId clears the whole group at once.
                        boilerBotViewModel.items.add(1, OptionItem(
                            id = event.data.id!!,
                            optionId = option.id!!,
                            text = option.label!!
                        ))
                    }
                }
            }
            "botfault" -> {
                // Add fault items
                if (event.data.text != null && event.data.id != null) {
                    // Add message to list
                    adapter.notifyItemInserted(1)
                    boilerBotViewModel.items.add(1, MessageItem(
                        id = event.data.id!!,
                        message = event.data.text!!
                    ))

                    // Create items
                    val posts = event.data.posts?.toList() ?: listOf()
                    posts.forEach { post ->
                        adapter.notifyItemInserted(1)
                        boilerBotViewModel.items.add(1, FaultItem(
                            post = post
                        ))
                    }

                    // Targets the fault message itself. With three posts, the message is pushed
                    // from index 1 to index 4, and 3 + 1 = 4.
                    binding.rvItems.scrollToPosition((event.data.posts?.size ?: 0) + 1)
                }
            }
        }
    }

    /**
     * The "boiler_id" option opens the appliance selector and leaves the buttons in place. Any
     * other option removes its button group, draws the label as a user bubble and sends {optionId:
     * label}.
     */
    private fun handleOptionClick(item: OptionItem) {
        // Check if this is a boiler selection prompt
        if (item.optionId == "boiler_id") {
            // Bring up selection view
            requestAppliance(item.id, item.optionId)
        } else {
            // Remove all prompts with the same ID
            removePromptsForId(item.id)

            // Draw user message
            adapter.notifyItemInserted(1)
            boilerBotViewModel.items.add(1, MessageItem(
                id = UUID.randomUUID().toString(),
                message = item.text,
                userMessage = true
            ))

            // Scroll to bottom
            scrollToBottom()


            // Build bot arguments
            val botArguments = ArrayMap<String, String>()
            botArguments[item.optionId] = item.text

            // Send
            sendMessageOverNetwork(botArguments)


            // Process special cases like the PDF URI
            val parts = item.optionId.split("|", limit = 3)
            if (parts.size == 3 && parts[0] == "pending_boiler_id") {
                val pdfId = parts[2].toIntOrNull()
                if (pdfId != null && pdfId > 0) {
                    // Set PDF pending
                    pendingPdf = PDFItem(
                        title = item.text,
                        pdfId = pdfId
                    )
                }
            }
        }
    }

    /**
     * Opens the knowledge-base detail screen for the post's ID with "_commentId" set to -1; posts
     * without an ID do nothing on tap.
     */
    private fun handleFaultClick(item: FaultItem) {
        if (item.post?.id != null) {
            val args = Bundle()
            args.putInt("_postId", item.post.id!!)
            args.putInt("_commentId", -1)

            val fragment = KnowledgebaseDetailsFragment()
            fragment.arguments = args

            (requireActivity() as MainActivity).navigate(fragment, BACKSTACK_TAG)
        }
    }

    private fun handleActionClick(item: ActionItem) {
        if (item.uri != null) {
            try {
                val uri = Uri.parse(item.uri)
                if (uri.toString().startsWith("gasapp://")) {
                    if (uri.lastPathSegment == "go_to_support") {
                        val reportFragment = ReportFormFragment()
                        reportFragment.arguments = Bundle().also {
                            it.putBoolean("_argquite", true)
                        }

                        (requireActivity() as MainActivity).navigate(reportFragment, BACKSTACK_TAG)
                    } else if (uri.lastPathSegment == "go_to_app_store") {
                        // The store page URL is built from this app's own package name.
                        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=${requireContext().packageName}")))
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }


    /**
     * Method removing all the prompts with the given ID. This makes sure the buttons disappear once the user selects a option.
     */
    private fun removePromptsForId(id: String) {
        for (i in boilerBotViewModel.items.size - 1 downTo 0) {
            val item = boilerBotViewModel.items[i]

            // Check for deletable item
            if (item is OptionItem) {
                if (item.id == id) {
                    boilerBotViewModel.items.removeAt(i)
                    adapter.notifyItemRemoved(i)
                }
            }
        }
    }


    /**
     * Position 0 is the placeholder at the bottom of the reversed list, so this brings the newest
     * items into view.
     */
    private fun scrollToBottom(animate: Boolean = true) {
        if (animate) {
            binding.rvItems.smoothScrollToPosition(0)
        } else {
            binding.rvItems.scrollToPosition(0)
        }
    }

    /**
     * Returns the first MessageItem with the ID when walking from the newest end, or null when
     * there is none.
     */
    private fun getMessageItemById(id: String): MessageItem? {
        if (boilerBotViewModel.items.isNotEmpty()) {
            for (i in 0 until boilerBotViewModel.items.size) {
                val item = boilerBotViewModel.items[i]

                // Bail if item located
                if (item is MessageItem && item.id == id) {
                    return item
                }
            }
        }

        return null
    }

    /**
     * Method sending a message to and retrieving an answer from the BoilerBot service.
     */
    private fun sendMessageOverNetwork(args: ArrayMap<String, String>) {
        // Hide text input
        boilerBotViewModel.textInputVisible.value = false

        // Show thinking text
        boilerBotViewModel.boilerBotThinking.value = true


        // Store arguments in ViewModel in case the same query needs to be resent after an error
        boilerBotViewModel.lastArguments = args


        // Start the network thread
        Thread(Runnable {
            // If the activity is not a MainActivity, or is gone, the request is skipped without
            // any further signal.
            val ch = (activity as? MainActivity)?.connectionHelper ?: return@Runnable
            // A null configId is sent as 0, together with the last bot state and this call's
            // arguments; results arrive through boilerBotStreamCallback.
            ch.sendBoilerBotMessage(
                configId ?: 0,
                boilerBotViewModel.botState,
                args,
                boilerBotStreamCallback
            )
        }).start()
    }


    /**
     * The thread these callbacks run on is not fixed here, so any work that touches the queue or
     * the list is posted to handler first.
     */
    private val boilerBotStreamCallback = object: ConnectionHelper.BoilerBotMessageCallback {
        override fun onStreamStart(streamId: String?) {
            boilerBotViewModel.streamId = streamId
        }

        // Only enqueues the event. Processing happens in processQueue, which keeps stream chunks
        // in arrival order.
        override fun onMessageReceived(streamId: String?, event: BoilerBotUtil.BoilerBotEvent?) {
            if (event != null) {
                handler.post {
                    // Add to queue
                    boilerBotViewModel.botMessageQueue.add(event)
                }
            } else {
                Log.e("BOILERBOT", "Received message but event was null?")
            }
        }

        override fun onStreamEnd(streamId: String?) {
            boilerBotViewModel.streamId = null
        }

        // Skips the queue and turns the error straight into a "boterror" event on the main thread;
        // that event is dropped if the fragment is detached by then.
        override fun onError(error: String?) {
            Log.e("BOILERBOT", "Received response error: $error")

            handler.post {
                // Process error
                val errorData = BoilerBotUtil.BoilerBotEventData()
                errorData.text = error

                processEvent(
                    BoilerBotUtil.BoilerBotEvent(
                        event = "boterror",
                        data = errorData
                    )
                )
            }
        }
    }



    /**
     * Adapter for the chat items held in the view model.
     */
    private inner class BoilerBotAdapter: RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun getItemCount(): Int {
            return boilerBotViewModel.items.size
        }

        /**
         * Options and actions share one button layout. Any other type, including the placeholder's
         * -1, gets an empty View.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            if (viewType == TYPE_MESSAGE) {
                return MessageViewHolder(ListitemBoilerBotMessageBinding.inflate(layoutInflater, parent, false))
            } else if (viewType == TYPE_NOTICE) {
                return NoticeViewHolder(ListitemBoilerBotNoticeBinding.inflate(layoutInflater, parent, false))
            } else if (viewType == TYPE_PDF) {
                return PDFViewHolder(ListitemBoilerBotPdfBinding.inflate(layoutInflater, parent, false))
            } else if (viewType == TYPE_OPTION || viewType == TYPE_ACTION) {
                return OptionViewHolder(ListitemBoilerBotOptionBinding.inflate(layoutInflater, parent, false))
            } else if (viewType == TYPE_FAULT) {
                return FaultViewHolder(ListitemBoilerBotFaultBinding.inflate(layoutInflater, parent, false))
            } else if (viewType == TYPE_IMAGE) {
                return ImageViewHolder(ListitemBoilerBotImageBinding.inflate(layoutInflater, parent, false))
            } else if (viewType == TYPE_ERROR) {
                return ErrorViewHolder(ListitemBoilerBotErrorBinding.inflate(layoutInflater, parent, false))
            } else {
                return ListUtil.DummyViewHolder(View(requireContext()))
            }
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            if (holder.itemViewType == TYPE_MESSAGE) {
                val item = boilerBotViewModel.items[position] as MessageItem
                holder as MessageViewHolder

                // Place message depending on type
                var textColor = R.color.black
                var textBackground = R.drawable.bg_message_grey
                var systemIconVisibility = View.INVISIBLE

                // User messages are white on green with no bot icon. Bot messages are black on
                // grey with the bot icon shown, and the user icon is always hidden.
                if (item.userMessage) {
                    textColor = R.color.white
                    textBackground = R.drawable.bg_message_green
                } else {
                    textColor = R.color.black
                    textBackground = R.drawable.bg_message_grey
                    systemIconVisibility = View.VISIBLE
                }

                // Set visibilities
                holder.binding.tvText.setTextColor(ContextCompat.getColor(requireContext(), textColor))
                holder.binding.tvText.setBackgroundResource(textBackground)
                // Bound from the stored text; while a message is still streaming, the observer
                // below replaces it with the live text.
                holder.binding.tvText.text = BoilerBotUtil.treatBoilerBotMessage(item.message)
                holder.binding.ivSystemIcon.visibility = systemIconVisibility
                holder.binding.ivUserIcon.visibility = View.GONE

                // Set icon
                holder.binding.ivSystemIcon.setImageDrawable(
                    CircularDrawable(
                        ContextCompat.getDrawable(requireContext(), R.drawable.im_boiler_bot_no_flame)!!))

                // Check if we have an observer to remove
                if (holder.observer != null) {
                    boilerBotViewModel.currentStreamMessage.removeObserver(holder.observer!!)
                    holder.observer = null
                }

                // Add the Observer for the live stream
                holder.observer = Observer<String> {
                    // Only the item that matches the current stream ID redraws, using the streamed
                    // text, which the reset in processEvent keeps equal to that item's message.
                    if (boilerBotViewModel.currentStreamMessageId == item.id) {
                        Log.d("BOILERBOT", "Observed change for item: ${item.id} :: ${boilerBotViewModel.currentStreamMessage.value.toString()}")
                        handler.post {
                            holder.binding.tvText.text = BoilerBotUtil.treatBoilerBotMessage(it)
                        }
                    }
                }
                // LiveData passes its current value to a newly added observer, so a rebound
                // streaming item shows the latest text right away.
                boilerBotViewModel.currentStreamMessage.observe(viewLifecycleOwner, holder.observer!!)
            } else if (holder.itemViewType == TYPE_PDF) {
                val item = boilerBotViewModel.items[position] as PDFItem
                holder as PDFViewHolder

                holder.binding.title.text = item.title
                // Shows the progress bar, which the download callbacks hide again, and downloads
                // to a file named after the ID, for example pdfId 17 gives "appliance_17.pdf",
                // with force set to false.
                holder.binding.clTapArea.setOnClickListener {
                    if (item.pdfId != null) {
                        // Get path
                        val path = (activity as MainActivity).connectionHelper.getAppliancePDFPath(item.pdfId!!)

                        // Show progress bar
                        binding.progressBar.visibility = View.VISIBLE

                        // Open viewer
                        showPdf(path!!, "appliance_${item.pdfId!!}.pdf", false, item.pdfId!!)
                    }
                }
            } else if (holder.itemViewType == TYPE_NOTICE) {
                val item = boilerBotViewModel.items[position] as NoticeItem
                holder as NoticeViewHolder

                holder.binding.tvText.text = item.text
            } else if (holder.itemViewType == TYPE_OPTION) {
                val item = boilerBotViewModel.items[position] as OptionItem
                holder as OptionViewHolder

                holder.binding.btnButton.text = item.text
                // The listener is replaced on every bind, so a recycled button always acts on its
                // current item.
                holder.binding.btnButton.setOnClickListener { handleOptionClick(item) }
            } else if (holder.itemViewType == TYPE_ACTION) {
                val item = boilerBotViewModel.items[position] as ActionItem
                holder as OptionViewHolder

                holder.binding.btnButton.text = item.label
                holder.binding.btnButton.setOnClickListener { handleActionClick(item) }
            } else if (holder.itemViewType == TYPE_FAULT) {
                val item = boilerBotViewModel.items[position] as FaultItem
                holder as FaultViewHolder

                // Missing post fields fall back to placeholder text, so the card still renders
                // when the post is null.
                val answer = item.post?.body ?: "No message"
                val question = item.post?.questionBody ?: "No message"
                val answerer = (item.post?.givenName ?: "Unknown") + " " + (item.post?.familyName ?: "User")
                val asker = (item.post?.postGivenName ?: "Unknown") + " " + (item.post?.postFamilyName ?: "User")

                var dateCreated = item.post?.dateCreated ?: ""
                // dateCreated must match "yyyy-MM-dd HH:mm:ss". An empty or malformed value throws
                // ParseException, which is swallowed, leaving "an unknown date".
                val sdfTime = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
                val sdfDate = SimpleDateFormat("dd/MM/yyyy", Locale.getDefault())
                val sdfHour = SimpleDateFormat("HH:mm", Locale.getDefault())

                var time: Date? = null
                var dateFormatted = "an unknown date"
                var hourFormatted = "an unknown time"
                try {
                    time = sdfTime.parse(dateCreated)
                } catch (ignored: ParseException) {}

                if (time != null) {
                    dateFormatted = sdfDate.format(time)
                    hourFormatted = sdfHour.format(time)
                }

                // The post bodies are placed into the HTML unescaped, so any markup they contain
                // is rendered by Html.fromHtml.
                val questionString = "<b>On $dateFormatted $asker asked - </b>$question"
                val answerString = "<b>$answerer gave this answer - </b>$answer"


                holder.binding.tvText.text = Html.fromHtml(questionString, Html.FROM_HTML_MODE_LEGACY);
                holder.binding.tvAnsText.text = Html.fromHtml(answerString, Html.FROM_HTML_MODE_LEGACY);
                holder.binding.clFaultTapArea.setOnClickListener {
                    handleFaultClick(item)
                }
            } else if (holder.itemViewType == TYPE_IMAGE) {
                val item = boilerBotViewModel.items[position] as ImageItem
                holder as ImageViewHolder

                // A local resource is drawn through CircularDrawable in "fit" mode; otherwise the
                // URL is loaded with Glide, and with neither set the image view is left as it is.
                if (item.resourceId != null) {
                    holder.binding.ivImage.setImageDrawable(
                        CircularDrawable(
                            ContextCompat.getDrawable(requireContext(), item.resourceId!!)!!, "fit"))
                } else if (item.url != null) {
                    Glide.with(requireContext()).load(item.url).into(holder.binding.ivImage)
                }
            } else if (holder.itemViewType == TYPE_ERROR) {
                val item = boilerBotViewModel.items[position] as ErrorItem
                holder as ErrorViewHolder

                holder.binding.tvError.text = item.message
                // Removes this error item at the holder's current position and sends lastArguments
                // again; when nothing has been sent yet, the tap does nothing.
                holder.binding.btnAction.setOnClickListener {
                    if (boilerBotViewModel.lastArguments != null) {
                        // Remove error item
                        boilerBotViewModel.items.removeAt(holder.absoluteAdapterPosition)
                        adapter.notifyItemRemoved(holder.absoluteAdapterPosition)

                        // Re-send message
                        sendMessageOverNetwork(boilerBotViewModel.lastArguments!!)
                    }
                }
            }
        }

        /**
         * The type comes from the item itself, so every item kind must return a distinct value
         * that onCreateViewHolder and onBindViewHolder understand.
         */
        override fun getItemViewType(position: Int): Int {
            return boilerBotViewModel.items[position].itemType
        }
    }



    /**
     * Decorator to add margins for chat items.
     */
    private inner class BoilerBotDecoration: RecyclerView.ItemDecoration() {
        private val paddingMedium = resources.getDimension(R.dimen.padding_medium).toInt()
        private val paddingLarge = resources.getDimension(R.dimen.padding_large).toInt()

        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            super.getItemOffsets(outRect, view, parent, state)

            // The adapter position can be -1 while views are being removed, so the range check
            // keeps indexing inside the list.
            val position = parent.getChildAdapterPosition(view)
            if (position >= 0 && position < boilerBotViewModel.items.size) {
                // Process message items to draw margin so the text does not go to the edges of the device
                val item = boilerBotViewModel.items[position]
                if (item.itemType == TYPE_MESSAGE) {
                    // User bubbles get three times the large padding on the left and the large
                    // padding on the right, which pushes them toward the right edge; bot bubbles
                    // get only the large left padding.
                    if ((item as MessageItem).userMessage) {
                        // User messages get a wider left margin
                        outRect.right = paddingLarge
                        outRect.left = paddingLarge * 3
                    } else {
                        // Other messages are up to the full width
                        outRect.left = paddingLarge
                    }

                    outRect.bottom = paddingMedium
                } else if (item.itemType == TYPE_IMAGE) {
                    outRect.left = paddingLarge
                    outRect.top = paddingMedium
                    outRect.bottom = paddingMedium
                } else if (item.itemType == TYPE_OPTION || item.itemType == TYPE_ACTION) {
                    outRect.left = paddingLarge
                    outRect.right = paddingLarge
                    outRect.top = paddingMedium
                } else if (item.itemType == TYPE_FAULT) {
                    outRect.left = paddingMedium
                    outRect.right = paddingMedium
                    outRect.top = paddingMedium
                }
            }

            // Draw larger margin between newest message and text input area
            if (position == 1) {
                outRect.bottom = paddingLarge
            }
        }
    }

    /**
     * observer holds the stream observer attached at bind time, so the next bind of this holder
     * can remove it.
     */
    private class MessageViewHolder(val binding: ListitemBoilerBotMessageBinding) : RecyclerView.ViewHolder(binding.root) {
        var observer: Observer<String>? = null
    }

    private class NoticeViewHolder(val binding: ListitemBoilerBotNoticeBinding) : RecyclerView.ViewHolder(binding.root)
    private class OptionViewHolder(val binding: ListitemBoilerBotOptionBinding) : RecyclerView.ViewHolder(binding.root)
    private class FaultViewHolder(val binding: ListitemBoilerBotFaultBinding) : RecyclerView.ViewHolder(binding.root)
    private class ImageViewHolder(val binding: ListitemBoilerBotImageBinding) : RecyclerView.ViewHolder(binding.root)
    private class PDFViewHolder(val binding: ListitemBoilerBotPdfBinding) : RecyclerView.ViewHolder(binding.root)
    private class ErrorViewHolder(val binding: ListitemBoilerBotErrorBinding) : RecyclerView.ViewHolder(binding.root)

    /**
     * PDF card shown under a bot message; a null pdfId makes the tap do nothing.
     */
    private class PDFItem(val title: String?, val pdfId: Int?) : ListItem() {
        override fun getItemType(): Int {
            return TYPE_PDF
        }
    }

    /**
     * A button whose label is shown and whose URI is handled by handleActionClick.
     */
    private class ActionItem(val label: String? = null, val uri: String? = null) : ListItem() {
        override fun getItemType(): Int {
            return TYPE_ACTION
        }
    }

    /**
     * id groups the buttons of one prompt for removal, optionId is the argument key that also
     * drives the "boiler_id" and "pending_boiler_id" special cases, and text is both the button
     * label and the value sent.
     */
    private class OptionItem(val id: String, val optionId: String, val text: String) : ListItem() {
        override fun getItemType(): Int {
            return TYPE_OPTION
        }
    }

    /**
     * message is mutable because streamed chunks are appended to it; userMessage decides colors,
     * icon and margins.
     */
    private class MessageItem(val id: String, var message: String, var userMessage: Boolean = false) : ListItem() {
        override fun getItemType(): Int {
            return TYPE_MESSAGE
        }
    }

    private class NoticeItem(val text: String?) : ListItem() {
        override fun getItemType(): Int {
            return TYPE_NOTICE
        }
    }

    private class ErrorItem(val id: String, val message: String) : ListItem() {
        override fun getItemType(): Int {
            return TYPE_ERROR
        }
    }

    private class FaultItem(val post: BoilerBotUtil.BoilerBotFaultPost? = null) : ListItem() {
        override fun getItemType(): Int {
            return TYPE_FAULT
        }
    }

    private class ImageItem(val resourceId: Int? = null, val url: String? = null) : ListItem() {
        var animated = false

        override fun getItemType(): Int {
            return TYPE_IMAGE
        }
    }

    /**
     * Always at index 0, where it gives scrollToBottom a fixed target below the newest item; its
     * type -1 maps to an empty View.
     */
    private class ScrollTargetItem : ListItem() {
        override fun getItemType(): Int {
            return -1
        }
    }
}
