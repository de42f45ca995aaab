package biz.cyrivia.gasapp.network;

import android.content.Context;
import android.net.ConnectivityManager;
import biz.cyrivia.gasapp.activity.MainActivity;
import biz.cyrivia.gasapp.json.BaseResponse;
import biz.cyrivia.gasapp.json.BasicResponse;
import biz.cyrivia.gasapp.json.IDCardResponse;
import biz.cyrivia.gasapp.json.appliances.ApplianceBrandResponse;
import biz.cyrivia.gasapp.json.appliances.ApplianceResponse;
import biz.cyrivia.gasapp.json.appliances.ApplianceSearchResponse;
import biz.cyrivia.gasapp.json.appliances.ApplianceSponsorResponse;
import biz.cyrivia.gasapp.json.appliances.ApplianceTypeResponse;
import biz.cyrivia.gasapp.json.forms.AutofillResponse;
import biz.cyrivia.gasapp.json.knowledge.UserProfileDataResponse;
import biz.cyrivia.gasapp.json.settings.CountiesResponse;
import biz.cyrivia.gasapp.json.settings.FormPictureChangeResponse;
import biz.cyrivia.gasapp.json.settings.HasLocResponse;
import biz.cyrivia.gasapp.json.settings.LocationUploadResponse;
import biz.cyrivia.gasapp.json.settings.LoginResponse;
import biz.cyrivia.gasapp.json.settings.OutageResponse;
import biz.cyrivia.gasapp.json.settings.ProfilePictureChangeResponse;
import biz.cyrivia.gasapp.json.settings.TrialResponse;
import biz.cyrivia.gasapp.json.settings.UserTypeResponse;
import biz.cyrivia.gasapp.json.sponsors.SponsorResponse;
import biz.cyrivia.gasapp.json.sponsors.WaterSponsorResponse;
import biz.cyrivia.gasapp.json.toolbox.AddressLookupResponse;
import com.google.gson.Gson;
import java.util.ArrayList;
import java.util.Map;
import okhttp3.Response;

/**
 * Sends form data to the server and parses the JSON replies.
 */
public class ConnectionHelper {

    /**
     * Holds the listeners passed to addOnUserTypeChangeListener, in the order they were added.
     */
    private ArrayList<MainActivity.OnUserTypeChangeListener> onUserTypeChangeListeners;

    /**
     * One Gson instance is shared by every call. Gson instances hold no per-call state and can be
     * reused across threads.
     */
    private final Gson gson = new Gson();

    /**
     * A name/value pair for one form field. It is a non-static inner class, so each instance holds
     * a reference to its ConnectionHelper.
     */
    private class Postdata {

        public static final int TYPE_STRING = 0;
        public static final int TYPE_FILE = 1;

        private String key;
        private String value;
        /**
         * The two-argument constructor keeps this default, so only values passed with TYPE_FILE
         * are marked as files.
         */
        private int type = TYPE_STRING;

        public Postdata(String k, String v)
        {
            this.key = k;
            this.value = v;
        }

        public Postdata(String k, String v, int t)
        {
            this.key = k;
            this.value = v;
            this.type = t;
        }

        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }
    }

    //region Checks
    
    /**
     * Check if we are connected to the internet
     * @param ctx   Current activity context
     * @return      True if connected, false otherwise
     */
    public static boolean isNetworkAvailable(Context ctx) {
        // A null context gives false instead of throwing, so callers without a context read as
        // offline.
        if(ctx == null) {
            return false;
        }
        ConnectivityManager manager
                = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);

        // A non-null result means an active network exists. It does not check isConnected(), so a
        // network that is still connecting also counts as available.
        return manager.getActiveNetworkInfo() != null;
    }

    public void addOnUserTypeChangeListener(MainActivity.OnUserTypeChangeListener listener)
    {
        // The list does not check for duplicates. Adding the same listener twice stores it twice.
        this.onUserTypeChangeListeners.add(listener);
    }

    public void removeOnUserTypeChangeListener(MainActivity.OnUserTypeChangeListener listener)
    {
        // remove drops only the first matching entry, so a listener added twice stays registered
        // once.
        this.onUserTypeChangeListeners.remove(listener);
    }

    //endregion

    //region Auth Calls

    /**
     * Upload a stack trace
     * @param trace Stacktrace.
     */
    public BaseResponse uploadStackTrace(String trace) {
        ArrayList<Postdata> list = new ArrayList<>();
        list.add(new Postdata("trace", trace));
        String url = "https://backend.example/log/stackTrace/";
        Response response = performPOST(url, generateMultipartFormData(list));

        // This is the pattern every call here follows. A null response from performPOST gives
        // null, and any exception while reading or parsing the body is printed and also gives
        // null. Callers cannot tell a transport failure from a parse failure.
        if(response != null) {
            try {
                // string() reads the whole body into memory, and it can be read only once per
                // response.
                String result = response.body().string();
                // The JSON is parsed into the given class. Fields the class does not declare are
                // ignored.
                return gson.fromJson(result, BaseResponse.class);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return null;
    }

    public BaseResponse disconnectQuickbooks(){
        ArrayList<Postdata> list = new ArrayList<>();
        // Only a placeholder field is posted, so the body carries no data of its own.
        list.add(new Postdata("none", "none"));
        String url = "https://backend.example/quickbooks/diconnect/";
        Response response = performPOST(url, generateMultipartFormData(list));

        if(response != null) {
            try {
                String result = response.body().string();
                return gson.fromJson(result, BaseResponse.class);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return null;
    }

    /**
     * Delete our current user account.
     * @return Response
     */
    public BaseResponse deleteUser() {
        ArrayList<Postdata> list = new ArrayList<>();
        // Only a placeholder field is posted, so the body carries no data of its own.
        list.add(new Postdata("none", "none"));
        String url = "https://backend.example/auth/deleteAccount/";
        Response response = performPOST(url, generateMultipartFormData(list));

        if(response != null) {
            try {
                String result = response.body().string();
                return gson.fromJson(result, BaseResponse.class);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return null;
    }

    /**
     * Perform a login request
     * @param un    Username
     * @param pw    Password
     * @return      A LoginResponse (or null if an error occured)
     */
    public LoginResponse performLogin(String un, String pw) {
        ArrayList<Postdata> list = new ArrayList<>();
        list.add(new Postdata("email", un));
        list.add(new Postdata("password", pw));
        String url = "https://backend.example/auth/login/";
        Response response = performPOST(url, generateMultipartFormData(list));

        if(response != null) {
            try {
                String result = response.body().string();
                return gson.fromJson(result, LoginResponse.class);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return null;
    }

    public OutageResponse getOutageData() {
        ArrayList<Postdata> list = new ArrayList<>();
        // This goes to a different host from every other call, with a fixed placeholder field.
        list.add(new Postdata("data", "please"));

        String url = "https://uptime.example/api/status";
        Response response = performPOST(url, generateMultipartFormData(list));

        if(response != null) {
            try {
                String result = response.body().string();
                return gson.fromJson(result, OutageResponse.class);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return null;
    }


    public String getShopURL() {
        // Returns a fixed address. No request is made.
        return "https://backend.example/referral/shop/";
    }



    /**
     * Register as a new user.
     * @param email             The new user's email
     * @param password          The new user's password
     * @param first_name        The new user's first name
     * @param surname           The new user's surname
     * @param marketing         Allowed to send marketing
     * @param how               How the user heard of the app
     * @param referralUserCode  Referral code, or null if none
     * @param vat_exempt        Vat exempt or not
     * @return                  Response
     */
    public LoginResponse performRegistration(String email,String password,String first_name,
                                             String surname,int marketing,String how, String referralUserCode, int vat_exempt) {

        ArrayList<Postdata> list = new ArrayList<>();
        list.add(new Postdata("email", email));
        list.add(new Postdata("password", password));
        list.add(new Postdata("givenName", first_name));
        list.add(new Postdata("familyName", surname));
        // The int flags go as decimal text, e.g. 1 becomes "1". No range check is made here.
        list.add(new Postdata("marketing", String.valueOf(marketing)));
        // trialOffer is fixed at "1" for every registration. No parameter controls it.
        list.add(new Postdata("trialOffer", "1"));

        list.add(new Postdata("exempt", String.valueOf(vat_exempt)));
        list.add(new Postdata("howHear", how));


        // Only a null code is skipped. An empty string is still sent as a "code" field.
        if(referralUserCode != null){
            list.add(new Postdata("code", referralUserCode));
        }

        String url = "https://backend.example/auth/register/";
        Response response = performPOST(url, generateMultipartFormData(list));

        if(response != null) {
            try {
                String result = response.body().string();
                return gson.fromJson(result, LoginResponse.class);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return null;
    }


    //endregion

    // region Certificate Autofill Details Calls


    public BaseResponse setAutofillDetails(Map<String,String> fields) {
        ArrayList<Postdata> list = new ArrayList<>();
        // A null map is not an error. The request is still posted, with an empty field list.
        if(fields != null)
        {
            // Keys must be non-null, since equalsIgnoreCase is called on each one. This loop is
            // outside the try, so a NullPointerException here goes to the caller instead of
            // becoming a null return.
            for (Map.Entry<String, String> entry : fields.entrySet()) {
                String prefix;
                // Keys are matched with equalsIgnoreCase, so "BUSINESS_DETAILS_CITY" also gets the
                // address prefix. Any key not among these five, including other business_details_
                // keys, gets the engineer prefix.
                if(entry.getKey().equalsIgnoreCase("business_details_address1")
                        || entry.getKey().equalsIgnoreCase("business_details_address2")
                        || entry.getKey().equalsIgnoreCase("business_details_city")
                        || entry.getKey().equalsIgnoreCase("business_details_county")
                        || entry.getKey().equalsIgnoreCase("business_details_postcode")
                        ) {
                        prefix = "AUTOFILL_ADDRESS";
                }
                else{
                    prefix = "AUTOFILL_ENGINEER";
                }
                // The prefix is joined straight onto the key with no separator, and the key keeps
                // its own case. For example, "business_details_city" becomes
                // "AUTOFILL_ADDRESSbusiness_details_city" and "phone" becomes
                // "AUTOFILL_ENGINEERphone".
                list.add(new Postdata(prefix+entry.getKey(), entry.getValue()));
            }
        }

        String url = "https://backend.example/user/set_autofill_details_2/";
        Response response = performPOST(url, generateMultipartFormData(list));

        if(response != null) {
            try {
                String result = response.body().string();
                return gson.fromJson(result, BaseResponse.class);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return null;
    }

    public AutofillResponse getAutofillDetails() {
        String url = "https://backend.example/user/get_autofill_details/";
        // A null body is passed because this call sends no fields.
        Response response = performPOST(url, null);

        if(response != null) {
            try {
                String result = response.body().string();
                return gson.fromJson(result, AutofillResponse.class);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return null;
    }

    // endregion



    //region Trial Calls

    /**
     * Start the user's trial.
     * @return Response.
     */
    public TrialResponse startTrial() {
        String url = "https://backend.example/auth/startTrial/";
        Response response = performPOST(url, null);

        if(response != null) {
            try {
                String result = response.body().string();
                return gson.fromJson(result, TrialResponse.class);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return null;
    }

    //endregion
    
    //region Postcode Lookup Calls

    /**
     * Do a postcode lookup
     * @return Response
     */
    public AddressLookupResponse doPostcodeLookup(String postcode) {
        ArrayList<Postdata> list = new ArrayList<>();
        list.add(new Postdata("postcode", postcode));

        String url = "https://backend.example/AddressLookup/forPostcode/";
        Response response = performPOST(url, generateMultipartFormData(list));

        if(response != null) {
            try {
                String result = response.body().string();
                return gson.fromJson(result, AddressLookupResponse.class);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return null;
    }

    //endregion

    //region Settings / User Calls

    /**
     * Get our user's details
     * @return      A LoginResponse, or null if error
     */
    public LoginResponse getUser() {
        String url = "https://backend.example/user/getUser/";
        Response response = performPOST(url, null);

        if(response != null) {
            try {
                String result = response.body().string();
                return gson.fromJson(result, LoginResponse.class);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return null;
    }

    /**
     * Get our user's type
     * @return      A UserTypeResponse, or null if error
     */
    public UserTypeResponse getUserType() {
        String url = "https://backend.example/auth/type/";
        Response response = performPOST(url, null);

        if(response != null) {
            try {
                String result = response.body().string();
                return gson.fromJson(result, UserTypeResponse.class);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return null;
    }

    public UserProfileDataResponse fetchUserProfileData(int userId){
        ArrayList<Postdata> list = new ArrayList<>();
        // The id goes as decimal text. No check is made for zero or negative ids.
        list.add(new Postdata("userId", String.valueOf(userId)));

        String url = "https://backend.example//user/profileData/";
        Response response = performPOST(url, generateMultipartFormData(list));

        if(response != null) {
            try {
                String result = response.body().string();
                return gson.fromJson(result, UserProfileDataResponse.class);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return null;
    }

    public HasLocResponse hasLocation() {
        String url = "https://backend.example/user/hasLocation/";
        Response response = performPOST(url, null);

        if(response != null) {
            try {
                String result = response.body().string();
                return gson.fromJson(result, HasLocResponse.class);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return null;
    }

    public SponsorResponse getSponsors() {
        String url = "https://backend.example/sponsors/listSponsors/";
        Response response = performPOST(url, null);

        if(response != null) {
            try {
                String result = response.body().string();
                return gson.fromJson(result, SponsorResponse.class);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return null;
    }

    public CountiesResponse getCounties()
    {
        String url = "https://backend.example/info/getCounties/";
        Response response = performPOST(url, null);

        if(response != null) {
            try {
                String result = response.body().string();
                return gson.fromJson(result, CountiesResponse.class);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return null;
    }

    public BaseResponse resetFormImage()
    {
        String url = "https://backend.example/user/resetProfileImage/";
        Response response = performPOST(url, null);

        if(response != null) {
            try {
                String result = response.body().string();
                return gson.fromJson(result, BaseResponse.class);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return null;
    }

    public BaseResponse sendSuperReminder(int reminderId)
    {
        ArrayList<Postdata> list = new ArrayList<>();
        // The id goes as decimal text. No check is made for zero or negative ids.
        list.add(new Postdata("superReminderId", String.valueOf(reminderId)));

        String url = "https://backend.example//superReminders/sendNow";
        Response response = performPOST(url, generateMultipartFormData(list));

        if(response != null) {
            try {
                String result = response.body().string();
                return gson.fromJson(result, BaseResponse.class);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return null;
    }

    public ApplianceSponsorResponse getApplianceSponsors() {
        String url = "https://backend.example/appliances/getSponsor/";
        Response response = performPOST(url, null);

        if(response != null) {
            try {
                String result = response.body().string();
                return gson.fromJson(result, ApplianceSponsorResponse.class);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return null;
    }

    public WaterSponsorResponse getWaterSponsors() {
        String url = "https://backend.example/sponsors/getWaterSponsor/";
        Response response = performPOST(url, null);

        if(response != null) {
            try {
                String result = response.body().string();
                return gson.fromJson(result, WaterSponsorResponse.class);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return null;
    }

    public BaseResponse sendEmail(
            String email_to,
            String email_from,
            String email_subject,
            String email_body,
            int formId,
            int quoteId
            ) {
        ArrayList<Postdata> list = new ArrayList<>();
        list.add(new Postdata("toEmail", email_to));
        list.add(new Postdata("fromEmail", email_from));
        list.add(new Postdata("subject", email_subject));
        list.add(new Postdata("message", email_body));

        // formID takes precedence. If both ids are above zero, only formID is sent. If neither is
        // above zero, the email goes with no form or quote reference.
        if(formId > 0){
            list.add(new Postdata("formID", String.valueOf(formId)));
        }else if(quoteId > 0 ){
            list.add(new Postdata("quoteID", String.valueOf(quoteId)));
        }

        String url = "https://backend.example/email/send";
        Response response = performPOST(url, generateMultipartFormData(list));

        if(response != null) {
            try {
                String result = response.body().string();
                return gson.fromJson(result, BaseResponse.class);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return null;
    }

    /**
     * Change the account's email
     * @param pw        The current password
     * @param newEmail  The new email address
     * @return          Response
     */
    public BasicResponse changeEmail(String pw, String newEmail) {
        ArrayList<Postdata> list = new ArrayList<>();
        // The current password is sent alongside the new address.
        list.add(new Postdata("newEmail", newEmail));
        list.add(new Postdata("existingPassword", pw));
        String url = "https://backend.example/auth/changeEmail/";
        Response response = performPOST(url, generateMultipartFormData(list));

        if(response != null) {
            try {
                String result = response.body().string();
                return gson.fromJson(result, BasicResponse.class);

            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        return null;
    }

    public LocationUploadResponse uploadLocation(int countyId, double lat, double longi) {
        ArrayList<Postdata> list = new ArrayList<>();
        // countyID is left out for zero or negative ids. With no county and no coordinates, the
        // request goes out with an empty field list.
        if(countyId > 0) {
            list.add(new Postdata("countyID", "" + countyId));
        }
        // Coordinates are sent only when both are non-zero. A zero in either one drops both, so a
        // point exactly on the equator or the prime meridian is never uploaded.
        if (lat != 0 && longi != 0) {
            // The string comes from Double.toString. 51.5 gives "51.5", but values under 0.001 in
            // magnitude use exponent form, e.g. 0.0001 gives "1.0E-4".
            list.add(new Postdata("lat",""+(lat)));
            list.add(new Postdata("long",""+(longi)));
        }

        String url = "https://backend.example/user/uploadLocation/";
        Response response = performPOST(url, generateMultipartFormData(list));

        if(response != null) {
            try {
                String result = response.body().string();
                return gson.fromJson(result, LocationUploadResponse.class);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return null;
    }

    /**
     * Accept the new terms
     * @param marketing     Allowed to send marketing
     * @return              Response
     */
    public BasicResponse acceptNewTerms(int marketing) {
        ArrayList<Postdata> list = new ArrayList<>();
        list.add(new Postdata("marketing", String.valueOf(marketing)));
        String url = "https://backend.example/auth/acceptNewTerms";
        Response response = performPOST(url, generateMultipartFormData(list));

        if(response != null) {
            try {
                String result = response.body().string();
                return gson.fromJson(result, BasicResponse.class);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return null;
    }

    /**
     * Change the account's password
     * @param currentPW     The current password
     * @param newPW         New password choices
     * @return              Response
     */
    public BasicResponse changePassword(String currentPW,String newPW) {
        ArrayList<Postdata> list = new ArrayList<>();
        // The current password is sent first, then the new one. Neither value is checked here.
        list.add(new Postdata("existingPassword", currentPW));
        list.add(new Postdata("newPassword", newPW));
        String url = "https://backend.example/auth/changePassword/";
        Response response = performPOST(url, generateMultipartFormData(list));

        if(response != null) {
            try {
                String result = response.body().string();
                return gson.fromJson(result, BasicResponse.class);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return null;
    }

    /**
     * Upload a profile picture
     * @param image Encoded version of the picture.
     * @return      Response
     */
    public ProfilePictureChangeResponse uploadProfilePicture(String image) {
        ArrayList<Postdata> list = new ArrayList<>();
        // The encoded image is marked TYPE_FILE. Every other field in this class uses TYPE_STRING.
        list.add(new Postdata("image", image, Postdata.TYPE_FILE));
        String url = "https://backend.example/user/uploadProfileImage/";
        Response response = performPOST(url, generateMultipartFormData(list));

        if(response != null) {
            try {

                String result = response.body().string();
                return gson.fromJson(result, ProfilePictureChangeResponse.class);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return null;
    }

    /**
     * Upload an ID Card picture
     * @param image Encoded version of the picture.
     * @return      Response
     */
    public IDCardResponse uploadIDCard(String image) {
        // Delegates with an empty number, so the cardNumber field is still sent, as "".
        return uploadIDCardWithNumber(image, "");
    }

    /**
     * Upload an ID Card picture, with the number too.
     * @param image Encoded version of the picture.
     * @param number  ID card number, empty if not being sent
     * @return      Response
     */
    public IDCardResponse uploadIDCardWithNumber(String image, String number) {
        ArrayList<Postdata> list = new ArrayList<>();
        list.add(new Postdata("image", image, Postdata.TYPE_FILE));
        // cardNumber is always included, even when empty, and is marked as a plain string.
        list.add(new Postdata("cardNumber", number, Postdata.TYPE_STRING));
        String url = "https://backend.example/user/setGasCard/";
        Response response = performPOST(url, generateMultipartFormData(list));

        if(response != null) {
            try {
                String result = response.body().string();
                return gson.fromJson(result, IDCardResponse.class);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return null;
    }

    /**
     * Upload a form picture
     * @param image Encoded version of the picture.
     * @return      Response
     */
    public FormPictureChangeResponse uploadFormPicture(String image) {
        ArrayList<Postdata> list = new ArrayList<>();
        list.add(new Postdata("image", image, Postdata.TYPE_FILE));
        String url = "https://backend.example/user/uploadFormImage/";
        Response response = performPOST(url, generateMultipartFormData(list));

        if(response != null) {
            try {

                String result = response.body().string();
                return gson.fromJson(result, FormPictureChangeResponse.class);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return null;
    }

    //endregion

    //region Appliance Calls

    public ApplianceTypeResponse getApplianceTypes(boolean restricted) {
        ArrayList<Postdata> list = new ArrayList<>();
        // The flag is always sent, as "1" for true or "0" for false.
        if(restricted) {
            list.add(new Postdata("restricted", "1"));
        }
        else {
            list.add(new Postdata("restricted", "0"));
        }
        String url = "https://backend.example/appliances/getApplianceTypes/";
        Response response = performPOST(url, generateMultipartFormData(list));

        if(response != null) {
            try {
                String result = response.body().string();
                return gson.fromJson(result, ApplianceTypeResponse.class);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return null;
    }

    public ApplianceBrandResponse getApplianceBrands(int typeId, String keyword, int page, int hasVideos) {
        ArrayList<Postdata> list = new ArrayList<>();
        list.add(new Postdata("typeId", String.valueOf(typeId)));
        list.add(new Postdata("hasVideos", String.valueOf(hasVideos)));
        // page is sent only when above zero, so 0 and negative values mean the request carries no
        // page field.
        if(page > 0) {
            list.add(new Postdata("page", String.valueOf(page)));
        }
        // A null keyword is left out, but an empty string is still sent as a keyword field.
        if(keyword != null) {
            list.add(new Postdata("keyword", keyword));
        }
        String url = "https://backend.example/appliances/getApplianceBrands/";
        Response response = performPOST(url, generateMultipartFormData(list));

        if(response != null) {
            try {
                String result = response.body().string();
                return gson.fromJson(result, ApplianceBrandResponse.class);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return null;
    }

    public ApplianceResponse getAppliances(int typeId, int brandId, String keyword, int page, boolean searchGC) {
        ArrayList<Postdata> list = new ArrayList<>();
        list.add(new Postdata("typeId", String.valueOf(typeId)));
        list.add(new Postdata("brandId", String.valueOf(brandId)));
        // keyword is always added here, even when null. getApplianceBrands, by contrast, leaves it
        // out when it is null.
        list.add(new Postdata("keyword", keyword));
        if(page > 0) {
            list.add(new Postdata("page", String.valueOf(page)));
        }
        // When searchGC is false the field is left out entirely, not sent as "0".
        if(searchGC) {
            list.add(new Postdata("searchGC", "1"));
        }
        String url = "https://backend.example/appliances/getAppliances/";
        Response response = performPOST(url, generateMultipartFormData(list));

        if(response != null) {
            try {
                String result = response.body().string();
                return gson.fromJson(result, ApplianceResponse.class);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return null;
    }

    /**
     * Search all appliance types and brands for the keyword
     * @param keyword   Search text
     * @return          Response
     */
    public ApplianceSearchResponse getAppliancesSearch(String keyword) {
        ArrayList<Postdata> list = new ArrayList<>();
        // This posts to the same endpoint as getAppliances, with -1 for both type and brand and
        // searchGC on. The reply is parsed as ApplianceSearchResponse instead of
        // ApplianceResponse.
        list.add(new Postdata("typeId", String.valueOf(-1)));
        list.add(new Postdata("brandId", String.valueOf(-1)));
        list.add(new Postdata("keyword", keyword));
        list.add(new Postdata("searchGC", "1"));
        String url = "https://backend.example/appliances/getAppliances/";
        Response response = performPOST(url, generateMultipartFormData(list));

        if(response != null) {
            try {
                String result = response.body().string();
                return gson.fromJson(result, ApplianceSearchResponse.class);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return null;
    }

    public BaseResponse removeFromFaves(int pdfId) {
        ArrayList<Postdata> list = new ArrayList<>();
        // The id goes as decimal text, under the same key addToFaves uses.
        list.add(new Postdata("pdfID", String.valueOf(pdfId)));
        String url = "https://backend.example/appliances/deleteFavourite/";
        Response response = performPOST(url, generateMultipartFormData(list));

        if(response != null) {
            try {
                String result = response.body().string();
                return gson.fromJson(result, BaseResponse.class);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return null;
    }

    public BaseResponse addToFaves(int pdfId) {
        ArrayList<Postdata> list = new ArrayList<>();
        list.add(new Postdata("pdfID", String.valueOf(pdfId)));
        String url = "https://backend.example/appliances/addFavourite/";
        Response response = performPOST(url, generateMultipartFormData(list));

        if(response != null) {
            try {
                String result = response.body().string();
                return gson.fromJson(result, BaseResponse.class);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return null;
    }

    public ApplianceResponse getRecents() {
        ArrayList<Postdata> list = new ArrayList<>();
        String url = "https://backend.example/appliances/getRecents/";
        Response response = performPOST(url, null);

        if(response != null) {
            try {
                String result = response.body().string();
                return gson.fromJson(result, ApplianceResponse.class);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return null;
    }

    public ApplianceResponse getFavourites() {
        ArrayList<Postdata> list = new ArrayList<>();
        String url = "https://backend.example/appliances/getFavourites/";
        Response response = performPOST(url, null);

        if(response != null) {
            try {
                String result = response.body().string();
                return gson.fromJson(result, ApplianceResponse.class);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return null;
    }

    //endregion

}
