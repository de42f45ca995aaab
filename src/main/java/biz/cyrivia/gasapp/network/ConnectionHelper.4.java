package biz.cyrivia.gasapp.network;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import biz.cyrivia.gasapp.data.forms.Customer;
import biz.cyrivia.gasapp.json.BaseResponse;
import biz.cyrivia.gasapp.json.BasicResponse;
import biz.cyrivia.gasapp.json.RemindersResponse;
import biz.cyrivia.gasapp.json.WhatsAppResponse;
import biz.cyrivia.gasapp.json.breaktime.NotificationCountResponse;
import biz.cyrivia.gasapp.json.invoices.QuickBooksURLResponse;
import biz.cyrivia.gasapp.json.settings.SettingsRemindersResponse;
import biz.cyrivia.gasapp.json.toolbox.CustomerResponse;
import biz.cyrivia.gasapp.json.toolbox.ReferencePDFResponse;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import okhttp3.Call;
import okhttp3.RequestBody;
import okhttp3.Response;

public class ConnectionHelper {
    private final Context context;

    /**
     * Receives progress while a file is written and, when a download fails, a code with a message.
     * setCall is invoked before any bytes are read.
     */
    public abstract static class DownloadCallback {
        public abstract void onProgress(long totalBytes, long contentLength, String file);
        public abstract void onError(int errorCode, String message);
        public abstract void setCall(Call call);
    }

    /**
     * Keeps the Call together with its Response so a download in progress can be cancelled through
     * it.
     */
    public class RespAndCallNew {
        public Response response;
        public Call call;
    }

    /**
     * A single form field for generateMultipartFormData. type starts as TYPE_STRING unless the
     * three-argument constructor sets it.
     */
    private class Postdata{
        public static final int TYPE_STRING = 0;
        public static final int TYPE_FILE = 1;
        private String key;
        private String value;
        /**
         * TYPE_STRING unless changed through the three-argument constructor or setType.
         */
        private int type = TYPE_STRING;

        public Postdata(String key, String value) {
            this.key = key;
            this.value = value;
        }
        public Postdata(String key, String value, int type) {
            this.key = key;
            this.value = value;
            this.type = type;
        }

        public String getKey() {return key;}
        public void setKey(String key) {this.key = key;}
        public String getValue() {return value;}
        public void setValue(String value) {this.value = value;}
        public int getType() {return type;}
        public void setType(int type) {this.type = type;}
    }

    /**
     * One Gson instance is shared by every parse and serialisation in this class.
     */
    private final Gson gson = new Gson();

    public ReferencePDFResponse getReferencePDFs() {
        Response response = performPOST("https://backend.example/referencePDF/getReferencePDF/",null);
        if(response != null){
            try {
                // The body can be read only once. Any network, read or JSON error is printed and
                // turns into a null return.
                String responseBody = response.body().string();
                // Gson returns null for an empty body, so callers must handle null even when the
                // request itself succeeded.
                return gson.fromJson(responseBody,ReferencePDFResponse.class);
            }
            catch (Exception e){
                e.printStackTrace();
            }
        }
        return null;
    }
    public CustomerResponse getCustomers() {
        // Same pattern as above: null means no response, a failure, or an empty body.
        Response response = performPOST("https://backend.example/customers/getCustomers/",null);
        if(response != null){
            try {
                String responseBody = response.body().string();
                return gson.fromJson(responseBody, CustomerResponse.class);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        return null;
    }

    public BasicResponse submitCustomer(Customer customer) {

        try {
            // The whole customer goes to the server as one JSON string in the "data" field.
            String customerJson = gson.toJson(customer);
            ArrayList<Postdata> postdata = new ArrayList<>();
            postdata.add(new Postdata("data",customerJson));
            Response response = performPOST("https://backend.example/customers/submitCustomer/",generateMultipartFormData(postdata));
            if(response != null) {
                String responseBody = response.body().string();
                return gson.fromJson(responseBody, BasicResponse.class);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }

    public BasicResponse markNotificationRead(int id) {
        // Sent as a plain decimal string, e.g. 42 becomes "42".
        String ID = id + "";

        try {
            ArrayList<Postdata> postdata = new ArrayList<>();
            postdata.add(new Postdata("notificationID",ID));
            Response response = performPOST("https://backend.example/breaktime/markBreaktimeNotificationRead/",generateMultipartFormData(postdata));
            if(response != null) {
                String responseBody = response.body().string();
                return gson.fromJson(responseBody, BasicResponse.class);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }

    public BasicResponse deleteNotification(int id) {
        String ID = id + "";

        try {
            ArrayList<Postdata> postdata = new ArrayList<>();
            postdata.add(new Postdata("notificationID",ID));
            Response response = performPOST("https://backend.example/breaktime/deleteBreaktimeNotification/",generateMultipartFormData(postdata));
            if(response != null) {
                String responseBody = response.body().string();
                return gson.fromJson(responseBody, BasicResponse.class);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }

    public BasicResponse deleteQuote(String id) {
        try {
            ArrayList<Postdata> postdata = new ArrayList<>();
            postdata.add(new Postdata("quoteID",id));
            Response response = performPOST("https://backend.example/quote/deleteQuote/",generateMultipartFormData(postdata));
            if(response != null) {
                String responseBody = response.body().string();
                return gson.fromJson(responseBody, BasicResponse.class);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }

    public BasicResponse deleteAllNotifications() {

        try {
            Response response = performPOST("https://backend.example/breaktime/deleteAllBreaktimeNotifications/",null);
            if(response != null) {
                String responseBody = response.body().string();
                return gson.fromJson(responseBody, BasicResponse.class);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }

    public NotificationCountResponse updateNotificationCount() {

        try {
            Response response = performPOST("https://backend.example/breaktime/getBreaktimeNotificationCountForUser/",null);
            if(response != null) {
                String responseBody = response.body().string();
                return gson.fromJson(responseBody, NotificationCountResponse.class);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }

    public BasicResponse getReminderTime() {
        try {
            Response response = performPOST("https://backend.example/forms/getReminderTime/",null);
            if(response != null) {
                String responseBody = response.body().string();
                return gson.fromJson(responseBody, BasicResponse.class);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }

    public WhatsAppResponse getReminderWhatsAppInfo(int id) {
        try {
            ArrayList<Postdata> postdata = new ArrayList<>();
            postdata.add(new Postdata("superReminderId", String.valueOf(id)));
            Response response = performPOST("https://backend.example/superReminders/getWhatsAppInfo/",generateMultipartFormData(postdata));
            if(response != null) {
                String responseBody = response.body().string();
                return gson.fromJson(responseBody, WhatsAppResponse.class);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }

    public RemindersResponse getReminderSettings() {
        try {
            Response response = performPOST("https://backend.example/forms/getReminderSettings/",null);
            if(response != null) {
                String responseBody = response.body().string();
                return gson.fromJson(responseBody, RemindersResponse.class);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }

    public BaseResponse saveReminderSettings(int autoReminders, String weeks, String message){
        try {
            ArrayList<Postdata> postdata = new ArrayList<>();
            postdata.add(new Postdata("autoReminders", String.valueOf(autoReminders)));
            postdata.add(new Postdata("reminderWeeks", weeks));
            // Unlike the analyser fields in submitReminder, a null message leaves the field out
            // entirely instead of sending "".
            if(message != null){
                postdata.add(new Postdata("reminderMessage",message));
            }
            Response response = performPOST("https://backend.example/forms/updateReminderSettings",generateMultipartFormData(postdata));
            if(response != null) {
                String responseBody = response.body().string();
                return gson.fromJson(responseBody, BaseResponse.class);
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        return null;
    }

    public BasicResponse deleteInvoice(String invoiceId) {
        try{
            ArrayList<Postdata> postdata = new ArrayList<>();
            postdata.add(new Postdata("invoiceId",invoiceId));
            Response response = performPOST("https://backend.example/invoices/deleteInvoice",generateMultipartFormData(postdata));
            if(response != null){
                String body;
                body = response.body().string();
                return gson.fromJson(body,BasicResponse.class);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }

    public BasicResponse deleteCustomer(String id) {
        try {
            ArrayList<Postdata> postdata = new ArrayList<>();
            postdata.add(new Postdata("customerID", id));
            // Device description joined with single spaces: manufacturer, device name, then model.
            postdata.add(new Postdata("device", Build.MANUFACTURER + " " + Build.DEVICE + " " + Build.MODEL));
            Response response = performPOST("https://backend.example/customers/deleteCustomer/", generateMultipartFormData(postdata));
            if (response != null) {
                String responseBody = response.body().string();
                return gson.fromJson(responseBody, BasicResponse.class);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }

    public BaseResponse linkToQuickBooks(String realm, String code) {
        try {
            ArrayList<Postdata> postdata = new ArrayList<>();
            postdata.add(new Postdata("code", code));
            postdata.add(new Postdata("realm", realm));
            Response response = performPOST("https://backend.example/quickbooks/exchangeCodeForToken/", generateMultipartFormData(postdata));
            if (response != null) {
                String responseBody = response.body().string();
                return gson.fromJson(responseBody, BaseResponse.class);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }

    public QuickBooksURLResponse getQuickBooksURL() {

        try {
            ArrayList<Postdata> postdata = new ArrayList<>();
            // Sends a fixed field instead of the null body that the other parameterless calls use.
            postdata.add(new Postdata("url","please"));
            Response response = performPOST("https://backend.example/quickbooks/getAuthURL/",generateMultipartFormData(postdata));
            if(response != null) {
                String responseBody = response.body().string();
                return gson.fromJson(responseBody, QuickBooksURLResponse.class);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }

    public SettingsRemindersResponse getRemindersList() {
        try {
            Response response = performPOST("https://backend.example/reminders/getReminders",null);
            if(response != null) {
                String responseBody = response.body().string();
                return gson.fromJson(responseBody, SettingsRemindersResponse.class);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }

    public BaseResponse submitReminder(int alertDays, String make, String model, String serial, long dueDateMillis, String title, String type) {

        try {
            ArrayList<Postdata> postdata = new ArrayList<>();
            postdata.add(new Postdata("alertDays", String.valueOf(alertDays)));
            // A null make, model or serial is sent as an empty string, so all three fields are
            // always present in the form.
            if(make != null) {
                postdata.add(new Postdata("analyserMake", make));
            }else{
                postdata.add(new Postdata("analyserMake", ""));
            }
            if(model != null) {
                postdata.add(new Postdata("analyserModel", model));
            }else{
                postdata.add(new Postdata("analyserModel", ""));
            }
            if(serial != null) {
                postdata.add(new Postdata("analyserSerial", serial));
            }else{
                postdata.add(new Postdata("analyserSerial", ""));
            }
            // The server receives whole seconds, e.g. 90061500 ms becomes "90061". Any remainder
            // below one second is dropped.
            postdata.add(new Postdata("expires", String.valueOf(dueDateMillis/1000)));
            postdata.add(new Postdata("title", title));
            postdata.add(new Postdata("type", type));
            Response response = performPOST("https://backend.example/reminders/submitReminder",generateMultipartFormData(postdata));
            if(response != null) {
                String responseBody = response.body().string();
                return gson.fromJson(responseBody, BaseResponse.class);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }

    public BaseResponse updateReminder(int id, int alertDays, String make, String model, String serial, long dueDateMillis, String title, String type) {

        try {
            ArrayList<Postdata> postdata = new ArrayList<>();

            postdata.add(new Postdata("alertDays", String.valueOf(alertDays)));
            // Uses the same endpoint as submitReminder. This request differs only by also carrying
            // reminderID.
            postdata.add(new Postdata("expires", String.valueOf(dueDateMillis/1000)));
            postdata.add(new Postdata("title", title));
            postdata.add(new Postdata("type", type));
            postdata.add(new Postdata("reminderID", String.valueOf(id)));
            postdata.add(new Postdata("analyserMake", make == null ? "" : make));
            postdata.add(new Postdata("analyserModel", model == null ? "" : model));
            postdata.add(new Postdata("analyserSerial", serial == null ? "" : serial));

            Response response = performPOST("https://backend.example/reminders/submitReminder",generateMultipartFormData(postdata));
            if(response != null) {
                String responseBody = response.body().string();
                return gson.fromJson(responseBody, BaseResponse.class);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }

    public BaseResponse removeReminder(int id) {
        try {
            ArrayList<Postdata> postdata = new ArrayList<>();
            postdata.add(new Postdata("reminderID", String.valueOf(id)));

            Response response = performPOST("https://backend.example/reminders/deleteReminder",generateMultipartFormData(postdata));
            if(response != null) {
                String responseBody = response.body().string();
                return gson.fromJson(responseBody, BaseResponse.class);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }

    public BasicResponse updateFormCustomerId(int id, String customerId) {
        ArrayList<Postdata> dataList = new ArrayList<>();
        dataList.add(new Postdata("formId",String.valueOf(id)));
        dataList.add(new Postdata("customerID",customerId));
        // Built outside the try block, so an exception from generateMultipartFormData reaches the
        // caller instead of becoming a null return.
        RequestBody requestBody = generateMultipartFormData(dataList);
        try {
            Response response = performPOST("https://backend.example/forms/submitFormCustomerID",requestBody);
            if(response != null){
                String body;
                body = response.body().string();
                return gson.fromJson(body,BasicResponse.class);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }

    public String getAppliancePDFPath(int id){
        return "https://backend.example/appliances/getPDF/" + String.valueOf(id);
    }

    public String getFormPDFPath(int id){
        return "https://backend.example/forms/getFormPDF/" + String.valueOf(id);
    }

    public String getCalcPath(){
        return "https://backend.example/pipesize/calc/";
    }

    public String getQuotePDFPath(int id) {
        return "https://backend.example/quote/getQuotePDF/" +String.valueOf(id);
    }

    public String getReferencePDFPath(int id) {
        // Unlike the other PDF paths, this one ends with a trailing slash after the id.
        return "https://backend.example/referencePDF/getPDF/" + id + "/";
    }

    public String getPhamFormURL(){
        return "https://backend.example/PhamForm/form";
    }
    public String getPhamCompleteURL(){
        return "https://backend.example/PhamForm/showComplete";
    }

    public HashMap<String, String> getHeadersForRequest(){
        HashMap<String, String> headers = new HashMap<>();
        // These two headers are sent whether or not a user is stored.
        headers.put("appversion","3.6.5");
        headers.put("appplatform","android");
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // userId and token are added only when a user id is stored. A missing session token is
        // then sent as an empty string.
        if (preferences.contains("_appUser_userId")) {
            headers.put("userId",String.valueOf(preferences.getInt("_appUser_userId",-1)));
            headers.put("token",preferences.getString("_appUser_sessionToken",""));
        }
        return headers;
    }

    public String getTermsConditionsPath(){
        return "https://backend.example/info/policy_index/";
    }

    public String getSatisfactionPath(){
       return "https://backend.example/workdone?l=GEN_LOAN_APP";
    }

    public String getCancellationPath(){
        return "https://backend.example/info/cancel/";
    }

    public String getCompetitionTermsPath(){
        return "https://backend.example/info/competitionTerms/";
    }

    public String downloadInvoiceCSV(long startDate, long endDate, String downloadPath, String filename, DownloadCallback callback){
        // Both values go into the path as raw decimal numbers, start first.
        return downloadFile("https://backend.example/invoices/getCSVForPeriod/" + String.valueOf(startDate) + "/" + String.valueOf(endDate),downloadPath,filename,callback);
    }

    public String downloadInvoicePDF(int invoiceId, String downloadPath, String filename, DownloadCallback callback){
        return downloadFile("https://backend.example/invoices/getInvoicePDF/" + String.valueOf(invoiceId),downloadPath,filename,callback);
    }

    public String downloadFile(String data, String downloadPath, String filename, DownloadCallback callback){

        // Passing a null body delegates to the full overload, which still sends a POST.
        return downloadFile(data,null,downloadPath,filename,callback);
    }

    // Saves the POST response body to downloadPath/filename; returns the saved file's path, or null on failure.
    public String downloadFile(String path, RequestBody requestBody, String downloadPath, String filename, DownloadCallback callback){
        try {
            RespAndCallNew respAndCall = performPOSTReturnCall(path, requestBody);
            Response response;
            if(respAndCall != null){
                response = respAndCall.response;
            }else{
                // 503 is reported only when no response/call pair came back at all. A pair holding
                // a null response returns null further down without calling onError.
                if(callback != null){
                    callback.onError(503,"An error occurred, please try again later.");
                }
                return null;
            }
            if(callback != null){
                // Handed over before the body is read so the caller can cancel the Call partway
                // through a download.
                callback.setCall(respAndCall.call);
            }
            if(response != null) {
                if(response.code() == 200) {
                    FileOutputStream out = null;
                    InputStream in = null;
                    String file = null;
                    long totalBytes = 0;
                    long contentLength = 0;
                    try {
                        contentLength = response.body().contentLength();
                        File downloadDir = new File(downloadPath);

                        // mkdir creates only the last directory, so the parent of downloadPath
                        // must already exist. The second exists() check still accepts the
                        // directory if something else created it after the first check.
                        if (!downloadDir.exists() && !downloadDir.mkdir() && !downloadDir.exists()) {
                            return null;
                        }
                        file = downloadPath + "/" + filename;
                        File f = new File(file);
                        // createNewFile returns false when the file already exists, so an old copy
                        // is removed first. If that delete fails, the method returns null without
                        // writing anything.
                        if (f.exists()) {
                            f.delete();
                        }
                        if (f.createNewFile()) {
                            // The second argument false makes the file readable and writable by
                            // everyone, not just the owner.
                            f.setReadable(true, false);
                            f.setWritable(true, false);

                            in = response.body().byteStream();
                            out = new FileOutputStream(f);
                            byte data[] = new byte[512];
                            while (true) {
                                int count = in.read(data);
                                if (count < 0) {
                                    break;
                                }
                                out.write(data, 0, count);
                                totalBytes += count;
                                if(callback != null) {
                                    // Called once per read of up to 512 bytes. The third argument
                                    // is the request URL, not the local file path. contentLength
                                    // is -1 when the server sends no length, so callers must not
                                    // divide by it blindly.
                                    callback.onProgress(totalBytes, contentLength, path);
                                }
                            }
                            // The path returned is downloadPath + "/" + filename, e.g. "/x/dl" and
                            // "a.pdf" give "/x/dl/a.pdf".
                            return file;
                        }
                        return null;
                    } catch (Exception e) {
                        // Any failure while writing is logged as a view_item event with the byte
                        // counts, so short or failed transfers can be seen in analytics.
                        Bundle bundle = new Bundle();
                        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "PDF_DOWNLOAD_FAIL");
                        bundle.putString(FirebaseAnalytics.Param.ITEM_VARIANT, e.getLocalizedMessage() + "totalBytes=" + totalBytes + " contentLength=" + contentLength + "file=" + file);
                        FirebaseAnalytics.getInstance(context).logEvent("view_item", bundle);
                        // Removes the partly written file so no truncated copy is left under the
                        // expected name.
                        String filePath = downloadPath + "/" + filename;
                        File fileToDelete = new File(filePath);
                        if (fileToDelete.exists()) {
                            fileToDelete.delete();
                        }
                        if (callback != null) {
                            // 999 marks a local failure during the transfer, as distinct from the
                            // HTTP status codes passed in the branch below.
                            callback.onError(999, "Could not download at this time. " + e.getLocalizedMessage());
                        }
                        e.printStackTrace();
                        return null;
                    } finally {
                        try {
                            in.close();
                            out.flush();
                            out.close();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                else if(callback != null){
                    String message;
                    // Only 404 gets its own message. Every other non-200 status is passed through
                    // with "Unknown error", and nothing is written to disk.
                    if(response.code() == 404) {
                        message = "File not found";
                    }
                    else {
                        message = "Unknown error";
                    }
                    callback.onError(response.code(),message);
                }
            }
            return null;
        } catch (Throwable t) {
            throw rethrow$(t);
        }
    }
}
