/*
 * Steps through tutorial screens in one dialog, swapping the text and image each time the button
 * is pressed. updateTextAndImage increments the screen counter, looks up the matching string and
 * drawable by name at run time, and scrolls the content back to the top. When the counter reaches
 * 6 the dialog is dismissed.
 */
package biz.cyrivia.gasapp.dialog;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import biz.cyrivia.gasapp.R;
import com.instabug.apm.fragment.InstabugSpannableFragment;

public class SuperReminderTutorialDialog extends AppCompatDialogFragment implements InstabugSpannableFragment {

    /**
     * Starts at 1 and only ever increases, so the first press moves to screen 2.
     */
    private Integer screen = 1;

    private AppCompatImageView imageView;
    private AppCompatTextView textView;
    private AppCompatButton button;
    private ScrollView scrolly;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View rootView = inflater.inflate(R.layout.dialog_super_reminder_tutorial, container, false);

        imageView = rootView.findViewById(R.id.iv_tut);
        textView = rootView.findViewById(R.id.tv_tut);
        button = rootView.findViewById(R.id.btn_tut);
        scrolly = rootView.findViewById(R.id.svTut);

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                updateTextAndImage();
            }
        });

        return rootView;
    }

    private void updateTextAndImage() {
        screen += 1;

        // When the counter reaches 6 the dialog is dismissed, but the rest of the method still
        // runs and only updates the views if both resources for screen 6 resolve.
        if (screen == 6) {
            dismiss();
        }

        Log.d("REMINDER_TUTORIAL", "Screen number: " + screen);
        String textStringId = "tutorial_text_" + screen;
        // getIdentifier finds a resource by name at run time and returns 0 if none matches; for
        // example, screen 3 looks up tutorial_text_3 and slide_03.
        int stringId = getResources().getIdentifier(textStringId, "string", requireContext().getPackageName());
        // some screens reuse slide images out of numeric order
        String slide = "slide_0" + screen;
        // Screens 2, 4 and 5 replace the default with slides 04, 02 and 01; of the screens
        // reached, only screen 3 uses its own number.
        if (screen == 2) {
            slide = "slide_04";
        }
        if (screen == 5) {
            slide = "slide_01";
        }
        if (screen == 4) {
            slide = "slide_02";
        }

        int imageId = getResources().getIdentifier(slide, "drawable", requireContext().getPackageName());

        // Both ids must resolve; if either is 0, the screen keeps its previous text and image.
        if (stringId != 0 && imageId != 0) {
            Log.d("REMINDER_TUTORIAL", "Screen number: " + screen + " :: text Id: " + textStringId);
            textView.setText(getString(stringId));
            imageView.setImageResource(imageId);
            // The scroll is posted so it runs after the new text and image have been laid out,
            // instead of against the old content height.
            scrolly.post(new Runnable() {
                @Override
                public void run() {
                    scrolly.scrollTo(0, scrolly.getTop());
                }
            });

        }
    }

    @Override
    public String getInstabugName() {
        return "biz.cyrivia.gasapp.dialog.SuperReminderTutorialDialog";
    }
}
