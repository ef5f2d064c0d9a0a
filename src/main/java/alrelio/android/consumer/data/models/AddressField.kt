/*
 * Describes one configurable address input: its key, label, mandatory and display flags, order,
 * allowed lengths and validation text. It also carries that input through a Parcel. Nullable
 * Boolean and Int fields travel as a presence flag followed by the value, so createFromParcel must
 * read in the same order that writeToParcel writes. equals, hashCode and toString are written out
 * by hand so that the IntArray is handled by its contents.
 */
package alrelio.android.consumer.data.models

import android.os.Parcel
import android.os.Parcelable
import java.util.Arrays

data class AddressField(var keyName: String? = null,
                        var label: String? = null,
                        var mandatory:Boolean? = false,
                        var display: Boolean? = false,
                        var displayOrder: Int? = 0,
                        var length: IntArray? = null,
                        var regexFunc: String? = null) : Parcelable {

    companion object CREATOR : Parcelable.Creator<AddressField> {
        override fun createFromParcel(parcel: Parcel): AddressField {

            // Arguments are evaluated left to right, so each flag that is read decides whether the
            // next int is a value. For example, mandatory=true arrives as 1,1 and yields true,
            // while a null arrives as a single 0 and no value is read after it.
            return AddressField(
                parcel.readString(), parcel.readString(), if (parcel.readInt() != 0) parcel.readInt() != 0 else null,
                if (parcel.readInt() != 0) parcel.readInt() != 0 else null,
                if (parcel.readInt() != 0) parcel.readInt() else null,
                parcel.createIntArray(), parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<AddressField?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AddressField) return false

        if (keyName != other.keyName) return false
        if (label != other.label) return false
        if (mandatory != other.mandatory) return false
        if (display != other.display) return false
        if (displayOrder != other.displayOrder) return false
        // arrays are compared by content, as hashCode hashes them
        if (!Arrays.equals(length, other.length)) return false
        // The two are equal only when both are null or both hold the same characters.
        if (regexFunc != null) {
            if (other.regexFunc == null) return false
            if (!regexFunc.contentEquals(other.regexFunc)) return false
        } else if (other.regexFunc != null) return false

        return true
    }

    /**
     * Each field's hash is folded in with a multiplier of 31, and a null field adds 0. The array
     * uses Arrays.hashCode, so equal contents give equal hashes, which matches equals.
     */
    override fun hashCode(): Int {
        var result = keyName?.hashCode() ?: 0
        result = 31 * result + (label?.hashCode() ?: 0)
        result = 31 * result + (mandatory?.hashCode() ?: 0)
        result = 31 * result + (display?.hashCode() ?: 0)
        result = 31 * result + (displayOrder?.hashCode() ?: 0)
        result = 31 * result + (length?.let { Arrays.hashCode(it) } ?: 0)
        result = 31 * result + (regexFunc?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "AddressField(keyName=$keyName, label=$label, mandatory=$mandatory, display=$display, displayOrder=$displayOrder, length=${Arrays.toString(
            length
        )}, regexFunc=$regexFunc)"
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(keyName)
        parcel.writeString(label)
        if (mandatory != null) {
            parcel.writeInt(1)
            parcel.writeInt(if (mandatory!!) 1 else 0)
        } else {
            parcel.writeInt(0)
        }

        if (display != null) {
            parcel.writeInt(1)
            parcel.writeInt(if (display!!) 1 else 0)
        } else {
            parcel.writeInt(0)
        }

        if (displayOrder != null) {
            parcel.writeInt(1)
            parcel.writeInt(displayOrder!!)
        } else {
            parcel.writeInt(0)
        }

        // A null array is written with length -1, and createIntArray turns that back into null.
        parcel.writeIntArray(length)
        parcel.writeString(regexFunc)
    }
}
