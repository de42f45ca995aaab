package biz.cyrivia.gasapp.network;
import android.util.Log;
import biz.cyrivia.gasapp.data.invoice.Invoice;
import biz.cyrivia.gasapp.data.invoice.InvoiceLine;
import biz.cyrivia.gasapp.json.BaseResponse;
import biz.cyrivia.gasapp.json.BasicResponse;
import biz.cyrivia.gasapp.json.advertising.AdvertResponse;
import biz.cyrivia.gasapp.json.breaktime.TagsResponse;
import biz.cyrivia.gasapp.json.invoices.InvoiceResponse;
import biz.cyrivia.gasapp.json.invoices.InvoicesResponse;
import biz.cyrivia.gasapp.json.invoices.SubmitInvoiceResponse;
import biz.cyrivia.gasapp.json.massiveDeals.MassiveDealKarmaResponse;
import biz.cyrivia.gasapp.json.massiveDeals.MassiveDealsResponse;
import biz.cyrivia.gasapp.json.reviews.ReviewsListResponse;
import biz.cyrivia.gasapp.json.settings.PaymentDetailsResponse;
import biz.cyrivia.gasapp.json.settings.ProfileTypeUpdateResponse;
import biz.cyrivia.gasapp.json.settings.TeamMemberAddedResponse;
import biz.cyrivia.gasapp.json.settings.TeamResponse;
import biz.cyrivia.gasapp.json.sterling.LearningCategoriesResponse;
import biz.cyrivia.gasapp.json.sterling.LearningQuestionsResponse;
import biz.cyrivia.gasapp.json.subscription.PremiumSubscriptionResponse;
import biz.cyrivia.gasapp.json.videos.VideoResponse;
import biz.cyrivia.gasapp.util.LocationUtil;
import com.google.gson.Gson;
import java.util.ArrayList;
import okhttp3.Call;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;

/**
 * Each public method builds a multipart form from Postdata pairs, posts it to a fixed endpoint and
 * parses the reply with Gson into the matching response class. Every method returns null instead
 * of throwing for a missing response or a parse failure.
 */
public class ConnectionHelper {

    /**
     * One Gson instance is shared by all calls. Gson holds no per-call state, so reuse across
     * threads is fine.
     */
    private final Gson gson = new Gson();

    /**
     * A single form field. The two-argument constructor keeps type at TYPE_STRING. Only the
     * three-argument form can mark a field as TYPE_FILE.
     */
    private class Postdata{
        public static final int TYPE_STRING = 0;
        public static final int TYPE_FILE = 1;

        private String key;
        private String value;
        /**
         * Default applies when the two-argument constructor is used.
         */
        private int type = TYPE_STRING;

        public Postdata(String key, String value, int type){
            this.key = key;
            this.value = value;
            this.type = type;
        }

        public Postdata(String key, String value){
            this.key = key;
            this.value = value;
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

        public int getType(){
            return type;
        }

        public void setType(int type){
            this.type = type;
        }

    }

    /**
     * Receives download events. setCall hands over the OkHttp Call so that its holder can act on
     * the request, for example cancel it. onProgress gives the running byte count, the content
     * length and the target file name. onError gives a numeric code and a message.
     */
    public abstract static class DownloadCallback {
        public abstract void onError(int code, String message);

        public abstract void onProgress(long bytesRead, long contentLength, String fileName);

        public abstract void setCall(Call call);
    }

    public BasicResponse submitCompetitionAnswer(int competitionId, int answerId){
        ArrayList<Postdata> params = new ArrayList<Postdata>();
        params.add(new Postdata("competitionId",String.valueOf(competitionId)));
        params.add(new Postdata("answerId",String.valueOf(answerId)));

        // performPOST and generateMultipartFormData run outside the try. Anything they throw
        // reaches the caller instead of becoming a null return. Only the body read and the Gson
        // parse are caught.
        Response response = performPOST("https://api.backend.example/competition/submitAnswer/", generateMultipartFormData(params));
        if(response != null){
            String body;
            try {
                body = response.body().string();
                BasicResponse basicResponse = gson.fromJson(body,BasicResponse.class);
                return basicResponse;
            } catch(Exception ex){
                ex.printStackTrace();
                return null;
            }
        } else {
            return null;
        }
    }

    /**
     * An offset of 0 or less sends no form fields at all, and performPOST is then given a null
     * body. The offset parameter appears only from a positive offset onwards.
     */
    public ReviewsListResponse getReviews(int offset){
        ArrayList<Postdata> params = new ArrayList<Postdata>();
        if(offset > 0){
            params.add(new Postdata("offset", String.valueOf(offset)));
        }

        // The body stays null when there are no params, so an empty multipart form is never built
        // here.
        RequestBody requestBody = null;
        if(params.size() > 0){ requestBody = generateMultipartFormData(params); }
        try {
            Response response = performPOST("https://api.backend.example/review/getReviews/", requestBody);
            if (response != null) {
                // A null response, an I/O error while reading, or malformed JSON all end in a null
                // return. Gson also returns null for an empty body, so callers must treat null as
                // failure.
                final ReviewsListResponse reviewsListResponse = gson.fromJson(response.body().string(), ReviewsListResponse.class);
                return reviewsListResponse;
            }
        } catch (Exception ex){
            ex.printStackTrace();
        }
        return null;
    }

    /**
     * The page field is always added, so the size check below always finds one entry and a body is
     * always built.
     */
    public VideoResponse getVideos(int page){
        ArrayList<Postdata> params = new ArrayList<Postdata>();
        params.add(new Postdata("page", String.valueOf(page)));

        RequestBody requestBody = null;
        if(params.size() > 0){ requestBody = generateMultipartFormData(params); }
        try {
            Response response = performPOST("https://api.backend.example/videos/", requestBody);
            if (response != null) {
                final VideoResponse videoResponse = gson.fromJson(response.body().string(), VideoResponse.class);
                return videoResponse;
            }
        } catch (Exception ex){
            ex.printStackTrace();
        }
        return null;
    }

    public ProfileTypeUpdateResponse getUserProfileType(){
        try {
            Response response = performPOST("https://api.backend.example//user/getUserProfileType", null);
            if (response != null) {
                // The OkHttp body can be read only once. The string is therefore kept in a local
                // so it can be both logged and parsed.
                String body = response.body().string();

                Log.d("USER_PROFILE_TYPE",body);

                ProfileTypeUpdateResponse profileTypeUpdateResponse = gson.fromJson(body, ProfileTypeUpdateResponse.class);
                return profileTypeUpdateResponse;
            }
        } catch (Exception ex){
            ex.printStackTrace();
        }
        return null;
    }

    /**
     * Each flag is sent as "1" or "0", not "true" or "false". The form keys are shorter than the
     * parameter names: isBreakdown and isMisc.
     */
    public BaseResponse setUserProfileType(boolean isInstaller, boolean isBreakdownEngineer, boolean isMiscServiceEngineer, boolean isApprentice){
        ArrayList<Postdata> params = new ArrayList<Postdata>();
        params.add(new Postdata("isInstaller",(isInstaller ? "1" : "0")));
        params.add(new Postdata("isBreakdown", (isBreakdownEngineer ? "1" : "0")));
        params.add(new Postdata("isMisc", (isMiscServiceEngineer ? "1" : "0")));
        params.add(new Postdata("isApprentice", (isApprentice ? "1" : "0")));

        RequestBody requestBody = generateMultipartFormData(params);
        try {
            Response response = performPOST("https://api.backend.example//user/setUserProfileType", requestBody);
            if (response != null) {
                final BaseResponse baseResponse = gson.fromJson(response.body().string(), BaseResponse.class);
                return baseResponse;
            }
        } catch (Exception ex){
            ex.printStackTrace();
        }
        return null;
    }

    /**
     * Latitude and longitude are sent as a pair, and only when latLng is non-null. Otherwise the
     * server gets just page and ordering.
     */
    public MassiveDealsResponse getMassiveDeals(LocationUtil.LatitudeLongitude latLng, int page, int orderBy) {
        ArrayList<Postdata> params = new ArrayList<Postdata>();
        if(latLng != null) {
            params.add(new Postdata("latitude", String.valueOf(latLng.getLatitude())));
            params.add(new Postdata("longitude", String.valueOf(latLng.getLongitude())));
        }
        params.add(new Postdata("page", String.valueOf(page)));
        // orderBy is sent as its plain integer under the key "ordering".
        params.add(new Postdata("ordering", String.valueOf(orderBy)));

        RequestBody requestBody = generateMultipartFormData(params);
        try {
            Response response = performPOST("https://api.backend.example/massiveDeals/getMassiveDeals", requestBody);
            if (response != null) {
                MassiveDealsResponse body = gson.fromJson(response.body().string(), MassiveDealsResponse.class);
                return body;
            }
        } catch (Exception ex){
            ex.printStackTrace();
        }
        return null;
    }

    public MassiveDealKarmaResponse submitMassiveDealRating(int dealId, int rating){
        ArrayList<Postdata> params = new ArrayList<Postdata>();
        params.add(new Postdata("massiveDealId",String.valueOf(dealId)));
        params.add(new Postdata("rating",String.valueOf(rating)));

        RequestBody requestBody = generateMultipartFormData(params);
        try {
            Response response = performPOST("https://api.backend.example/massiveDeals/rateMassiveDeal", requestBody);
            if (response != null) {
                MassiveDealKarmaResponse body = gson.fromJson(response.body().string(), MassiveDealKarmaResponse.class);
                return body;
            }
        } catch(Exception ex){
            ex.printStackTrace();
        }
        return null;
    }

    /**
     * The field list mirrors submitNewInvoice except for the leading "id". A field added to one
     * method usually needs adding to the other. Installation address values are added even when
     * null.
     */
    public BaseResponse updateInvoice(Invoice invoice, ArrayList<InvoiceLine> invoiceLines){
        ArrayList<Postdata> params = new ArrayList<Postdata>();
        // This "id" identifies which invoice to update. submitNewInvoice has no such field.
        params.add(new Postdata("id",String.valueOf(invoice.getId())));
        params.add(new Postdata("userId",String.valueOf(invoice.getUserId())));
        params.add(new Postdata("subtotal",String.valueOf(invoice.getSubtotal())));
        params.add(new Postdata("vatTotal",String.valueOf(invoice.getVatTotal())));
        params.add(new Postdata("total",String.valueOf(invoice.getTotal())));
        // dateTime is sent as String.valueOf of whatever getDateTime returns, with no formatting.
        params.add(new Postdata("dateTime",String.valueOf(invoice.getDateTime())));
        // The form key is "customerId", but the value comes from the invoice's customer GUID
        // string, not a numeric id.
        params.add(new Postdata("customerId",invoice.getCustomerGuid()));
        params.add(new Postdata("customerName",invoice.getCustomerName()));
        params.add(new Postdata("quoteId",String.valueOf(invoice.getQuoteId())));
        params.add(new Postdata("userInvoiceNumber",String.valueOf(invoice.getUserInvoiceNumber())));
        params.add(new Postdata("isMonetaryDiscount",String.valueOf(invoice.getIsMonetaryDiscount())));
        params.add(new Postdata("discount",String.valueOf(invoice.getDiscount())));
        params.add(new Postdata("isCustomerAddress",String.valueOf(invoice.getIsCustomerAddress())));

        // Installation address is only sent when it differs from the customer's address
        if(invoice.getIsCustomerAddress() == 0){
            params.add(new Postdata("instAddr1", invoice.getInstAddr1()));
            params.add(new Postdata("instAddr2", invoice.getInstAddr2()));
            params.add(new Postdata("instTown", invoice.getInstTown()));
            params.add(new Postdata("instCounty", invoice.getInstCounty()));
            params.add(new Postdata("instPostcode", invoice.getInstPostcode()));
        }

        // Invoice lines travel as a single form field whose value is a JSON array string of each
        // line's JSONObject, kept in list order. An empty list sends "[]". A null list throws
        // before any request is made, because the for-each runs outside the try.
        JSONArray jsonArray = new JSONArray();
        for(InvoiceLine invoiceLine: invoiceLines){
            jsonArray.put(invoiceLine.getJSONObject());
        }

        params.add(new Postdata("invoiceLines", jsonArray.toString()));

        RequestBody requestBody = generateMultipartFormData(params);
        try {
            Response response = performPOST("https://api.backend.example/invoices/updateInvoice", requestBody);
            if(response != null) {
                // The body is read into a local once, because an OkHttp response body cannot be
                // consumed a second time for parsing after logging.
                String body = response.body().string();
                Log.d("CONNECTION_HELPER", "url: https://api.backend.example/invoices/updateInvoice :: body: "+body);
                BaseResponse baseResponse = gson.fromJson(body, BaseResponse.class);
                return baseResponse;
            }
        } catch(Exception ex){
            ex.printStackTrace();
        }
        return null;
    }

    /**
     * Same fields as updateInvoice minus "id". The response type differs: SubmitInvoiceResponse
     * rather than BaseResponse.
     */
    public SubmitInvoiceResponse submitNewInvoice(Invoice invoice, ArrayList<InvoiceLine> invoiceLines){
        ArrayList<Postdata> params = new ArrayList<Postdata>();
        params.add(new Postdata("userId",String.valueOf(invoice.getUserId())));
        params.add(new Postdata("subtotal",String.valueOf(invoice.getSubtotal())));
        params.add(new Postdata("vatTotal",String.valueOf(invoice.getVatTotal())));
        params.add(new Postdata("total",String.valueOf(invoice.getTotal())));
        params.add(new Postdata("dateTime",String.valueOf(invoice.getDateTime())));
        params.add(new Postdata("customerId",invoice.getCustomerGuid()));
        params.add(new Postdata("customerName", invoice.getCustomerName()));
        params.add(new Postdata("quoteId",String.valueOf(invoice.getQuoteId())));
        params.add(new Postdata("userInvoiceNumber",String.valueOf(invoice.getUserInvoiceNumber())));
        params.add(new Postdata("isMonetaryDiscount",String.valueOf(invoice.getIsMonetaryDiscount())));
        params.add(new Postdata("discount",String.valueOf(invoice.getDiscount())));
        params.add(new Postdata("isCustomerAddress",String.valueOf(invoice.getIsCustomerAddress())));

        // Installation address is only sent when it differs from the customer's address
        if(invoice.getIsCustomerAddress() == 0){
            params.add(new Postdata("instAddr1", invoice.getInstAddr1()));
            params.add(new Postdata("instAddr2", invoice.getInstAddr2()));
            params.add(new Postdata("instTown", invoice.getInstTown()));
            params.add(new Postdata("instCounty", invoice.getInstCounty()));
            params.add(new Postdata("instPostcode", invoice.getInstPostcode()));
        }

        // As in updateInvoice, the lines become one JSON array string; an empty list gives "[]".
        JSONArray jsonArray = new JSONArray();
        for(InvoiceLine invoiceLine: invoiceLines){
            jsonArray.put(invoiceLine.getJSONObject());
        }

        params.add(new Postdata("invoiceLines", jsonArray.toString()));

        RequestBody requestBody = generateMultipartFormData(params);
        try {
            Response response = performPOST("https://api.backend.example/invoices/submitNewInvoice", requestBody);
            if(response != null) {
                String body = response.body().string();
                Log.d("CONNECTION_HELPER", "url: https://api.backend.example/invoices/submitNewInvoice :: body: "+body);
                SubmitInvoiceResponse submitInvoiceResponse = gson.fromJson(body, SubmitInvoiceResponse.class);
                return submitInvoiceResponse;
            }
        } catch(Exception ex){
            ex.printStackTrace();
        }
        return null;
    }

    /**
     * datePaid goes out as its decimal long value; no date formatting happens here.
     */
    public BaseResponse payInvoice(int invoiceId, long datePaid){
        ArrayList<Postdata> params = new ArrayList<Postdata>();
        params.add(new Postdata("invoiceId", String.valueOf(invoiceId)));
        params.add(new Postdata("datePaid", String.valueOf(datePaid)));

        RequestBody requestBody = generateMultipartFormData(params);
        try {
            Response response = performPOST("https://api.backend.example/invoices/markInvoiceAsPaid", requestBody);
            if(response != null) {
                String body = response.body().string();
                Log.d("CONNECTION_HELPER", "url: https://api.backend.example/invoices/markInvoiceAsPaid :: body: "+body);
                BaseResponse baseResponse = gson.fromJson(body, BaseResponse.class);
                return baseResponse;
            }
        } catch(Exception ex){
            ex.printStackTrace();
        }
        return null;
    }

    public InvoiceResponse getInvoice(long invoiceId){
        ArrayList<Postdata> params = new ArrayList<Postdata>();
        params.add(new Postdata("id", String.valueOf(invoiceId)));

        RequestBody requestBody = generateMultipartFormData(params);
        try {
            Response response = performPOST("https://api.backend.example/invoices/getInvoice", requestBody);
            if(response != null){
                String body = response.body().string();
                Log.d("CONNECTION_HELPER", "url: https://api.backend.example/invoices/getInvoice :: invoiceId: "+invoiceId+" :: body: "+body);
                InvoiceResponse invoiceResponse = gson.fromJson(body, InvoiceResponse.class);
                return invoiceResponse;
            }
        } catch (Exception ex){
            ex.printStackTrace();
        }
        return null;
    }

    public InvoicesResponse getInvoices(int userId){
        ArrayList<Postdata> params = new ArrayList<Postdata>();
        params.add(new Postdata("userId", String.valueOf(userId)));

        RequestBody requestBody = generateMultipartFormData(params);
        try {
            Response response = performPOST("https://api.backend.example/invoices/getInvoices", requestBody);
            if(response != null){
                String body = response.body().string();
                Log.d("CONNECTION_HELPER", "url: https://api.backend.example/invoices/getInvoices :: body: "+body);
                InvoicesResponse invoiceResponse = gson.fromJson(body, InvoicesResponse.class);
                return invoiceResponse;
            }
        } catch (Exception ex){
            ex.printStackTrace();
        }
        return null;
    }

    public PaymentDetailsResponse getPaymentDetails(int userId){
        ArrayList<Postdata> params = new ArrayList<Postdata>();
        params.add(new Postdata("userId", String.valueOf(userId)));

        RequestBody requestBody = generateMultipartFormData(params);
        try {
            Response response = performPOST("https://api.backend.example/user/getPaymentDetails", requestBody);
            if(response != null){
                String body = response.body().string();
                PaymentDetailsResponse paymentDetailsResponse = gson.fromJson(body,PaymentDetailsResponse.class);
                return paymentDetailsResponse;
            }
        } catch (Exception ex){
            ex.printStackTrace();
        }
        return null;
    }

    public BaseResponse updateBusinessDetails(int userId, boolean vatDefault, String companyNumber, String vatNumber, String websiteUrl, String emailAddress, String cisNumber){
        ArrayList<Postdata> params = new ArrayList<Postdata>();
        params.add(new Postdata("userId", String.valueOf(userId)));
        // The boolean is sent as "1" or "0".
        params.add(new Postdata("vatDefault", String.valueOf((vatDefault ? 1 : 0))));
        // These strings are added as given, null included, unlike updatePaymentDetails, which
        // drops null fields.
        params.add(new Postdata("companyNumber", companyNumber));
        params.add(new Postdata("vatNumber", vatNumber));
        params.add(new Postdata("vatNumber", vatNumber));
        params.add(new Postdata("websiteURL", websiteUrl));
        params.add(new Postdata("businessEmail", emailAddress));
        params.add(new Postdata("cisNumber", cisNumber));

        RequestBody requestBody = generateMultipartFormData(params);
        try {
            Response response = performPOST("https://api.backend.example/user/updateBusinessDetails", requestBody);
            if(response != null){
                String res = response.body().string();
                Log.d("NETWORK","url: https://api.backend.example/user/updateBusinessDetails :: response: "+res);
                BaseResponse baseResponse = gson.fromJson(res,BaseResponse.class);
                return baseResponse;
            }
        } catch (Exception ex){
            ex.printStackTrace();
        }
        return null;
    }

    /**
     * Only the values supplied are sent. A null string or a negative paymentTerms leaves that
     * field out of the form entirely. paymentTerms of 0 is still sent. userId is always sent.
     */
    public BaseResponse updatePaymentDetails(int userId, String bankName, String accountName, String accountNumber, String sortCode, int paymentTerms){
        ArrayList<Postdata> params = new ArrayList<Postdata>();
        params.add(new Postdata("userId", String.valueOf(userId)));
        if(bankName != null) {
            params.add(new Postdata("bankName", bankName));
        }
        if(accountNumber != null) {
            params.add(new Postdata("accountNumber", accountNumber));
        }
        if(accountName != null) {
            params.add(new Postdata("accountName", accountName));
        }
        if(sortCode != null) {
            params.add(new Postdata("sortCode", sortCode));
        }
        // The check is "> -1", so 0 counts as a real value. Any negative number, not only -1,
        // omits the field.
        if(paymentTerms > -1) {
            params.add(new Postdata("paymentTerms", String.valueOf(paymentTerms)));
        }

        RequestBody requestBody = generateMultipartFormData(params);
        try {
            Response response = performPOST("https://api.backend.example/user/updatePaymentDetails", requestBody);
            if(response != null){
                String body = response.body().string();
                BaseResponse baseResponse = gson.fromJson(body,BaseResponse.class);
                return baseResponse;
            }
        } catch (Exception ex){
            ex.printStackTrace();
        }
        return null;
    }

    public TagsResponse getTags(){
        // performPOST sits outside the try here, as in the other methods of this shape. Only
        // reading and parsing the body are turned into a null return.
        Response response = performPOST("https://api.backend.example/breaktime/getTags/", null);
        if(response != null){
            try {
                String body = response.body().string();
                TagsResponse tagsResponse = gson.fromJson(body,TagsResponse.class);
                return tagsResponse;
            } catch(Exception ex){
                ex.printStackTrace();
                return null;
            }
        }
        return null;
    }

    /**
     * forceTypeID is always sent with the same value. forceAd is added, as "1", only when a test
     * advert is requested; otherwise the field is absent.
     */
    public AdvertResponse getAdvert(boolean testAd){
        ArrayList<Postdata> params = new ArrayList<Postdata>();
        params.add(new Postdata("forceTypeID",String.valueOf(3)));
        if(testAd){
            params.add(new Postdata("forceAd", "1"));
        }

        Response performPOST = performPOST("https://api.backend.example/adverts/getAdvert", generateMultipartFormData(params));
        if(performPOST != null){
            try {
                String body = performPOST.body().string();
                AdvertResponse advertResponse = gson.fromJson(body, AdvertResponse.class);
                return advertResponse;
            } catch(Exception ex){
                ex.printStackTrace();
                return null;
            }
        }
        return null;
    }

    public BaseResponse logAdvertTapped(int advertId){
        // The key here is "advertID", capital ID.
        ArrayList<Postdata> params = new ArrayList<Postdata>();
        params.add(new Postdata("advertID",String.valueOf(advertId)));

        Response response = performPOST("https://api.backend.example/adverts/logAdvertTapped", generateMultipartFormData(params));
        if(response != null){
            try {
                String body = response.body().string();
                BaseResponse baseResponse = gson.fromJson(body, BaseResponse.class);
                return baseResponse;
            } catch(Exception ex){
                ex.printStackTrace();
                return null;
            }
        }
        return null;
    }

    /**
     * The token is always sent. productId is optional and is left out of the form when null.
     */
    public PremiumSubscriptionResponse submitGoogleSubscriptionToken(String token, String productId){
        ArrayList<Postdata> params = new ArrayList<Postdata>();
        params.add(new Postdata("token",token));
        if(productId != null) {
            params.add(new Postdata("productId",productId));
        }

        Response response = performPOST("https://api.backend.example//subscriptions/validateGoogle", generateMultipartFormData(params));
        if(response != null){
            try {
                String body = response.body().string();
                PremiumSubscriptionResponse premiumSubscriptionResponse = gson.fromJson(body, PremiumSubscriptionResponse.class);
                return premiumSubscriptionResponse;
            } catch(Exception ex){
                ex.printStackTrace();
                return null;
            }
        }
        return null;
    }

    /**
     * The IDs travel as one form field holding a Gson JSON array; for example, {3, 7} is sent as
     * "[3,7]". An empty array is sent as "[]". This request goes through
     * generateMultipartFormDataNew and downloadFile, not performPOST, and whatever downloadFile
     * returns is passed back unchanged.
     */
    public String downloadInvoiceXeroExport(int[] invoiceIds, String fileName, String subfolder, DownloadCallback callback){
        ArrayList<Postdata> params = new ArrayList<Postdata>();
        params.add(new Postdata("invoiceIds", gson.toJson(invoiceIds)));

        String response = downloadFile("https://api.backend.example//invoices/getXeroImport",generateMultipartFormDataNew(params), fileName, subfolder, callback);
        return response;
    }

    /**
     * The team calls post with a null body and send no identifying fields. Any non-null response
     * is parsed; a read or parse failure returns null.
     */
    public TeamResponse getTeamData(){
        Response response = performPOST("https://api.backend.example/team/getTeamData", null);
        if(response != null){
            try {
                String body = response.body().string();
                TeamResponse teamResponse = gson.fromJson(body, TeamResponse.class);
                return teamResponse;
            } catch(Exception ex){
                ex.printStackTrace();
                return null;
            }
        }
        return null;
    }

    public BaseResponse createTeam(){
        Response response = performPOST("https://api.backend.example/team/createTeam", null);
        if(response != null){
            try {
                String body = response.body().string();
                BaseResponse baseResponse = gson.fromJson(body, BaseResponse.class);
                return baseResponse;
            } catch(Exception ex){
                ex.printStackTrace();
                return null;
            }
        }
        return null;
    }

    /**
     * The form keys are "email" and "teamID", capital ID, matching what this endpoint is posted.
     */
    public TeamMemberAddedResponse addTeamMember(String emailAddress, int teamId){
        ArrayList<Postdata> params = new ArrayList<Postdata>();
        params.add(new Postdata("email",emailAddress));
        params.add(new Postdata("teamID",String.valueOf(teamId)));

        Response response = performPOST("https://api.backend.example/team/inviteMember", generateMultipartFormData(params));
        if(response != null){
            try {
                String body = response.body().string();
                TeamMemberAddedResponse teamMemberAddedResponse = gson.fromJson(body, TeamMemberAddedResponse.class);
                return teamMemberAddedResponse;
            } catch(Exception ex){
                ex.printStackTrace();
                return null;
            }
        }
        return null;
    }

    public BaseResponse acceptTeamInvite(){
        Response response = performPOST("https://api.backend.example/team/acceptInvitation", null);
        if(response != null){
            try {
                String body = response.body().string();
                BaseResponse baseResponse = gson.fromJson(body, BaseResponse.class);
                return baseResponse;
            } catch(Exception ex){
                ex.printStackTrace();
                return null;
            }
        }
        return null;
    }

    public BaseResponse leaveTeam(){
        Response response = performPOST("https://api.backend.example/team/leaveTeam", null);
        if(response != null){
            try {
                String body = response.body().string();
                BaseResponse baseResponse = gson.fromJson(body, BaseResponse.class);
                return baseResponse;
            } catch(Exception ex){
                ex.printStackTrace();
                return null;
            }
        }
        return null;
    }

    public BaseResponse declineTeamInvite(){
        Response response = performPOST("https://api.backend.example/team/declineInvitation", null);
        if(response != null){
            try {
                String body = response.body().string();
                BaseResponse baseResponse = gson.fromJson(body, BaseResponse.class);
                return baseResponse;
            } catch(Exception ex){
                ex.printStackTrace();
                return null;
            }
        }
        return null;
    }

    /**
     * The key is "userID" with capital ID, which differs from the "userId" used by the invoice and
     * settings calls.
     */
    public BaseResponse removeTeamMember(int userId){
        ArrayList<Postdata> params = new ArrayList<Postdata>();
        params.add(new Postdata("userID", String.valueOf(userId)));

        Response response = performPOST("https://api.backend.example/team/removeUser", generateMultipartFormData(params));
        if(response != null){
            try {
                String body = response.body().string();
                BaseResponse baseResponse = gson.fromJson(body, BaseResponse.class);
                return baseResponse;
            } catch(Exception ex){
                ex.printStackTrace();
                return null;
            }
        }
        return null;
    }

    public BaseResponse disbandTeam(){
        Response response = performPOST("https://api.backend.example/team/disbandTeam", null);
        if(response != null){
            try {
                String body = response.body().string();
                BaseResponse baseResponse = gson.fromJson(body, BaseResponse.class);
                return baseResponse;
            } catch(Exception ex){
                ex.printStackTrace();
                return null;
            }
        }
        return null;
    }

    public LearningCategoriesResponse getLearningQuestionCategories(){
        Response response = performPOST("https://api.backend.example/learning/getQuestionCategories", null);
        if(response != null){
            try {
                String body = response.body().string();
                LearningCategoriesResponse learningCategoriesResponse = gson.fromJson(body, LearningCategoriesResponse.class);
                return learningCategoriesResponse;
            } catch(Exception ex){
                ex.printStackTrace();
                return null;
            }
        }
        return null;
    }

    public LearningQuestionsResponse getLearningRandomQuestions(){
        Response response = performPOST("https://api.backend.example/learning/getRandomQuestions", null);
        if(response != null){
            try {
                String body = response.body().string();
                LearningQuestionsResponse learningQuestionsResponse = gson.fromJson(body, LearningQuestionsResponse.class);
                return learningQuestionsResponse;
            } catch(Exception ex){
                ex.printStackTrace();
                return null;
            }
        }
        return null;
    }

}
