/*
 * Shows a reminder's progress through four stages (upcoming, sent, read and responded), each as a
 * row with a date line. onCreateView binds the rows, reads four date strings and the current
 * status from the required arguments, then calls setupUi to fill in the dates and shade the rows.
 * The row for the current stage gets a grey background, and the title, date and icon of every
 * later stage are drawn in light grey. The timeline therefore reads as complete up to the current
 * stage. A null date leaves the layout's own text for that row.
 */
package biz.cyrivia.gasapp.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import biz.cyrivia.gasapp.R;
import com.instabug.apm.fragment.InstabugSpannableFragment;

public class SuperReminderHistoryDialog extends AppCompatDialogFragment implements InstabugSpannableFragment {
    /**
     * Keys for the caller's bundle; requireArguments throws if no bundle was set, so this dialog
     * has to be created with arguments.
     */
    public static final String ARG_UPCOMING_DATE = "_upcomingDate";
    public static final String ARG_SENT_DATE = "_sentDate";
    public static final String ARG_READ_DATE = "_readDate";
    public static final String ARG_RESPONDED_DATE = "_respondedDate";
    public static final String ARG_CURRENT_STATUS = "_currenStatus";

    private ConstraintLayout clUpcoming, clSent, clRead, clResponded;
    private AppCompatTextView tvUpcomingDate, tvSentDate, tvReadDate, tvRespondedDate, tvSentTitle, tvReadTitle, tvRespondedTitle;
    private AppCompatImageView ivSent, ivRead, ivResponded;
    /**
     * Any of these may be null; setupUi leaves a row's date text as the layout has it when its
     * date is null.
     */
    private String upcomingDate, sentDate, readDate, respondedDate, currentStatus;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View rootView = inflater.inflate(R.layout.dialog_super_reminder_history, container, false);

        clUpcoming = rootView.findViewById(R.id.cl_upcoming);
        clSent = rootView.findViewById(R.id.cl_sent);
        clRead = rootView.findViewById(R.id.cl_read);
        clResponded = rootView.findViewById(R.id.cl_responded);

        tvUpcomingDate = rootView.findViewById(R.id.tv_status_date_upcoming);
        tvSentDate = rootView.findViewById(R.id.tv_status_date_sent);
        tvReadDate = rootView.findViewById(R.id.tv_status_date_read);
        tvRespondedDate = rootView.findViewById(R.id.tv_status_date_responded);

        tvSentTitle = rootView.findViewById(R.id.tv_status_sent);
        tvReadTitle = rootView.findViewById(R.id.tv_status_read);
        tvRespondedTitle = rootView.findViewById(R.id.tv_status_responded);

        ivSent = rootView.findViewById(R.id.iv_status_sent);
        ivRead = rootView.findViewById(R.id.iv_status_read);
        ivResponded = rootView.findViewById(R.id.iv_status_responded);

        //get dates
        upcomingDate = requireArguments().getString(ARG_UPCOMING_DATE);
        // Each value is read separately, so a missing key gives null for that field only.
        sentDate = requireArguments().getString(ARG_SENT_DATE);
        readDate = requireArguments().getString(ARG_READ_DATE);
        respondedDate = requireArguments().getString(ARG_RESPONDED_DATE);
        currentStatus = requireArguments().getString(ARG_CURRENT_STATUS);

        rootView.findViewById(R.id.bt_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        // Runs after the argument fields are filled, because setupUi reads only those fields and
        // the bound views.
        setupUi();

        return rootView;
    }


    private void setupUi(){

        //set dates to view
        if (upcomingDate != null){
            // Each date is inserted into a formatted string resource, so the words around the date
            // come from resources and not from this class.
            tvUpcomingDate.setText(getString(R.string.reminder_upcoming_text, upcomingDate));
        }

        if (sentDate != null){
            tvSentDate.setText(getString(R.string.reminder_sent_text, sentDate));
        }else {
            // With no sent date but a status of sent, the row shows a fallback string resource in
            // place of a date.
            if ("sent".equals(currentStatus)) tvSentDate.setText(R.string.reminder_sent_text_no_response);
        }

        if (readDate != null){
            tvReadDate.setText(getString(R.string.reminder_read_text, readDate));
        }

        if (respondedDate != null){
            tvRespondedDate.setText(getString(R.string.reminder_responded_text, respondedDate));
        }


        // A null status skips all shading and leaves every row in its layout colours.
        if (currentStatus != null) {

            // Each case fades only the stages after the current one: upcoming fades three rows,
            // sent fades two, read fades one and responded fades none. Any status other than these
            // four matches no case and changes nothing.
            switch (currentStatus){
                case "upcoming":
                    // Only the current stage's row gets the grey background; earlier rows keep
                    // their layout background.
                    clUpcoming.setBackgroundResource(R.color.grey);

                    // ContextCompat.getColor turns the colour resource into a colour value;
                    // requireContext needs the fragment to be attached, which holds while
                    // onCreateView runs.
                    tvSentTitle.setTextColor(ContextCompat.getColor(requireContext(), R.color.greyLight));
                    tvSentDate.setTextColor(ContextCompat.getColor(requireContext(), R.color.greyLight));
                    // setColorFilter tints the icon so it matches the faded title and date.
                    ivSent.setColorFilter(ContextCompat.getColor(requireContext(), R.color.greyLight));

                    tvReadTitle.setTextColor(ContextCompat.getColor(requireContext(), R.color.greyLight));
                    tvReadDate.setTextColor(ContextCompat.getColor(requireContext(), R.color.greyLight));
                    ivRead.setColorFilter(ContextCompat.getColor(requireContext(), R.color.greyLight));

                    tvRespondedTitle.setTextColor(ContextCompat.getColor(requireContext(), R.color.greyLight));
                    tvRespondedDate.setTextColor(ContextCompat.getColor(requireContext(), R.color.greyLight));
                    ivResponded.setColorFilter(ContextCompat.getColor(requireContext(), R.color.greyLight));
                    break;
                case "sent":
                    clSent.setBackgroundResource(R.color.grey);

                    tvReadTitle.setTextColor(ContextCompat.getColor(requireContext(), R.color.greyLight));
                    tvReadDate.setTextColor(ContextCompat.getColor(requireContext(), R.color.greyLight));
                    ivRead.setColorFilter(ContextCompat.getColor(requireContext(), R.color.greyLight));

                    tvRespondedTitle.setTextColor(ContextCompat.getColor(requireContext(), R.color.greyLight));
                    tvRespondedDate.setTextColor(ContextCompat.getColor(requireContext(), R.color.greyLight));
                    ivResponded.setColorFilter(ContextCompat.getColor(requireContext(), R.color.greyLight));
                    break;
                case "read":
                    clRead.setBackgroundResource(R.color.grey);

                    tvRespondedTitle.setTextColor(ContextCompat.getColor(requireContext(), R.color.greyLight));
                    tvRespondedDate.setTextColor(ContextCompat.getColor(requireContext(), R.color.greyLight));
                    ivResponded.setColorFilter(ContextCompat.getColor(requireContext(), R.color.greyLight));
                    break;
                case "responded":
                    // Responded is the last stage, so this case only highlights its row and fades
                    // nothing.
                    clResponded.setBackgroundResource(R.color.grey);
                    break;
            }

        }
    }

    @Override
    public String getInstabugName() {
        // Fixed name reported to Instabug for this screen; because it is a literal, renaming the
        // class does not change it.
        return "biz.cyrivia.gasapp.dialog.SuperReminderHistoryDialog";
    }
}
