/*
 * Unchecked exception whose Parcel constructor appends the parcel's current position and total
 * size to the message.
 */
package app.tasks;

import android.os.Parcel;

public final class ParcelReadException extends RuntimeException {
    private static String formatMessage(String str, Parcel parcel) {
        int dataPosition = parcel.dataPosition();
        int dataSize = parcel.dataSize();
        int length = str.length();
        int length1 = String.valueOf(dataPosition).length();
        int length2 = String.valueOf(dataSize).length();
        // The capacity adds the text lengths: 13 for " Parcel: pos=", 6 for " size=" and the digit
        // counts; for example "Bad" at pos 8 of size 120 gives 3+13+1+6+3 = 26.
        return new StringBuilder(length + 13 + length1 + 6 + length2).append(str).append(" Parcel: pos=").append(dataPosition).append(" size=").append(dataSize).toString();
    }

    public ParcelReadException(String str, Parcel parcel) {
        super(formatMessage(str, parcel));
    }

    public ParcelReadException() {}

    public ParcelReadException(String str) {
        super(str);
    }

    public ParcelReadException(String str, Throwable th) {
        super(str, th);
    }

    public ParcelReadException(Throwable th) {
        super(th);
    }
}
