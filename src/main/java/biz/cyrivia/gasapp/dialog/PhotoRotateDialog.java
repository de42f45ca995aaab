/*
 * Shows a photo from a file path given in the arguments and lets the user turn it by 90 degrees
 * either way, rewriting that same file on each turn. newInstance puts the path into the arguments
 * and attaches the dismiss callback. onCreateView reads the path, decodes the file into the image
 * view and wires the buttons. Each rotate call hides the buttons and shows the progress frame,
 * then rotates and re-encodes the file on a new thread. It then posts back through the Handler
 * made in onCreateView to decode the file again, restore the buttons and show the result.
 */
package biz.cyrivia.gasapp.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.constraintlayout.widget.Group;
import androidx.fragment.app.DialogFragment;

import biz.cyrivia.gasapp.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import com.instabug.apm.fragment.InstabugSpannableFragment;

public class PhotoRotateDialog extends DialogFragment implements InstabugSpannableFragment {

    /**
     * Created in onCreateView on the thread running it, so rotate's worker thread posts its UI
     * updates back through it; rotate therefore depends on onCreateView having run first.
     */
    private Handler handler;
    private Activity activity;

    private FrameLayout flProgress;
    private Group gButtons;
    private ImageView photoIV;

    /**
     * Argument key for the image path, which both the initial decode and rotate read, and which
     * rotate overwrites.
     */
    public static final String ARG_FILENAME = "_filename";
    /**
     * Stays null when there are no arguments; onCreateView treats null and an empty string alike
     * and leaves the image view blank.
     */
    private String filename;

    private OnDismissListener onDismissListener;
    /**
     * An abstract class rather than an interface, so callers subclass it; it receives the value of
     * getDialog() at dismissal.
     */
    public abstract static class OnDismissListener { public abstract void onDismiss(Dialog dialog); }

    @Override
    public String getInstabugName() {
        // Fixed label for this screen in Instabug performance tracing, written as a literal, so it
        // does not follow a rename or move of the class.
        return "biz.cyrivia.gasapp.dialog.PhotoRotateDialog";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View rootView = inflater.inflate(R.layout.dialog_photo_rotator, container, false);

        flProgress = rootView.findViewById(R.id.flProgress);
        gButtons = rootView.findViewById(R.id.gButtons);

        rootView.findViewById(R.id.btnOK).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        rootView.findViewById(R.id.btnRightRotate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Right passes +90 and left passes -90; Matrix treats positive angles as clockwise
                // in screen coordinates.
                rotate(90);
            }
        });

        rootView.findViewById(R.id.btnLeftRotate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rotate(-90);
            }
        });

        photoIV = rootView.findViewById(R.id.photoIV);

        handler = new Handler();
        activity = getActivity();

        if(getArguments() != null) {
            filename = getArguments().getString(ARG_FILENAME, "");
        }

        // decodeFile returns null for a missing or unreadable file, and setImageBitmap(null) just
        // leaves the view empty.
        if(filename != null && filename.length() > 0) {
            Bitmap bitmap = BitmapFactory.decodeFile(filename);

            photoIV.setImageBitmap(bitmap);
        }

        return rootView;
    }


    @Override
    public void onResume() {
        super.onResume();
        activity = getActivity();
    }

    @Override
    public void onDismiss(DialogInterface d) {
        super.onDismiss(d);
        // The listener runs after the superclass has handled the dismiss, and it gets getDialog(),
        // not the DialogInterface passed in.
        if(onDismissListener != null) onDismissListener.onDismiss(getDialog());
    }

    public static PhotoRotateDialog newInstance(String filename, OnDismissListener onDismissListener) {
        Bundle args = new Bundle();
        args.putString(ARG_FILENAME, filename);
        PhotoRotateDialog fragment = new PhotoRotateDialog();
        // STYLE_NO_TITLE drops the title bar and DialogTheme supplies the look; the style is set
        // here, before the fragment is shown, so it is in place when the dialog is built.
        fragment.setStyle(STYLE_NO_TITLE, R.style.DialogTheme);
        fragment.setArguments(args);
        // Held only in a field, not in the arguments, so a fragment recreated from saved state has
        // no listener until setOnDismissListener is called again.
        fragment.setOnDismissListener(onDismissListener);
        return fragment;
    }

    public void setOnDismissListener(OnDismissListener onDismissListener) {
        this.onDismissListener = onDismissListener;
    }

    public void rotate(final int degrees) {
        // Hiding the buttons first keeps a second turn from starting while the file is still being
        // rewritten.
        gButtons.setVisibility(View.GONE);
        flProgress.setVisibility(View.VISIBLE);

        new Thread(new Runnable() {
            @Override
            public void run() {

                // Reads the file, not the displayed bitmap, so turns add up: two right turns leave
                // the file 180 degrees from where it began.
                Bitmap imageBitmap = BitmapFactory.decodeFile(filename);
                Matrix matrix = new Matrix();
                matrix.preRotate(degrees);
                // A 400x300 image turned by 90 becomes 300x400, and filtering smooths the
                // resampled pixels; if the decode failed, rotatedBitmap stays null and the file is
                // left alone.
                Bitmap rotatedBitmap = imageBitmap == null ? null : Bitmap.createBitmap(imageBitmap, 0, 0, imageBitmap.getWidth(),
                        imageBitmap.getHeight(), matrix, true);


                // A FileNotFoundException, such as for a path that cannot be written, is only
                // logged; the UI is still restored below.
                if(rotatedBitmap != null) try {
                    File file = new File(filename);
                    FileOutputStream fOut = new FileOutputStream(file);
                    // Writes JPEG at quality 92 over the original path, so each turn is another
                    // lossy pass and the file is JPEG afterwards whatever it was before.
                    rotatedBitmap.compress(Bitmap.CompressFormat.JPEG, 92, fOut);
                    try {
                        fOut.flush();
                        fOut.close();
                    }
                    catch(Exception e) { e.printStackTrace(); }
                }
                catch (FileNotFoundException e) { e.printStackTrace(); }



                // Posted whether or not the write succeeded, so the buttons always come back and
                // the view shows whatever the file now holds.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        Bitmap bitmap = BitmapFactory.decodeFile(filename);
                        gButtons.setVisibility(View.VISIBLE);
                        flProgress.setVisibility(View.GONE);

                        photoIV.setImageBitmap(bitmap);
                    }
                });
            }
        }).start();
    }

}
