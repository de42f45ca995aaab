/*
 * Answers contact queries from the static `ROWS` map, keyed by the URI path without its leading
 * slash. Each key holds a single row as column-name/value pairs. `query` returns that row with
 * only the requested columns, in the requested order. Tests register the class under the contacts
 * authority and may swap an entry in `ROWS`. Because that map is shared static state, a changed
 * entry has to be put back.
 */
package biz.cyrivia.gasapp.forms;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredPostal;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the phone's contacts (a device's data, not served here): one contact, answered
 * for the contact list, its phones, its e-mails and its postal address by column name.
 */
public class ContactsStandIn extends ContentProvider {

    /**
     * Arguments alternate name, value. A later duplicate name overwrites the earlier one. An odd
     * count leaves the last name without a value and throws `ArrayIndexOutOfBoundsException`.
     */
    private static Map<String, Object> row(Object... kv) {
        Map<String, Object> m = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    /**
     * Keys are the paths queried: "contacts", "data/phones", "data/emails" and "data". The postal
     * row keeps the whole address comma-separated in its `STREET` column.
     */
    static final Map<String, Map<String, Object>> ROWS = new HashMap<>();
    static {
        ROWS.put("contacts", row(ContactsContract.Contacts._ID, 7, ContactsContract.Contacts.LOOKUP_KEY, 7, ContactsContract.Contacts.DISPLAY_NAME, "Jan Phone"));
        ROWS.put("data/phones", row(Phone._ID, 1, Phone.TYPE, Phone.TYPE_MOBILE, Phone.NUMBER, "07700 900456"));
        ROWS.put("data/emails", row(Email._ID, 2, Email.DATA, "jan@example.com", Email.TYPE, Email.TYPE_HOME));
        ROWS.put("data", row(StructuredPostal.TYPE, StructuredPostal.TYPE_HOME, StructuredPostal.STREET, "9 Oak Road,Flat 1,York,North Yorkshire,YO1 7HH"));
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
        Map<String, Object> values = ROWS.get(uri.getPath().substring(1));
        // An unknown path still returns a cursor with the requested columns but no rows.
        MatrixCursor cursor = new MatrixCursor(projection);
        if (values != null) {
            Object[] row = new Object[projection.length];
            // A requested column the row lacks comes back null. For example, `Phone.NUMBER` asked
            // of the "contacts" row gives null.
            for (int i = 0; i < projection.length; i++) row[i] = values.get(projection[i]);
            cursor.addRow(row);
        }
        return cursor;
    }

    /**
     * `onCreate` returns true so the provider counts as loaded; insert, update and delete do
     * nothing.
     */
    @Override public boolean onCreate() { return true; }
    @Override public String getType(Uri uri) { return null; }
    @Override public Uri insert(Uri uri, ContentValues values) { return null; }
    @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
    @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
}
