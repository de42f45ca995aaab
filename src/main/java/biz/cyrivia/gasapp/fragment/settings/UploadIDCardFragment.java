/*
 * Shows a camera preview for photographing an ID card, then lets the user accept or retake the
 * shot and, when asked to, upload it. Once the photo permissions are granted, startCameraPreview
 * runs CameraOpenTask, which opens the camera off the main thread and adds a CameraView to the
 * activity's camera_preview frame, where taps drive tap-to-focus. takePicture hands the JPEG bytes
 * to m_PictureCallback, which saves them to a file, stores the path in default shared preferences,
 * and has Glide scale and rotate the image into target; target then overwrites the file and swaps
 * in the accept/retake buttons. preventPictureTaken blocks captures while an open or a capture is
 * pending, and onPause/onResume release and reopen the camera through reopenCamera. Accept either
 * uploads on a worker thread, reporting the result with a dialog or snackbar, or goes back.
 */
package biz.cyrivia.gasapp.fragment.settings;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import biz.cyrivia.gasapp.R;
import biz.cyrivia.gasapp.activity.MainActivity;
import biz.cyrivia.gasapp.dialog.ExplodingAlertDialog;
import biz.cyrivia.gasapp.json.IDCardResponse;
import biz.cyrivia.gasapp.util.FileUtil;
import biz.cyrivia.gasapp.util.MyTransformation;
import biz.cyrivia.gasapp.widget.CameraView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.android.material.snackbar.Snackbar;
import com.instabug.apm.fragment.InstabugSpannableFragment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class UploadIDCardFragment extends Fragment implements View.OnClickListener, InstabugSpannableFragment {

    public static final String BACKSTACK_TAG = "CameraFragment_class";

    /**
     * Argument key read in onCreateView; when true, Accept uploads the saved photo instead of only
     * going back.
     */
    public static final String ARG_SHOULDUPL = "ARG_SHOULDUPL";
    /**
     * Side of the tap-to-focus square in the camera's -1000..1000 area coordinates, so 300 spans
     * 15% of each axis.
     */
    private static final int FOCUS_AREA_SIZE = 300;

    /**
     * Created with the looper of the thread that constructs the fragment; uploadImage posts the
     * server result back through it.
     */
    private Handler handler = new Handler();
    private boolean isRunning = false;

    private Button btnDone;

    private Camera m_Camera = null;
    private CameraView m_CameraView = null;
    private FrameLayout m_CameraFrame = null;
    private ImageButton btnTakePic;

    /**
     * True while a camera open or a capture is pending; set in onPreExecute and takePicture,
     * cleared in onPostExecute and at the end of onPictureTaken.
     */
    private boolean preventPictureTaken = false;

    /**
     * Set when onPause releases the camera, or when an open finishes while paused and gives the
     * camera back; onResume then opens it again.
     */
    private boolean reopenCamera = false;

    private ProgressBar m_ProgressBar;

    /**
     * Path of the latest saved capture; target overwrites this same file with the reduced image,
     * and Accept uploads it.
     */
    private String lastPhotoPath;

    private Boolean shouldUpload = false;

    private LinearLayout llAcceptRetake;
    private TextView tvAccept, tvRetake;

    /**
     * Built in onCreateView because it needs the views found there; takePicture passes it as the
     * JPEG callback.
     */
    private Camera.PictureCallback m_PictureCallback;

    /**
     * Key under which onPictureTaken stores the latest capture path in the default shared
     * preferences.
     */
    public static final String PREF_CARD_FILE_PATH = "_cardFilePath";

    /**
     * Receives the scaled and rotated bitmap that onPictureTaken requests from Glide, writes it
     * over lastPhotoPath, then shows accept/retake in place of the shutter button.
     */
    private SimpleTarget target = new SimpleTarget<Bitmap>() {
        @Override
        public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {

            FileOutputStream out = null;
            try {
                out = new FileOutputStream(lastPhotoPath);
                // Quality 70 of 100; the reduced image replaces the full-size bytes from
                // onPictureTaken. Any failure in the write is only printed, and the accept/retake
                // buttons still appear.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 70, out);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    if (out != null) {
                        out.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            // The button swap is posted to the main looper so the views are only touched on the UI
            // thread, whichever thread delivers the bitmap.
            Handler handler = new Handler(Looper.getMainLooper());
            Runnable runnable = new Runnable() {
                public void run() {
                    Log.d("UI thread", "I am the UI thread");
                    btnTakePic.setVisibility(View.GONE);
                    llAcceptRetake.setVisibility(View.VISIBLE);
                }
            };
            handler.post(runnable);
        }
    };

    /**
     * Only logs whether focusing worked; tap-to-focus never triggers a capture.
     */
    private Camera.AutoFocusCallback mAutoFocusTakePictureCallback = new Camera.AutoFocusCallback() {
        @Override
        public void onAutoFocus(boolean success, Camera camera) {
            if (success) {
                Log.i("tap_to_focus", "success!");
            } else {
                Log.i("tap_to_focus", "fail!");
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_upload_id_card, container,
                false);

        // Without arguments shouldUpload keeps its default of false, so Accept just goes back.
        if(getArguments() != null) {
            shouldUpload = getArguments().getBoolean(ARG_SHOULDUPL, false);
        }

        Toolbar toolbar = view.findViewById(R.id.tbToolbar);

        // Hosted as a child fragment the toolbar shows no back arrow; hosted directly, the arrow
        // goes back through the activity.
        if(getParentFragment() == null) {
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    getActivity().onBackPressed();
                }
            });
        } else {
            toolbar.setNavigationIcon(null);
        }

        llAcceptRetake = view.findViewById(R.id.llAcceptRetake);
        tvRetake = view.findViewById(R.id.tvRetake);
        tvAccept = view.findViewById(R.id.tvAccept);
        btnTakePic = view.findViewById(R.id.btnTakePic);


        // Hidden until CameraOpenTask finishes, so the shutter can't be pressed before a camera
        // open has been attempted.
        btnTakePic.setVisibility(View.GONE);
        m_ProgressBar = view.findViewById(R.id.camera_progress_bar);
        // Accept drops the preview view but keeps the camera; startCameraPreview reuses it because
        // safeCameraOpen only opens a new one when m_Camera is null.
        tvAccept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (m_CameraFrame != null) {
                    m_CameraFrame.removeView(m_CameraView);
                    m_CameraView = null;
                }
                startCameraPreview();
                if (shouldUpload) {
                    uploadImage(lastPhotoPath);
                } else {
                    getActivity().onBackPressed();
                }
            }
        });

        // Retake restores the shutter button, hides accept/retake and rebuilds the preview view on
        // the camera already held.
        tvRetake.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                btnTakePic.setVisibility(View.VISIBLE);
                llAcceptRetake.setVisibility(View.GONE);
                if (m_CameraFrame != null) {
                    m_CameraFrame.removeView(m_CameraView);
                    m_CameraView = null;
                }
                startCameraPreview();
            }
        });

        // Receives the JPEG bytes from takePicture, saves them, then starts the Glide resize that
        // ends in target.
        m_PictureCallback = new Camera.PictureCallback() {
            @Override
            public void onPictureTaken(byte[] data, Camera camera) {

                // create the file for the image
                File file = null;
                try {
                    file = createImageFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // Returning here skips the reset of preventPictureTaken at the end, so takePicture
                // keeps refusing until a later camera open clears the flag.
                if (file == null) return;
                try {
                    FileOutputStream fos = new FileOutputStream(file);
                    fos.write(data);
                    fos.close();

                    // The path is saved and persisted before the resize, so the preference points
                    // at the file that target later overwrites.
                    lastPhotoPath = file.getPath();
                    SharedPreferences.Editor spEditor = PreferenceManager.getDefaultSharedPreferences(getActivity()).edit();
                    spEditor.putString(PREF_CARD_FILE_PATH, lastPhotoPath).apply();

                    // Both branches load the file bounded to 600x600, fit-centred, and apply
                    // MyTransformation with 90.0F before delivering to target; the tag comes from
                    // the layout.
                    if (tvAccept.getTag().toString().equalsIgnoreCase("landscape")) {
                        Glide.with(getActivity()).asBitmap().load(new File(file.getPath()))
                                .override(600, 600).fitCenter()
                                .transform(new MyTransformation(getActivity(), 90.0F))
                                .into(target);
                    } else {
                        Glide.with(getActivity()).asBitmap().load(new File(file.getPath()))
                                .override(600, 600).fitCenter()
                                .transform(new MyTransformation(getActivity(), 90.0F))
                                .into(target);
                    }
                } catch (IOException e) {
                }

                // Reached only when a file was created; an IOException while writing is swallowed
                // and Glide is then not started.
                preventPictureTaken = false;
            }
        };

        btnTakePic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                takePicture();
            }
        });

        // Runs on every onCreateView; the camera is started only from the permission result.
        checkAndStart();

        return view;
    }

    /**
     * Asks MainActivity for the photo-picker permissions with an explanation string; on denial
     * shows a dialog that can open the app settings.
     */
    private void checkAndStart()
    {

        ((MainActivity)getActivity()).requestPermissions(FileUtil.getPhotoPickerPermissions(), getString(R.string.permission_storage_explain), new MainActivity.OnPermissionRequestListener() {
            @Override
            public void onRequestPermissionsResult(String[] permissions, int[] grantResults) {
                // Only the first result is checked, so the first requested permission decides
                // between starting the preview and the denial dialog.
                if(grantResults.length>0&&grantResults[0]== PackageManager.PERMISSION_GRANTED)
                    startCameraPreview();
                else
                    new ExplodingAlertDialog.Builder(getActivity()).setTitle(getString(R.string.permission_denied))
                            .setMessage(getString(R.string.permission_storage_failure))
                            .setPositive(getString(R.string.permissions_settings), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                    ((MainActivity)getActivity()).launchAppSettingsIntent();
                                    dialog.dismiss();

                                }
                            }).setNegative(getString(android.R.string.cancel),new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                            .build()
                            .show(getChildFragmentManager(),"_PERMISSIONDIALOG");

            }
        });
    }

    /**
     * reopenCamera is set only when onPause released a camera or an open finished while paused;
     * otherwise resume leaves the camera as it is.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (reopenCamera) {
            startCameraPreview();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.e("CameraFragment_class", "onPause");
        // Releasing on pause frees the camera for other apps; the preview view is dropped too so a
        // later open starts from an empty frame. onResume opens it again.
        if (m_Camera != null) {
            // The preview view is removed below whether or not a camera was held.
            releaseCameraAndPreview();
            reopenCamera = true;
        }

        if (m_CameraFrame != null) {
            m_CameraFrame.removeView(m_CameraView);
            m_CameraView = null;
        }
    }

    private void startCameraPreview()
    {
        Log.e("CameraFragment_class", "startCameraPreview");
        // Cleared before the open so onPostExecute can set it again if the fragment is paused
        // while the open runs.
        reopenCamera = false;
        new CameraOpenTask().execute();
    }

    /**
     * Reuses m_Camera when one is held, otherwise opens the default camera; Camera.open returns
     * null when no back-facing camera exists, and any exception is logged, so the caller gets null
     * in both cases.
     */
    private Camera safeCameraOpen() {

        try {
            Camera camera = m_Camera;
            if(camera == null) {

                camera = Camera.open();
            }
            if (camera != null) {
                return camera;
            }

        } catch (Exception e) {
            Log.e("CameraFragment_class", "Failed to open camera: " + e.getMessage());
        }

        return null;
    }

    /**
     * Opens the camera on a background thread and builds the preview on the main thread once the
     * open returns.
     */
    private class CameraOpenTask extends AsyncTask<Void, Void, Camera> {

        @Override
        protected void onPreExecute() {
            m_ProgressBar.setVisibility(View.VISIBLE);
            // Blocks takePicture until onPostExecute has run.
            preventPictureTaken = true;
        }

        @Override
        protected Camera doInBackground(Void... params) {
            return safeCameraOpen();
        }

        @Override
        protected void onPostExecute(Camera camera) {
            m_ProgressBar.setVisibility(View.GONE);
            // An open that finishes after onPause gives the camera back; onResume opens it again.
            if (camera != null && !isResumed()) {
                camera.release();
                camera = null;
                reopenCamera = true;
            }
            // Null here when the open failed or the camera was given back while paused.
            m_Camera = camera;

            if (m_Camera != null && getActivity()!=null) {
                m_CameraView = new CameraView(getActivity(), m_Camera);
                // The frame is looked up in the activity's view hierarchy rather than this
                // fragment's view; if it is missing, the camera is held but no preview is shown.
                m_CameraFrame = getActivity().findViewById(R.id.camera_preview);

                if (m_CameraFrame != null) {
                    m_CameraFrame.addView(m_CameraView);

                    m_CameraView.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View view, MotionEvent event) {
                            // Only ACTION_DOWN triggers focusing; returning true consumes every
                            // touch on the preview.
                            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                                focusOnTouch(event);
                            }
                            return true;
                        }
                    });
                }
            } else {
                Log.e("CameraFragment_class", "Camera instance is null - can't start preview");
            }
            // Shown even when no camera opened; takePicture then logs and returns false.
            btnTakePic.setVisibility(View.VISIBLE);
            preventPictureTaken = false;
        }
    }
    /**
     * Stops the preview, detaches the surface callback and releases the camera; any exception is
     * only logged, and an exception before the null assignment leaves m_Camera set.
     */
    private void releaseCameraAndPreview() {
        try {
            m_Camera.stopPreview();
            m_Camera.setPreviewCallback(null);
            // Retake and accept drop the preview view before the new one is built.
            if (m_CameraView != null) {
                m_CameraView.getHolder().removeCallback(m_CameraView);
            }
            m_Camera.release();
            m_Camera = null;
        } catch (Exception e) {
            Log.e("CameraFragment_class", "Camera has already been released: " + e.getMessage());
        }
    }
    /**
     * Returns true only when a capture was started; false while an open or earlier capture is
     * pending or when no camera is held.
     */
    public boolean takePicture() {
        if (preventPictureTaken) {
            Log.d("CAMERA-FRAGMENT", "Camera prevented from taking picture, likely in preparing state.");
            return false;
        } else if (m_Camera != null) {
            btnTakePic.setVisibility(View.GONE);
            // Shutter, raw and postview callbacks are null; only the JPEG callback runs.
            m_Camera.takePicture(null, null, null, m_PictureCallback);
            // Blocks a second capture until onPictureTaken finishes.
            preventPictureTaken = true;
            return true;
        } else {
            Log.e("CameraFragment_class", "Couldn't take picture - camera object is null");
            return false;
        }
    }

    @Override
    public void onClick(View view) {
        // Restarts the preview on the held camera, for instance after a capture stopped it.
        if (m_Camera != null) {
            m_Camera.startPreview();
        } else {
            Log.e("CameraFragment_class", "Couldn't start camera preview - camera object is null");
        }
    }

    /**
     * When the camera reports metering areas, sets auto focus mode and a single focus area around
     * the touch; in both branches autofocus starts 200 ms later if auto mode is supported.
     */
    private void focusOnTouch(MotionEvent event) {

        if (m_Camera != null ) {

            Camera.Parameters parameters = m_Camera.getParameters();
            List<String> supportedFocusModes = parameters.getSupportedFocusModes();
            if (parameters.getMaxNumMeteringAreas() > 0){ // check that metering areas are supported
                Log.i("PHPTP", "fancy !");
                Rect rect = calculateFocusArea(event.getX(), event.getY());

                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);

                List<Camera.Area> meteringAreas = new ArrayList<Camera.Area>();
                // Weight 800 lies within Camera.Area's 1..1000 weight range; with one area the
                // weight has no other area to compete with.
                meteringAreas.add(new Camera.Area(rect, 800));
                parameters.setFocusAreas(meteringAreas);
                try {
                    // A rejected parameter set is only printed; the delayed autofocus below still
                    // runs.
                    m_Camera.setParameters(parameters);
                }catch (Exception e) {e.printStackTrace();}

                if (supportedFocusModes != null && supportedFocusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
                    try {
                        // The runnable checks m_Camera again because onPause may release the
                        // camera during the 200 ms delay.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (m_Camera!=null) {
                                    m_Camera.autoFocus(mAutoFocusTakePictureCallback);
                                }
                            }
                        }, 200);
                    }catch (Exception e) {e.printStackTrace();}
                }



            }
            else{

                if (supportedFocusModes != null && supportedFocusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {

                    try {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (m_Camera!=null) {
                                    m_Camera.autoFocus(mAutoFocusTakePictureCallback);
                                }
                            }
                        }, 200);
                    }catch (Exception e) {e.printStackTrace();}

                }


            }
        }
    }

    /**
     * Scales view pixels to -1000..1000, then clamps; e.g. on a 1000-px-wide view, x=500 maps to 0
     * and clamp gives left -150, so the rect spans -150..150.
     */
    private Rect calculateFocusArea(float x, float y) {
        int left = clamp(Float.valueOf((x / m_CameraView.getWidth()) * 2000 - 1000).intValue(), FOCUS_AREA_SIZE);
        int top = clamp(Float.valueOf((y / m_CameraView.getHeight()) * 2000 - 1000).intValue(), FOCUS_AREA_SIZE);
        return new Rect(left, top, left + FOCUS_AREA_SIZE, top + FOCUS_AREA_SIZE);
    }

    // Keeps the focus area inside the camera's -1000..1000 coordinate range
    private int clamp(int touchCoordinateInCameraReper, int focusAreaSize) {
        int result;
        // For example, a touch at -960 gives 960+150 > 1000, so the result is -1000+150 = -850 and
        // the rect spans -850..-550.
        if (Math.abs(touchCoordinateInCameraReper)+focusAreaSize/2>1000){
            if (touchCoordinateInCameraReper>0){
                result = 1000 - focusAreaSize/2;
            } else {
                result = -1000 + focusAreaSize/2;
            }
        } else{
            result = touchCoordinateInCameraReper - focusAreaSize/2;
        }
        return result;
    }

    /**
     * Hides the controls and shows progress, runs the upload on a new thread, then posts the
     * result back through handler; a null response only hides the progress bar.
     */
    public void uploadImage(final String imagePath) {
        m_ProgressBar.setVisibility(View.VISIBLE);
        llAcceptRetake.setVisibility(View.GONE);
        btnTakePic.setVisibility(View.GONE);
        // Taken on the main thread: the worker may run after the user has left the screen.
        final MainActivity mainActivity = (MainActivity) getActivity();

        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                final IDCardResponse idCardResponse = mainActivity.getConnectionHelper().uploadIDCard(imagePath);

                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // After the fragment is detached the result is dropped, so no view or
                        // fragment manager is touched.
                        if (!isAdded()) return;

                        m_ProgressBar.setVisibility(View.GONE);
                        if (idCardResponse != null) {

                            if (idCardResponse.isSuccess()) {

                                if (getActivity()!=null) {
                                    // Dismissing the success dialog, by OK or otherwise, goes back
                                    // through the activity.
                                    ExplodingAlertDialog dialog = new ExplodingAlertDialog.Builder(getActivity())
                                            .setTitle("ID card uploaded ")
                                            .setMessage("Your ID card has been uploaded successfully")
                                            .setOnDismissListener(new ExplodingAlertDialog.OnDismissListener() {
                                                @Override
                                                public void onDismiss() {
                                                    if (getActivity()!=null)
                                                        getActivity().onBackPressed();

                                                }
                                            })
                                            .addAction("OK", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialogInterface, int i) {
                                                    dialogInterface.dismiss();
                                                }
                                            }).build();
                                    // After onSaveInstanceState, show() throws, so the dialog is
                                    // then added with commitAllowingStateLoss instead.
                                    if (!getChildFragmentManager().isStateSaved()) {
                                        dialog.show(getChildFragmentManager(),"_CONFIRM_DIALOG");
                                    } else {
                                        getChildFragmentManager().beginTransaction().add(dialog, "_CONFIRM_DIALOG").commitAllowingStateLoss();
                                    }

                                }


                            } else {

                                Log.e("ERROR", idCardResponse.getError());

                                // The server's error text is shown in a snackbar anchored to the
                                // hidden accept/retake row; the shutter and accept/retake stay
                                // hidden.
                                Snackbar.make(llAcceptRetake,idCardResponse.getError(), Snackbar.LENGTH_LONG).show();
                            }
                        }
                    }
                });


            }
        });
        thread.start();
    }

    /**
     * Builds a JPEG_<yyyyMMdd_HHmmss>_ prefix and lets createTempFile add a unique part, so two
     * captures in the same second still get separate files.
     */
    private File createImageFile() throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.UK).format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";

        // mkdir creates only the signup level, which works because getFilesDir already exists.
        File storageDir = new File(getActivity().getFilesDir() +"/signup/");
        if(!storageDir.exists())
            storageDir.mkdir();

        return File.createTempFile(
                imageFileName,  /* prefix */
                ".jpg",         /* suffix */
                storageDir      /* directory */
        );
    }
    /**
     * Reports the fully qualified class name as the screen name used by InstabugSpannableFragment.
     */
    @Override
    public String getInstabugName() {
        return "biz.cyrivia.gasapp.fragment.settings.UploadIDCardFragment";
    }
}
