/*
 * Edits the user's saved auto-fill details: business contact fields, an address and a signature
 * image, each stored in default shared preferences under the tag set on its view. When the view is
 * created, the form is filled from preferences, and a background request then fetches the server
 * copy. Its entries are translated to local keys, written to preferences and shown by refilling
 * the form. Each pause saves every field back to preferences and uploads them under remote keys,
 * with the signature as base64 PNG. A postcode lookup runs on a worker thread and splits the
 * chosen address across the address fields.
 */
package biz.cyrivia.gasapp.fragment.settings;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import biz.cyrivia.gasapp.R;
import biz.cyrivia.gasapp.activity.MainActivity;
import biz.cyrivia.gasapp.config.AutoFillKeys;
import biz.cyrivia.gasapp.dialog.ExplodingAlertDialog;
import biz.cyrivia.gasapp.dialog.SignatureDialog;
import biz.cyrivia.gasapp.helper.FileHelper;
import biz.cyrivia.gasapp.json.forms.AutofillResponse;
import biz.cyrivia.gasapp.json.toolbox.AddressLookupResponse;

import com.instabug.apm.fragment.InstabugSpannableFragment;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * This Fragment facilities with the auto-fill page.
 *
 * It registers a lot of views and populates them with data
 * from shared preferences. It then allows the user to change
 * the data in those field and save them back which saves it
 * to shared preferences and uploads the auto-fill details.
 */
public class AutoFillFragment extends Fragment implements InstabugSpannableFragment {

    /**
     * Back stack name passed when navigating to the form logo screen.
     */
    private final static String BACKSTACK_TAG = "_autoFil;Fragment";

    private EditText etYourName,
            etBusinessName,
            etPhonePrimary,
            etGasRegSafeNo,
            etBusinessAddressLine1,
            etBusinessAddressLine2,
            etBusinessAddressCity,
            etBusinessAddressCounty,
            etBusinessAddressPostCode,
            etGasSafeLicenceNo,
            etCompanyNumber,
            etVATNumber,
            etOFTEC,
            etTECHLic
            ;

    /**
     * Its tag is also the preference key that holds the stored signature file path.
     */
    private ImageButton ibSignature;
    private MainActivity mainActivity;
    /**
     * Created in onCreateView on the main thread, so runnables that worker threads post to it run
     * there and may touch views.
     */
    private Handler handler;
    /**
     * Path of the current signature image; restoreForm sets it from preferences, a newly drawn
     * signature replaces it, and saveForm writes it back and encodes the image. It is null when
     * saving a new signature image failed.
     */
    private String filePath;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_settings_auto_fill, container, false);
        mainActivity = ((MainActivity) getActivity());
        handler = new Handler();
        filePath = "";

        Toolbar toolbar = v.findViewById(R.id.tbToolbar);
        // With no parent fragment, the navigation icon goes back through the activity; when this
        // screen is embedded in another fragment, the icon is removed.
        if(this.getParentFragment() == null) {
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getActivity().onBackPressed();
                }
            });
        } else {
            toolbar.setNavigationIcon(null);
        }


        etYourName = v.findViewById(R.id.etYourName);
        etBusinessName = v.findViewById(R.id.etBusinessName);
        etPhonePrimary = v.findViewById(R.id.etPhonePrimary);
        etGasRegSafeNo = v.findViewById(R.id.etGasRegSafeNo);
        etGasSafeLicenceNo = v.findViewById(R.id.etGasLicenceNumber);
        etCompanyNumber = v.findViewById(R.id.etCompanyNumber);
        etVATNumber = v.findViewById(R.id.etVATNumber);
        etOFTEC = v.findViewById(R.id.etOFTEC);
        etTECHLic = v.findViewById(R.id.etTECHLic);
        etBusinessAddressLine1 = v.findViewById(R.id.etBusinessAddressLine1);
        etBusinessAddressLine2 = v.findViewById(R.id.etBusinessAddressLine2);
        etBusinessAddressCity = v.findViewById(R.id.etBusinessAddressCity);
        etBusinessAddressCounty = v.findViewById(R.id.etBusinessAddressCounty);
        etBusinessAddressPostCode = v.findViewById(R.id.etBusinessAddressPostCode);
        ibSignature = v.findViewById(R.id.ivSignature);

        // These tags are the shared preference keys and the lookup keys into AutoFillKeys for both
        // upload and download, so each must match an entry there; restoreForm and saveForm read
        // them back by casting to String.
        etYourName.setTag("autofill_your_name");
        etBusinessName.setTag("autofill_business_name");
        etPhonePrimary.setTag("autofill_phone_primary");
        etGasRegSafeNo.setTag("autofill_phone_gas_safe_no");
        etGasSafeLicenceNo.setTag("autofill_gas_safe_licence_no");
        etCompanyNumber.setTag("autofill_company_no");
        etOFTEC.setTag("autofill_oftec_license");
        etTECHLic.setTag("autofill_technician_license");
        etVATNumber.setTag("autofill_VAT_no");
        etBusinessAddressLine1.setTag("autofill_business_address_1");
        etBusinessAddressLine2.setTag("autofill_business_address_2");
        etBusinessAddressCity.setTag("autofill_business_address_city");
        etBusinessAddressCounty.setTag("autofill_business_address_county");
        etBusinessAddressPostCode.setTag("autofill_business_address_postcode");
        ibSignature.setTag("autofill_signature");

        ibSignature.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                SignatureDialog dialog = new SignatureDialog();
                dialog.setStyle(SignatureDialog.STYLE_NO_TITLE, R.style.DialogTheme);
                dialog.setOnSignatureSubmittedListener(new SignatureDialog.OnSignatureSubmittedListener() {
                    @Override
                    public void onSignatureSubmitted(Dialog dialog, Bitmap imageBitmap) {
                        // The clicked view's tag names the file, so the signature is written to
                        // the autofill cache folder as the tag plus .png; the returned path is
                        // then decoded to show it on the button, and decode errors are only
                        // logged.
                        filePath = saveSignature((String) view.getTag(), imageBitmap);
                        dialog.dismiss();
                        try {
                            ((ImageButton)view).setImageBitmap(BitmapFactory.decodeFile(filePath));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                dialog.show(getChildFragmentManager(), "_SIGNATURE_DIALOG");
            }
        });

        v.findViewById(R.id.btnFormLogo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity) getActivity()).navigate(new FormPictureFragment(), BACKSTACK_TAG);
            }
        });

        // Saving happens in onPause, which runs as the fragment leaves, so this button only needs
        // to go back.
        v.findViewById(R.id.btSave).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });

        v.findViewById(R.id.btAddressLookup).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Button btn = (Button) v;
                // A tag of 1 marks a lookup in progress; while it is set, further taps only show a
                // wait message instead of starting another request.
                if(btn.getTag() != null && ((int)btn.getTag()) == 1) {
                    //work is already being done
                    new ExplodingAlertDialog.Builder(getActivity())
                            .setTitle("Searching...")
                            .setMessage("Please wait, searching for address.")
                            .setPositive(getString(android.R.string.ok), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }).build().show(getChildFragmentManager(), "_ALERTDIALOG");
                    return;
                }
                final String postcode = etBusinessAddressPostCode.getText().toString();
                if(!postcode.isEmpty()) {
                    btn.setText("Please wait...");
                    // The text and tag are reset on the main thread when the lookup ends, provided
                    // the fragment is still added.
                    btn.setTag(1);
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            final ArrayList<String> addresses = new ArrayList<>();
                            // Runs off the main thread; a null or unsuccessful response leaves the
                            // list empty, which leads to the not-found dialog.
                            AddressLookupResponse response =  mainActivity.getConnectionHelper().doPostcodeLookup(postcode);
                            if(response != null && response.isSuccess()) {
                                addresses.addAll(response.getData().getAddresses());
                            }
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    // The fragment may have been removed while the request ran;
                                    // returning here keeps the code away from its dialogs and
                                    // fragment manager.
                                    if(!isAdded()) return;
                                    btn.setText("Lookup Address");
                                    btn.setTag(0);
                                    final String[] addressesArray = addresses.toArray(new String[addresses.size()]);
                                    if(addressesArray.length == 0) {
                                        new ExplodingAlertDialog.Builder(getActivity())
                                                .setTitle("Not Found")
                                                .setMessage("No matching addresses found.")
                                                .setPositive(getString(android.R.string.ok), new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        dialog.dismiss();
                                                    }
                                                }).build().show(getChildFragmentManager(), "_ALERTDIALOG");
                                    } else {
                                        AlertDialog.Builder builder = new AlertDialog.Builder(mainActivity);
                                        builder.setTitle("Addresses")
                                                .setItems(addressesArray, new DialogInterface.OnClickListener() {
                                                    // Picking an item splits that address string into
                                                    // the four address fields; the postcode field keeps
                                                    // what the user typed.
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        // The 'which' argument contains the index position
                                                        // of the selected item

                                                        parseAddressString(addressesArray[which]);
                                                    }
                                                });

                                        builder.create().show();
                                    }
                                }
                            });
                        }
                    }).start();
                } else {
                    new ExplodingAlertDialog.Builder(getActivity())
                            .setTitle("Missing postcode")
                            .setMessage("Please enter a postcode")
                            .setPositive(getString(android.R.string.ok), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }).build().show(getChildFragmentManager(), "_ALERTDIALOG");
                }
            }
        });

        // The local copy is shown first so the form fills at once, and the server copy replaces it
        // when its request completes.
        restoreForm();
        getAutofillDetails();
        return v;
    }

    /**
     * Writes the bitmap as a PNG named after the field tag into the autofill folder of the
     * external cache and returns the full path, or null when the write fails.
     */
    private String saveSignature(String fieldName, Bitmap imageBitmap) {
        //get the file path to save the signature image
        String filePath = getActivity().getExternalCacheDir() + "/autofill/";
        //get the file name
        String fileName = fieldName + ".png";
        //compress bitmap to image
        if (FileHelper.writeImageToDisk(getActivity(), filePath, fileName, imageBitmap, Bitmap.CompressFormat.PNG, false)) {
            return filePath + fileName;
        } else {
            Log.e("IMAGE-SAVE", "Could not save image!");
        }

        return null;
    }

    /**
     * Each pause saves and uploads the whole form, including the pause caused by the save button's
     * back press.
     */
    @Override
    public void onPause() {
        super.onPause();
        saveForm();
    }


    /**
     * Fetches the server's auto-fill entries on a worker thread, then on the main thread stores
     * each entry in preferences under its local key and refills the form; a null, failed or empty
     * response leaves preferences unchanged.
     */
    public void getAutofillDetails()
    {
        final SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getContext());
        final String fileDir = getActivity().getExternalCacheDir() + "/autofill/";
        final MainActivity ma = (MainActivity) getActivity();
        new Thread(new Runnable() {
            @Override
            public void run() {
                final AutofillResponse response = ma.getConnectionHelper().getAutofillDetails();

                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if(response != null && response.isSuccess() && response.getAutofillData() != null)
                        {
                            ArrayList<Map<String, String>> autofillList = response.getAutofillData();
                            //transforming the data that iOS has posted to ones that the Andriod App has
                            for(int a = 0; a < autofillList.size(); a++)
                            {
                                // Each entry is a map with a key and a value; entries missing
                                // either one are skipped.
                                Map<String, String> map = autofillList.get(a);
                                //check to see that the data has been posted with the correct key/value pair
                                //will be posted by iOS App
                                if(map.containsKey("key") && map.containsKey("value"))
                                {
                                    //check too see that if its signature key that the other data
                                    //will be handled differently
                                    String signatureImage = "autofill_signature";
                                    // The remote key is compared, ignoring case, with the remote
                                    // name of the signature tag; a matching entry holds base64
                                    // image data rather than text.
                                    if(map.get("key").equalsIgnoreCase(AutoFillKeys.androidToIOSKeys.get(signatureImage)))
                                    {
                                        //checking that we've got the same key
                                        //The signature will come in as a base64 string which we'll need to parse back
                                        //into a Bitmap and use the FileHelper Class.
                                        byte[] decodedBytes = Base64.decode(map.get("value"), Base64.DEFAULT);
                                        // The decoded image becomes a PNG in the autofill cache
                                        // folder, and the preference stores its path, the same
                                        // layout saveSignature produces, so restoreForm can show
                                        // it.
                                        Bitmap decodedBitmap = BitmapFactory.decodeByteArray(decodedBytes, 0, decodedBytes.length);
                                        if(FileHelper.writeImageToDisk(ma, fileDir, signatureImage + ".png", decodedBitmap, Bitmap.CompressFormat.PNG))
                                        {
                                            sp.edit().putString(signatureImage, fileDir+ signatureImage +".png").apply();
                                        }
                                        else
                                        {
                                            Log.e("IMAGE-SAVE", "Could not save image!");
                                        }
                                    }
                                    else
                                    {
                                        // Text values are stored under the local key mapped from
                                        // the remote key, so restoreForm then puts each one into
                                        // the field with that tag.
                                        sp.edit().putString(AutoFillKeys.iOSToAndroidKeys.get(map.get("key")), map.get("value")).apply();
                                    }

                                }
                            }
                            restoreForm();
                        }
                    }
                });
            }
        }).start();

    }

    /**
     * Lists the text fields in a fixed order so restoreForm and saveForm handle every field the
     * same way; the signature button is handled separately.
     */
    private EditText[] getEditTexts() {
        return new EditText[]{
                etYourName,
                etBusinessName,
                etPhonePrimary,
                etGasRegSafeNo,
                etBusinessAddressLine1,
                etBusinessAddressLine2,
                etBusinessAddressCity,
                etBusinessAddressCounty,
                etBusinessAddressPostCode,
                etGasSafeLicenceNo,
                etCompanyNumber,
                etVATNumber,
                etOFTEC,
                etTECHLic
        };
    }

    private void restoreForm() {
        // This can run from a posted callback after the fragment has left its activity, so it
        // stops when there is no activity.
        if(getActivity() == null) {
            return;
        }
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getActivity());
        EditText[] fields = getEditTexts();
        // A key absent from preferences gives an empty string, which clears the field.
        for (EditText et : fields) {
            if (et != null) {
                et.setText(sp.getString((String) et.getTag(), ""));
            }
        }

        //updating the signature
        try {
            // An empty or unreadable path makes decodeFile return null, which clears the button
            // image; any exception is only logged.
            filePath = sp.getString((String)ibSignature.getTag(), "");
            ibSignature.setImageBitmap(BitmapFactory.decodeFile(filePath));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes every field and the signature path to preferences, then builds a second map of the
     * same values under remote keys for upload.
     */
    private void saveForm() {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(getActivity()).edit();
        EditText[] fields = getEditTexts();
        Map<String, String> androidValueMap = new HashMap<>();
        for(EditText et : fields) {
            if(et != null) {
                editor.putString((String) et.getTag(), et.getText().toString());
                androidValueMap.put(AutoFillKeys.androidToIOSKeys.get((String) et.getTag()), et.getText().toString());
            }
        }

        //saving the file path to the shared prefs
        editor.putString((String)ibSignature.getTag(), filePath);


        //encoding it into a base64 string to put into the store data Map
        //so it can be uploaded
        editor.apply();
        // The signature is read back from its file and re-encoded as full-quality base64 PNG;
        // without a readable file, decodeFile returns null, the compress call throws, and the
        // catch leaves the signature out of the upload map.
        try {
            //changing the file path into a look at the base 64 string of the image
            Bitmap bm = BitmapFactory.decodeFile(filePath);
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            bm.compress(Bitmap.CompressFormat.PNG, 100, baos); //bm is the bitmap object
            String encodedImage = Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);
            //adding the encoded image with the useable key
            androidValueMap.put(AutoFillKeys.androidToIOSKeys.get((String)ibSignature.getTag()), encodedImage);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The map holds the text fields and, when one was readable, the signature, all under
        // remote keys.
        mainActivity.uploadAutoFillDetails(androidValueMap);
    }

    private void parseAddressString(String addressString) {
        String[] addressArray = addressString.split(",");

        if(addressArray.length < 2)
        {
            addressArray = new String[] { addressArray.length == 1 ? addressArray[0] : "", "" };
        }
        String thirdLastField = addressArray.length > 3 ? addressArray[addressArray.length - 3] : null;
        if(thirdLastField !=null && thirdLastField.length() > 1)
        {
            addressArray[addressArray.length - 2] = thirdLastField + " ," + addressArray[addressArray.length - 2];
        }

        etBusinessAddressLine1.setText(addressArray[0]);
        etBusinessAddressLine2.setText(addressArray[1]);
        etBusinessAddressCity.setText(addressArray[addressArray.length - 2]);
        etBusinessAddressCounty.setText(addressArray[addressArray.length - 1]);
    }

    /**
     * Returns a literal of the class's fully qualified name, which does not follow a rename or
     * move of the class.
     */
    @Override
    public String getInstabugName() {
        return "biz.cyrivia.gasapp.fragment.settings.AutoFillFragment";
    }
}
