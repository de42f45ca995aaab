/*
 * Runs the jobsheet's notes and extras page: four text fields and four photo slots, each saved as
 * a FormData row keyed by its view's tag under formId. onCreateView tags the views and wires the
 * slots and the next button, then calls restoreState to fill everything from the database.
 * saveState writes the text fields and any filled slots. It runs on pause, before next, and after
 * a photo is picked, and photoPaths mirrors the slots between those calls. A photo is picked
 * through startActivityForResult, with the slot number as the request code, and comes back in
 * onActivityResult.
 */
package biz.cyrivia.gasapp.fragment.forms.jobsheet;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

import biz.cyrivia.gasapp.R;
import biz.cyrivia.gasapp.activity.MainActivity;
import biz.cyrivia.gasapp.data.Database;
import biz.cyrivia.gasapp.data.forms.FormData;
import biz.cyrivia.gasapp.databinding.FragmentFormJobsheetNotesExtrasBinding;
import biz.cyrivia.gasapp.fragment.forms.FormDetailFragment;
import biz.cyrivia.gasapp.helper.PhotoHelper;
import biz.cyrivia.gasapp.listener.OnFormButtonClickListener;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

/**
 * Notes and extras page of the jobsheet: notes, materials, spares used and required, and up to
 * four photos, each stored as form data under the view's tag.
 */
public class JobsheetExtrasFragment extends FormDetailFragment {
      private FragmentFormJobsheetNotesExtrasBinding binding;
      private OnFormButtonClickListener mCallback;
      /**
       * Stays 0 when no arguments were given.
       */
      private int formId;
      /**
       * Indexes 0 to 3 match the frames and image views in order; null means an empty slot, and
       * restoreState reloads every entry from the database.
       */
      private final String[] photoPaths = new String[4];

      @Override
      public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            super.onCreateView(inflater, container, savedInstanceState);
            binding = FragmentFormJobsheetNotesExtrasBinding.inflate(inflater, container, false);

            // Starts hidden, so the toolbar title is only taken over once setUserVisibleHint(true)
            // is called for this page.
            setUserVisibleHint(false);

            mCallback = JobsheetFragment.getListener(this, OnFormButtonClickListener.class);

            if (getArguments() != null) {
                  formId = getArguments().getInt("_formId");
            }

            // These tags are the FormData keys that saveState and restoreState use, so a changed
            // tag no longer finds values saved under the old one.
            binding.etNotes.setTag("jobsheet_extras_notes");
            binding.etMaterials.setTag("jobsheet_extras_materials");
            binding.etSparesUsed.setTag("jobsheet_extras_spares_used");
            binding.etSparesRequired.setTag("jobsheet_extras_spares_required");

            FrameLayout[] frames = getImageFrames();
            for (int i = 0; i < frames.length; i++) {
                  final int slot = i;
                  // Slot i gets the key jobsheet_extras_image_(i+1), so the second frame is stored
                  // as jobsheet_extras_image_2.
                  frames[i].setTag("jobsheet_extras_image_" + (i + 1));
                  frames[i].setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                              // A filled slot is cleared; an empty one picks a photo.
                              if (photoPaths[slot] != null) {
                                    photoPaths[slot] = null;
                                    getImageViews()[slot].setImageBitmap(null);
                                    // The stored row is deleted directly because saveState only
                                    // writes slots that hold a path and would leave the old row in
                                    // place.
                                    getDatabase().removeFormItem(formId, (String) view.getTag());
                              } else {
                                    // The request code is slot + 1, giving 1 to 4;
                                    // onActivityResult checks that range and subtracts one to find
                                    // the slot again.
                                    startActivityForResult(PhotoHelper.getPhotoIntent(PhotoHelper.PHOTO_TYPE_CHOOSE, getActivity()).getIntent(), slot + 1);
                              }
                        }
                  });
            }

            binding.btnNext.setOnClickListener(new View.OnClickListener() {
                  @Override
                  public void onClick(View view) {
                        saveState();
                        // State is saved before the completion marker is written and before the
                        // parent is told, so whatever runs next sees this page's data.
                        getDatabase().addFormData(new FormData(formId, "_EXTRAS_COMPLETE", "1"));
                        if (mCallback != null) {
                              mCallback.onFormButtonClick(view);
                        }
                  }
            });

            restoreState();

            return binding.getRoot();
      }

      @Override
      public void onPause() {
            super.onPause();
            // Saving here keeps typed text when the page leaves the screen without next being
            // pressed.
            saveState();
      }

      @Override
      public void onResume() {
            super.onResume();
            if (getUserVisibleHint()) {
                  ((JobsheetFragment) getParentFragment()).setToolbarTitle(getString(R.string.jobsheet_extras_title));
            }
      }

      @Override
      public void setUserVisibleHint(boolean isVisibleToUser) {
            super.setUserVisibleHint(isVisibleToUser);
            if (isVisibleToUser) {
                  ((JobsheetFragment) getParentFragment()).setToolbarTitle(getString(R.string.jobsheet_extras_title));
            }
      }

      @Override
      public void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            // A cancel, missing data or a request code outside 1 to 4 is passed over.
            if (resultCode == Activity.RESULT_OK && data != null && requestCode >= 1 && requestCode <= 4) {
                  photoPaths[requestCode - 1] = PhotoHelper.getGalleryPhotoFilePathFromChooseIntent(getActivity(), data);
                  // saveState first keeps the current text, then restoreState reads the new path
                  // back and loads it with Glide; for example, a pick with request code 3 fills
                  // photoPaths[2] and the third image.
                  saveState();
                  restoreState();
            }
      }

      @Override
      public void saveState() {
            // Returns without writing when the view has not been created, since every value is
            // read from the binding.
            if (binding == null) {
                  return;
            }
            ArrayList<FormData> formDataList = new ArrayList<>();
            for (EditText editText : getEditTexts()) {
                  formDataList.add(new FormData(formId, (String) editText.getTag(), editText.getText().toString()));
            }
            FrameLayout[] frames = getImageFrames();
            for (int i = 0; i < frames.length; i++) {
                  if (photoPaths[i] != null) {
                        formDataList.add(new FormData(formId, (String) frames[i].getTag(), photoPaths[i], FormData.TYPE_FILE));
                  }
            }
            getDatabase().addFormData(formDataList);
            // Every save sets the shared "_formDataChanged" flag to true, whether or not anything
            // changed.
            PreferenceManager.getDefaultSharedPreferences(getActivity()).edit().putBoolean("_formDataChanged", true).apply();
      }

      private void restoreState() {
            Database database = getDatabase();
            for (EditText editText : getEditTexts()) {
                  // A missing text field comes back as an empty string and a missing photo as
                  // null.
                  editText.setText(database.getFormData(formId, (String) editText.getTag(), ""));
            }
            FrameLayout[] frames = getImageFrames();
            for (int i = 0; i < frames.length; i++) {
                  photoPaths[i] = database.getFormData(formId, (String) frames[i].getTag(), null);
                  if (photoPaths[i] != null) {
                        // Glide loads the file off the main thread and ties the request to this
                        // fragment's lifecycle.
                        Glide.with(this).load(photoPaths[i]).into(getImageViews()[i]);
                  }
            }
      }

      private Database getDatabase() {
            // Assumes the host activity is MainActivity; the cast fails with any other host.
            return ((MainActivity) getActivity()).getDatabase();
      }

      private EditText[] getEditTexts() {
            return new EditText[]{binding.etNotes, binding.etMaterials, binding.etSparesUsed, binding.etSparesRequired};
      }

      private FrameLayout[] getImageFrames() {
            return new FrameLayout[]{binding.flImage1, binding.flImage2, binding.flImage3, binding.flImage4};
      }

      private ImageView[] getImageViews() {
            return new ImageView[]{binding.ivImage1, binding.ivImage2, binding.ivImage3, binding.ivImage4};
      }

      @Override
      public String getInstabugName() {
            return JobsheetExtrasFragment.class.getCanonicalName();
      }
}
