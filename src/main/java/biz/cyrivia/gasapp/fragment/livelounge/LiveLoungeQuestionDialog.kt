/*
 * Collects a question about one video in a bottom sheet and submits it off the main thread through
 * the hosting MainActivity's connection helper. The result is posted back to the main thread
 * through the handler. On success the dialog clears the text, broadcasts ACTION_QUESTION_SUBMITTED
 * and dismisses itself. On failure it re-enables its buttons and shows an alert. Create it with
 * newInstance so the video id sits in the arguments; onCreateView reads the id and sets up the
 * handler and views, and submitQuestion relies on all of these.
 */
package biz.cyrivia.gasapp.fragment.livelounge

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatEditText
import biz.cyrivia.gasapp.R
import biz.cyrivia.gasapp.activity.MainActivity
import biz.cyrivia.gasapp.json.BaseResponse
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.instabug.apm.fragment.InstabugSpannableFragment

class LiveLoungeQuestionDialog : BottomSheetDialogFragment(), InstabugSpannableFragment {
    companion object {
        const val ACTION_QUESTION_SUBMITTED = "biz.cyrivia.gasappuk.LL_QUESTION_SUBMIT"
        const val ARG_VIDEO_ID = "liveloungequestion.videoid"

        /**
         * Putting the id in the arguments Bundle lets it survive fragment recreation; onCreateView
         * reads it back under the same key.
         */
        fun newInstance(videoId: Int) : LiveLoungeQuestionDialog {
            val frag = LiveLoungeQuestionDialog()
            val args = Bundle()
            args.putInt(ARG_VIDEO_ID, videoId)
            frag.arguments = args

            return frag
        }
    }

    private lateinit var handler: Handler
    /**
     * Stays -1 when there are no arguments or the key is absent, and is then passed to the submit
     * call unchanged.
     */
    private var videoId = -1

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)

        val v: View = inflater.inflate(
            R.layout.dialog_live_lounge_question,
            container,
            false
        )

        if (this.arguments != null) {
            this.videoId = this.requireArguments().getInt(ARG_VIDEO_ID, -1)
        }

        // A handler on the main looper lets the worker thread in submitQuestion post its UI
        // updates back to the main thread.
        this.handler = Handler(Looper.getMainLooper())

        // The `!!` fails at once if the layout lacks an id; these lateinit fields must be set here
        // before any click reaches submitQuestion.
        this.etQuestion = v.findViewById<AppCompatEditText>(R.id.etQuestion)!!
        this.btnSubmit = v.findViewById<AppCompatButton>(R.id.btnSubmit)!!
        this.btnCancel = v.findViewById<AppCompatButton>(R.id.btnCancel)!!

        this.btnSubmit.setOnClickListener {
            val question = this.etQuestion.text.toString()
            // Empty text is ignored without feedback; whitespace such as " " is not empty and is
            // still submitted.
            if (question.isNotEmpty()) this.submitQuestion(question)
        }
        this.btnCancel.setOnClickListener { this.dismiss() }
        return v
    }

    private fun submitQuestion(questionText: String) {
        // Both buttons are disabled and the sheet made non-cancelable so a second submit or a
        // dismiss cannot start while the request runs.
        this.btnSubmit.isEnabled = false
        this.btnCancel.isEnabled = false
        this.btnSubmit.text = this.getString(R.string.live_lounge_submitting)
        this.isCancelable = false
        Thread {
            // The host activity must be a MainActivity; the blocking network call runs on this
            // worker thread, not the UI thread.
            val context = this@LiveLoungeQuestionDialog.activity as MainActivity
            val response: BaseResponse? = context.connectionHelper.submitVideoQuestion(
                this@LiveLoungeQuestionDialog.videoId,
                questionText
            )

            this@LiveLoungeQuestionDialog.handler.post {
                // The fragment may have been dismissed while the request ran; returning here
                // avoids touching its views or resources once detached.
                if (!this@LiveLoungeQuestionDialog.isAdded) {
                    return@post
                }

                // The buttons are restored before branching, so both error paths leave the dialog
                // usable for another try.
                this@LiveLoungeQuestionDialog.btnSubmit.isEnabled = true
                this@LiveLoungeQuestionDialog.btnCancel.isEnabled = true
                this@LiveLoungeQuestionDialog.btnSubmit.text = this@LiveLoungeQuestionDialog.getString(
                    R.string.live_lounge_submit_question
                )

                // A null response is reported as an unknown network error; a non-null response
                // without success shows its own error text.
                if (response != null) {
                    if (response.isSuccess) {
                        // update UI and close dialog
                        this@LiveLoungeQuestionDialog.etQuestion.setText("")
                        try {
                            // This can result in an IllegalStateException being thrown if the context is not available
                            val intent = Intent(ACTION_QUESTION_SUBMITTED)
                            this@LiveLoungeQuestionDialog.requireActivity().sendBroadcast(intent)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                        // Dismissal comes after the broadcast attempt, so it happens even when
                        // sending the broadcast threw.
                        this@LiveLoungeQuestionDialog.dismiss()
                    } else {
                        // show error message
                        this@LiveLoungeQuestionDialog.showError(response.error)
                    }
                } else {
                    // show unknown error
                    this@LiveLoungeQuestionDialog.showError(
                        this@LiveLoungeQuestionDialog.getString(
                            R.string.generic_error_network_unknown
                        )
                    )
                }
            }
        }.start()
    }

    /**
     * Uses requireContext, which is safe here only because the posted block already checked
     * isAdded.
     */
    private fun showError(errorMessage: String) {
        AlertDialog.Builder(this.requireContext())
            .setTitle(R.string.generic_error)
            .setMessage(errorMessage)
            .setPositiveButton(
                android.R.string.ok
            ) { dialog: DialogInterface, _: Int -> dialog.dismiss() }
            .show()
    }

    override fun getInstabugName() = "biz.cyrivia.gasapp.fragment.livelounge.LiveLoungeQuestionDialog"

    /**
     * Assigned in onCreateView and used by the click handlers and the posted result block.
     */
    private lateinit var etQuestion: AppCompatEditText
    private lateinit var btnSubmit: AppCompatButton
    private lateinit var btnCancel: AppCompatButton
}
