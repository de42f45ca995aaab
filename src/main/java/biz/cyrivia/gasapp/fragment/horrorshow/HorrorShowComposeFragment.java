/*
 * Lets the user compose a post with a location, a description and one photo, then submits it in
 * two network steps. The photo comes from the camera or the gallery after a permission request,
 * passes through a rotate dialog and is shown in the square image view. Submitting first validates
 * the fields, then uploads the text on a worker thread, then uploads the image on a second worker
 * using the id the server returns; each result comes back to the main thread through the handler.
 * The fragment retains its instance, so the paths and progress state held in fields outlive
 * activity recreation, and the progress dialog is rebuilt on resume.
 */
package biz.cyrivia.gasapp.fragment.horrorshow;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import biz.cyrivia.gasapp.R;
import biz.cyrivia.gasapp.activity.MainActivity;
import biz.cyrivia.gasapp.dialog.ExplodingAlertDialog;
import biz.cyrivia.gasapp.dialog.ImagePromptDialog;
import biz.cyrivia.gasapp.dialog.PhotoRotateDialog;
import biz.cyrivia.gasapp.helper.PhotoHelper;
import biz.cyrivia.gasapp.json.BaseResponse;
import biz.cyrivia.gasapp.json.horrorshow.HorrorShowPostUploadResponse;
import biz.cyrivia.gasapp.network.ConnectionHelper;
import biz.cyrivia.gasapp.util.FileUtil;
import biz.cyrivia.gasapp.widget.SquareImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.google.android.material.snackbar.Snackbar;
import com.instabug.apm.fragment.InstabugSpannableFragment;

public class HorrorShowComposeFragment extends Fragment implements InstabugSpannableFragment {
	/**
	 * Request codes for startActivityForResult; onActivityResult uses them to tell a camera result
	 * from a gallery result.
	 */
	public static final int INTENT_TYPE_TAKE = 122;
	public static final int INTENT_TYPE_CHOOSE = 124;

	private SquareImageView sivImage;

	private AppCompatEditText etLocation;
	private AppCompatEditText etDescription;

	/**
	 * Local path of the photo to upload, null until a picture is returned; validatePost rejects a
	 * post while it is null.
	 */
	private String takePhotoUri = null;
	// Where the camera writes; it becomes takePhotoUri only once the camera returns a picture.
	private String cameraPhotoUri = null;

	/**
	 * Sent as the post id in the text upload; no code in this class assigns it, so it stays -1.
	 */
	private int postId = -1;

	/**
	 * Recreated by showProgressDialog and set to null in onPause, so every callback checks it for
	 * null before use.
	 */
	private ProgressDialog pDialog;
	/**
	 * Created in onCreateView on the main thread, so runnables posted from the upload workers run
	 * where views and dialogs may be touched.
	 */
	private Handler handler;

	/**
	 * Message of the last failure, or null when there is none; showError displays it only when it
	 * is non-null.
	 */
	private String submissionError = null;
	/**
	 * Stays true across onPause, which only dismisses the dialog, so onResume can rebuild it; only
	 * the end of an upload, success or failure, clears it.
	 */
	private boolean isShowingDialog = false;
	/**
	 * Text of the progress dialog, kept so that a rebuilt dialog shows the current upload step.
	 */
	private String dialogMessage = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View view = inflater.inflate(R.layout.fragment_horror_show_compose, container, false);

		sivImage = view.findViewById(R.id.sivImage);
		etLocation = view.findViewById(R.id.etLocation);
		etDescription = view.findViewById(R.id.etDescription);

		handler = new Handler();

		if(savedInstanceState != null) {
			takePhotoUri = savedInstanceState.getString("takePhotoUri", null);
			cameraPhotoUri = savedInstanceState.getString("cameraPhotoUri", null);
			// Only the retained instance, whose upload thread still runs, takes the dialog back. A new
			// instance (the process was ended) has no upload left to dismiss it.
			isShowingDialog = isShowingDialog && savedInstanceState.getBoolean("isShowingDialog", isShowingDialog);
			dialogMessage = savedInstanceState.getString("dialogMessage");

		}

		Toolbar toolbar = view.findViewById(R.id.tbToolbar);
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getActivity().onBackPressed();
			}
		});

		view.findViewById(R.id.fabAdd).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startImageAcquisition();
			}
		});

		// Restores the preview from a saved path, without the rotate dialog or cross-fade used
		// when a new photo arrives.
		if(takePhotoUri != null) {
			Glide.with(getActivity())
					.load(takePhotoUri)
					.into(sivImage);
		}

		view.findViewById(R.id.btnSubmit).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				uploadPost();
			}
		});

		// Retaining the instance keeps the fields, and the object the running upload's callbacks
		// write to, across configuration changes.
		setRetainInstance(true);
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();

		// A dialog dismissed in onPause comes back here with the saved dialogMessage, for example
		// after a rotation mid-upload.
		if(isShowingDialog) {
			showProgressDialog();
		}
	}

	@Override
	public void onPause() {
		super.onPause();

		// Dismissing here keeps no dialog window tied to a departing activity; nulling the field
		// makes later upload callbacks skip it.
		if(pDialog != null) {
			if(pDialog.isShowing()) {
				pDialog.dismiss();
			}

			pDialog = null;
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Saving these lets the chosen photo survive recreation, for example while the camera or
		// gallery is in front. An in-progress dialog comes back only in the retained instance.
		outState.putString("takePhotoUri", takePhotoUri);
		outState.putString("cameraPhotoUri", cameraPhotoUri);
		outState.putBoolean("isShowingDialog", isShowingDialog);
		outState.putString("dialogMessage", dialogMessage);
	}

	/**
	 * Photo picker permissions are requested through the activity, and only the first grant result
	 * decides between the picker prompt and the settings dialog.
	 */
	private void startImageAcquisition() {
		((MainActivity)getActivity()).requestPermissions(FileUtil.getPhotoPickerPermissions(), getString(R.string.permission_storage_explain), new MainActivity.OnPermissionRequestListener() {
			@Override
			public void onRequestPermissionsResult(String[] permissions, int[] grantResults) {
				if(grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					showPicturePrompt();
				} else {
					new ExplodingAlertDialog.Builder(getActivity())
							.setTitle(getString(R.string.permission_denied))
							.setMessage(getString(R.string.permission_storage_failure))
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
							.build()
							.show(getChildFragmentManager(),"_PERMISSIONDIALOG");
				}

			}
		});
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed results are ignored. For the gallery, the path is replaced by the
		// chosen file. For the camera, it becomes the path set in takePhoto.
		if(resultCode == Activity.RESULT_OK) {
			if(requestCode == INTENT_TYPE_CHOOSE)
				takePhotoUri =  PhotoHelper.getGalleryPhotoFilePathFromChooseIntent(getActivity(), data);
			else if(requestCode == INTENT_TYPE_TAKE)
				takePhotoUri = cameraPhotoUri;
			// Any other request code with RESULT_OK still reaches the rotate dialog, using
			// whatever path takePhotoUri already holds.
			showPhotoRotateDialog(takePhotoUri);
		}
	}

	private void showPicturePrompt() {
		ImagePromptDialog ipd = ImagePromptDialog.newInstance();
		ipd.setOnSelectionListener(new ImagePromptDialog.OnSelectionListener() {
			@Override
			public void onSelection(Dialog dialog, int index) {
				// The prompt is dismissed before either intent starts, whichever option was
				// picked.
				dialog.dismiss();

				// 1 = take a photo, 2 = choose from gallery
				if(index == ImagePromptDialog.SELECTION_CAMERA)
					takePhoto();
				else if(index == ImagePromptDialog.SELECTION_GALLERY)
					getPhoto();
			}
		});
		ipd.show(getChildFragmentManager(), "_IMAGEPROMPT");
	}

	private void takePhoto() {
		PhotoHelper.PhotoHelperBundle bundle = PhotoHelper.getPhotoIntent(PhotoHelper.PHOTO_TYPE_TAKE, getActivity());
		// The camera writes to this path, so it is stored before launch. onActivityResult takes it
		// as the photo once the camera returns a picture.
		cameraPhotoUri = bundle.getFilePath();
		try {
			startActivityForResult(bundle.getIntent(), INTENT_TYPE_TAKE);
		} catch (SecurityException e) {
			// A SecurityException from launching the camera is shown as a permission failure with
			// a shortcut to app settings; cameraPhotoUri keeps the unused path.
			e.printStackTrace();
			new ExplodingAlertDialog.Builder(getActivity()).setTitle(getString(R.string.permission_denied))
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
					.build()
					.show(getChildFragmentManager(),"_PERMISSIONDIALOG");
		}
	}

	/**
	 * No path is stored here; the gallery result supplies it in onActivityResult.
	 */
	private void getPhoto() {
		Intent intent = PhotoHelper.getPhotoIntent(PhotoHelper.PHOTO_TYPE_CHOOSE, getActivity()).getIntent();
		startActivityForResult(intent, INTENT_TYPE_CHOOSE);
	}

	/**
	 * Checks run in a fixed order and stop at the first failure, so only one message is set; for
	 * example, an empty location with no photo reports only the location. Text is not trimmed, so
	 * spaces alone count as filled.
	 */
	private boolean validatePost() {
		submissionError = null;

		if (etLocation.getText().toString().equals("")) {
			submissionError = "Please provide a Location";
			return false;
		}

		if (etDescription.getText().toString().equals("")) {
			submissionError = "Please provide a Description";
			return false;
		}

		if (takePhotoUri == null) {
			submissionError = "Please select an image";
			return false;
		}

		return true;
	}

	/**
	 * The image upload starts only after the text upload's result is back on the main thread,
	 * since it needs the id that result carries.
	 */
	private void uploadPost() {
		if(!validatePost()) {
			showError();
			return;
		}

		dialogMessage = "Please wait, submitting post...";
		showProgressDialog();

		// Field values are copied on the main thread before the worker starts, so the worker never
		// touches the views.
		final String location = etLocation.getText().toString();
		final String description = etDescription.getText().toString();
		// Taken on the main thread, as a worker may run while the instance is between activities.
		final ConnectionHelper connectionHelper = ((MainActivity)getActivity()).getConnectionHelper();

		new Thread(new Runnable() {
			@Override
			public void run() {
				// The field postId is sent here; the later local postId shadows it and never
				// writes back to the field.
				final HorrorShowPostUploadResponse response = connectionHelper.uploadHorrorShowPost(postId, location, description);
				handler.post(new Runnable() {
					@Override
					public void run() {
						// Set before the result is checked; on failure the dialog is dismissed
						// further down in this same runnable.
						dialogMessage = "Please wait, uploading image...";

						if(pDialog != null)
							pDialog.setMessage(dialogMessage);

						if(response != null) {
							if (response.isSuccess()) {
								// Only a positive id leads to the image upload; zero or a negative
								// id is reported as a failed submission.
								final int postId = response.getData();

								if (postId > 0) {
									new Thread(new Runnable() {
										@Override
										public void run() {
											// takePhotoUri is read when this worker runs, not
											// captured when Submit was pressed.
											final BaseResponse imageResponse = connectionHelper.uploadHorrorShowImage(postId, takePhotoUri);

											handler.post(new Runnable() {
												@Override
												public void run() {
													if(pDialog != null) {
														pDialog.dismiss();
													}

													// Cleared before any result is shown, so a later
													// onResume does not bring the progress dialog back.
													isShowingDialog = false;

													if(imageResponse != null) {
														if(imageResponse.isSuccess()) {
															ExplodingAlertDialog dialog = new ExplodingAlertDialog.Builder(getActivity())
																	.setTitle(getString(R.string.horrorshow_post_submission_notice_title))
																	.setMessage(getString(R.string.horrorshow_post_submission_notice_description))
																	.setPositive(getString(android.R.string.ok), new DialogInterface.OnClickListener() {
																		@Override
																		public void onClick(DialogInterface dialog, int which) {
																			dialog.dismiss();
																		}
																	})
																	.setOnDismissListener(new ExplodingAlertDialog.OnDismissListener() {
																		@Override
																		public void onDismiss() {
																			goBack();
																		}
																	})
																	.build();
															// The user must press OK, and that dismissal is what
															// triggers goBack. After onSaveInstanceState, show() throws
															// IllegalStateException, so the dialog is then added with
															// commitAllowingStateLoss instead.
															dialog.setCancelable(false);
															if (!getChildFragmentManager().isStateSaved()) {
																dialog.show(getChildFragmentManager(), "_ALERT_DIALOG");
															} else {
																getChildFragmentManager().beginTransaction().add(dialog, "_ALERT_DIALOG").commitAllowingStateLoss();
															}
														} else {
															submissionError = imageResponse.getError();
														}
													} else {
														submissionError = "Unknown submissionError uploading image";
													}

													// On success submissionError is still null from
													// validatePost, so nothing is shown; only the
													// failures set just above appear.
													showError();
												}
											});
										}
									}).start();
								} else {
									submissionError = "Could not submit message";
								}
							} else {
								submissionError = response.getError();
							}
						} else {
							submissionError = "Unknown submissionError has occurred";
						}

						// the post failed, so no image upload will close the progress dialog
						if(submissionError != null) {
							if(pDialog != null) {
								pDialog.dismiss();
							}
							isShowingDialog = false;
						}

						// On the path that starts the image upload, submissionError is null, so
						// nothing is shown and the progress dialog stays for the second worker to
						// close.
						showError();
					}
				});
			}
		}).start();
	}

	/**
	 * Pops the back stack through the activity; it is called only from the success dialog's
	 * dismiss listener.
	 */
	private void goBack() {
		Log.e("HORROR-SHOW-COMPOSE","Going back...");
		((MainActivity)getActivity()).popBackStack(null);
	}

	/**
	 * Any existing dialog is dismissed first so at most one progress window is open; the new one
	 * cannot be cancelled by the user, so only the upload callbacks or onPause close it.
	 */
	private void showProgressDialog() {
		isShowingDialog = true;

		if(pDialog != null) {
			pDialog.dismiss();
		}

		pDialog = new ProgressDialog(getActivity());
		pDialog.setMessage(dialogMessage);
		pDialog.setCancelable(false);
		pDialog.show();
	}

	/**
	 * Uses etDescription as the Snackbar anchor, so the view must still exist when an upload
	 * callback reaches here.
	 */
	private void showError() {
		if(submissionError != null) {
			Snackbar.make(etDescription, submissionError, Snackbar.LENGTH_LONG).show();
		}
	}

	/**
	 * The preview loads only when the rotate dialog is dismissed, so it shows the file after any
	 * rotation.
	 */
	private void showPhotoRotateDialog(final String filename) {
		PhotoRotateDialog dialog = PhotoRotateDialog.newInstance(filename, new PhotoRotateDialog.OnDismissListener() {
			@Override
			public void onDismiss(Dialog dialog) {
				Glide.with(getActivity())
						.load(filename)
						.transition(DrawableTransitionOptions.withCrossFade())
						.into(sivImage);
			}
		});
		dialog.show(getChildFragmentManager(),"_PHOTOROTATE");
	}

	/**
	 * Returns the fully qualified class name as a fixed string, so renaming or moving the class
	 * does not change it.
	 */
	@Override
	public String getInstabugName() {
		return "biz.cyrivia.gasapp.fragment.horrorshow.HorrorShowComposeFragment";
	}
}
