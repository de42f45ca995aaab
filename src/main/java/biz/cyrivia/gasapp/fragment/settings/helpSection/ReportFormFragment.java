/*
 * Runs a help report form: the user enters details, picks a report type from a spinner and, when
 * quiet mode is off, can attach up to four photos or videos, one per slot. The fragment arguments
 * supply a question id, the quiet mode flag and an earlier submission id; a positive earlier id
 * pre-fills the details from that submission. Each slot tap asks for permissions, then offers
 * camera, gallery or video, and onActivityResult stores the chosen file path and media state for
 * the slot that launched it. Submitting sends the report on a worker thread; a positive ticketId
 * in the reply starts uploading the attached media one slot at a time, and once no slot is pending
 * a success dialog shows for two seconds before going back. Every network call runs on a new
 * thread, and all view changes are posted back to the main thread through the shared Handler.
 */
package biz.cyrivia.gasapp.fragment.settings.helpSection;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import biz.cyrivia.gasapp.R;
import biz.cyrivia.gasapp.activity.MainActivity;
import biz.cyrivia.gasapp.data.AppUser;
import biz.cyrivia.gasapp.data.AuthenticationManager;
import biz.cyrivia.gasapp.dialog.ExplodingAlertDialog;
import biz.cyrivia.gasapp.dialog.ImagePromptDialog;
import biz.cyrivia.gasapp.dialog.PhotoRotateDialog;
import biz.cyrivia.gasapp.helper.PhotoHelper;
import biz.cyrivia.gasapp.json.BaseResponse;
import biz.cyrivia.gasapp.json.help.HelpReportResponse;
import biz.cyrivia.gasapp.json.help.HelpReportSubmissionResponse;
import biz.cyrivia.gasapp.network.ConnectionHelper;
import biz.cyrivia.gasapp.util.FileUtil;

import com.bumptech.glide.Glide;
import com.instabug.apm.fragment.InstabugSpannableFragment;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * getInstabugName returns a fixed string, so renaming or moving the class does not change the name
 * it reports.
 */
public class ReportFormFragment extends Fragment implements InstabugSpannableFragment
{
    public static final String BACKSTACK_TAG = "_reportFormFragment";
    /**
     * Argument keys read in onCreateView. A missing original id reads as -1, a missing quiet flag
     * as true, and a missing question id as 0.
     */
    public static final String ARG_ORIGINAL_ID = "_arg_originalID";
    public static final String ARG_QUIET_MODE = "_argquite";
    public static final String ARG_QUESTION_ID = "_argQuestionId";

    /**
     * Each slot's media field holds one of these states. NONE means nothing is attached. PHOTO or
     * VIDEO is set after a capture or pick. UPLOADED is set once the upload succeeds, so
     * processUploadNextMediaItem skips that slot on later scans.
     */
    public static final int MEDIA_NONE = 0;
    public static final int MEDIA_PHOTO = 1;
    public static final int MEDIA_VIDEO = 2;
    public static final int MEDIA_UPLOADED = 3;

    private Spinner spType;
    private SpinnerAdapter typeAdapter;
    /**
     * Holds the spinner's labels. At submit time the label at the selected position is sent as the
     * report type.
     */
    private ArrayList<String> types;
    private Button btnCancel,btnCheckStore, btnSubmit;
    private ImageView ivPhoto1, ivPhoto2, ivPhoto3, ivPhoto4;
    private FrameLayout flLoading;
    private MainActivity mainActivity;
    private EditText etDetails;
    /**
     * validateSubmission fills email and detail just before submitReport reads them on its worker
     * thread. photo1 to photo4 are written only by showPhotoRotateDialog.
     */
    private String email, photo1, photo2, photo3, photo4, detail;
    private String fileVideo1, fileVideo2, fileVideo3, fileVideo4;
    /**
     * Absolute file paths per slot, written in onActivityResult. processUploadNextMediaItem reads
     * the video or photo path according to that slot's media state.
     */
    private String filePathPhoto1, filePathPhoto2, filePathPhoto3, filePathPhoto4;

    /**
     * Set just before a camera or video capture starts. onActivityResult checks which one is
     * non-null to tell what kind of capture returned; both null means a gallery pick.
     */
    private Uri currentImageUri, currentVideoUri;

    /**
     * True hides the photo slots. The value is also sent with the submission.
     */
    private Boolean quietMode = true;
    private int questionId;

    /**
     * Filled once the earlier submission loads. Its id is sent as the original id when the report
     * is submitted, and -1 in originalSubmissionId means there is no earlier submission to fetch.
     */
    private HelpReportResponse.Data originalData;
    private int originalSubmissionId = -1;

    /**
     * One media state per slot, all starting at MEDIA_NONE.
     */
    private int media1 = 0, media2 = 0, media3 = 0, media4 = 0;

    /**
     * Request codes 1 to 4 identify slots 1 to 4, both when a capture or pick starts and when
     * onActivityResult routes its result.
     */
    private static final int CAMERA_REQUEST_1 = 1;
    private static final int CAMERA_REQUEST_2 = 2;
    private static final int CAMERA_REQUEST_3 = 3;
    private static final int CAMERA_REQUEST_4 = 4;

    /**
     * Bound to the main looper so worker threads can post view updates through it.
     */
    private Handler handler;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        super.onCreateView( inflater, container, savedInstanceState );
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View root = inflater.inflate( R.layout.fragment_report_form, container,false );
        spType = root.findViewById( R.id.spType );
        btnSubmit = root.findViewById( R.id.btnSubmit );
        btnCancel = root.findViewById( R.id.btnCancel );
        btnCheckStore = root.findViewById( R.id.btnCheckStore );
        etDetails = root.findViewById( R.id.etDetails );
        flLoading = root.findViewById( R.id.flLoading );
        ivPhoto1 = root.findViewById( R.id.ivPhoto1 );
        ivPhoto2 = root.findViewById( R.id.ivPhoto2 );
        ivPhoto3 = root.findViewById( R.id.ivPhoto3 );
        ivPhoto4 = root.findViewById( R.id.ivPhoto4 );
        // The host must be a MainActivity, or this cast throws ClassCastException.
        mainActivity = (MainActivity) getActivity();

        // Created before getOriginalSubmission runs, because that method's thread posts its result
        // through this handler.
        handler = new Handler( Looper.getMainLooper() );

        // With no arguments the defaults stay as they are: question id 0, quiet mode true and
        // original id -1.
        if( getArguments() != null )
        {

            questionId = getArguments().getInt( ARG_QUESTION_ID );
            quietMode = getArguments().getBoolean( ARG_QUIET_MODE, true );
            originalSubmissionId = getArguments().getInt( ARG_ORIGINAL_ID,-1 );

        }

        // Only a positive id triggers a fetch; 0 and -1 both skip it.
        if( originalSubmissionId >0 )
        {
            getOriginalSubmission( originalSubmissionId );
        }

        // The photo slots and their title are made visible only when quiet mode is off; otherwise
        // they keep the visibility set in the layout.
        if( ! quietMode )
        {
            ivPhoto1.setVisibility( View.VISIBLE );
            ivPhoto2.setVisibility( View.VISIBLE );
            ivPhoto3.setVisibility( View.VISIBLE );
            ivPhoto4.setVisibility( View.VISIBLE );
            root.findViewById( R.id.tvPhotosTitle ).setVisibility( View.VISIBLE );
        }



        // The order of these labels must match the spinner positions, because submitReport indexes
        // this list with the selected position.
        types = new ArrayList<>(  );
        types.add( "General Enquiry" );
        types.add( "Report a Fault" );
        types.add( "Something Else" );

        typeAdapter = new SpinnerAdapter( types );
        spType.setAdapter( typeAdapter );
        // Preselecting position 0 means a type is always chosen, even if the user never opens the
        // spinner.
        spType.setSelection( 0 );
        // Selection changes are ignored here. The current position is read only when the report is
        // sent.
        spType.setOnItemSelectedListener( new AdapterView.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected( AdapterView<?> adapterView, View view, int i, long l )
            {
                //Nothing to do just at the mo
            }

            @Override
            public void onNothingSelected( AdapterView<?> adapterView )
            {
                //Nothing to do
            }
        } );

        // The toolbar's navigation icon acts the same as the system back action.
        Toolbar toolbar = root.findViewById( R.id.tbToolbar );
        toolbar.setNavigationOnClickListener( new View.OnClickListener()
        {
            @Override
            public void onClick( View view )
            {
                ((MainActivity) getActivity()).onBackPressed();
            }
        } );

        // validateSubmission also captures email and detail, so it must run before submitReport.
        btnSubmit.setOnClickListener( new View.OnClickListener()
        {
            @Override
            public void onClick( View view )
            {

                if( validateSubmission() )
                {
                    submitReport();
                }
            }
        } );

        btnCancel.setOnClickListener( new View.OnClickListener()
        {
            @Override
            public void onClick( View view )
            {
                ((MainActivity) getActivity()).onBackPressed();
            }
        } );

        // Opens this app's listing, found by package name, in a store app, or in the web store
        // page if no store app is installed.
        btnCheckStore.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Uri uri = Uri.parse("market://details?id=" + getActivity().getPackageName());
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                // NO_HISTORY keeps the store screen out of the history stack. MULTIPLE_TASK
                // together with NEW_DOCUMENT opens it in a separate task.
                goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                        Intent.FLAG_ACTIVITY_MULTIPLE_TASK |
                        Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                try {
                    startActivity(goToMarket);
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("http://play.google.com/store/apps/details?id=" + getActivity().getPackageName())));
                }
            }
        });

        // Attaches the slot click handlers once all the views above have been looked up.
        setupView();

        return root;
    }

    /**
     * Each slot passes its own request code, which onActivityResult uses to find the slot, and a
     * name prefix for any temp capture file.
     */
    private void setupView()
    {
        ivPhoto1.setOnClickListener( (v)->{

            startImageCapture( CAMERA_REQUEST_1,"media_slot_1" );

        } );

        ivPhoto2.setOnClickListener( (v)->{

            startImageCapture( CAMERA_REQUEST_2,"media_slot_2" );

        } );

        ivPhoto3.setOnClickListener( (v)->{

            startImageCapture( CAMERA_REQUEST_3,"media_slot_3" );

        } );

        ivPhoto4.setOnClickListener( (v)->{

            startImageCapture( CAMERA_REQUEST_4,"media_slot_4" );

        } );

    }

    /**
     * The error dialog is shown through the child fragment manager, so it belongs to this
     * fragment.
     */
    private void showError(String message )
    {

        ExplodingAlertDialog dialog = new ExplodingAlertDialog.Builder( getActivity() )
                .setTitle( getString( R.string.generic_error ) )
                .setMessage( message )
                .build();

        dialog.show( getChildFragmentManager(), "_ALERT_DIALOG" );
    }

    /**
     * email is reset to "" on every call and replaced with the signed-in user's email when that is
     * non-null. The details text must be non-empty: "x" passes, an empty field shows an error and
     * returns false. A field holding only spaces has a non-zero length, so it also passes.
     */
    private boolean validateSubmission()
    {
        boolean validated = true;
        email = "";

        AppUser user = AuthenticationManager.getUser( getContext() );

        if( user.getEmail() != null )
        {
            email = user.getEmail();
        }

        if( etDetails.getText() != null && etDetails.getText().length() > 0 )
        {
            detail = etDetails.getText().toString();
        }
        else
        {
            showError( "Please add some details of the issue." );
            validated = false;
        }


        return validated;
    }

    private boolean validateEmailWithString(String s)
    {
        String EMAIL_VALIDATE ="[A-Z0-9a-z._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}";
        Pattern pattern = Pattern.compile(EMAIL_VALIDATE);
        Matcher matcher= pattern.matcher(s);
        return matcher.matches();
    }

    /**
     * Only RESULT_OK changes a slot. The two URIs are cleared afterwards whatever the result, so a
     * cancelled capture cannot make a later gallery pick look like a capture.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        if( resultCode == Activity.RESULT_OK )
        {
            switch( requestCode )
            {
                case CAMERA_REQUEST_1:

                    // getPhoto sets neither URI, so both being null means the result came from the
                    // gallery. The file path is then read from the returned intent.
                    if( currentImageUri == null && currentVideoUri == null )
                    {
                        filePathPhoto1 = PhotoHelper.getGalleryPhotoFilePathFromChooseIntent( mainActivity, data );
                        Glide.with( mainActivity ).load(filePathPhoto1 ).into( ivPhoto1 );
                        media1 = MEDIA_PHOTO;
                    }
                    else
                    {
                        // The image URI is checked before the video URI, and each capture launch
                        // sets only one of them.
                        if (currentImageUri != null)
                        {
                            // The camera wrote into a temp file in the cache "quote" folder, so
                            // the path is rebuilt from that folder plus the URI's last segment.
                            // This relies on the last segment being the file name: a temp file
                            // media_slot_1123.jpg gives .../quote/media_slot_1123.jpg.
                            File f = new File(getActivity().getExternalCacheDir().getAbsolutePath() + "/quote/");
                            filePathPhoto1 = f.getAbsolutePath() + "/" + currentImageUri.getLastPathSegment();
                            Glide.with(mainActivity).load(filePathPhoto1).into(ivPhoto1);
                            media1 = MEDIA_PHOTO;
                        }
                        else if (currentVideoUri != null)
                        {
                            File f = new File(getActivity().getExternalCacheDir().getAbsolutePath() + "/quote/");
                            fileVideo1 = f.getAbsolutePath() + "/" + currentVideoUri.getLastPathSegment();
                            // Glide shows a frame from the local video file as the slot's
                            // thumbnail.
                            Glide.with(mainActivity).load(fileVideo1).into(ivPhoto1);
                            media1 = MEDIA_VIDEO;
                        }
                    }

                    break;

                // Cases 2 to 4 repeat case 1, each using its own slot's path fields, media state
                // and view.
                case CAMERA_REQUEST_2:

                    if( currentImageUri == null && currentVideoUri == null )
                    {
                        filePathPhoto2 = PhotoHelper.getGalleryPhotoFilePathFromChooseIntent( mainActivity, data );
                        Glide.with( mainActivity ).load(filePathPhoto2 ).into( ivPhoto2 );
                        media2 = MEDIA_PHOTO;
                    }
                    else
                    {
                        if (currentImageUri != null)
                        {
                            File f = new File(getActivity().getExternalCacheDir().getAbsolutePath() + "/quote/");
                            filePathPhoto2 = f.getAbsolutePath() + "/" + currentImageUri.getLastPathSegment();
                            Glide.with(mainActivity).load(filePathPhoto2).into(ivPhoto2);
                            media2 = MEDIA_PHOTO;
                        }
                        else if (currentVideoUri != null)
                        {
                            File f = new File(getActivity().getExternalCacheDir().getAbsolutePath() + "/quote/");
                            fileVideo2 = f.getAbsolutePath() + "/" + currentVideoUri.getLastPathSegment();
                            Glide.with(mainActivity).load(fileVideo2).into(ivPhoto2);
                            media2 = MEDIA_VIDEO;
                        }
                    }

                    break;

                case CAMERA_REQUEST_3:

                    if( currentImageUri == null && currentVideoUri == null )
                    {
                        filePathPhoto3 = PhotoHelper.getGalleryPhotoFilePathFromChooseIntent( mainActivity, data );
                        Glide.with( mainActivity ).load(filePathPhoto3 ).into( ivPhoto3 );
                        media3 = MEDIA_PHOTO;
                    }
                    else
                    {
                        if (currentImageUri != null)
                        {
                            File f = new File(getActivity().getExternalCacheDir().getAbsolutePath() + "/quote/");
                            filePathPhoto3 = f.getAbsolutePath() + "/" + currentImageUri.getLastPathSegment();
                            Glide.with(mainActivity).load(filePathPhoto3).into(ivPhoto3);
                            media3 = MEDIA_PHOTO;
                        }
                        else if (currentVideoUri != null)
                        {
                            File f = new File(getActivity().getExternalCacheDir().getAbsolutePath() + "/quote/");
                            fileVideo3 = f.getAbsolutePath() + "/" + currentVideoUri.getLastPathSegment();
                            Glide.with(mainActivity).load(fileVideo3).into(ivPhoto3);
                            media3 = MEDIA_VIDEO;
                        }
                    }

                    break;

                case CAMERA_REQUEST_4:

                    if( currentImageUri == null && currentVideoUri == null )
                    {
                        filePathPhoto4 = PhotoHelper.getGalleryPhotoFilePathFromChooseIntent( mainActivity, data );
                        Glide.with( mainActivity ).load(filePathPhoto4 ).into( ivPhoto4 );
                        media4 = MEDIA_PHOTO;
                    }
                    else
                    {
                        if (currentImageUri != null)
                        {
                            File f = new File(getActivity().getExternalCacheDir().getAbsolutePath() + "/quote/");
                            filePathPhoto4 = f.getAbsolutePath() + "/" + currentImageUri.getLastPathSegment();
                            Glide.with(mainActivity).load(filePathPhoto4).into(ivPhoto4);
                            media4 = MEDIA_PHOTO;
                        }
                        else if (currentVideoUri != null)
                        {
                            File f = new File(getActivity().getExternalCacheDir().getAbsolutePath() + "/quote/");
                            fileVideo4 = f.getAbsolutePath() + "/" + currentVideoUri.getLastPathSegment();
                            Glide.with(mainActivity).load(fileVideo4).into(ivPhoto4);
                            media4 = MEDIA_VIDEO;
                        }
                    }

                    break;

            }// switch

        }//result is ok

        // Cleared so the next result starts with no leftover capture state.
        currentImageUri = null;
        currentVideoUri = null;
    }

    /**
     * Permissions are requested through MainActivity, which shows the camera rationale text. The
     * result callback checks only grantResults[0], so the outcome follows the first permission
     * listed by FileUtil.getPhotoPickerPermissions().
     */
    private void startImageCapture(final int requestCode,final String fileName)
    {
        mainActivity.requestPermissions( FileUtil.getPhotoPickerPermissions(), getString( R.string.permission_camera_rationale ), new MainActivity.OnPermissionRequestListener()
        {
            @Override
            public void onRequestPermissionsResult( String[] permissions, int[] grantResults )
            {

                if( grantResults[0] == PackageManager.PERMISSION_GRANTED )
                {
                    showPicturePrompt( fileName, requestCode );
                }
                else
                {

                    // The denial dialog's positive button opens the app's system settings page
                    // through MainActivity; the negative button only closes the dialog.
                    ExplodingAlertDialog explodingAlertDialog = new ExplodingAlertDialog.Builder( mainActivity )
                            .setTitle( getString( R.string.permission_denied ) )
                            .setMessage( getString( R.string.permissions_camera_failure ) )
                            .setPositive( getString( R.string.permissions_settings ), new DialogInterface.OnClickListener()
                            {
                                @Override
                                public void onClick( DialogInterface dialog, int which )
                                {
                                    mainActivity.launchAppSettingsIntent();
                                    dialog.dismiss();
                                }
                            } )
                            .setNegative( getString( android.R.string.cancel ), new DialogInterface.OnClickListener()
                            {
                                @Override
                                public void onClick( DialogInterface dialog, int which )
                                {
                                    dialog.dismiss();
                                }
                            } ).build();

                    explodingAlertDialog.show( getChildFragmentManager(), "_PERMISSIONDIALOG" );

                }

            }
        } );
    }

    /**
     * The prompt is always dismissed first. Camera, gallery and video each start their own flow,
     * and any other selection value does nothing.
     */
    private void showPicturePrompt(final String filename, final int requestCode)
    {
        ImagePromptDialog promptDialog = ImagePromptDialog.newInstance( true );
        promptDialog.setOnSelectionListener( new ImagePromptDialog.OnSelectionListener()
        {
            @Override
            public void onSelection( Dialog dialog, int selection )
            {
                dialog.dismiss();
                if( selection == ImagePromptDialog.SELECTION_CAMERA )
                {
                    takePhoto( filename, requestCode );
                }
                else if( selection == ImagePromptDialog.SELECTION_GALLERY )
                {
                    getPhoto( requestCode );
                }
                else if( selection == ImagePromptDialog.SELECTION_VIDEO )
                {
                    takeVideo( filename, requestCode );
                }
            }
        } );

        promptDialog.show( getChildFragmentManager(), "_IMAGEPROMPT" );
    }

    /**
     * Makes sure the cache "quote" folder exists, then creates a uniquely named temp .mp4 file
     * whose name starts with the slot prefix. If the file cannot be created, videoFile stays null
     * and no capture starts, with no message.
     */
    private void takeVideo(final String fileName, int requestCode)
    {

        File path = new File(getActivity().getExternalCacheDir().getAbsolutePath() + "/quote/");
        try
        {
            if( !path.exists() )
            {
                path.mkdirs();
            }

        }
        catch( Exception e )
        {
            e.printStackTrace();
        }

        File videoFile = null;
        try
        {
            videoFile = File.createTempFile( fileName, ".mp4", path );
        }
        catch( IOException e )
        {
            e.printStackTrace();
        }

        if( videoFile != null )
        {
            // The content URI is stored before the capture starts so that onActivityResult can
            // recognise a video result. The same URI is passed as EXTRA_OUTPUT so the camera app
            // writes into the temp file.
            currentVideoUri = FileProvider.getUriForFile(mainActivity, "biz.cyrivia.gasappuk", videoFile);
            Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE );
            intent.putExtra( MediaStore.EXTRA_OUTPUT, currentVideoUri );
            try
            {
                startActivityForResult( intent, requestCode );
            }
            catch( SecurityException e )
            {
                e.printStackTrace();


                ExplodingAlertDialog explodingAlertDialog = new ExplodingAlertDialog.Builder( getActivity() )
                        .setTitle( getString( R.string.permission_denied ) )
                        .setMessage( getString( R.string.permissions_camera_failure ) )
                        .setPositive( getString( R.string.permissions_settings ), new DialogInterface.OnClickListener()
                        {
                            @Override
                            public void onClick( DialogInterface dialog, int which )
                            {
                                ((MainActivity) getActivity()).launchAppSettingsIntent();
                                dialog.dismiss();
                            }
                        } )
                        .setNegative( getString( android.R.string.cancel ), new DialogInterface.OnClickListener()
                        {
                            @Override
                            public void onClick( DialogInterface dialog, int which )
                            {
                                dialog.dismiss();
                            }
                        } ).build();

                explodingAlertDialog.show( getChildFragmentManager(), "_PERMISSIONDIALOG" );

            }
        }

    }

    /**
     * Works like takeVideo, but creates a .jpg temp file, starts ACTION_IMAGE_CAPTURE and sets
     * currentImageUri instead.
     */
    private void takePhoto(final String filename, final int requestCode)
    {

        File path = new File(getActivity().getExternalCacheDir().getAbsolutePath() + "/quote/");
        try
        {
            if( !path.exists() )
            {
                path.mkdirs();
            }

        }
        catch( Exception e )
        {
            e.printStackTrace();
        }

        File photoFile = null;
        try
        {
            photoFile = File.createTempFile( filename, ".jpg", path );
        }
        catch( IOException e )
        {
            e.printStackTrace();
        }

        if( photoFile != null )
        {
            currentImageUri = FileProvider.getUriForFile(mainActivity, "biz.cyrivia.gasappuk", photoFile);
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE );
            intent.putExtra( MediaStore.EXTRA_OUTPUT, currentImageUri );
            try
            {
                startActivityForResult( intent, requestCode );
            }
            catch( SecurityException e )
            {
                e.printStackTrace();


                ExplodingAlertDialog explodingAlertDialog = new ExplodingAlertDialog.Builder( getActivity() )
                        .setTitle( getString( R.string.permission_denied ) )
                        .setMessage( getString( R.string.permissions_camera_failure ) )
                        .setPositive( getString( R.string.permissions_settings ), new DialogInterface.OnClickListener()
                        {
                            @Override
                            public void onClick( DialogInterface dialog, int which )
                            {
                                ((MainActivity) getActivity()).launchAppSettingsIntent();
                                dialog.dismiss();
                            }
                        } )
                        .setNegative( getString( android.R.string.cancel ), new DialogInterface.OnClickListener()
                        {
                            @Override
                            public void onClick( DialogInterface dialog, int which )
                            {
                                dialog.dismiss();
                            }
                        } ).build();

                explodingAlertDialog.show( getChildFragmentManager(), "_PERMISSIONDIALOG" );

            }
        }
    }

    /**
     * Starts PhotoHelper's gallery chooser under the slot's request code. Neither capture URI is
     * set here, which is how onActivityResult recognises a gallery result.
     */
    private void getPhoto(final int requestCode)
    {
        startActivityForResult( PhotoHelper.getPhotoIntent( PhotoHelper.PHOTO_TYPE_CHOOSE, mainActivity ).getIntent(), requestCode );
    }

    /**
     * Shows the rotate dialog for a photo and loads the result into its slot once dismissed
     *
     * @param photoNumber
     * @param filename
     */
    private void showPhotoRotateDialog(final int photoNumber, final String filename)
    {
        // When the dialog closes, photo numbers 1 to 4 load the file into their view, record it in
        // photoN and mark the slot MEDIA_PHOTO. Any other number changes nothing.
        PhotoRotateDialog photoRotateDialog = PhotoRotateDialog.newInstance( filename, new PhotoRotateDialog.OnDismissListener()
        {
            @Override
            public void onDismiss( Dialog dialog )
            {
                switch( photoNumber )
                {
                    case 1:
                        Glide.with( mainActivity ).load( filename ).into( ivPhoto1 );
                        photo1 = filename;
                        media1 = MEDIA_PHOTO;
                        break;
                    case 2:
                        Glide.with( mainActivity ).load( filename ).into( ivPhoto2 );
                        photo2 = filename;
                        media2 = MEDIA_PHOTO;
                        break;
                    case 3:
                        Glide.with( mainActivity ).load( filename ).into( ivPhoto3 );
                        photo3 = filename;
                        media3 = MEDIA_PHOTO;
                        break;
                    case 4:
                        Glide.with( mainActivity ).load( filename ).into( ivPhoto4 );
                        photo4 = filename;
                        media4 = MEDIA_PHOTO;
                        break;
                }
            }
        } );

        photoRotateDialog.show( getChildFragmentManager(), "_PHOTOROTATE" );
    }

    /**
     * Fetches the earlier submission on a worker thread and applies the result on the main thread
     * through the handler.
     */
    private void getOriginalSubmission(int origID)
    {

        // Need to do this in a thread to stop it blocking UI
        Thread thread = new Thread( new Runnable() {
            @Override
            public void run()
            {

                // The connection helper is reached through the host activity from inside the
                // worker thread.
                final HelpReportResponse response = ( (MainActivity) getActivity()).getConnectionHelper().getHelpFeedback( origID );

                handler.post( new Runnable() {
                    @Override
                    public void run()
                    {

                        // On success the details field is filled with the earlier description, and
                        // originalData is kept for submitReport. A null or failed response leaves
                        // the form unchanged.
                        if( response != null && response.isSuccess() )
                        {
                            etDetails.setText( response.getDescription() );
                            originalData = response.getData();
                            // Set back to -1, the value that means "no earlier submission to
                            // fetch".
                            originalSubmissionId = -1;
                        }

                    }
                } );

            }
        });

        thread.start();

    }

    /**
     * This kicks off the submission of the report, attached media is uploaded afterwards
     *
     */
    private void submitReport()
    {

        // Stays "" when no earlier submission was loaded or it has no id, so an empty string is
        // sent as the original id.
        String originalID = "";
        if( originalData != null )
        {
            if( originalData.getId() != null )
            {
                originalID = originalData.getId();
            }

        }


        // When no network is available, nothing is sent and no message is shown.
        if( ConnectionHelper.isNetworkAvailable( getContext() ) )
        {
            flLoading.setVisibility( View.VISIBLE );

            // Need to do this in a thread to stop it blocking UI
            String finalOriginalID = originalID;
            Thread thread = new Thread( new Runnable() {
                @Override
                public void run()
                {

                    // The device field joins manufacturer, device and model with single spaces.
                    // The type label is looked up by the spinner's current position, and the
                    // original id is "" when there is none.
                    final HelpReportSubmissionResponse response = ( (MainActivity) getActivity()).getConnectionHelper().submitFeedback(
                            email,
                            detail,
                            "Android",
                            Build.MANUFACTURER + " " + Build.DEVICE + " " + Build.MODEL,
                            Build.VERSION.RELEASE,
                            "3.6.5",
                            questionId,
                            types.get( spType.getSelectedItemPosition()),
                            quietMode,
                            finalOriginalID
                    );

                    handler.post( new Runnable() {
                        @Override
                        public void run()
                        {
                            // The loading overlay is hidden whatever the outcome. A null or failed
                            // response shows nothing further.
                            flLoading.setVisibility( View.GONE );

                            if( response != null && response.isSuccess() )
                            {


                                Log.d("REPORT_FORM","ticketId: " + response.getTicketId() );
                                // A positive ticketId starts the media chain, which shows the
                                // success dialog itself even when no media is attached. Zero or a
                                // negative value skips all uploads.
                                if( response.getTicketId() > 0)
                                {
                                    Log.d("REPORT_FORM","Submitted now process media upload");
                                    processUploadNextMediaItem( response.getTicketId() );
                                }
                                else
                                {
                                    // No ticket to attach media to, so confirm and go straight back
                                    Log.d("REPORT_FORM","Submitted now straight back to settings");
                                    // The dialog cannot be cancelled by the user. The delayed
                                    // runnable closes it after 2000 ms and then navigates back.
                                    AlertDialog successDialog = new AlertDialog.Builder(requireContext())
                                            .setTitle("Success")
                                            .setMessage("Thanks, we have received your feedback")
                                            .setCancelable(false).create();
                                    successDialog.show();

                                    handler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            successDialog.dismiss();
                                            mainActivity.onBackPressed();
                                        }
                                    }, 2000);

                                }

                            }


                        }
                    } );

                }
            });

            thread.start();

        }

    }


    /**
     * Scans the slots in order 1 to 4, starts an upload for the first slot in the PHOTO or VIDEO
     * state, and returns at once. Each successful upload marks its slot UPLOADED and calls this
     * method again, so uploads run one at a time. For example, with slot 1 PHOTO, slot 2 NONE and
     * slot 3 VIDEO, the first call uploads slot 1, the second skips slots 1 and 2 and uploads slot
     * 3, and the third finds nothing pending. A failed upload ends the chain with no success
     * dialog.
     */
    private void processUploadNextMediaItem(final int ticketId)
    {

        // The loop index s selects a slot: 0 is slot 1 and 3 is slot 4. NONE and UPLOADED slots
        // fall through to the next index.
        for(int s =0; s < 4; s++)
        {
            switch( s )
            {
                case 0:
                    if( media1 == MEDIA_PHOTO )
                    {
                        Log.d("REPORT_FORM","uploading media 1 as photo");
                        submitPhoto( ticketId, filePathPhoto1, 1 );
                        return;
                    }
                    else if( media1 == MEDIA_VIDEO )
                    {
                        Log.d("REPORT_FORM","uploading media 1 as video");
                        submitVideo( ticketId, fileVideo1, 1 );
                        return;
                    }
                    break;

                case 1:
                    if( media2 == MEDIA_PHOTO )
                    {
                        Log.d("REPORT_FORM","uploading media 2 as photo");
                        submitPhoto( ticketId, filePathPhoto2, 2 );
                        return;
                    }
                    else if( media2 == MEDIA_VIDEO )
                    {
                        Log.d("REPORT_FORM","uploading media 2 as video");
                        submitVideo( ticketId, fileVideo2, 2 );
                        return;
                    }
                    break;

                case 2:
                    if( media3 == MEDIA_PHOTO )
                    {
                        Log.d("REPORT_FORM","uploading media 3 as photo");
                        submitPhoto( ticketId, filePathPhoto3, 3 );
                        return;
                    }
                    else if( media3 == MEDIA_VIDEO )
                    {
                        Log.d("REPORT_FORM","uploading media 3 as video");
                        submitVideo( ticketId, fileVideo3, 3 );
                        return;
                    }
                    break;

                case 3:
                    if( media4 == MEDIA_PHOTO )
                    {
                        Log.d("REPORT_FORM","uploading media 4 as photo");
                        submitPhoto( ticketId, filePathPhoto4, 4 );
                        return;
                    }
                    else if( media4 == MEDIA_VIDEO )
                    {
                        Log.d("REPORT_FORM","uploading media 4 as video");
                        submitVideo( ticketId, fileVideo4, 4 );
                        return;
                    }
                    break;

            }

        }

        // Reached only once no slot is in the PHOTO or VIDEO state.
        Log.d("REPORT_FORM","All media empty or uploaded already");
        AlertDialog successDialog = new AlertDialog.Builder(requireContext())
                .setTitle("Success")
                .setMessage("Thanks, we have received your feedback")
                .setCancelable(false).create();
        successDialog.show();

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                successDialog.dismiss();
                mainActivity.onBackPressed();
            }
        }, 2000);


    }


    /**
     * Uploads one photo file for the given ticketId on a worker thread. If there is no network,
     * nothing happens, so the upload chain stops here.
     */
    private void submitPhoto(final int ticketId,  final String filepath, final int mediaPosition)
    {

        if( ConnectionHelper.isNetworkAvailable( getContext() ) )
        {
            flLoading.setVisibility( View.VISIBLE );

            // Need to do this in a thread to stop it blocking UI
            Thread thread = new Thread( new Runnable() {
                @Override
                public void run()
                {

                    final BaseResponse response = ( (MainActivity) getActivity() )
                            .getConnectionHelper()
                            .uploadHelpImage(
                                    ticketId,
                                    filepath );

                    handler.post( new Runnable() {
                        @Override
                        public void run()
                        {
                            flLoading.setVisibility( View.GONE );

                            // A null or failed response only hides the overlay, which ends the
                            // chain without a success message.
                            if( response != null && response.isSuccess() )
                            {

                                // Checked before touching state, because the next scan may call
                                // requireContext, which throws IllegalStateException once the
                                // fragment is detached.
                                if( ! isAdded())
                                {
                                    return;
                                }

                                switch( mediaPosition )
                                {
                                    case 1:
                                        media1 = MEDIA_UPLOADED;
                                        break;
                                    case 2:
                                        media2 = MEDIA_UPLOADED;
                                        break;
                                    case 3:
                                        media3 = MEDIA_UPLOADED;
                                        break;
                                    // Any position other than 1 to 3 marks slot 4 as uploaded.
                                    default:
                                        media4 = MEDIA_UPLOADED;
                                }

                                processUploadNextMediaItem( ticketId );
                            }

                        }
                    } );

                }
            });

            thread.start();

        }

    }

    /**
     * This matches submitPhoto, except that uploadHelpVideo is used.
     */
    private void submitVideo(final int ticketId,  final String filepath, final int mediaPosition)
    {

        // Offline, failure and detach are handled exactly as in submitPhoto: the chain stops
        // there.
        if( ConnectionHelper.isNetworkAvailable( getContext() ) )
        {
            flLoading.setVisibility( View.VISIBLE );

            // Need to do this in a thread to stop it blocking UI
            Thread thread = new Thread( new Runnable() {
                @Override
                public void run()
                {

                    final BaseResponse response = ( (MainActivity) getActivity() )
                            .getConnectionHelper()
                            .uploadHelpVideo(
                                    ticketId,
                                    filepath );

                    handler.post( new Runnable() {
                        @Override
                        public void run()
                        {
                            flLoading.setVisibility( View.GONE );

                            if( response != null && response.isSuccess() )
                            {

                                if( ! isAdded())
                                {
                                    return;
                                }

                                switch( mediaPosition )
                                {
                                    case 1:
                                        media1 = MEDIA_UPLOADED;
                                        break;
                                    case 2:
                                        media2 = MEDIA_UPLOADED;
                                        break;
                                    case 3:
                                        media3 = MEDIA_UPLOADED;
                                        break;
                                    default:
                                        media4 = MEDIA_UPLOADED;
                                }

                                processUploadNextMediaItem( ticketId );
                            }

                        }
                    } );

                }
            });

            thread.start();

        }

    }

    /**
     * Keeps the list it is given as-is, without copying it, and uses the position as the item id.
     * BaseAdapter's dropdown rows also come from getView, so they use the same layout.
     */
    private class SpinnerAdapter extends BaseAdapter
    {
        ArrayList<String> items;

        public SpinnerAdapter( ArrayList<String>input )
        {
            items = input;
        }


        @Override
        public int getCount() { return items.size(); }

        @Override
        public Object getItem( int i ) { return items.get( i );  }

        @Override
        public long getItemId( int i ) { return i; }

        public ArrayList<String> getItems()
        {
            return items;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {

            // A recycled view is reused and only its text is replaced.
            View view = convertView;
            if( view == null )
            {
                // Inflating against the parent without attaching gives the row the layout params
                // that fit the spinner.
                view = getActivity().getLayoutInflater().inflate( R.layout.listitem_simple_text, parent, false );

            }

            // The root view of listitem_simple_text must be a TextView, or this cast throws
            // ClassCastException.
            TextView text = (TextView) view;
            text.setText( items.get( position ) );

            return view;
        }
    }

    @Override
    public String getInstabugName() {
        return "biz.cyrivia.gasapp.fragment.settings.helpSection.ReportFormFragment";
    }

}
