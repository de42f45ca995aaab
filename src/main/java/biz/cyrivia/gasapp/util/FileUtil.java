package biz.cyrivia.gasapp.util;

import android.Manifest;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.webkit.MimeTypeMap;

import androidx.core.app.ShareCompat;
import androidx.core.content.FileProvider;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;

public class FileUtil {

    /**
     * Returns null when the file does not exist. The FileProvider authority is the package name,
     * so the manifest's provider must declare that authority.
     */
    public static Uri getExternalFileUri(Context context, String filePath) {
        Uri uri = null;
        File file = new File(filePath);
        //Check if the file is actually there
        if (file.exists()) {
            // Makes the file readable by everyone, not just the owner.
            file.setReadable(true, false);
            uri = FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName(), file);
        }
        return uri;
    }

    /**
     * filePaths must hold at least one path, since the first one's MIME type is read. Missing
     * files add null entries. Returns null when filePaths is null.
     */
    public static Intent getExternalFileIntent(Context context, ArrayList<String> filePaths, String intentAction, String email, String intentSubject) {
        // Setup the intent
        // If we have a file then give the intent something to send
        ArrayList<Uri> fileUris = new ArrayList<>();
        Intent fileIntent = null;

        if (filePaths != null) {
            for (String filePath : filePaths) {
                fileUris.add(getExternalFileUri(context, filePath));
            }

            //Pick the first one's mime
            String mime = getMimeType(filePaths.get(0));

            //If there isn't exactly 1 to send, use the IntentBuilder instead
            if (fileUris.size() != 1) {
                // Several files go into a chooser typed application/octet-stream, and intentAction
                // and intentSubject are ignored there.
                ShareCompat.IntentBuilder builder = new ShareCompat.IntentBuilder(context);
                builder.setType("application/octet-stream").addEmailTo(email);
                for (Uri uri : fileUris) {
                    builder.addStream(uri);
                }
                return builder.createChooserIntent();
            } else {
                //If we're given an actual SEND intent, just throw the uri and whatnot at it instead
                if (Intent.ACTION_SEND.equals(intentAction)) {
                    // Returned without the readability check below.
                    return new ShareCompat.IntentBuilder(context).setType(mime).addStream(fileUris.get(0)).addEmailTo(email).setSubject(intentSubject).getIntent();
                } else {
                    fileIntent = new Intent(intentAction);
                }
            }

            if (email != null) fileIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{email});
            if (intentSubject != null) fileIntent.putExtra(Intent.EXTRA_SUBJECT, intentSubject);
            fileIntent.setDataAndType(fileUris.get(0), mime);
            // Lets the receiving app read the content URI.
            fileIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            ContentResolver cr = context.getContentResolver();

            // Opening the stream confirms the first file can be read before the intent is handed
            // out; otherwise the result is null.
            try (InputStream inputStream = cr.openInputStream(fileUris.get(0))) {
                if (inputStream == null) {
                    Log.e("PDFIntent", "Cannot open file stream");
                    return null; // Return null if the file isn't readable
                } else {
                    Log.d("PDFIntent", "File exists and is readable.");
                }
            } catch (Exception e) {
                Log.e("PDFIntent", "Error opening file stream", e);
                return null; // Return null on any exception during file access
            }
        }

        // Return the constructed Intent
        return fileIntent;
    }

    private static String getMimeType(String path) {
        String extension = MimeTypeMap.getFileExtensionFromUrl(path);
        String mimeType = null;
        if (extension != null) {
            mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        }

        //If we can't figure out the mime, fall back to a generic binary type
        if (mimeType == null) {
            mimeType = "application/octet-stream";
        }

        return mimeType;
    }

    public static String[] getPhotoPickerPermissions() {
        String[] pickerPermissions = null;
        // From Android 13 the broad storage permissions no longer cover media, so only CAMERA is
        // requested.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            pickerPermissions = new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
        } else {
            pickerPermissions = new String[]{Manifest.permission.CAMERA};
        }
        return pickerPermissions;
    }
}
