/*
 * Carries one calendar event through three forms: an object filled by Gson, where the JSON keys
 * givenname and familyname map to the name fields; an Android Parcel for passing between
 * components; and a database row. The parcel constructor and writeToParcel use one fixed field
 * order. The cursor constructor and toContentValues share the same nine column names, so a row
 * stored from toContentValues reads back into an equal event. The cursor must already sit on a
 * row.
 */
package biz.cyrivia.gasapp.data.calendar

import android.content.ContentValues
import android.database.Cursor
import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

class CalendarEvent(val id: Int, val userId: Int, val eventDate: String?, val title: String?, val description: String?, val customerId: String?, @SerializedName("givenname") val givenName: String?, @SerializedName("familyname") val familyName: String?, val colour: String?) : Parcelable {
    /**
     * Reads two ints, then seven nullable strings, in exactly the order writeToParcel writes them.
     * Changing the order on one side only shifts values into the wrong fields.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readInt(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString()
    ) {
    }

    //construct from db cursor
    constructor(cursor: Cursor) : this(
        cursor.getInt(cursor.getColumnIndex("_id")),
        cursor.getInt(cursor.getColumnIndex("_calenderEventUserId")),
        cursor.getString(cursor.getColumnIndex("_calendarEventDate")),
        cursor.getString(cursor.getColumnIndex("_calendarEventTitle")),
        cursor.getString(cursor.getColumnIndex("_calendarEventDesc")),
        cursor.getString(cursor.getColumnIndex("_calendarEventCustomerId")),
        cursor.getString(cursor.getColumnIndex("_calendarEventGivenName")),
        cursor.getString(cursor.getColumnIndex("_calendarEventFamilyName")),
        cursor.getString(cursor.getColumnIndex("_calendarEventColour"))
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeInt(userId)
        parcel.writeString(eventDate)
        parcel.writeString(title)
        parcel.writeString(description)
        parcel.writeString(customerId)
        parcel.writeString(givenName)
        parcel.writeString(familyName)
        parcel.writeString(colour)
    }

    /**
     * Zero means the parcelled content holds no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    //convert to map object used in db
    fun toContentValues(): ContentValues {
        // Null strings are stored as SQL NULL. The keys must stay identical to those read by the
        // cursor constructor, including _calenderEventUserId as spelled.
        val cv = ContentValues()
        cv.put("_id", id)
        cv.put("_calenderEventUserId", userId)
        cv.put("_calendarEventDate", eventDate)
        cv.put("_calendarEventTitle", title)
        cv.put("_calendarEventDesc", description)
        cv.put("_calendarEventCustomerId", customerId)
        cv.put("_calendarEventGivenName", givenName)
        cv.put("_calendarEventFamilyName", familyName)
        cv.put("_calendarEventColour", colour)
        return cv
    }

    /**
     * Android looks up this object by the name CREATOR to rebuild events from a parcel. newArray
     * returns a null-filled array of the given size.
     */
    companion object CREATOR : Parcelable.Creator<CalendarEvent> {
        override fun createFromParcel(parcel: Parcel): CalendarEvent {
            return CalendarEvent(parcel)
        }

        override fun newArray(size: Int): Array<CalendarEvent?> {
            return arrayOfNulls(size)
        }
    }

}
