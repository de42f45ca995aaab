/*
 * Shows the final checks page of a leisure industry gas safety form: two pressure fields, one gas
 * tightness spinner, four yes/no switches and four photo slots, each stored as a form data row
 * keyed by formId and the view's tag. onCreateView binds the views, assigns the tags and wires the
 * listeners, then calls restoreState to fill the views from Database. saveState writes them back
 * on every pause and before the Next button hands its click on. A photo slot fills through a chain
 * of calls: a tap, then a permission request, then a camera or gallery choice, then an activity
 * result that records the file path and opens a rotate dialog, whose dismissal loads the image.
 * The request code passed to startActivityForResult carries the slot number through that chain,
 * and currentImageUri carries a pending camera capture, even across a saved instance state.
 */
package biz.cyrivia.gasapp.fragment.forms.lgsr.leisureindustry;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.FileProvider;
import androidx.core.util.Pair;
import androidx.fragment.app.Fragment;

import biz.cyrivia.gasapp.R;
import biz.cyrivia.gasapp.activity.MainActivity;
import biz.cyrivia.gasapp.data.Database;
import biz.cyrivia.gasapp.data.forms.FormData;
import biz.cyrivia.gasapp.dialog.ExplodingAlertDialog;
import biz.cyrivia.gasapp.dialog.ImagePromptDialog;
import biz.cyrivia.gasapp.dialog.PhotoRotateDialog;
import biz.cyrivia.gasapp.fragment.forms.jobsheet.JobsheetFragment;
import biz.cyrivia.gasapp.helper.PhotoHelper;
import biz.cyrivia.gasapp.listener.OnFormButtonClickListener;
import biz.cyrivia.gasapp.util.FileUtil;

import com.bumptech.glide.Glide;
import com.instabug.apm.fragment.InstabugSpannableFragment;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Implementing InstabugSpannableFragment requires getInstabugName, which returns this class's full
 * name as a string.
 */
public class LILGSRFinalChecksFragment extends Fragment implements InstabugSpannableFragment {

    /**
     * Bundle key under which onSaveInstanceState keeps a pending camera URI, so a capture that
     * outlives the fragment's view can still be resolved after onCreateView reads it back.
     */
    private static final String ARG_URI_PATH = "_uriPath";
    /**
     * One code per photo slot, passed to startActivityForResult for both camera and gallery picks.
     */
    private static final int CAMERA_REQUEST_1 = 1;
    private static final int CAMERA_REQUEST_2 = 2;
    private static final int CAMERA_REQUEST_3 = 3;
    private static final int CAMERA_REQUEST_4 = 4;

    /**
     * Directory under the external cache where takePhoto creates camera files; it is set in
     * onCreateView, and onActivityResult rebuilds camera file paths from it.
     */
    private String fileDir = "";
    Database database;
    /**
     * Non-null only while a camera capture is pending: takePhoto sets it and onActivityResult
     * clears it after every result. A gallery pick leaves it null, which is how onActivityResult
     * tells the two sources apart.
     */
    private Uri currentImageUri;
    MainActivity mainActivity;

    /**
     * Receives the Next button click after the page is saved; it may be null, in which case the
     * click only saves.
     */
    private OnFormButtonClickListener mCallback;

    private EditText etRegOperatingPressure;
    private EditText etRegLockupPressure;
    private Spinner spnSatisfactoryGasTightness;
    private SwitchCompat swPipeworkSatisfactory;
    private SwitchCompat swConnectionHoses;
    private SwitchCompat swEcvAccessible;
    private SwitchCompat swCOAlarmPresent;

    private ImageView ivImage1, ivImage2, ivImage3, ivImage4;
    private FrameLayout flImage1, flImage2, flImage3, flImage4;
    /**
     * Stored path for each photo slot, or null when the slot is empty. A null path makes a tap
     * start a capture instead of a removal prompt, and keeps saveState from writing that slot.
     */
    private String filePathPhoto1, filePathPhoto2, filePathPhoto3, filePathPhoto4;

    private SpinnerAdapter satisfactoryGasTightnessAdapter;

    private CoordinatorLayout clCoordinator;

    /**
     * Form whose rows this page reads and writes; it stays -1 when the fragment has no arguments.
     */
    private int formId = -1;

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        final View view = inflater.inflate(R.layout.fragment_form_lilgsr_final_checks, container, false);

        // Starts hidden, so the title is set only once the parent marks this page visible through
        // setUserVisibleHint(true), or in onResume if the page is already visible.
        setUserVisibleHint(false);

        // The host must be MainActivity, or the cast fails; the database, the permission requests
        // and the settings intent all come from it.
        mainActivity = (MainActivity) getActivity();
        database = mainActivity.getDatabase();

        // Brings back a camera URI saved before the activity was recreated, unless a value is
        // already held, so the coming onActivityResult can still find the camera file.
        if (savedInstanceState != null && currentImageUri == null && savedInstanceState.getString(ARG_URI_PATH) != null) {
            currentImageUri = Uri.parse(savedInstanceState.getString(ARG_URI_PATH));
        }

        // Looks up the click listener through JobsheetFragment's helper; the result may be null
        // and is checked before use.
        mCallback = JobsheetFragment.getListener(this, OnFormButtonClickListener.class);

        etRegOperatingPressure = view.findViewById(R.id.etRegOperatingPressure);
        etRegLockupPressure = view.findViewById(R.id.etRegLockupPressure);
        spnSatisfactoryGasTightness = view.findViewById(R.id.spnSatisfactoryGasTightness);
        swPipeworkSatisfactory = view.findViewById(R.id.swPipeworkInspection);
        swConnectionHoses = view.findViewById(R.id.swSatisfactoryHoses);
        swEcvAccessible = view.findViewById(R.id.swEcvAccessible);
        swCOAlarmPresent = view.findViewById(R.id.swCOAlarmPresent);

        ivImage1 = view.findViewById(R.id.ivImage1);
        ivImage2 = view.findViewById(R.id.ivImage2);
        ivImage3 = view.findViewById(R.id.ivImage3);
        ivImage4 = view.findViewById(R.id.ivImage4);
        flImage1 = view.findViewById(R.id.flImage1);
        flImage2 = view.findViewById(R.id.flImage2);
        flImage3 = view.findViewById(R.id.flImage3);
        flImage4 = view.findViewById(R.id.flImage4);

        clCoordinator = view.findViewById(R.id.clCoordinator);

        // Bundle.getInt returns 0 when the key is absent, so arguments without _formId give formId
        // 0, while no arguments at all keep -1.
        if (getArguments() != null) {
            formId = getArguments().getInt("_formId");
        }

        // Camera files go into a dlgsr subfolder of the external cache; takePhoto creates the
        // folder when it is missing.
        fileDir = getActivity().getExternalCacheDir().getAbsolutePath() + "/dlgsr/";

        // The tags are the database keys for each view. saveState, restoreState and
        // removeImageFromAnswers all read them, so they must be set before restoreState runs below
        // and must stay the same for saved forms to load.
        etRegOperatingPressure.setTag("LPG_operating_pressure");
        etRegLockupPressure.setTag("LPG_lockup_pressure");

        // Each pair holds the stored code first and the shown label second. saveState stores the
        // code, so picking No saves "0", and restoreState matches the stored code back to a
        // position.
        ArrayList<Pair<String, String>> satisfactoryGasTightnessArray = new ArrayList<Pair<String, String>>();
        satisfactoryGasTightnessArray.add(new Pair<String, String>("2", "N/A"));
        satisfactoryGasTightnessArray.add(new Pair<String, String>("1", "Yes"));
        satisfactoryGasTightnessArray.add(new Pair<String, String>("0", "No"));
        satisfactoryGasTightnessAdapter = new SpinnerAdapter(satisfactoryGasTightnessArray);
        spnSatisfactoryGasTightness.setAdapter(satisfactoryGasTightnessAdapter);
        spnSatisfactoryGasTightness.setTag("gas_tightness_satisfactory");

        swPipeworkSatisfactory.setTag("pipework_satisfactory");
        swConnectionHoses.setTag("hoses_satisfactory");
        swEcvAccessible.setTag("ecv_operable");
        swCOAlarmPresent.setTag("CO_alarm_present");
        flImage1.setTag("accompanying_image_1");
        flImage2.setTag("accompanying_image_2");
        flImage3.setTag("accompanying_image_3");
        flImage4.setTag("accompanying_image_4");

        // Saves the whole page and marks the final check step as done for this form before handing
        // the click on, so the listener sees saved data.
        view.findViewById(R.id.btnNext).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveState();
                // The _FINAL_CHECK_COMPLETE row is written with "1" on every Next press and is
                // never cleared in this class.
                database.addFormData(new FormData(formId, "_FINAL_CHECK_COMPLETE", "1"));
                if (mCallback != null) {
                    mCallback.onFormButtonClick(v);
                }
            }
        });

        // Each photo frame acts by state: a filled slot asks to remove its photo, and an empty one
        // starts a capture with that slot's request code and file prefix. For example, slot 1 uses
        // CAMERA_REQUEST_1 and the prefix image_1.
        flImage1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (filePathPhoto1 != null) {
                    promptToDeletePhoto(1);
                } else {
                    startImageCapture(CAMERA_REQUEST_1, "image_1");
                }
            }
        });

        flImage2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (filePathPhoto2 != null) {
                    promptToDeletePhoto(2);
                } else {
                    startImageCapture(CAMERA_REQUEST_2, "image_2");
                }
            }
        });

        flImage3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (filePathPhoto3 != null) {
                    promptToDeletePhoto(3);
                } else {
                    startImageCapture(CAMERA_REQUEST_3, "image_3");
                }
            }
        });

        flImage4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (filePathPhoto4 != null) {
                    promptToDeletePhoto(4);
                } else {
                    startImageCapture(CAMERA_REQUEST_4, "image_4");
                }
            }
        });

        // Runs last because it needs the tags set above. No change listeners are attached, so
        // filling the views writes nothing back.
        restoreState();

        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (currentImageUri != null) {
            outState.putString(ARG_URI_PATH, currentImageUri.toString());
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Saving on every pause keeps edits when the user leaves the page or the app without
        // pressing Next.
        saveState();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Sets the title only when this page is the visible one, so a hidden page does not
        // overwrite the parent's toolbar title.
        if (getUserVisibleHint()) {
            setParentToolbarTitle(getString(R.string.final_checks_title));
        }
        // Refreshes the activity reference, which the photo code uses for Glide, FileProvider and
        // permission requests.
        mainActivity = (MainActivity) getActivity();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // onCreateView also calls this with false, which leaves the title alone; only a true value
        // puts the final checks title on the parent's toolbar.
        if (isVisibleToUser) {
            setParentToolbarTitle(getString(R.string.final_checks_title));
        }
    }

    /**
     * Requires the parent fragment to be a LeisureIndustryLGSRFragment; with any other parent type
     * the cast fails.
     */
    protected void setParentToolbarTitle(String title) {
        ((LeisureIndustryLGSRFragment) getParentFragment()).setToolbarTitle(title);
    }

    /**
     * Builds one FormData row per field and writes them all in a single addFormData call, then
     * raises the _formDataChanged preference flag. Text is stored as typed, the spinner as its
     * code and switches as "1" or "0". Photos are stored only when a path is held, with an extra 2
     * passed to FormData that the other rows don't get.
     */
    private void saveState() {
        ArrayList<FormData> formDataList = new ArrayList<FormData>();
        for (EditText editText : getEditTexts()) {
            formDataList.add(new FormData(formId, (String) editText.getTag(), editText.getText().toString()));
        }
        for (Spinner spinner : getSpinners()) {
            @SuppressWarnings("unchecked")
            Pair<String, String> pair = (Pair<String, String>) spinner.getSelectedItem();
            formDataList.add(new FormData(formId, (String) spinner.getTag(), pair.first));
        }
        for (SwitchCompat switchCompat : getSwitches()) {
            formDataList.add(new FormData(formId, (String) switchCompat.getTag(), switchCompat.isChecked() ? "1" : "0"));
        }
        if (filePathPhoto1 != null) {
            formDataList.add(new FormData(formId, (String) flImage1.getTag(), filePathPhoto1, 2));
        }
        if (filePathPhoto2 != null) {
            formDataList.add(new FormData(formId, (String) flImage2.getTag(), filePathPhoto2, 2));
        }
        if (filePathPhoto3 != null) {
            formDataList.add(new FormData(formId, (String) flImage3.getTag(), filePathPhoto3, 2));
        }
        if (filePathPhoto4 != null) {
            formDataList.add(new FormData(formId, (String) flImage4.getTag(), filePathPhoto4, 2));
        }
        database.addFormData(formDataList);
        // apply writes the flag asynchronously, and the flag is set even when no value changed.
        PreferenceManager.getDefaultSharedPreferences(getActivity()).edit().putBoolean("_formDataChanged", true).apply();
    }

    /**
     * Fills each view from the database, with defaults for missing rows: empty text, unchecked
     * switches and an untouched spinner, which stays on its first item, N/A.
     */
    private void restoreState() {
        for (EditText editText : getEditTexts()) {
            editText.setText(database.getFormData(formId, (String) editText.getTag(), ""));
        }
        for (SwitchCompat switchCompat : getSwitches()) {
            switchCompat.setChecked(database.getFormData(formId, (String) switchCompat.getTag(), "0").equals("1"));
        }
        for (Spinner spinner : getSpinners()) {
            // Selects the position whose code equals the stored value. For example, a stored "1"
            // matches position 1, Yes, while a missing or unknown code leaves the selection as it
            // was.
            for (int i = 0; i < spinner.getAdapter().getCount(); i++) {
                String databaseResult = database.getFormData(formId, (String) spinner.getTag(), null);
                if (databaseResult != null) {
                    if (((Pair<String, String>) spinner.getAdapter().getItem(i)).first.equals(databaseResult)) {
                        spinner.setSelection(i);
                        break;
                    }
                }
            }
        }
        // A stored path both marks the slot as filled and is loaded into its image view by Glide;
        // a missing row leaves the slot null and its view empty.
        filePathPhoto1 = database.getFormData(formId, (String) flImage1.getTag(), null);
        if (filePathPhoto1 != null) {
            Glide.with(mainActivity).load(filePathPhoto1).into(ivImage1);
        }
        filePathPhoto2 = database.getFormData(formId, (String) flImage2.getTag(), null);
        if (filePathPhoto2 != null) {
            Glide.with(mainActivity).load(filePathPhoto2).into(ivImage2);
        }
        filePathPhoto3 = database.getFormData(formId, (String) flImage3.getTag(), null);
        if (filePathPhoto3 != null) {
            Glide.with(mainActivity).load(filePathPhoto3).into(ivImage3);
        }
        filePathPhoto4 = database.getFormData(formId, (String) flImage4.getTag(), null);
        if (filePathPhoto4 != null) {
            Glide.with(mainActivity).load(filePathPhoto4).into(ivImage4);
        }
    }

    /**
     * Asks MainActivity for the photo picker permissions and decides on the first entry of
     * grantResults. A grant leads to the camera or gallery prompt; anything else shows a dialog
     * that can open the app settings.
     */
    private void startImageCapture(final int whichCaptureRequest, final String filename) {
        mainActivity.requestPermissions(FileUtil.getPhotoPickerPermissions(), getString(R.string.permission_camera_rationale),
                new MainActivity.OnPermissionRequestListener() {
                    @Override
                    public void onRequestPermissionsResult(String[] permissions, int[] grantResults) {
                        if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                            showPicturePrompt(filename, whichCaptureRequest);
                        } else {
                            // No capture starts on this path, so the slot stays empty until it is
                            // tapped again.
                            ExplodingAlertDialog dialog = new ExplodingAlertDialog.Builder(mainActivity)
                                    .setTitle(getString(R.string.permission_denied))
                                    .setMessage(getString(R.string.permissions_camera_failure))
                                    .setPositive(getString(R.string.permissions_settings), new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            mainActivity.launchAppSettingsIntent();
                                            dialog.dismiss();
                                        }
                                    })
                                    .setNegative(getString(android.R.string.cancel), new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    })
                                    .build();
                            dialog.show(getChildFragmentManager(), "_PERMISSIONDIALOG");
                        }
                    }
                });
    }

    /**
     * Camera picks go to takePhoto with the slot's file prefix and gallery picks go to getPhoto;
     * any other result only closes the dialog.
     */
    private void showPicturePrompt(final String filename, final int whichCaptureRequest) {
        ImagePromptDialog imagePromptDialog = ImagePromptDialog.newInstance();
        imagePromptDialog.setOnSelectionListener(new ImagePromptDialog.OnSelectionListener() {
            @Override
            public void onSelection(Dialog dialog, int result) {
                dialog.dismiss();
                if (result == ImagePromptDialog.SELECTION_CAMERA) {
                    takePhoto(filename, whichCaptureRequest);
                } else if (result == ImagePromptDialog.SELECTION_GALLERY) {
                    getPhoto(whichCaptureRequest);
                }
            }
        });
        imagePromptDialog.show(getChildFragmentManager(), "_IMAGEPROMPT");
    }

    /**
     * Creates an empty temp jpg in fileDir, exposes it through FileProvider and asks a camera app
     * to write the photo into it. createTempFile adds a generated number to the name, giving
     * image_1 followed by digits and .jpg, so repeated captures for a slot don't reuse a file. If
     * the folder or the file can't be made, the error is printed and no camera starts.
     */
    private void takePhoto(String fileName, int whichImageRequest) {
        File imagePathFolder = new File(fileDir);
        File imageFile = null;

        try {
            if (!imagePathFolder.exists()) {
                imagePathFolder.mkdirs();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            imageFile = File.createTempFile(fileName, ".jpg", imagePathFolder);
        } catch (IOException e) {
            e.printStackTrace();
        }

        if (imageFile != null) {
            // The URI is kept in currentImageUri before the camera starts, because
            // onActivityResult rebuilds the saved file path from its last segment.
            currentImageUri = FileProvider.getUriForFile(mainActivity, "biz.cyrivia.gasappuk", imageFile);
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, currentImageUri);
            Log.d("DLGSR_FRAGMENT", "image requestCode: " + whichImageRequest + " :: ");
            try {
                startActivityForResult(intent, whichImageRequest);
                Log.d("DLGSR_FRAGMENT", "starting camera activity");
            } catch (SecurityException e) {
                e.printStackTrace();
                ExplodingAlertDialog dialog = new ExplodingAlertDialog.Builder(getActivity())
                        .setTitle(getString(R.string.permission_denied))
                        .setMessage(getString(R.string.permissions_camera_failure))
                        .setPositive(getString(R.string.permissions_settings), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                ((MainActivity)getActivity()).launchAppSettingsIntent();
                                dialog.dismiss();
                            }
                        })
                        .setNegative(getString(android.R.string.cancel), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .build();
                dialog.show(getChildFragmentManager(), "_PERMISSIONDIALOG");
            }
        }
    }

    /**
     * Gallery picks use the same request code as the camera but leave currentImageUri null, which
     * sends onActivityResult down its gallery branch.
     */
    private void getPhoto(int whichImageRequest) {
        startActivityForResult(PhotoHelper.getPhotoIntent(PhotoHelper.PHOTO_TYPE_CHOOSE, mainActivity).getIntent(), whichImageRequest);
    }

    /**
     * Asks before clearing: on Yes, the slot's path, its image and its database row are all
     * cleared, and Cancel only closes the dialog.
     */
    private void promptToDeletePhoto(final int photoCaptureNo) {
        ExplodingAlertDialog dialog = (new ExplodingAlertDialog.Builder(getActivity())).setTitle("Remove Photo")
                .setMessage("Remove this photo?")
                .setPositive("Yes, remove.", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The slot number is checked against each of 1 to 4, so any other value
                        // clears nothing.
                        if (photoCaptureNo == 1) {
                            filePathPhoto1 = null;
                            ivImage1.setImageBitmap(null);
                            removeImageFromAnswers(1);
                        }
                        if (photoCaptureNo == 2) {
                            filePathPhoto2 = null;
                            ivImage2.setImageBitmap(null);
                            removeImageFromAnswers(2);
                        }
                        if (photoCaptureNo == 3) {
                            filePathPhoto3 = null;
                            ivImage3.setImageBitmap(null);
                            removeImageFromAnswers(3);
                        }
                        if (photoCaptureNo == 4) {
                            filePathPhoto4 = null;
                            ivImage4.setImageBitmap(null);
                            removeImageFromAnswers(4);
                        }
                        dialog.dismiss();
                    }
                })
                .setNegative(getString(android.R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).build();
        dialog.show(getChildFragmentManager(), "_DELETE_DIALOG");
    }

    /**
     * Deletes the slot's stored row only when one exists. saveState never writes null paths, so
     * without this call a removed photo's old row would come back on the next restoreState.
     */
    private void removeImageFromAnswers(int photoCaptureNo) {
        // Takes the database from the current activity rather than from the fields.
        MainActivity mainActivity = (MainActivity) getActivity();
        Database database = mainActivity.getDatabase();
        switch (photoCaptureNo) {
            case 1:
                if (database.getFormData(formId, (String) flImage1.getTag(), null) != null) {
                    database.removeFormItem(formId, (String) flImage1.getTag());
                }
                break;
            case 2:
                if (database.getFormData(formId, (String) flImage2.getTag(), null) != null) {
                    database.removeFormItem(formId, (String) flImage2.getTag());
                }
                break;
            case 3:
                if (database.getFormData(formId, (String) flImage3.getTag(), null) != null) {
                    database.removeFormItem(formId, (String) flImage3.getTag());
                }
                break;
            case 4:
                if (database.getFormData(formId, (String) flImage4.getTag(), null) != null) {
                    database.removeFormItem(formId, (String) flImage4.getTag());
                }
                break;
        }
    }

    @Override
    public void onActivityResult(int whichImageRequest, int resultCode, Intent data) {
        // Only RESULT_OK records a photo; a cancelled camera or gallery leaves the slot as it was.
        // In each case, a null currentImageUri with data means a gallery pick, whose path
        // PhotoHelper extracts. Otherwise the camera path is fileDir joined with the URI's last
        // segment, so the camera file must sit directly in fileDir under that name.
        if (resultCode == Activity.RESULT_OK) {
            switch (whichImageRequest) {
                // Request codes double as slot numbers. The click listeners pass these constants
                // through startImageCapture, and showPhotoRotateDialog reads them as slots 1 to 4,
                // so they must keep the values 1 to 4.
                case CAMERA_REQUEST_1:
                    if (currentImageUri == null && data != null) {
                        filePathPhoto1 = PhotoHelper.getGalleryPhotoFilePathFromChooseIntent(mainActivity, data);
                    } else {
                        filePathPhoto1 = new File(fileDir).getAbsolutePath()+"/"+currentImageUri.getLastPathSegment();
                    }
                    // The slot path is set before the rotate dialog shows, so the next saveState
                    // stores it even if the dialog is never dismissed.
                    showPhotoRotateDialog(whichImageRequest, filePathPhoto1);
                    break;
                case CAMERA_REQUEST_2:
                    if (currentImageUri == null && data != null) {
                        filePathPhoto2 = PhotoHelper.getGalleryPhotoFilePathFromChooseIntent(mainActivity, data);
                    } else {
                        filePathPhoto2 = new File(fileDir).getAbsolutePath()+"/"+currentImageUri.getLastPathSegment();
                    }
                    showPhotoRotateDialog(whichImageRequest, filePathPhoto2);
                    break;
                case CAMERA_REQUEST_3:
                    if (currentImageUri == null && data != null) {
                        filePathPhoto3 = PhotoHelper.getGalleryPhotoFilePathFromChooseIntent(mainActivity, data);
                    } else {
                        filePathPhoto3 = new File(fileDir).getAbsolutePath()+"/"+currentImageUri.getLastPathSegment();
                    }
                    showPhotoRotateDialog(whichImageRequest, filePathPhoto3);
                    break;
                case CAMERA_REQUEST_4:
                    if (currentImageUri == null && data != null) {
                        filePathPhoto4 = PhotoHelper.getGalleryPhotoFilePathFromChooseIntent(mainActivity, data);
                    } else {
                        filePathPhoto4 = new File(fileDir).getAbsolutePath()+"/"+currentImageUri.getLastPathSegment();
                    }
                    showPhotoRotateDialog(whichImageRequest, filePathPhoto4);
                    break;
            }
        }
        // Cleared after every result, including cancels and unknown codes, so a later gallery pick
        // is not mistaken for a camera capture.
        currentImageUri = null;
    }

    /**
     * Shows the chosen photo for rotation and, when the dialog is dismissed, loads the file into
     * the image view for imageId, a slot number from 1 to 4. Both steps return early when the
     * fragment is no longer added, because getChildFragmentManager and getActivity need an
     * attached fragment.
     */
    private void showPhotoRotateDialog(final int imageId, final String filename) {
        if (!isAdded()) {
            return;
        }
        PhotoRotateDialog photoRotateDialog;
        photoRotateDialog = PhotoRotateDialog.newInstance(filename, new PhotoRotateDialog.OnDismissListener() {
            @Override
            public void onDismiss(Dialog dialog) {
                // Checked again because the fragment can detach while the dialog is open.
                if (!isAdded()) {
                    return;
                }
                switch (imageId) {
                    case 1:
                        // Glide errors are printed rather than thrown, so a load failure does not
                        // break the dismiss callback.
                        try {
                            Glide.with(getActivity()).load(filename).into(ivImage1);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case 2:
                        try {
                            Glide.with(getActivity()).load(filename).into(ivImage2);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case 3:
                        try {
                            Glide.with(getActivity()).load(filename).into(ivImage3);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case 4:
                        try {
                            Glide.with(getActivity()).load(filename).into(ivImage4);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                }
            }
        });
        photoRotateDialog.show(getChildFragmentManager(), "_PHOTOROTATE");
    }

    /**
     * These arrays decide which views saveState and restoreState persist; a new field needs a tag
     * set in onCreateView and an entry here.
     */
    private EditText[] getEditTexts() {
        return new EditText[]{
                etRegOperatingPressure,
                etRegLockupPressure
        };
    }

    private Spinner[] getSpinners() {
        return new Spinner[]{
                spnSatisfactoryGasTightness
        };
    }

    private SwitchCompat[] getSwitches() {
        return new SwitchCompat[]{
            swPipeworkSatisfactory,
            swConnectionHoses,
            swEcvAccessible,
            swCOAlarmPresent
        };
    }

    /**
     * Adapter over (code, label) pairs: getItem returns the pair so saveState can read its code,
     * and getView shows the label. BaseAdapter's drop-down view falls back to getView, so the open
     * list shows the labels too.
     */
    private class SpinnerAdapter extends BaseAdapter {

        ArrayList<Pair<String, String>> items;

        public SpinnerAdapter(ArrayList<Pair<String, String>> items) {
            super();
            this.items = items;
        }

        public ArrayList<Pair<String, String>> getItems() {
            return items;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position serves as the id, since the list does not change once built.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;
            if (view == null) {
                // The item layout's root must be a TextView, because the new or recycled view is
                // cast to one below.
                view = getActivity().getLayoutInflater().inflate(R.layout.listitem_simple_text, parent, false);
            }
            ((TextView) view).setText(items.get(position).second);
            return view;
        }
    }

    @Override
    public String getInstabugName() {
        // The class name is returned as a literal, so it does not follow a rename of the class.
        return "biz.cyrivia.gasapp.fragment.forms.lgsr.leisureindustry.LILGSRFinalChecksFragment";
    }
}
