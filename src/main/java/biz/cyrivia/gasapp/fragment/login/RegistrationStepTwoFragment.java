/*
 * Runs the second registration step: it collects the user's given and family name, an optional
 * profile picture, an ID card (an image picked up from preferences or generated from a typed
 * number, or an exemption tick) and the consent checkboxes. The Next button runs validateForm and
 * then submitRegistration, which calls the connection helper on a worker thread and posts the
 * result back through the handler to the main thread. A successful registration then goes to
 * uploadImage, uploadOnlyProfileImage or straight to navigateToVerify, depending on the exemption
 * box and the chosen picture. The fields profilePicUri, idCardFilePath, cardNoToUpload and
 * hasUploadedIdCard are shared across these steps. validateForm must run before
 * submitRegistration, because it sets the card path and number that the upload later sends.
 */
package biz.cyrivia.gasapp.fragment.login;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import biz.cyrivia.gasapp.R;
import biz.cyrivia.gasapp.activity.MainActivity;
import biz.cyrivia.gasapp.data.AppUser;
import biz.cyrivia.gasapp.data.AuthenticationManager;
import biz.cyrivia.gasapp.dialog.ExplodingAlertDialog;
import biz.cyrivia.gasapp.dialog.ImagePromptDialog;
import biz.cyrivia.gasapp.fragment.settings.UploadIDCardFragment;
import biz.cyrivia.gasapp.fragment.viewers.WebViewerFragment;
import biz.cyrivia.gasapp.helper.PhotoHelper;
import biz.cyrivia.gasapp.json.IDCardResponse;
import biz.cyrivia.gasapp.json.settings.LoginResponse;
import biz.cyrivia.gasapp.json.settings.ProfilePictureChangeResponse;
import biz.cyrivia.gasapp.util.FileUtil;
import biz.cyrivia.gasapp.widget.SquareImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.instabug.apm.fragment.InstabugSpannableFragment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.UUID;

/**
 * Assumes the hosting activity is a MainActivity, since every navigation, permission and network
 * call casts getActivity() to it. The email, password and how-heard answer are read from the
 * arguments bundle under the ARG_ keys; ARG_CODE is not read by this class.
 */
public class RegistrationStepTwoFragment extends Fragment
        implements InstabugSpannableFragment {
    public static final String ARG_CODE = "_code";
    public static final String ARG_EMAIL = "_email";
    public static final String ARG_PASSWORD = "_password";
    public static final String ARG_HOWHEAR = "_howhear";

    /**
     * Used as the back stack tag when opening the ID card upload screen, so that screen is added
     * above this one.
     */
    public static final String BACKSTACK_TAG = "_REGISTRATION_STEP_TWO";
    /**
     * The two request codes only need to differ; onActivityResult uses them to tell a camera
     * result (323) from a gallery result (232).
     */
    private final int INTENT_TYPE_TAKE = 323;
    private final int INTENT_TYPE_CHOOSE = 232;
    private String email, password, howHear;
    /**
     * Checked at the start of submitRegistration so that a repeated tap is ignored while it is
     * set.
     */
    private boolean networkInFlight = false;
    private EditText etGivenName, etFamilyName, etCardNo;
    private CheckBox chkTerms, chkMarketing, chkExempt, chkBusiness;

    private Handler handler;
    private ProgressDialog progressDialog;
    private SquareImageView sivProfilePic, sivIdCard;
    /**
     * profilePicUri is the picture shown and uploaded as the profile image. idCardFilePath is
     * either the path read from preferences in onResume or the JPEG generated by validateForm.
     * cardNoToUpload is the typed card number sent with the card image and starts out empty.
     */
    private String profilePicUri = null, idCardFilePath, cardNoToUpload = "";
    /**
     * The path the camera app is asked to write to. It is kept here and in the saved state because
     * the result intent is not read for camera photos.
     */
    private String pendingPhotoPath = null;
    /**
     * isShowingDialog and dialogMessage are written to the saved state and restored in
     * onCreateView; dialogMessage is the text showProgressDialog puts in the spinner.
     */
    private boolean isShowingDialog = false;
    private String dialogMessage = null;
    /**
     * hasUploadedIdCard is recomputed on every onResume from whether a card path exists in
     * preferences.
     */
    private boolean isSubscribing = false, hasUploadedIdCard = false;

    /**
     * Fragments need a public no-argument constructor so the framework can recreate them; all
     * inputs arrive through the arguments bundle instead.
     */
    public RegistrationStepTwoFragment() {
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View view = inflater.inflate(R.layout.fragment_registration_step_two, container,
                false);

        etGivenName = view.findViewById(R.id.etGivenName);
        etFamilyName = view.findViewById(R.id.etFamilyName);
        etCardNo = view.findViewById(R.id.etCardNo);

        sivProfilePic = view.findViewById(R.id.sivProfilePic);
        sivIdCard = view.findViewById(R.id.sivIdCard);

        chkTerms = view.findViewById(R.id.chkTerms);
        chkMarketing = view.findViewById(R.id.chkMarketing);
        chkExempt = view.findViewById(R.id.chkExempt);
        chkBusiness = view.findViewById(R.id.chkBusiness);

        final Toolbar toolbar = view.findViewById(R.id.tbToolbar);
        // Both format arguments are "2", giving a title for step 2 of 2.
        toolbar.setTitle(getString(R.string.registration_step_title, "2", "2"));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });

        // The no-argument Handler binds to the looper of the current thread, which is the main
        // thread here, so Runnables posted from worker threads run where views and dialogs may be
        // touched.
        handler = new Handler();

        // Without arguments, email, password and howHear stay null and are passed to
        // performRegistration as null.
        if (getArguments() != null) {
            email = getArguments().getString(ARG_EMAIL, null);
            password = getArguments().getString(ARG_PASSWORD, null);
            howHear = getArguments().getString(ARG_HOWHEAR, null);
        }

        // Restores the picture path, the pending camera path and the dialog state after
        // recreation, so a camera result that arrives after the activity was recreated can still
        // find pendingPhotoPath.
        if (savedInstanceState != null) {
            profilePicUri = savedInstanceState.getString("profilePicUri");
            pendingPhotoPath = savedInstanceState.getString("pendingPhotoPath");
            isShowingDialog = savedInstanceState.getBoolean("isShowingDialog");
            dialogMessage = savedInstanceState.getString("dialogMessage");
        }

        sivProfilePic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startPictureAcquisition();
            }
        });

        view.findViewById(R.id.btnProfilePic).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startPictureAcquisition();
            }
        });

        sivIdCard.setOnClickListener(new View.OnClickListener() {
            // Opens the separate ID card upload screen. When this fragment resumes, onResume reads
            // the resulting card path back from preferences instead of receiving a result
            // directly.
            @Override
            public void onClick(View v) {
                ((MainActivity) getActivity()).navigate(new UploadIDCardFragment(), BACKSTACK_TAG);

            }
        });

        view.findViewById(R.id.btnIdCard).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity) getActivity()).navigate(new UploadIDCardFragment(), BACKSTACK_TAG);

            }
        });

        view.findViewById(R.id.btnNext).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Validation runs first because it both blocks bad input and may generate the card
                // image that the later upload uses.
                if (validateForm()) {
                    submitRegistration();
                }
            }
        });

        view.findViewById(R.id.tvTerms).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The terms URL comes from the connection helper and is shown in the in-app web
                // viewer under the "_TERMS" tag.
                String termsConditionsPath = ((MainActivity) getActivity()).getConnectionHelper().getTermsConditionsPath();
                ((MainActivity) getActivity()).navigate(WebViewerFragment.newInstance(termsConditionsPath, getString(R.string.settings_terms_title)), "_TERMS");


            }
        });

        // After recreation, the restored picture path is shown again; the card preview is
        // refreshed separately in onResume.
        if (profilePicUri != null) {
            showImagePreview();
        }

        ((MainActivity) getActivity()).requestPermissions(FileUtil.getPhotoPickerPermissions(), getString(R.string.permission_storage_explain), new MainActivity.OnPermissionRequestListener() {
            @Override
            public void onRequestPermissionsResult(String[] permissions, int[] grantResults) {
                // Photo permissions are requested as soon as the view is built. A grant needs no
                // action here, because startPictureAcquisition requests them again before any
                // picture is taken. Only the first result is checked, so with several permissions
                // a grant of the first one counts as success.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Permission has been granted.

                } else {
                    // Permission request was denied.
                    // Could not discover files, show error.
                    // Do not attempt to read files.
                    if (!isAdded()) return;

                    // The isAdded check above matters because the callback can arrive after the
                    // fragment has been detached, when getActivity() and the child fragment
                    // manager are no longer usable. The dialog offers a way to the app settings
                    // screen to grant the permission there.
                    new ExplodingAlertDialog.Builder(getActivity())
                            .setTitle(getString(R.string.permission_denied))
                            .setMessage(getString(R.string.permission_storage_failure))
                            .setPositive(getString(R.string.permissions_settings), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    ((MainActivity) getActivity()).launchAppSettingsIntent();
                                    dialog.dismiss();
                                }
                            })
                            .setNegative(getString(android.R.string.cancel), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            })
                            .build()
                            .show(getChildFragmentManager(), "_PERMISSIONDIALOG");

                }
            }
        });

        return view;
    }

    /**
     * Runs on first display and again on return from the upload screen. Reading "_cardFilePath"
     * each time picks up a card stored meanwhile. When the key is absent, the path becomes null
     * and the flag is cleared, which also replaces any path generated earlier by validateForm.
     */
    @Override
    public void onResume() {
        super.onResume();
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        idCardFilePath = preferences.getString("_cardFilePath", null);
        if (idCardFilePath != null) {
            hasUploadedIdCard = true;
            showImagePreview();
        } else {
            hasUploadedIdCard = false;
        }
    }

    /**
     * Dismisses and forgets the progress dialog so it does not outlive the visible window. A later
     * dismissProgressDialog then finds it null and does nothing.
     */
    @Override
    public void onPause() {
        super.onPause();

        if (progressDialog != null) {
            if (progressDialog.isShowing()) progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * These keys must match those read back in onCreateView.
     */
    @Override
    public void onSaveInstanceState(Bundle bundle) {
        bundle.putString("profilePicUri", profilePicUri);
        bundle.putString("pendingPhotoPath", pendingPhotoPath);
        bundle.putBoolean("isShowingDialog", isShowingDialog);
        bundle.putString("dialogMessage", dialogMessage);
    }

    /**
     * Checks run in a fixed order, and the first failure shows one error dialog and returns false.
     * The checks are: non-empty names, names of at least 3 characters, both required boxes ticked,
     * and some form of ID card. Passing with a typed number but no uploaded card also writes a
     * generated card image and sets idCardFilePath and cardNoToUpload as a side effect.
     */
    private boolean validateForm() {
        EditText[] editTexts = new EditText[]{etGivenName, etFamilyName};
        EditText mandatoryFields[] = new EditText[]{etGivenName, etFamilyName};

        for (EditText editText : mandatoryFields) {
            // An empty field gets its own message here before the length check below would also
            // reject it.
            if (editText.getText().toString().equals("")) {
                new ExplodingAlertDialog.Builder(getActivity())
                        .setTitle(getString(R.string.generic_error))
                        .setMessage("Please enter your first name and surname")
                        .build()
                        .show(getChildFragmentManager(), "_ERROR_DIALOG");
                return false;
            }
        }

        for (EditText editText : editTexts) {
            // Counts characters after converting to a string, so "Al" fails and "Ali" passes.
            // Whitespace counts too, so "   " passes.
            if (editText.getText().toString().length() < 3) {
                new ExplodingAlertDialog.Builder(getActivity())
                        .setTitle(getString(R.string.generic_error))
                        .setMessage("First name and surname must be at least 3 characters long.")
                        .build()
                        .show(getChildFragmentManager(), "_ERROR_DIALOG");
                return false;
            }
        }

        // Both the terms box and the business purpose box must be ticked; the marketing box is
        // optional and only sent as 1 or 0.
        if (chkTerms.isChecked() && chkBusiness.isChecked()) {
            // All good, other than anything below ...
        } else {
            new ExplodingAlertDialog.Builder(getActivity())
                    .setTitle(getString(R.string.generic_error))
                    .setMessage("Please agree to the terms and conditions, and business purpose statement.")
                    .build()
                    .show(getChildFragmentManager(), "_ERROR_DIALOG");
            return false;
        }

        // Blocks only when all three are missing: no uploaded card, no typed number and no
        // exemption. For example, with the exemption ticked and nothing else, this passes, and the
        // next block is skipped because the number is empty.
        if (!hasUploadedIdCard && etCardNo.getText().toString().length() == 0 && !chkExempt.isChecked()) {
            new ExplodingAlertDialog.Builder(getActivity())
                    .setTitle(getString(R.string.generic_error))
                    .setMessage("Please take a picture of your Gas ID Card, or enter the number in the box.")
                    .build()
                    .show(getChildFragmentManager(), "_ERROR_DIALOG");
            return false;
        }

        // An uploaded card takes priority, so a number typed alongside it is not rendered and
        // cardNoToUpload keeps its earlier value, initially "".
        if (etCardNo.getText().toString().length() > 0 && !hasUploadedIdCard) {
            // Renders the typed number onto a 600 by 450 white image, so the upload always has an
            // image file even when only a number was entered.
            final Bitmap bitmap = Bitmap.createBitmap(600, 450, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            Paint paint = new Paint();

            paint.setColor(Color.WHITE);
            paint.setStyle(Paint.Style.FILL);
            canvas.drawPaint(paint);

            paint.setColor(Color.BLACK);
            paint.setAntiAlias(true);
            // Text of 22 pixels is centred horizontally and drawn with its baseline at the middle
            // point, which is (300, 225) for this bitmap.
            paint.setTextSize(22);
            paint.setTextAlign(Paint.Align.CENTER);

            canvas.drawText("Gas Card ID Number\n" + etCardNo.getText().toString(), bitmap.getWidth() / 2f, bitmap.getHeight() / 2f, paint);

            String filesDir = getActivity().getFilesDir().getAbsolutePath();
            File dir = new File(filesDir);
            if (!dir.exists()) {
                if (!dir.mkdirs()) {
                    filesDir = getActivity().getFilesDir().getAbsolutePath();
                }
            }

            // A random UUID name means each generated image goes to a new file in the app's
            // private files directory.
            String filename = UUID.randomUUID() + ".jpg";
            idCardFilePath = filesDir + "/" + filename;
            cardNoToUpload = etCardNo.getText().toString();

            try {
                FileOutputStream outputStream = new FileOutputStream(idCardFilePath);

                Matrix matrix = new Matrix();
                // A 90 degree rotation turns the 600 by 450 landscape image into a 450 by 600
                // portrait one before it is saved as a JPEG at quality 80.
                matrix.postRotate(90);

                Bitmap rotatedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                rotatedBitmap.compress(Bitmap.CompressFormat.JPEG, 80, outputStream);

                SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());

            } catch (Exception e) {
                // On any failure while writing, the path is cleared so no half-written file is
                // uploaded, the stack trace is sent off the main thread, and the form is rejected
                // with a retry message.
                idCardFilePath = null;

                StringWriter sw = new StringWriter();
                e.printStackTrace(new PrintWriter(sw));
                final String sStackTrace = sw.toString(); // stack trace as a string
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        ((MainActivity) getActivity()).getConnectionHelper().uploadStackTrace(sStackTrace);
                    }
                }).start();

                new ExplodingAlertDialog.Builder(getActivity())
                        .setTitle(getString(R.string.generic_error))
                        .setMessage("Unknown ID card image error, please try again.")
                        .build()
                        .show(getChildFragmentManager(), "_ERROR_DIALOG");
                return false;
            }
        }

        return true;
    }

    /**
     * Permissions are requested on every tap, and the camera or gallery prompt opens only after a
     * grant. Only the first entry of grantResults is checked.
     */
    private void startPictureAcquisition() {
        ((MainActivity) getActivity()).requestPermissions(FileUtil.getPhotoPickerPermissions(), getString(R.string.permission_storage_explain), new MainActivity.OnPermissionRequestListener() {
            @Override
            public void onRequestPermissionsResult(String[] permissions, int[] grantResults) {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    showPicturePrompt();

                } else {
                    // Permission request was denied.
                    // Could not discover files, show error.
                    // Do not attempt to read files.
                    new ExplodingAlertDialog.Builder(getActivity())
                            .setTitle(getString(R.string.permission_denied))
                            .setMessage(getString(R.string.permission_storage_failure))
                            .setPositive(getString(R.string.permissions_settings), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    ((MainActivity) getActivity()).launchAppSettingsIntent();
                                    dialog.dismiss();
                                }
                            })
                            .setNegative(getString(android.R.string.cancel), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            })
                            .build()
                            .show(getChildFragmentManager(), "_PERMISSIONDIALOG");
                }
            }
        });
    }

    /**
     * A camera choice leads to takePhoto and a gallery choice to getPhoto. Any other selection
     * value only closes the dialog.
     */
    private void showPicturePrompt() {
        ImagePromptDialog dialog = ImagePromptDialog.newInstance();
        dialog.setOnSelectionListener(new ImagePromptDialog.OnSelectionListener() {
            @Override
            public void onSelection(Dialog dialog, int which) {
                dialog.dismiss();

                if (which == ImagePromptDialog.SELECTION_CAMERA) {
                    takePhoto();

                } else if (which == ImagePromptDialog.SELECTION_GALLERY) {
                    getPhoto();
                }
            }
        });
        dialog.show(getChildFragmentManager(), "_IMAGEPROMPT");
    }

    /**
     * Only the gallery result needs reading. For the camera, the path prepared in takePhoto
     * becomes profilePicUri only once a photo has been taken.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled or failed result leaves profilePicUri as it was and skips the preview
        // refresh.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == INTENT_TYPE_CHOOSE) {
                profilePicUri = PhotoHelper.getPhotoFilePathFromChooseIntent(getActivity(), data);
                profilePicUri = PhotoHelper.getGalleryPhotoFilePathFromChooseIntent(getActivity(), data);
            } else if (requestCode == INTENT_TYPE_TAKE) {
                // The camera writes to the file prepared in takePhoto, so its path comes from
                // pendingPhotoPath rather than from the result intent.
                profilePicUri = pendingPhotoPath;
            }

            showImagePreview();
        }
    }

    /**
     * Each image is loaded only when its path is set, so either preview can be refreshed without
     * the other. Glide shows the profile placeholder while loading and cross-fades in the result.
     */
    private void showImagePreview() {
        if (profilePicUri != null) {
            Glide.with(getActivity())
                    .load(profilePicUri)
                    .placeholder(R.drawable.ic_profile_pic)
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(sivProfilePic);
        }

        if (idCardFilePath != null) {
            Glide.with(getActivity())
                    .load(idCardFilePath)
                    .placeholder(R.drawable.ic_profile_pic)
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(sivIdCard);
        }
    }

    /**
     * The target path is stored before the camera starts, because onActivityResult (possibly in a
     * recreated fragment) needs it. A SecurityException from the launch is handled by offering the
     * app settings screen.
     */
    private void takePhoto() {
        PhotoHelper.PhotoHelperBundle photoHelperBundle = PhotoHelper.getPhotoIntent(PhotoHelper.PHOTO_TYPE_TAKE, getActivity());
        pendingPhotoPath = photoHelperBundle.getFilePath();

        try {
            startActivityForResult(photoHelperBundle.getIntent(), INTENT_TYPE_TAKE);
        } catch (SecurityException e) {
            e.printStackTrace();
            new ExplodingAlertDialog.Builder(getActivity())
                    .setTitle(getString(R.string.permission_denied))
                    .setMessage(getString(R.string.permissions_camera_failure))
                    .setPositive(getString(R.string.permissions_settings), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ((MainActivity) getActivity()).launchAppSettingsIntent();
                            dialog.dismiss();
                        }
                    })
                    .setNegative(getString(android.R.string.cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .build()
                    .show(getChildFragmentManager(), "_PERMISSIONDIALOG");

        }
    }

    /**
     * Opens the picker built by PhotoHelper; the chosen file's path is resolved later in
     * onActivityResult.
     */
    private void getPhoto() {
        Intent photoIntent = PhotoHelper.getPhotoIntent(PhotoHelper.PHOTO_TYPE_CHOOSE, getActivity()).getIntent();
        startActivityForResult(photoIntent, INTENT_TYPE_CHOOSE);
    }

    /**
     * dialogMessage is set before showProgressDialog because that method reads it. The same text
     * stays in place for the upload spinners that follow, since they do not change it.
     */
    private void submitRegistration() {
        if (networkInFlight) return;

        dialogMessage = "Please wait, registering...";

        showProgressDialog();

        new Thread(new Runnable() {
            @Override
            public void run() {
                // The checkboxes are encoded as 1 or 0 for the registration call. They and the
                // name fields are read on the worker thread at the moment of submission.
                int marketing = chkMarketing.isChecked() ? 1 : 0;
                int isGasAppExempt = chkExempt.isChecked() ? 1 : 0;

                final LoginResponse response =
                        ((MainActivity) getActivity()).getConnectionHelper().performRegistration(
                                email,
                                password,
                                etGivenName.getText().toString(),
                                etFamilyName.getText().toString(),
                                marketing,
                                howHear,
                                null,
                                isGasAppExempt
                        );

                // The result is handled on the main thread through the handler, because dismissing
                // dialogs, showing new ones and navigating must happen there.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        dismissProgressDialog();

                        String error = null;

                        // There are three failure cases: a null response gives a generic message,
                        // an unsuccessful one shows the server's error text, and a success without
                        // data gives a different generic message.
                        if (response != null) {
                            if (response.isSuccess()) {
                                if (response.getData() != null) {
                                    AuthenticationManager.setUser(getActivity(), response.getData().getUser(),
                                            response.getData().getToken(), response.getData().getState());

                                    SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(((MainActivity) getActivity())).edit();
                                    editor.putBoolean("_chosenFreeTrial", true);
                                    editor.putBoolean("PREF_FROM_REG", true);
                                    editor.putBoolean("_isAutoSubscribing", true);
                                    editor.putInt("_isEmailVery", 0);
                                    // commit writes the flags synchronously, so they are stored
                                    // before any upload or navigation starts.
                                    editor.commit();

                                    AppUser.saveRegEpoch(requireContext());

                                    // An exempt user uploads no card: the profile picture is
                                    // uploaded if one was chosen, otherwise the flow goes straight
                                    // to the next screen. Everyone else goes through uploadImage
                                    // with the card path and the typed number.
                                    if (isGasAppExempt == 1) {
                                        if (profilePicUri != null) {
                                            uploadOnlyProfileImage(profilePicUri);
                                        } else {
                                            onSuccessfulRegistration();
                                        }

                                    } else {
                                        uploadImage(idCardFilePath);
                                    }
                                } else {
                                    error = "An unknown error has occurred, please try again later.";
                                }

                            } else {
                                error = response.getError();
                            }

                        } else {
                            error = "Could not register you at this time, an unknown error has occurred. Please try again later.";
                        }

                        if (error != null) {
                            new ExplodingAlertDialog.Builder(getActivity())
                                    .setTitle(getString(R.string.generic_error))
                                    .setMessage(error)
                                    .setPositive(getString(android.R.string.ok), new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    })
                                    .build()
                                    .show(getChildFragmentManager(), "_ERROR_DIALOG");
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Uploads the card with cardNoToUpload, then the profile picture if one is set. Only the card
     * response decides what happens next. Navigation waits for OK on the success dialog; on a
     * failure it waits for OK on an error dialog, since the account already exists.
     */
    public void uploadImage(final String imagePath) {
        showProgressDialog();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The card and the profile picture are uploaded one after the other on the same
                // worker thread. The picture's response is discarded and does not affect which
                // dialog follows.
                final IDCardResponse response = ((MainActivity) getActivity())
                        .getConnectionHelper().uploadIDCardWithNumber(imagePath, cardNoToUpload);

                if (profilePicUri != null) {
                    ((MainActivity) getActivity()).getConnectionHelper().uploadProfilePicture(profilePicUri);
                }

                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        dismissProgressDialog();
                        // A null response and an unsuccessful one lead to the same dialog; only
                        // the unsuccessful case logs the server error first.
                        if (response != null) {
                            if (response.isSuccess()) {
                                new ExplodingAlertDialog.Builder(getActivity())
                                        .setTitle("ID card uploaded ")
                                        .setMessage("Your ID card has been uploaded successfully")
                                        .addAction("OK", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                onSuccessfulRegistration();
                                                dialog.dismiss();
                                            }
                                        })
                                        .build()
                                        .show(getChildFragmentManager(), "_CONFIRM_DIALOG");
                            } else {
                                Log.e("ERROR", response.getError());
                                showIdCardUploadError();
                            }
                        } else {
                            showIdCardUploadError();
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * The message tells the user the account exists. OK still continues to the next screen, so a
     * failed card upload does not undo the registration.
     */
    private void showIdCardUploadError() {
        new ExplodingAlertDialog.Builder(getActivity())
                .setTitle(getString(R.string.generic_error))
                .setMessage("Your account has been created, but your ID card could not be uploaded. You can upload it later.")
                .addAction("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        onSuccessfulRegistration();
                        dialog.dismiss();
                    }
                })
                .build()
                .show(getChildFragmentManager(), "_ERROR_DIALOG");
    }

    /**
     * Uploads the profile picture only, used for exempt users. On success, OK moves to the next
     * screen. A failed response is only logged and a null one is ignored; neither shows a dialog
     * nor navigates, so the user stays on this screen after the spinner closes.
     */
    public void uploadOnlyProfileImage(final String imagePath) {
        showProgressDialog();
        new Thread(new Runnable() {
            @Override
            public void run() {
                final ProfilePictureChangeResponse profileResponse = ((MainActivity) getActivity()).getConnectionHelper().uploadProfilePicture(profilePicUri);

                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        dismissProgressDialog();
                        if (profileResponse != null) {
                            if (profileResponse.isSuccess()) {
                                new ExplodingAlertDialog.Builder(getActivity())
                                        .setTitle("Profile Image")
                                        .setMessage("Your Profile Image has been uploaded successfully")
                                        .addAction("OK", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                onSuccessfulRegistration();
                                                dialog.dismiss();
                                            }
                                        })
                                        .build()
                                        .show(getChildFragmentManager(), "_CONFIRM_DIALOG");
                            } else {
                                Log.e("ERROR", profileResponse.getError());
                            }
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Any previous spinner is dismissed first so that consecutive calls, such as registration
     * followed by an upload, never stack two dialogs. It cannot be cancelled, so the user cannot
     * dismiss it while a request is running.
     */
    private void showProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        isShowingDialog = true;

        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setCancelable(false);
        progressDialog.setMessage(dialogMessage);
        progressDialog.show();
    }

    /**
     * Does nothing once the fragment is detached. In that case isShowingDialog stays true and the
     * dialog reference is left as it was.
     */
    private void dismissProgressDialog() {
        if (!isAdded()) return;

        isShowingDialog = false;

        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    private void onSuccessfulRegistration() {
        navigateToVerify();
    }

    /**
     * Clears the back stack first, so back does not return to the registration steps. It then
     * opens whatever screen AuthenticationManager chooses as the starting screen, with an empty
     * arguments bundle and no back stack tag.
     */
    private void navigateToVerify() {
        ((MainActivity) getActivity()).popBackStack(null);

        Fragment startingFragment = AuthenticationManager.getStartingScreen(getActivity());
        startingFragment.setArguments(new Bundle());

        ((MainActivity) getActivity()).navigate(startingFragment, null);
    }

    /**
     * Returns a fixed string that matches the class's qualified name; it does not follow a rename
     * of the class.
     */
    @Override
    public String getInstabugName() {
        return "biz.cyrivia.gasapp.fragment.login.RegistrationStepTwoFragment";
    }
}
