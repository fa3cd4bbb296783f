package unnamed;

import android.os.Parcel;

/** A malformed parcel field, with the parcel's position and size in the message. */
public class ParcelException extends RuntimeException {
    public ParcelException(String message) {
        super(message);
    }

    public ParcelException(String message, Parcel parcel) {
        super(message + " Parcel: pos=" + parcel.dataPosition() + " size=" + parcel.dataSize());
    }
}
