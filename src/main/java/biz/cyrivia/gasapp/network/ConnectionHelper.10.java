package biz.cyrivia.gasapp.network;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.util.ArrayMap;
import android.util.Log;
import android.webkit.MimeTypeMap;

import biz.cyrivia.gasapp.R;
import biz.cyrivia.gasapp.json.BaseResponse;
import biz.cyrivia.gasapp.json.boilerbot.BoilerBotApplianceResponse;
import biz.cyrivia.gasapp.json.calendar.CalendarEventsResponse;
import biz.cyrivia.gasapp.json.calendar.EngineersResponse;
import biz.cyrivia.gasapp.json.config.AppConfigResponse;
import biz.cyrivia.gasapp.json.toolbox.GetCodeResponse;
import biz.cyrivia.gasapp.util.BoilerBotUtil;

import com.google.android.gms.common.util.IOUtils;
import com.google.gson.Gson;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Map;
import java.util.UUID;
import okhttp3.Call;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.Buffer;
import okio.Source;

/**
 * Every request is sent with OkHttp's blocking execute(), so these methods must run off the main
 * thread. Each public call returns null on any network or parse failure.
 */
public class ConnectionHelper {
    private static final String TAG = "CONNECTION-HELPER";
    /**
     * The bounding box used by the old scaler, in pixels.
     */
    private static final int SPC_UPLOAD_RESIZE_MAX_WIDTH = 650;
    private static final int SPC_UPLOAD_RESIZE_MAX_HEIGHT = 650;
    private static final int REDUCE_QUALITY_TARGET = 70;
    private static final int QUALITY_PRESERVE_TARGET = 92;

    private final OkHttpClient okHttpClientNew;

    private final Gson gson = new Gson();
    private final Context context;

    public BaseResponse logSeenAnnouncement(int announcementId){
        ArrayList<Postdata> inputs = new ArrayList<>();
        inputs.add(new Postdata("announcementId", String.valueOf(announcementId)));
        Response response = performPOST("https://backend.example//announcements/logSeen", generateMultipartFormData(inputs));
        if(response != null){
            try {
                String responseString = response.body().string();
                return gson.fromJson(responseString, BaseResponse.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public CalendarEventsResponse getCalendarEvents(int startDate, int endDate){
        ArrayList<Postdata> inputs = new ArrayList<>();
        if(startDate > 0){
            inputs.add(new Postdata("startDate", String.valueOf(startDate)));
        }
        if(endDate > 0){
            inputs.add(new Postdata("endDate", String.valueOf(endDate)));
        }
        // With neither date positive, no body is built and the request goes out as a GET.
        Response response = performPOST("https://backend.example//calendar/getEvents", (inputs.size() > 0 ? generateMultipartFormData(inputs) : null));
        if(response != null){
            try {
                String responseString = response.body().string();
                return gson.fromJson(responseString, CalendarEventsResponse.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public BaseResponse addCalendarEvent(Long eventDateTime, String eventTitle, String eventDescription, String customerId, int eventEngineerId, boolean sendNotification){
        ArrayList<Postdata> inputs = new ArrayList<>();
        // A null eventDateTime is sent as the text "null".
        inputs.add(new Postdata("eventDateTime", String.valueOf(eventDateTime)));
        inputs.add(new Postdata("eventTitle", eventTitle));
        inputs.add(new Postdata("eventDescription", eventDescription));
        if(customerId != null) {
            inputs.add(new Postdata("customerId", customerId));
        }
        if(eventEngineerId > 0) {
            inputs.add(new Postdata("engineerId", String.valueOf(eventEngineerId)));
        }
        // sendEmail is always sent, as 1 or 0.
        if(sendNotification){
            inputs.add(new Postdata("sendEmail", String.valueOf(1)));
        } else {
            inputs.add(new Postdata("sendEmail", String.valueOf(0)));
        }
        Response response = performPOST("https://backend.example//calendar/addEvent", generateMultipartFormData(inputs));
        if(response != null){
            try {
                String responseString = response.body().string();
                return gson.fromJson(responseString, BaseResponse.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public BaseResponse updateEvent(int eventId, Long eventDateTime, String eventTitle, String eventDescription, String customerId, int eventEngineerId, boolean sendNotification){
        ArrayList<Postdata> inputs = new ArrayList<>();
        inputs.add(new Postdata("eventId", String.valueOf(eventId)));
        inputs.add(new Postdata("eventDateTime", String.valueOf(eventDateTime)));
        inputs.add(new Postdata("eventTitle", eventTitle));
        inputs.add(new Postdata("eventDescription", eventDescription));
        if(customerId != null) {
            inputs.add(new Postdata("customerId", customerId));
        }
        if(eventEngineerId > 0) {
            inputs.add(new Postdata("engineerId", String.valueOf(eventEngineerId)));
        }
        if(sendNotification){
            inputs.add(new Postdata("sendEmail", String.valueOf(1)));
        } else {
            inputs.add(new Postdata("sendEmail", String.valueOf(0)));
        }
        Response response = performPOST("https://backend.example//calendar/updateEvent", generateMultipartFormData(inputs));
        if(response != null){
            try {
                String responseString = response.body().string();
                return gson.fromJson(responseString, BaseResponse.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public BaseResponse deleteEvent(int eventId){
        ArrayList<Postdata> inputs = new ArrayList<>();
        inputs.add(new Postdata("eventId", String.valueOf(eventId)));
        Response response = performPOST("https://backend.example//calendar/deleteEvent", generateMultipartFormData(inputs));
        if(response != null){
            try {
                String responseString = response.body().string();
                return gson.fromJson(responseString, BaseResponse.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public BaseResponse sendEventReminderEmail(int eventId){
        ArrayList<Postdata> inputs = new ArrayList<>();
        inputs.add(new Postdata("eventId", String.valueOf(eventId)));
        Response response = performPOST("https://backend.example//calendar/sendEventReminder", generateMultipartFormData(inputs));
        if(response != null){
            try {
                String responseString = response.body().string();
                return gson.fromJson(responseString, BaseResponse.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public EngineersResponse getEngineers(){
        Response response = performPOST("https://backend.example//calendar/getTeamEngineers", null);
        if(response != null){
            try {
                String responseString = response.body().string();
                return gson.fromJson(responseString, EngineersResponse.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Gets the user's manuals access code.
     */
    public GetCodeResponse getManualsLockCode() {
        Response response = performPOST("https://backend.example//appliances/getCode", null);
        if (response != null) {
            try {
                String responseString = response.body().string();
                return gson.fromJson(responseString, GetCodeResponse.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public AppConfigResponse getAppConfig(){
        Response response = performPOST("https://backend.example//appConfig", null);
        if(response != null){
            try {
                return gson.fromJson(response.body().string(), AppConfigResponse.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public void sendBoilerBotMessage(int configId, String input, ArrayMap<String, String> formData, BoilerBotMessageCallback callback){
        ArrayList<Postdata> inputs = new ArrayList<>();
        String nonce = UUID.randomUUID().toString();
        inputs.add(new Postdata("nonce", nonce));
        // configId 0 or below is left out. Without state, only the nonce and the form entries are
        // sent.
        if(configId > 0){
            inputs.add(new Postdata("configId", String.valueOf(configId)));
        }
        if(input != null){
            inputs.add(new Postdata("state", input));
        }
        // Form entries are added after nonce, configId and state. A key that is already present
        // produces a second part with the same name.
        for(Map.Entry<String, String> entry : formData.entrySet()){
            String key = entry.getKey();
            String val = entry.getValue();
            inputs.add(new Postdata(key, val));
        }
        RespAndCallNew response = performPOSTReturnCall("https://backend.example//bot/sendMessage", generateMultipartFormData(inputs));
        // When the request itself fails, the callback gets no call at all, not even onError.
        if(response != null){
            // This id is separate from the nonce sent to the server. It only ties onStreamStart,
            // onMessageReceived and onStreamEnd together for this stream.
            String messageId = UUID.randomUUID().toString();
            callback.onStreamStart(messageId);
            try {
                boolean isDone = false;
                Source source;
                Buffer buffer = new Buffer();
                if(response.response.code() == 200){
                    source = response.response.body().source();
                    while(true){
                        // Reads at most 8192 bytes per pass. A return of 0 skips the pass, and -1
                        // means end of stream. The buffer is still parsed on that pass before the
                        // loop stops.
                        long c = source.read(buffer, 8192);
                        if(c != 0){
                            if(c == -1){
                                isDone = true;
                            }

                            // Events in the stream are separated by a blank line
                            StringBuilder sb = new StringBuilder();
                            // Bytes are turned into characters one at a time. An event is cut off
                            // when the last two characters are both newlines. The builder is
                            // created afresh for each read, so only events that end inside the
                            // current chunk reach the callback.
                            for(int i = 0; i < buffer.size(); i++){
                                byte[]    s = {buffer.getByte(i)};
                                sb.append(new String(s, StandardCharsets.UTF_8));
                                if(sb.length() > 1 && '\n' == sb.charAt(sb.length() - 1) && '\n' == sb.charAt(sb.length() - 2)){
                                    String messageString = sb.toString();
                                    // Only the text before the first blank line is parsed. Because
                                    // the builder is checked after every byte, it holds exactly
                                    // one event at this point.
                                    String[] parts = messageString.split("\n\n");
                                    if(parts.length > 0){
                                        BoilerBotUtil.BoilerBotEvent event = BoilerBotUtil.Companion.parseEvent(parts[0]);
                                        if(event != null){
                                            // A "botend" event ends the loop after this chunk. The
                                            // callback still receives that event first.
                                            if("botend".equals(event.getEvent())){
                                                isDone = true;
                                            }
                                            callback.onMessageReceived(messageId, event);
                                        }
                                    }
                                    sb.replace(0, sb.length(), "");
                                }
                            }

                            // Clearing here means the next read starts from an empty buffer. Bytes
                            // already scanned are never parsed twice.
                            buffer.clear();
                            if(isDone){
                                Log.e("BOILER_BOT", "Found END message. Breaking parser loop.");
                                break;
                            }
                        }
                    }
                } else {
                    // A non-200 status reports an error and returns without onStreamEnd. If an
                    // exception is thrown while reading, onStreamEnd is still called.
                    callback.onError(context.getString(R.string.generic_error_network_unknown));
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            callback.onStreamEnd(messageId);
        }
    }

    public BoilerBotApplianceResponse getBoilerBotAppliances(String applianceBrandId, String applianceTypeId, String keyword, int page, int pageSize){
        ArrayList<Postdata> inputs = new ArrayList<>();
        if(applianceBrandId != null){
            inputs.add(new Postdata("applianceBrandId", applianceBrandId));
        }
        if(applianceTypeId != null){
            inputs.add(new Postdata("applianceTypeId", applianceTypeId));
        }
        inputs.add(new Postdata("page", String.valueOf(page)));
        inputs.add(new Postdata("pageSize", String.valueOf(pageSize)));
        // An empty keyword is left out. page and pageSize are always sent, even when zero.
        if(keyword != null && !keyword.isEmpty()) {
            inputs.add(new Postdata("keyword", keyword));
        }
        Response response = performPOST("https://backend.example//bot/getBoilerBotAppliances", generateMultipartFormData(inputs));
        if(response != null) {
            try {
                String responseBody = response.body().string();
                return gson.fromJson(responseBody, BoilerBotApplianceResponse.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }


    /**
     * A null body leaves the builder on its default GET method. A non-2xx status is still returned
     * as a Response. Only exceptions give null.
     */
    private Response performPOST(String url, RequestBody formBody){
        Request.Builder builder = new Request.Builder().url(url);
        if(formBody != null) {
            builder.post(formBody);
        }
        builder.addHeader("appversion", "3.6.5");
        builder.addHeader("appplatform", "android");
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // Auth headers are sent only once a user id is stored. A stored id that is not an int
        // throws, and that exception is not caught here.
        if(preferences.contains("_appUser_userId")){
            builder.addHeader("userId", String.valueOf(preferences.getInt("_appUser_userId", -1)));
            builder.addHeader("token", preferences.getString("_appUser_sessionToken", ""));
        }
        // Asks the server not to reuse the connection for further requests.
        builder.addHeader("Connection", "close");

        try {
            Request request = builder.build();
            return okHttpClientNew.newCall(request).execute();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Same headers as performPOST. It returns before the body is read, so the stream can be
     * consumed incrementally and the Call can be cancelled meanwhile.
     */
    private RespAndCallNew performPOSTReturnCall(String url, RequestBody formBody){
        Request.Builder builder = new Request.Builder().url(url);
        if(formBody != null) {
            builder.post(formBody);
        }
        builder.addHeader("appversion", "3.6.5");
        builder.addHeader("appplatform", "android");
        builder.addHeader("Connection", "close");
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        if(preferences.contains("_appUser_userId")){
            builder.addHeader("userId", String.valueOf(preferences.getInt("_appUser_userId", -1)));
            builder.addHeader("token", preferences.getString("_appUser_sessionToken", ""));
        }

        try {
            Request request = builder.build();
            Call call = okHttpClientNew.newCall(request);
            Response response = call.execute();
            RespAndCallNew respAndCall = new RespAndCallNew();
            respAndCall.response = response;
            respAndCall.call = call;
            return respAndCall;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private RequestBody generateMultipartFormDataWithVideoFile(ArrayList<Postdata> inputs){
        return generateMultipartFormData(inputs, false, true);
    }

    private RequestBody generateMultipartFormData(ArrayList<Postdata> inputs){
        return generateMultipartFormData(inputs, false, false);
    }

    private RequestBody generateMultipartFormData(ArrayList<Postdata> inputs, boolean useOldScaler, boolean isVideo){
        MultipartBody.Builder multipartBuilder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for(int i = 0 ; i < inputs.size() ; i++){
            Postdata data = inputs.get(i);
            RequestBody inputBody = null;
            String filename = "";
            if(data != null){
                if(data.getType() == Postdata.TYPE_STRING){
                    inputBody = RequestBody.create(null, data.getValue());
                } else if(data.getType() == Postdata.TYPE_FILE && data.getValue() != null){
                    String filepath = data.getValue();
                    // Content URIs are copied to a local temp file first
                    if(data.getValue().startsWith("content://") && !data.getValue().endsWith(".mov")){
                        try {
                            String fileExtension = "tmp";
                            Uri uri = Uri.parse(data.getValue());
                            // The extension is whatever follows the last dot in the final segment.
                            // A segment with no dot becomes the extension in full. A null segment
                            // throws here, the copy is skipped and the part is dropped.
                            String[] pathSegs = uri.getLastPathSegment().split("\\.");
                            if(pathSegs.length > 0){
                                fileExtension = pathSegs[pathSegs.length - 1];
                            }
                            InputStream inputStream = context.getContentResolver().openInputStream(uri);
                            String tempPath = getTempUploadPath(fileExtension);
                            Log.d("NETWORK","Temp path: "+tempPath);
                            FileOutputStream outputStream = new FileOutputStream(tempPath);
                            IOUtils.copyStream(inputStream, outputStream);
                            outputStream.flush();
                            outputStream.close();
                            inputStream.close();
                            filepath = tempPath;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // If the copy failed, filepath is still the content URI, the file does not
                    // exist, and the part is only logged.
                    File file = new File(filepath);
                    if(file.exists()){
                        // Images are rewritten in place. For a plain path this overwrites the
                        // caller's own file, not a copy.
                        if(!isVideo) {
                            if (useOldScaler) {
                                // The old scaler acts above 100000 bytes and shrinks the image to
                                // fit 650x650 at quality 92. The default path acts only above
                                // 1000000 bytes and keeps the size at quality 70.
                                if (file.length() > 100000L) {
                                    reduceFileSizeByScaling(filepath, file);
                                }
                            } else {
                                if (file.length() > 1000000L) {
                                    reduceFileSize(filepath, file);
                                }
                            }
                        }
                        try {
                            // The MIME type comes from the file name, not the content. A file
                            // recompressed as JPEG keeps its old extension and type. Unknown
                            // extensions fall back to text/plain.
                            String type = getMimeType(file.getAbsolutePath());
                            if(type == null) {
                                type = "text/plain";
                            }
                            inputBody = RequestBody.create(MediaType.parse(type), file);
                            filename = "; filename=\""+file.getName()+"\"";
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        Log.e(TAG, "Skipped adding file "+file.getAbsolutePath()+" to POSTDATA, it doesn't exist");
                    }
                }
            }
            // Null entries, file entries with a null value, and files that could not be read add
            // no part. The form can therefore end up with fewer fields than inputs.
            if(inputBody != null){
                multipartBuilder.addPart(Headers.of("Content-Disposition", "form-data; name=\""+data.getKey()+"\""+filename), inputBody);
            }
        }

        return multipartBuilder.build();
    }

    /**
     * Same layout as the three-argument builder, minus the video and old-scaler options. Any file
     * over 1000000 bytes is recompressed.
     */
    private RequestBody generateMultipartFormDataNew(ArrayList<Postdata> inputs){
        MultipartBody.Builder multipartBuilder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for(int i = 0 ; i < inputs.size() ; i++){
            Postdata data = inputs.get(i);
            RequestBody inputBody = null;
            String filename = "";
            if(data != null){
                if(data.getType() == Postdata.TYPE_STRING){
                    inputBody = RequestBody.create(null, data.getValue());
                } else if(data.getType() == Postdata.TYPE_FILE && data.getValue() != null){
                    String filepath = data.getValue();
                    if(data.getValue().startsWith("content://") && !data.getValue().endsWith(".mov")){
                        try {
                            String fileExtension = "tmp";
                            Uri uri = Uri.parse(data.getValue());
                            String[] pathSegs = uri.getLastPathSegment().split("\\.");
                            if(pathSegs.length > 0){
                                fileExtension = pathSegs[pathSegs.length - 1];
                            }
                            InputStream inputStream = context.getContentResolver().openInputStream(uri);
                            String tempPath = getTempUploadPath(fileExtension);
                            Log.d("NETWORK","Temp path: "+tempPath);
                            FileOutputStream outputStream = new FileOutputStream(tempPath);
                            IOUtils.copyStream(inputStream, outputStream);
                            outputStream.flush();
                            outputStream.close();
                            inputStream.close();
                            filepath = tempPath;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    File file = new File(filepath);
                    if(file.exists()){
                        if(file.length() > 1000000L){
                            reduceFileSize(filepath, file);
                        }
                        try {
                            String type = getMimeType(file.getAbsolutePath());
                            if(type == null) {
                                type = "text/plain";
                            }
                            inputBody = RequestBody.create(file, MediaType.parse(type));
                            filename = "; filename=\""+file.getName()+"\"";
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        Log.e(TAG, "Skipped adding file "+file.getAbsolutePath()+" to POSTDATA, it doesn't exist");
                    }
                }
            }
            if(inputBody != null){
                multipartBuilder.addPart(Headers.of("Content-Disposition", "form-data; name=\""+data.getKey()+"\""+filename), inputBody);
            }
        }

        return multipartBuilder.build();
    }

    /**
     * type defaults to TYPE_STRING. For TYPE_FILE, value is a file path or a content URI.
     */
    private class Postdata {
        public static final int TYPE_STRING = 0;
        public static final int TYPE_FILE = 1;
        private String key;
        private String value;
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

    public class RespAndCall {
        public Response response;
        public Call call;
    }

    /**
     * Holds the Call next to its Response so an open stream can be passed to cancelCall.
     */
    public class RespAndCallNew {
        public Response response;
        public Call call;
    }

    /**
     * Names are unique only to the millisecond. Two copies made in the same millisecond with the
     * same extension share one path.
     */
    private String getTempUploadPath(String fileExt){
        return getTempUploadDir()+"temp_"+System.currentTimeMillis()+"."+fileExt;
    }

    /**
     * Returns the path with a trailing slash. If mkdirs fails, the path is still returned and the
     * later FileOutputStream throws.
     */
    private String getTempUploadDir(){
        String dir = context.getCacheDir().getAbsolutePath()+"/uploadtemp/";
        File dirF = new File(dir);
        if(!dirF.exists()){
            try {
                dirF.mkdirs();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return dir;
    }


    /**
     * Rotates the pixels to match the EXIF orientation and writes JPEG at quality 70 over f, at
     * full resolution. If EXIF cannot be read, the image is written unrotated.
     */
    private void reduceFileSize(String filePath, File f){
        Bitmap s_bmp = BitmapFactory.decodeFile(filePath);
        Bitmap d_bmp = null;
        try {
            ExifInterface ex = new ExifInterface(filePath);
            // A missing orientation tag reads as 1, which is the normal orientation, and maps to 0
            // degrees.
            int orientation = ex.getAttributeInt(ExifInterface.TAG_ORIENTATION, 1);
            int rotationAngle = exifToDegrees(orientation);

            Matrix matrix = new Matrix();
            if (orientation != ExifInterface.ORIENTATION_UNDEFINED) {
                matrix.preRotate(rotationAngle);
            }
            d_bmp = Bitmap.createBitmap(s_bmp, 0, 0, s_bmp.getWidth(), s_bmp.getHeight(), matrix, true);
        } catch (IOException e) {
            e.printStackTrace();
            d_bmp = s_bmp;
        }

        FileOutputStream fo;
        try {
            fo = new FileOutputStream(f);
            d_bmp.compress(Bitmap.CompressFormat.JPEG, REDUCE_QUALITY_TARGET, fo);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Bakes in the EXIF rotation, then scales to fit 650x650 before writing JPEG at quality 92
     * over f. If EXIF cannot be read, the unrotated bitmap is scaled.
     */
    private void reduceFileSizeByScaling(String filePath, File f){
        Bitmap source = BitmapFactory.decodeFile(filePath);
        Bitmap toUpload = null;
        try {
            ExifInterface ex = new ExifInterface(filePath);
            int orientation = ex.getAttributeInt(ExifInterface.TAG_ORIENTATION, 1);
            int rotationAngle = exifToDegrees(orientation);

            Matrix matrix = new Matrix();
            if (orientation != ExifInterface.ORIENTATION_UNDEFINED) {
                matrix.preRotate(rotationAngle);
            }
            source = Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
        } catch (IOException e) {
            e.printStackTrace();
        }
        toUpload = resize(source, SPC_UPLOAD_RESIZE_MAX_WIDTH, SPC_UPLOAD_RESIZE_MAX_HEIGHT);

        FileOutputStream fo;
        try {
            fo = new FileOutputStream(f);
            toUpload.compress(Bitmap.CompressFormat.JPEG, QUALITY_PRESERVE_TARGET, fo);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Fits the image inside maxWidth x maxHeight and keeps its aspect ratio. Smaller images are
     * scaled up as well.
     */
    private static Bitmap resize(Bitmap image, int maxWidth, int maxHeight) {
        // A non-positive bound returns the input unchanged.
        if (maxHeight > 0 && maxWidth > 0) {
            int width = image.getWidth();
            int height = image.getHeight();
            float ratioBitmap = (float) width / (float) height;
            float ratioMax = (float) maxWidth / (float) maxHeight;

            int finalWidth = maxWidth;
            int finalHeight = maxHeight;
            // Example: 4000x3000 has a ratio of 1.333 against a box ratio of 1.0, so the height
            // becomes 650 / 1.333 = 487 and the result is 650x487. A 3000x4000 image gives
            // 487x650. A 400x300 image also becomes 650x487.
            if (ratioMax > ratioBitmap) {
                finalWidth = (int) ((float)maxHeight * ratioBitmap);
            } else {
                finalHeight = (int) ((float)maxWidth / ratioBitmap);
            }
            image = Bitmap.createScaledBitmap(image, finalWidth, finalHeight, true);
            return image;
        } else {
            return image;
        }
    }

    /**
     * Returns null when the name has no extension or the extension is unknown.
     */
    public static String getMimeType(String url) {
        String extension = MimeTypeMap.getFileExtensionFromUrl(url);
        String type = null;
        if (extension != null) {
            type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        }
        return type;
    }

    public static abstract class DownloadCallback {
        public abstract void onError(int code, String msg);
        public abstract void onProgress(long progress, long total, String path);
        public abstract void setCall(Call call);
    }

    /**
     * The base already ends in a slash, so a url starting with "/" gives the same double slash as
     * the fixed endpoints above.
     */
    public String getGasAppUrl(String url){
        return "https://backend.example/"+url;
    }

    /**
     * Only the three plain rotations map to degrees. Flipped and transposed orientations map to 0,
     * so they are left unmirrored.
     */
    private static int exifToDegrees(int exifOrientation) {
        if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_90) {
            return 90;
        }
        if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_180) {
            return 180;
        }
        if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_270) {
            return 270;
        }
        return 0;
    }

    public static abstract class BoilerBotMessageCallback {
        public abstract void onStreamStart(String messageId);
        public abstract void onError(String message);
        public abstract void onMessageReceived(String messageId, BoilerBotUtil.BoilerBotEvent event);
        public abstract void onStreamEnd(String messageId);
    }

    /**
     * The cancel runs on the client's dispatcher executor, not on the calling thread.
     */
    public void cancelCall(final Call call){
        okHttpClientNew.dispatcher().executorService().execute(new Runnable() {
            @Override
            public void run() {
                call.cancel();
            }
        });
    }

}
