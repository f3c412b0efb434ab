/*
 * Holds an IntentSender, an optional fill-in Intent and two flag integers as a Parcelable. They
 * are written in field order and rebuilt through CREATOR in the same order.
 */
package activity.result

import android.content.Intent
import android.content.IntentSender
import android.os.Parcel
import android.os.Parcelable

public class IntentSenderRequest(
    public val intentSender: IntentSender,
    public val fillInIntent: Intent?,
    public val flagsMask: Int,
    public val flagsValues: Int
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The order must match createFromParcel: sender, fill-in Intent (writeParcelable records
        // null itself), mask, then values.
        dest.writeParcelable(intentSender, flags)
        dest.writeParcelable(fillInIntent, flags)
        dest.writeInt(flagsMask)
        dest.writeInt(flagsValues)
    }

    public companion object {
        @JvmField
        public val CREATOR: Parcelable.Creator<IntentSenderRequest> =
            object : Parcelable.Creator<IntentSenderRequest> {
                // The sender is asserted non-null, so a parcel with a null sender throws here,
                // while the fill-in Intent may come back null.
                override fun createFromParcel(parcel: Parcel): IntentSenderRequest = IntentSenderRequest(
                    parcel.readParcelable(IntentSender::class.java.classLoader)!!,
                    parcel.readParcelable(Intent::class.java.classLoader),
                    parcel.readInt(),
                    parcel.readInt()
                )

                override fun newArray(size: Int): Array<IntentSenderRequest?> = arrayOfNulls(size)
            }
    }
}
