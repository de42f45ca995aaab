/*
 * Static helpers for byte, hex and string handling, plus one for enabling Bluetooth LE
 * notifications. The byte helpers join arrays, box and unbox them, and render them as uppercase
 * hex. The string helpers parse hex from UUID parts or plain strings, left-pad text, and re-decode
 * Latin-1 text as UTF-8. No method keeps any state beyond the constant hex digit table, so they
 * can be called in any order.
 */
package biz.cyrivia.gasapp.util;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.util.Log;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.UUID;

public class BluetoothUtil {
    /**
     * Indexed by a nibble value from 0 to 15 to give its uppercase hex digit.
     */
    final private static char[] HEX_ARRAY = "0123456789ABCDEF".toCharArray();

    /**
     * Grows the result once per input array with Arrays.copyOf, while index marks the next free
     * slot. Inputs {1,2} and {3} give {1,2,3}, and an empty outer array gives an empty result.
     */
    public static byte[] stitchTogetherByteArrays(byte[][] byteArrays) {
        byte[] returnArray = new byte[0];
        int index = 0;
        for (byte[] byteArray : byteArrays) {
            returnArray = Arrays.copyOf(returnArray, returnArray.length + byteArray.length);
            for (int i = 0; i < byteArray.length; i++) {
                returnArray[index] = byteArray[i];
                index++;
            }
        }

        return returnArray;
    }

    /**
     * Unboxes each element, so a null element throws NullPointerException.
     */
    public static byte[] convertByteArray(Byte[] bytes) {
        int n = bytes.length;
        byte[] ret = new byte[n];
        for (int i = 0; i < n; i++) {
            ret[i] = bytes[i];
        }
        return ret;
    }

    public static Byte[] convertByteArray(byte[] bytes) {
        int n = bytes.length;
        Byte[] ret = new Byte[bytes.length];
        for (int i = 0; i < n; i++) {
            ret[i] = bytes[i];
        }
        return ret;
    }

    /**
     * Takes a UUID and returns the value at the index specified in hex, as a long.
     *
     * @return 0 if it fails to parse,
     * or the value at index specified in the UUID, as a long, where the index is zero based
     */
    public static long getValueFromUUIDPart(String uuid, int index) {
        // Stays 0 when uuid is null, when index is past the last dash-separated part, or when the
        // part fails to parse.
        long ret = 0;
        if (uuid != null) {
            String[] uuidParts = uuid.split("-");
            if (uuidParts.length > index) {
                try {
                    String value = uuidParts[index];
                    //strip leading zeroes
                    value = value.replaceFirst("^0+(?!$)", "");
                    ret = Long.parseLong(value, 16);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
        return ret;
    }

    public static long hexToLong(String hexCode) {
        long totalDecimal = 0;
        // Walks from the rightmost character and weights each by 16 to the power of its distance
        // from the end, so "1F" gives 15*1 + 1*16 = 31. Any character that is not a hex digit
        // makes Integer.parseInt throw NumberFormatException, and an empty string gives 0.
        for (int i = hexCode.length() - 1; i >= 0; i--) {
            char c = hexCode.charAt(i);
            int num = 0;
            double base = Math.pow((double) 16, (double) (hexCode.length() - 1 - i));
            switch (c) {
                case 'A':
                case 'a':
                    num = 10;
                    break;
                case 'B':
                case 'b':
                    num = 11;
                    break;
                case 'C':
                case 'c':
                    num = 12;
                    break;
                case 'D':
                case 'd':
                    num = 13;
                    break;
                case 'E':
                case 'e':
                    num = 14;
                    break;
                case 'F':
                case 'f':
                    num = 15;
                    break;
                default:
                    num = Integer.parseInt(c + "");
            }
            totalDecimal += num * (long) base;
        }

        return totalDecimal;
    }

    public static String leftPadString(String original, int length, String padString) {
        String returnString = original;
        if (original.length() < length) {
            int padCount = length - original.length();
            StringBuilder builder = new StringBuilder(original);

            // padString is inserted once per missing character, so ("7", 3, "0") gives "007". A
            // padString longer than one character adds more than length requires.
            for (int i = 0; i < padCount; i++) {
                builder.insert(0, padString);
            }
            returnString = builder.toString();
        }
        return returnString;
    }

    public static String bytesToHex(byte[] bytes) {
        char[] hexChars = new char[bytes.length * 2];
        int v, idx;
        for (int j = 0; j < bytes.length; j++) {
            // Masking with 0xFF maps a negative byte into 0 to 255, so -1 becomes "FF" instead of
            // indexing outside HEX_ARRAY.
            v = bytes[j] & 0xFF;
            idx = j * 2;
            hexChars[idx] = HEX_ARRAY[v >>> 4];
            hexChars[idx + 1] = HEX_ARRAY[v & 0x0F];
        }
        return new String(hexChars);
    }

    public static String toUTF8(String original) {
        String ret = original;

        try {
            // Turns each char back into a single Latin-1 byte and decodes those bytes as UTF-8.
            // Text whose UTF-8 bytes were read as Latin-1, such as "Ã©", becomes "é".
            ret = new String(original.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return ret;
    }

    public static boolean setCharacteristicNotification(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
        gatt.setCharacteristicNotification(characteristic, true);

        boolean result = false;
        Log.d("BluetoothUtil", "Setting notification descriptor...");

        //We need to do some more stuff to actually get data from the characteristic.
        try {
            // The notification flag set above is only local. The descriptor with this UUID must
            // also be written with ENABLE_NOTIFICATION_VALUE before the remote device sends
            // updates.
            BluetoothGattDescriptor descriptor = characteristic.getDescriptor(UUID.fromString("00002902-0000-1000-8000-00805f9b34fb"));
            if (descriptor != null) {
                descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                // writeDescriptor only reports whether the write was started. The outcome arrives
                // later through the GATT callback, so true here does not mean notifications are
                // active yet.
                result = gatt.writeDescriptor(descriptor);

                if (result) {
                    Log.d("BluetoothUtil", "Wrote notification descriptor...");
                } else {
                    Log.e("BluetoothUtil", "Failed to write notification descriptor...");
                }
            } else {
                Log.e("BluetoothUtil", "Characteristic did not have descriptor.");
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return result;
    }
}
