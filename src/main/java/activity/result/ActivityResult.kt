/*
 * Wraps a result code and an optional Intent as a Parcelable value. The parcel holds the code,
 * then a 0/1 presence flag, then the Intent's own fields, and CREATOR reads them back in that
 * order.
 */
package activity.result

import android.app.Activity
import android.content.Intent
import android.os.Parcel
import android.os.Parcelable

/**
 * Immutable holder of a result code and an optional result [Intent].
 *
 * @param resultCode the integer result code.
 * @param data an optional Intent carrying result data.
 */
public class ActivityResult(
    public val resultCode: Int,
    public val data: Intent?
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun toString(): String {
        return "ActivityResult{" +
            "resultCode=" +
            when (resultCode) {
                // Known codes print by name, so 0 shows as RESULT_CANCELED and -1 as RESULT_OK;
                // any other code, such as 5, prints as digits.
                Activity.RESULT_CANCELED -> "RESULT_CANCELED"
                Activity.RESULT_OK -> "RESULT_OK"
                else -> resultCode.toString()
            } +
            ", data=" + data + '}'
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(resultCode)
        // The flag lets the reader tell a null Intent from one written inline, so createFromParcel
        // must read the flag before the Intent.
        if (data == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            data.writeToParcel(dest, flags)
        }
    }

    public companion object {
        @JvmField
        public val CREATOR: Parcelable.Creator<ActivityResult> =
            object : Parcelable.Creator<ActivityResult> {
                override fun createFromParcel(parcel: Parcel): ActivityResult = ActivityResult(
                    parcel.readInt(),
                    if (parcel.readInt() == 0) null else Intent.CREATOR.createFromParcel(parcel)
                )

                override fun newArray(size: Int): Array<ActivityResult?> = arrayOfNulls(size)
            }
    }
}
