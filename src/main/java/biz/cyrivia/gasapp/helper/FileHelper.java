/*
 * Writes bitmaps to image files and hashes strings to hex MD5. The short writeImageToDisk form
 * delegates with checkPermission set to true.
 */
package biz.cyrivia.gasapp.helper;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.util.Log;

import androidx.core.content.ContextCompat;

import java.io.File;
import java.io.FileOutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class FileHelper {

    public static boolean writeImageToDisk(Context context, String directory, String fileName, Bitmap bitmap, Bitmap.CompressFormat format) {
        return writeImageToDisk(context, directory, fileName, bitmap, format, true);
    }

    public static boolean writeImageToDisk(Context context, String directory, String fileName, Bitmap bitmap, Bitmap.CompressFormat format, boolean checkPermission) {

        // The storage permission is only checked below API 33. From Android 13 on, the check is
        // skipped even when checkPermission is true.
        if((checkPermission) && (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU)) {
            if(ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                Log.e("IMAGE-WRITE", "Do not have permission " + Manifest.permission.WRITE_EXTERNAL_STORAGE);
                return false;
            }
        }

        File folder = new File(directory);
        // The mkdirs result is not used. The exists and isDirectory test below decides whether the
        // folder is usable, so a folder that already exists also passes.
        folder.mkdirs();

        if(folder.exists() && folder.isDirectory()) {

            // The path is joined without a separator, so directory must end with "/", as
            // getPDFCacheDir's result does.
            File imageFile = new File(directory + fileName);
            if(imageFile.exists()) {
                imageFile.delete();
            }

            FileOutputStream fos = null;
            try {
                fos = new FileOutputStream(imageFile);
                // Quality 100 is the highest setting, and PNG ignores this value.
                bitmap.compress(format, 100, fos);

                fos.flush();
                fos.close();
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }

            return true;
        } else {
            Log.e("IMAGE-WRITE", "Output Directory is not accessible");
            return false;
        }
    }


    /**
     * Returns the 32-character lowercase hex MD5 of the string's bytes in the platform default
     * charset. A null argument throws, and "" is returned only when MD5 is unavailable.
     */
    public static String generateMD5(String txtIn) {
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            messageDigest.update(txtIn.getBytes());
            final byte[] md5Digest = messageDigest.digest();
            StringBuilder hexString = new StringBuilder();
            for (final byte aMd5Digest : md5Digest) {
                // Masking with 0xFF makes the byte unsigned, and single digits are padded to two.
                // Byte -1 becomes 255, giving "ff", and byte 10 gives "a", which is padded to
                // "0a".
                String h = Integer.toHexString(0xFF & aMd5Digest);
                while (h.length() < 2) {
                    h = "0" + h;
                }
                hexString.append(h);
            }
            return hexString.toString();

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return "";
    }
}
