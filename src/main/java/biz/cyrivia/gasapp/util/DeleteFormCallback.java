/*
 * Single-method callback that reports whether a delete succeeded.
 */
package biz.cyrivia.gasapp.util;

public interface DeleteFormCallback {
    void onDeleteComplete(boolean success);
}
