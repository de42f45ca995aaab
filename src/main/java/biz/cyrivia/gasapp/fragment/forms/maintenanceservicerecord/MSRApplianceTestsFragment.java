/*
 * Shows eleven appliance checks, each with a Yes/No/N/A spinner and a remedial text box, plus up
 * to four photos, and stores every answer as a FormData row keyed by formId and the view's tag
 * string. The tags set in onCreateView are the database keys: saveState and restoreState walk
 * getEditTexts, getSpinners and the four image frames to write and read them. A photo comes in
 * through startImageCapture, then showPicturePrompt, then takePhoto or getPhoto, then
 * onActivityResult, and finally showPhotoRotateDialog, which draws it with Glide. takePhoto and
 * onActivityResult share currentImageUri, which onSaveInstanceState keeps across recreation.
 */
package biz.cyrivia.gasapp.fragment.forms.maintenanceservicerecord;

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
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.FileProvider;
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
 * Implements InstabugSpannableFragment only through getInstabugName, which returns a fixed string.
 */
public class MSRApplianceTestsFragment extends Fragment implements InstabugSpannableFragment {

    // Activity
    MainActivity mainActivity;
    /**
     * Taken from MainActivity in onCreateView and used for every read and write except
     * removeImageFromAnswers, which fetches its own reference.
     */
    Database database;

    // layout views
    private ImageView ivImage1, ivImage2, ivImage3, ivImage4;
    private FrameLayout flImage1, flImage2, flImage3, flImage4;
    /**
     * All eleven spinners share mAdapter, and each one's tag is the key its selected code is saved
     * under.
     */
    private Spinner spnBurners, spnIgnition, spnHeat, spnConnection, spnControls,
    spnFans, spnSeals, spnFireplace, spnClosure, spnLocation, spnAir;
    private CoordinatorLayout clCoordinator;
    /**
     * Each remedial box is tagged with its spinner's key plus "_text", so the two answers for one
     * check are stored as separate rows.
     */
    private EditText etBurnersRemedial, etIgnitionRemedial, etHeatRemedial, etConnectionRemedial,
    etControlsRemedial, etFansRemedial, etSealsRemedial, etFireplaceRemedial, etClosureRemedial,
    etLocationRemedial, etAirRemedial;

    // listener
    private OnFormButtonClickListener mCallback;

    // spinner adapter
    private SpinnerAdapter mAdapter;

    // filenames
    private String filePathPhoto1, filePathPhoto2, filePathPhoto3, filePathPhoto4, fileDir = "";

    // activity request codes
    private static final int CAMERA_REQUEST_1 = 1;
    /**
     * Request codes 1 to 4 also act as photo slot numbers: onActivityResult passes
     * CAMERA_REQUEST_n straight to showPhotoRotateDialog, whose switch matches photoNumber against
     * 1 to 4.
     */
    private static final int CAMERA_REQUEST_2 = 2;
    private static final int CAMERA_REQUEST_3 = 3;
    private static final int CAMERA_REQUEST_4 = 4;
    /**
     * Set by takePhoto to the FileProvider URI the camera writes into, and cleared at the end of
     * every onActivityResult; while set, a result is read as a camera shot rather than a gallery
     * pick.
     */
    private Uri currentImageUri;
    private static final String ARG_URI_PATH = "_uriPath";

    /**
     * Stays -1 when the fragment has no arguments; every FormData row this fragment reads or
     * writes uses it as the form key.
     */
    private int formId = -1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View view = inflater.inflate(R.layout.fragment_form_msr_app_tests, container, false);
        // Starts with the hint false so the override below does not set the toolbar title during
        // creation; the title is set later when the pager reports the page visible.
        setUserVisibleHint(false);

        mainActivity = (MainActivity) getActivity();
        database = mainActivity.getDatabase();

        // Restores the pending camera URI only if this instance does not already hold one, so a
        // value set on the live instance is not replaced by the bundle's copy.
        if ( savedInstanceState != null && currentImageUri == null ) {
            if (savedInstanceState.getString(ARG_URI_PATH) != null)
                currentImageUri = Uri.parse(savedInstanceState.getString(ARG_URI_PATH));
        }

        // The listener can be null; the Next handler checks for that before calling it.
        mCallback = JobsheetFragment.getListener(this, OnFormButtonClickListener.class);

        etBurnersRemedial = view.findViewById(R.id.etBurnersRemedial);
        etIgnitionRemedial = view.findViewById(R.id.etIgnitionRemedial);
        etHeatRemedial = view.findViewById(R.id.etHeatXchangeRemedial);
        etConnectionRemedial = view.findViewById(R.id.etConnectionRemedial);
        etControlsRemedial = view.findViewById(R.id.etAppRemedial);
        etFansRemedial = view.findViewById(R.id.etFansRemedial);
        etSealsRemedial = view.findViewById(R.id.etSealsRemedial);
        etFireplaceRemedial = view.findViewById(R.id.etFireRemedial);
        etClosureRemedial = view.findViewById(R.id.etClosureRemedial);
        etLocationRemedial = view.findViewById(R.id.etLocationRemedial);
        etAirRemedial = view.findViewById(R.id.etAirRemedial);
        spnBurners = view.findViewById(R.id.spnBurners);
        spnIgnition = view.findViewById(R.id.spnIgnition);
        spnHeat = view.findViewById(R.id.spnHeatXchange);
        spnConnection = view.findViewById(R.id.spnConnection);
        spnControls = view.findViewById(R.id.spnAppControls);
        spnFans = view.findViewById(R.id.spnFans);
        spnSeals = view.findViewById(R.id.spnSeals);
        spnFireplace = view.findViewById(R.id.spnFireplace);
        spnClosure = view.findViewById(R.id.spnClosure);
        spnLocation = view.findViewById(R.id.spnLocation);
        spnAir = view.findViewById(R.id.spnAir);

        ivImage1 = view.findViewById(R.id.ivImage1);
        ivImage2 = view.findViewById(R.id.ivImage2);
        ivImage3 = view.findViewById(R.id.ivImage3);
        ivImage4 = view.findViewById(R.id.ivImage4);
        flImage1 = view.findViewById(R.id.flImage1);
        flImage2 = view.findViewById(R.id.flImage2);
        flImage3 = view.findViewById(R.id.flImage3);
        flImage4 = view.findViewById(R.id.flImage4);

        clCoordinator = view.findViewById(R.id.clCoordinator);

        if (getArguments() != null)
            formId = getArguments().getInt("_formId");

        // takePhoto creates its temp files under this cache folder, and onActivityResult rebuilds
        // a camera photo's path from it plus the URI's last path segment.
        fileDir = getActivity().getExternalCacheDir().getAbsolutePath() + "/" + "dlgsr/";

        // These tags are the database keys for saveState and restoreState, so renaming one leaves
        // previously stored answers unreachable under the new key.
        etBurnersRemedial.setTag("satisfactory_burners_text");
        etIgnitionRemedial.setTag("satisfactory_flame_text");
        etHeatRemedial.setTag("satisfactory_exchanger_text");
        etConnectionRemedial.setTag("satisfactory_connection_text");
        etControlsRemedial.setTag("satisfactory_controls_text");
        etFansRemedial.setTag("satisfactory_fans_text");
        etSealsRemedial.setTag("satisfactory_seals_text");
        etFireplaceRemedial.setTag("satisfactory_catchment_text");
        etClosureRemedial.setTag("satisfactory_plate_text");
        etLocationRemedial.setTag("satisfactory_stability_text");
        etAirRemedial.setTag("satisfactory_plenum_text");

        // Each pair is (stored code, shown label), and list order sets spinner positions: 0 is
        // N/A, 1 is Yes, 2 is No. A spinner with no saved answer stays at position 0, N/A. A
        // stored "0" maps to position 2, "No".
        ArrayList<Pair<String, String>> items = new ArrayList<>();
        items.add(new Pair<>("2", "N/A"));
        items.add(new Pair<>("1", "Yes"));
        items.add( new Pair<>("0", "No") );

        // A single adapter serves every spinner, since it only supplies the three items and each
        // Spinner keeps its own selection.
        mAdapter = new SpinnerAdapter( items );
        spnBurners.setAdapter(mAdapter);
        spnBurners.setTag("satisfactory_burners");
        spnIgnition.setAdapter(mAdapter);
        spnIgnition.setTag("satisfactory_flame");
        spnHeat.setAdapter(mAdapter);
        spnHeat.setTag("satisfactory_exchanger");
        spnConnection.setAdapter(mAdapter);
        spnConnection.setTag("satisfactory_connection");
        spnControls.setAdapter(mAdapter);
        spnControls.setTag("satisfactory_controls");
        spnFans.setAdapter(mAdapter);
        spnFans.setTag("satisfactory_fans");
        spnSeals.setAdapter(mAdapter);
        spnSeals.setTag("satisfactory_seals");
        spnFireplace.setAdapter(mAdapter);
        spnFireplace.setTag("satisfactory_catchment");
        spnClosure.setAdapter(mAdapter);
        spnClosure.setTag("satisfactory_plate");
        spnLocation.setAdapter(mAdapter);
        spnLocation.setTag("satisfactory_stability");
        spnAir.setAdapter(mAdapter);
        spnAir.setTag("satisfactory_plenum");

        // Frame tags are the keys for the photo rows, which saveState writes with
        // FormData.TYPE_FILE.
        flImage1.setTag("accompanying_image_1");
        flImage2.setTag("accompanying_image_2");
        flImage3.setTag("accompanying_image_3");
        flImage4.setTag("accompanying_image_4");

        // Saves all answers before recording the "_APPLIANCE_TESTS_COMPLETE" flag as "1", then
        // hands the click to the parent listener if there is one.
        view.findViewById(R.id.btnNext).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveState();
                database.addFormData(new FormData(formId,"_APPLIANCE_TESTS_COMPLETE", "1"));
                if (mCallback != null)
                    mCallback.onFormButtonClick(view);
            }
        });


        // A frame that already holds a photo offers removal; an empty one starts capture with
        // request code 1 and "image_1" as the temp file prefix. The other three frames follow the
        // same pattern with their own numbers.
        flImage1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ( filePathPhoto1 != null ) {
                    promptToDeletePhoto( 1 );
                    return;
                }
                startImageCapture( CAMERA_REQUEST_1, "image_1" );
            }
        });

        flImage2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ( filePathPhoto2 != null ) {
                    promptToDeletePhoto( 2 );
                    return;
                }
                startImageCapture( CAMERA_REQUEST_2, "image_2" );
            }
        });

        flImage3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ( filePathPhoto3 != null ) {
                    promptToDeletePhoto( 3 );
                    return;
                }
                startImageCapture( CAMERA_REQUEST_3, "image_3" );
            }
        });

        flImage4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ( filePathPhoto4 != null ) {
                    promptToDeletePhoto( 4 );
                    return;
                }
                startImageCapture( CAMERA_REQUEST_4, "image_4" );
            }
        });

        // Has to run after the tags and adapters above are set, because it looks rows up by tag
        // and selects adapter positions.
        restoreState();

        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        // Only the pending camera URI is stored, so that onActivityResult can still find the photo
        // file if the fragment is recreated while the camera app is open.
        super.onSaveInstanceState( savedInstanceState );
        if ( currentImageUri != null )
            savedInstanceState.putString(ARG_URI_PATH, currentImageUri.toString());
    }

    @Override
    public void onPause() {
        super.onPause();
        // Saving on pause writes the answers whenever the user leaves the page, including when the
        // camera or gallery activity opens.
        saveState();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Casts the parent to MaintenanceServiceRecord, so this fragment expects to be hosted
        // inside that fragment.
        if ( getUserVisibleHint() )
            ((MaintenanceServiceRecord)getParentFragment()).setToolbarTitle( getString(R.string.app_tests_title) );
        // Refreshes the activity reference, which Glide and the permission and dialog code use
        // later.
        mainActivity = (MainActivity) getActivity();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Sets the toolbar title only when the page becomes visible; hiding it changes nothing.
        if ( isVisibleToUser )
            ((MaintenanceServiceRecord)getParentFragment()).setToolbarTitle( getString(R.string.app_tests_title) );
    }

    @Override
    public String getInstabugName() { return "biz.cyrivia.gasapp.fragment.forms.maintenanceservicerecord.MSRApplianceTestsFragment"; }

    /**
     * Builds a single batch: every text box is saved even when empty, every spinner saves the code
     * (pair.first) of its selected item, and a photo row is added only when that slot has a path.
     * The batch is then written and the "_formDataChanged" preference is set to true.
     */
    private void saveState() {
        ArrayList<FormData> data = new ArrayList<>();
        for (EditText editText : getEditTexts()) {
            data.add(new FormData(formId, (String) editText.getTag(), editText.getText().toString()));
        }
        for (Spinner spinner : getSpinners()) {
            // The selected item is the Pair from SpinnerAdapter.getItem, so the unchecked cast
            // holds as long as spinners use that adapter.
            Pair<String, String> pair = (Pair<String, String>) spinner.getSelectedItem();
            data.add(new FormData(formId, (String) spinner.getTag(), pair.first));
        }
        if (filePathPhoto1 != null) {
            // Photo entries use the four-argument FormData constructor with FormData.TYPE_FILE,
            // unlike the text and spinner answers.
            data.add(new FormData(formId, (String) flImage1.getTag(), filePathPhoto1, FormData.TYPE_FILE));
        }
        if (filePathPhoto2 != null) {
            data.add(new FormData(formId, (String) flImage2.getTag(), filePathPhoto2, FormData.TYPE_FILE));
        }
        if (filePathPhoto3 != null) {
            data.add(new FormData(formId, (String) flImage3.getTag(), filePathPhoto3, FormData.TYPE_FILE));
        }
        if (filePathPhoto4 != null) {
            data.add(new FormData(formId, (String) flImage4.getTag(), filePathPhoto4, FormData.TYPE_FILE));
        }

        database.addFormData(data);
        // apply() writes the flag in the background, so the call returns without waiting for the
        // disk.
        PreferenceManager.getDefaultSharedPreferences(getActivity()).edit().putBoolean("_formDataChanged", true).apply();
    }

    /**
     * Text boxes fall back to "" when no row exists. Each spinner selects the position whose code
     * equals the stored value. Each photo field is reassigned from the database, which sets it to
     * null when there is no row, so tapping that frame starts a capture instead of a removal.
     */
    private void restoreState(){
        for (EditText editText : getEditTexts()) {
            editText.setText(database.getFormData(formId, (String) editText.getTag(), ""));
        }
        for (Spinner spinner : getSpinners()) {
            for (int i = 0; i < spinner.getAdapter().getCount(); i++) {
                // The same key is read on every pass; when it is null or matches no code, no
                // selection is made and the spinner keeps its current position.
                String response = database.getFormData(formId, (String) spinner.getTag(), null);
                if (response != null) {
                    Pair<String, String> option = (Pair<String, String>) spinner.getAdapter().getItem(i);
                    if (option.first.equals(response)) {
                        spinner.setSelection(i);
                        break;
                    }
                }
            }
        }
        // The assignment inside the condition updates the field and the null test in one step, and
        // Glide draws the stored file into the matching ImageView.
        if ((filePathPhoto1 = database.getFormData(formId, (String) flImage1.getTag(), null)) != null) {
            Glide.with(mainActivity).load(filePathPhoto1).into(ivImage1);
        }
        if ((filePathPhoto2 = database.getFormData(formId, (String) flImage2.getTag(), null)) != null) {
            Glide.with(mainActivity).load(filePathPhoto2).into(ivImage2);
        }
        if ((filePathPhoto3 = database.getFormData(formId, (String) flImage3.getTag(), null)) != null) {
            Glide.with(mainActivity).load(filePathPhoto3).into(ivImage3);
        }
        if ((filePathPhoto4 = database.getFormData(formId, (String) flImage4.getTag(), null)) != null) {
            Glide.with(mainActivity).load(filePathPhoto4).into(ivImage4);
        }
    }

    /**
     * Lists the (code, label) pairs from onCreateView, showing only the label. The code is read
     * back through getItem in saveState and restoreState.
     */
    private class SpinnerAdapter extends BaseAdapter {

        ArrayList<Pair<String, String>> items;

        public SpinnerAdapter(ArrayList<Pair<String, String>> items) {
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
        public Object getItem(int i) {
            return items.get(i);
        }

        @Override
        public long getItemId(int i) {
            // Uses the position as the id, since the items have no other identity.
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {

            // Reuses the recycled row when one is given; either way the row is cast to TextView,
            // so listitem_simple_text must have a TextView as its root.
            if ( view == null ) {
                LayoutInflater inflater = getActivity().getLayoutInflater();
                view = inflater.inflate(R.layout.listitem_simple_text, viewGroup, false);
            }

            TextView tv = (TextView) view;
            tv.setText(items.get(i).second);

            return view;
        }

    }

    /**
     * Asks MainActivity for the photo picker permissions with a rationale. On a grant it opens the
     * camera/gallery prompt; otherwise it shows a dialog that can open the app's settings screen.
     */
    private void startImageCapture(final int requestCode, final String fileName) {
        mainActivity.requestPermissions( FileUtil.getPhotoPickerPermissions(), getString(R.string.permission_camera_rationale), new MainActivity.OnPermissionRequestListener() {
            @Override
            public void onRequestPermissionsResult(String[] permissions, int[] grantResults) {
                // Only the first entry of grantResults decides the outcome.
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED)
                    showPicturePrompt( fileName, requestCode );
                else
                    new ExplodingAlertDialog.Builder( mainActivity )
                            .setTitle(getString(R.string.permission_denied))
                            .setMessage(getString(R.string.permissions_camera_failure))
                            .setPositive(getString(R.string.permissions_settings), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    mainActivity.launchAppSettingsIntent();
                                    dialogInterface.dismiss();
                                }
                            })
                            .setNegative(getString(android.R.string.cancel), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    dialogInterface.dismiss();
                                }
                            })
                            .build().show(getChildFragmentManager(), "_PERMISSIONDIALOG");
            }
        } );
    }

    /**
     * Shows a camera-or-gallery chooser, and the chosen path reuses the same request code so
     * onActivityResult knows which slot to fill.
     */
    private void showPicturePrompt(final String filename, final int requestCode) {

        final ImagePromptDialog dialog = ImagePromptDialog.newInstance();
        dialog.setOnSelectionListener(new ImagePromptDialog.OnSelectionListener() {
            @Override
            public void onSelection(Dialog callback, int selection) {

                // The dialog is dismissed before acting; a selection that is neither camera nor
                // gallery does nothing more.
                callback.dismiss();

                if (selection == ImagePromptDialog.SELECTION_CAMERA) // take photo
                    takePhoto( filename, requestCode );
                else if (selection == ImagePromptDialog.SELECTION_GALLERY)
                    getPhoto(requestCode);
            }
        });

        dialog.show(getChildFragmentManager(), "_IMAGEPROMPT");
    }

    /**
     * Creates the cache folder if needed, then a temp file named with the given prefix, for
     * example "image_2" plus a generated part and ".jpg". If the file cannot be created, the error
     * is only logged and no camera is launched.
     */
    private void takePhoto(String fileName, int requestCode) {
        File folder = new File( fileDir );
        try {
            if (!folder.exists()) {
                folder.mkdirs();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Save the file to the cache dir
        File photoFile = null;
        try {
            photoFile = File.createTempFile(fileName, ".jpg", folder);
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (photoFile != null) {
            // getUriForFile needs the authority string to match a provider declared by the app.
            // The URI is stored before launching so onActivityResult can locate the shot.
            currentImageUri = FileProvider.getUriForFile(mainActivity,
                    "biz.cyrivia.gasappuk",
                    photoFile);
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, currentImageUri);
            Log.d("DLGSR_FRAGMENT", "image requestCode: " + requestCode + " :: ");
            try {
                // A SecurityException while launching brings up the same permission-denied dialog
                // used when the permission request is refused.
                startActivityForResult(intent, requestCode);
                Log.d("DLGSR_FRAGMENT", "starting camera activity");
            } catch (SecurityException e) {
                e.printStackTrace();
                new ExplodingAlertDialog.Builder( getActivity() )
                        .setTitle( getString(R.string.permission_denied) )
                        .setMessage( getString(R.string.permissions_camera_failure) )
                        .setPositive( getString(R.string.permissions_settings), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick( DialogInterface dialogInterface, int i ) {
                                ((MainActivity)getActivity()).launchAppSettingsIntent();
                                dialogInterface.dismiss();
                            }
                        } )
                        .setNegative( getString(android.R.string.cancel), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick( DialogInterface dialogInterface, int i ) {
                                dialogInterface.dismiss();
                            }
                        } )
                        .build().show( getChildFragmentManager(), "_PERMISSIONDIALOG" );
            }
        }
    }

    /**
     * Leaves currentImageUri null, which sends onActivityResult to the gallery branch that reads
     * the path from the returned intent.
     */
    private void getPhoto(int requestCode) {
        startActivityForResult( PhotoHelper.getPhotoIntent(PhotoHelper.PHOTO_TYPE_CHOOSE, mainActivity).getIntent(), requestCode );
    }

    /**
     * On confirmation, clears the slot's path and displayed image and deletes its stored row.
     * Cancelling leaves everything unchanged.
     */
    private void promptToDeletePhoto(final int photoNumber) {
        new ExplodingAlertDialog.Builder( getActivity() )
                .setTitle( "Remove Photo" )
                .setMessage( "Remove this photo?" )
                .setPositive( "Yes, remove.", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick( DialogInterface dialogInterface, int i ) {
                        if ( photoNumber == 1 ) {
                            filePathPhoto1 = null;
                            ivImage1.setImageBitmap( null );
                            removeImageFromAnswers( 1 );
                        }
                        if ( photoNumber == 2 ) {
                            filePathPhoto2 = null;
                            ivImage2.setImageBitmap( null );
                            removeImageFromAnswers( 2 );
                        }
                        if ( photoNumber == 3 ) {
                            filePathPhoto3 = null;
                            ivImage3.setImageBitmap( null );
                            removeImageFromAnswers( 3 );
                        }
                        if ( photoNumber == 4 ) {
                            filePathPhoto4 = null;
                            ivImage4.setImageBitmap( null );
                            removeImageFromAnswers( 4 );
                        }
                        dialogInterface.dismiss();
                    }
                } )
                .setNegative( getString(android.R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick( DialogInterface dialogInterface, int i ) {
                        dialogInterface.dismiss();
                    }
                } )
                .build().show( getChildFragmentManager(), "_DELETE_DIALOG" );
    }

    /**
     * Deletes the stored row only if one exists; a photo picked since the last saveState has no
     * row yet, so clearing its field is enough.
     */
    private void removeImageFromAnswers(int photoNumber) {
        // remove form data
        Database db = ((MainActivity) getActivity()).getDatabase();
        switch ( photoNumber ) {
            case 4:
                if (db.getFormData(formId, (String) flImage4.getTag(), null) != null) {
                    db.removeFormItem(formId, (String) flImage4.getTag());
                }
                break;
            case 3:
                if (db.getFormData(formId, (String) flImage3.getTag(), null) != null) {
                    db.removeFormItem(formId, (String) flImage3.getTag());
                }
                break;
            case 2:
                if (db.getFormData(formId, (String) flImage2.getTag(), null) != null) {
                    db.removeFormItem(formId, (String) flImage2.getTag());
                }
                break;
            case 1:
                if (db.getFormData(formId, (String) flImage1.getTag(), null) != null) {
                    db.removeFormItem(formId, (String) flImage1.getTag());
                }
                break;
            default:
        }
    }

    /**
     * On RESULT_OK the request code picks the slot. A pending camera URI gives the path fileDir
     * plus its last segment, for example slot 2 gives <cache>/dlgsr/image_2….jpg; otherwise the
     * path comes from the gallery intent. The path is stored in the field only, and the next
     * saveState writes it.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode){
                case CAMERA_REQUEST_1:
                    if (currentImageUri != null || data == null) {
                        filePathPhoto1 = new File(fileDir).getAbsolutePath() + "/" + currentImageUri.getLastPathSegment();
                    } else {
                        filePathPhoto1 = PhotoHelper.getGalleryPhotoFilePathFromChooseIntent(mainActivity, data);
                    }

                    showPhotoRotateDialog(CAMERA_REQUEST_1, filePathPhoto1);
                    break;
                case CAMERA_REQUEST_2:
                    if (currentImageUri != null || data == null) {
                        filePathPhoto2 = new File(fileDir).getAbsolutePath() + "/" + currentImageUri.getLastPathSegment();
                    } else {
                        filePathPhoto2 = PhotoHelper.getGalleryPhotoFilePathFromChooseIntent(mainActivity, data);
                    }

                    showPhotoRotateDialog(CAMERA_REQUEST_2, filePathPhoto2);
                    break;
                case CAMERA_REQUEST_3:
                    if (currentImageUri != null || data == null) {
                        filePathPhoto3 = new File(fileDir).getAbsolutePath() + "/" + currentImageUri.getLastPathSegment();
                    } else {
                        filePathPhoto3 = PhotoHelper.getGalleryPhotoFilePathFromChooseIntent(mainActivity, data);
                    }
                    showPhotoRotateDialog(CAMERA_REQUEST_3, filePathPhoto3);
                    break;
                case CAMERA_REQUEST_4:
                    if (currentImageUri != null || data == null) {
                        filePathPhoto4 = new File(fileDir).getAbsolutePath() + "/" + currentImageUri.getLastPathSegment();
                    } else {
                        filePathPhoto4 = PhotoHelper.getGalleryPhotoFilePathFromChooseIntent(mainActivity, data);
                    }
                    showPhotoRotateDialog(CAMERA_REQUEST_4, filePathPhoto4);
                    break;
                default:
            }
        }
        // Cleared for every result, including cancellation, so a stale camera URI cannot make a
        // later gallery pick take the camera branch.
        currentImageUri = null;
    }

    /**
     * Shows the rotation dialog for the new photo and, once it closes, loads the file into the
     * slot's ImageView. Both steps check isAdded because the result or the dismissal can arrive
     * after the fragment has left its activity.
     */
    private void showPhotoRotateDialog(final int photoNumber, final String filename) {
        if (!isAdded())
            return;
        PhotoRotateDialog photoRotateDialog = PhotoRotateDialog.newInstance(filename, new PhotoRotateDialog.OnDismissListener() {
            @Override
            public void onDismiss(Dialog dialog) {
                if (!isAdded())
                    return;
                switch ( photoNumber ) {
                    case 4:
                        try {
                            // Glide errors are caught and logged so a failed load leaves the slot
                            // empty instead of crashing.
                            Glide.with(getActivity()).load( filename ).into(ivImage4);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case 3:
                        try {
                            Glide.with(getActivity()).load( filename ).into(ivImage3);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case 2:
                        try {
                            Glide.with(getActivity()).load( filename ).into(ivImage2);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case 1:
                        try {
                            Glide.with(getActivity()).load( filename ).into(ivImage1);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    default:
                }
            }
        });
        photoRotateDialog.show( getChildFragmentManager(), "_PHOTOROTATE");
    }

    /**
     * A new array is built from the current fields on each call; a remedial box left out of it is
     * neither saved nor restored.
     */
    private EditText[] getEditTexts() {
        return new EditText[] {
            etBurnersRemedial, etIgnitionRemedial, etHeatRemedial, etConnectionRemedial, etControlsRemedial,
            etFansRemedial, etSealsRemedial, etFireplaceRemedial, etClosureRemedial, etLocationRemedial,
            etAirRemedial
        };
    }

    /**
     * A new array is built on each call, and any spinner left out of it is neither saved nor
     * restored.
     */
    private Spinner[] getSpinners() {
        return new Spinner[] {
                spnBurners, spnIgnition, spnHeat, spnConnection, spnControls, spnFans, spnSeals,
                spnFireplace, spnClosure, spnLocation, spnAir
        };
    }
}
