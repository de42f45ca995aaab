/*
 * Builds the intents for taking a photo with the camera or picking one from the gallery, and turns
 * the results back into file paths. getPhotoIntent returns a PhotoHelperBundle that pairs the
 * intent with the path of the file the camera is told to write, which createImageFile creates
 * beforehand. After a pick, getPhotoFilePathFromChooseIntent looks up the item's path through the
 * content resolver. getGalleryPhotoFilePathFromChooseIntent instead copies the picked image into
 * app storage as a new JPEG. All methods are static and share no state.
 */
package biz.cyrivia.gasapp.helper;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;

public class PhotoHelper {

    /**
     * Accepted values for getPhotoIntent's type argument; any other value gives a bundle whose
     * intent and path are both null.
     */
    public static final int PHOTO_TYPE_TAKE = 0;
    public static final int PHOTO_TYPE_CHOOSE = 1;

    /**
     * For the camera case both the intent and the output path are set; for the choose case only
     * the intent is set, so the path stays null.
     */
    public static class PhotoHelperBundle {

        private Intent intent;
        private String filePath;

        public Intent getIntent()                    { return this.intent; }
        public void setIntent(Intent intent)         { this.intent = intent; }
        public String getFilePath()                  { return this.filePath; }
        public void setFilePath(String filePath)     { this.filePath = filePath; }
    }

    /**
     * Returns a bundle whose intent is null if the camera's output file could not be created, so
     * callers must check the intent before launching it.
     */
    public static PhotoHelperBundle getPhotoIntent(int type, Context c) {
        PhotoHelperBundle bundle = new PhotoHelperBundle();
        Intent intent = null;

        if (type == PHOTO_TYPE_TAKE) {
            intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            File photoFile = null;
            try {
                photoFile = createImageFile(c);
                // The absolute path is kept because the camera writes to the content URI and does
                // not return the path; the caller reads the captured image from this path
                // afterwards.
                bundle.setFilePath(photoFile.getAbsolutePath());
            } catch (IOException ex) {
                ex.printStackTrace();
            }
            // Continue only if the File was successfully created
            if (photoFile != null) {
                // FileProvider makes a content URI that another app may write to; the authority
                // must match a provider registered for the app, or getUriForFile throws
                // IllegalArgumentException.
                Uri photoURI = FileProvider.getUriForFile(c,
                        "biz.cyrivia.gasappuk",
                        photoFile);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                bundle.setIntent(intent);
            }
        }
        if (type == PHOTO_TYPE_CHOOSE) {
            intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            // The pick intent is wrapped in a system chooser, so the user picks which gallery app
            // handles it.
            bundle.setIntent(Intent.createChooser(intent,"Choose Image From"));
        }
        return bundle;
    }

    /**
     * Reads the DATA column of the first row for the returned URI to get a filesystem path;
     * returns null when the resolver gives no cursor.
     */
    public static String getPhotoFilePathFromChooseIntent(Context c, Intent intent) {
        String picturePath = null;
        Uri selectedImage = intent.getData();
        String[] filePathColumn = { MediaStore.Images.Media.DATA };

        // Only the DATA column is asked for, so filePathColumn[0] is the one column read back
        // below.
        Cursor cursor = c.getContentResolver().query(selectedImage, filePathColumn, null, null, null);
        if (cursor != null) {
            cursor.moveToFirst();
            int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
            picturePath = cursor.getString(columnIndex);
            cursor.close();
        }
        return picturePath;
    }

    /**
     * Decodes the picked image to a Bitmap and writes it again as a new file named by a random
     * UUID, so repeated picks never overwrite each other; returns null when data is null or when
     * decoding, writing or closing fails.
     */
    public static String getGalleryPhotoFilePathFromChooseIntent(Context c, Intent data) {
        File external = new File(c.getFilesDir() + "/gallery/");
        String fullPath = null;

        if(data != null) {
            Uri image = data.getData();
            fullPath = external + UUID.randomUUID().toString() + ".jpg";

            Bitmap imgInput = null;
            try {
                imgInput = MediaStore.Images.Media.getBitmap(c.getContentResolver(), image);
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }

            FileOutputStream out = null;
            try {
                out = new FileOutputStream(fullPath);
                // Re-encodes as JPEG at quality 90 whatever the source format was, to match the
                // .jpg name.
                imgInput.compress(Bitmap.CompressFormat.JPEG, 90, out);

            } catch (Exception e) {
                e.printStackTrace();
                return null;
            } finally {
                // A failed close also makes the method return null.
                try {
                    if (out != null) {
                        out.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    return null;
                }
            }
       }
       return fullPath;
    }

    /**
     * Creates an empty file in the public Pictures directory named JPEG_ plus the current date and
     * time (yyyyMMdd_HHmmss, UK locale), an underscore, a random number and .jpg; throws
     * IOException if the file cannot be created.
     */
    public static File createImageFile(Context c) throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.UK).format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        File storageDir = Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES);
        File external = new File(c.getFilesDir() + "/gallery/");

        if (!storageDir.exists()) {
            // mkdir creates only the last directory level, and its result is not checked.
            storageDir.mkdir();
        }

        // createTempFile puts random digits between prefix and suffix, so two calls in the same
        // second still get distinct files.
        return File.createTempFile(imageFileName,".jpg",storageDir);
    }

}
