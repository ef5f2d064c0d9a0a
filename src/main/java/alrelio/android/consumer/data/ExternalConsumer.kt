/*
 * Carries a consumer record that Gson fills from the keys named in the SerializedName annotations,
 * and passes it between Android components as a Parcelable. The parcel constructor and
 * writeToParcel must keep one and the same field order.
 */
package alrelio.android.consumer.data

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class ExternalConsumer(
    @SerializedName("OpenID") val openID: String?,
    @SerializedName("ExternalUserID") private val externalUserID: String?,
    @SerializedName("EntityReferenceID") private val entityReferenceID: Long?,
    @SerializedName("email") val email: String?,
    @SerializedName("ExternalAccessToken") private val externalAccessToken: String?,
    @SerializedName("IsConsumerLinked")val isConsumerLinked: Boolean) : Parcelable {

    /**
     * Reads the fields in exactly the order writeToParcel writes them. entityReferenceID comes
     * back through readValue, so a null written there stays null instead of turning into 0.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readValue(Long::class.java.classLoader) as? Long,
        parcel.readString(),
        parcel.readString(),
        parcel.readByte() != 0.toByte()) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(openID)
        parcel.writeString(externalUserID)
        parcel.writeValue(entityReferenceID)
        parcel.writeString(email)
        parcel.writeString(externalAccessToken)
        // The flag is stored as 1 or 0 and read back as true for any nonzero byte.
        parcel.writeByte(if (isConsumerLinked) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ExternalConsumer> {
        override fun createFromParcel(parcel: Parcel): ExternalConsumer {
            return ExternalConsumer(parcel)
        }

        override fun newArray(size: Int): Array<ExternalConsumer?> {
            return arrayOfNulls(size)
        }
    }
}
