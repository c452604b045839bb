/*
 * Rebuilds the two wear model types from a SafeParcelable parcel. Kind 18 reads string fields 2, 3
 * and 4 into a Channel; any other kind reads int field 2 into a CountHolder, and newArray follows
 * the same split.
 */
package androidx.appcompat.widget;

import android.os.Parcel;
import android.os.Parcelable;

import app.model.Channel;
import app.model.CountHolder;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

/** App code left by the shrinker: the parcel creators of the wear model classes (18 Channel, 19 CountHolder). */
public final class CreatorSelector implements Parcelable.Creator {
    public final int a;

    public CreatorSelector(int kind) {
        this.a = kind;
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        String token = null, nodeId = null, path = null;
        int value = 0;
        // Fields may arrive in any order and unknown ids are skipped, so absent fields keep null
        // or 0; ensureAtEnd then checks that the reader stopped exactly at the object's end.
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            int field = SafeParcelReader.getFieldId(header);
            if (this.a == 18 && field >= 2 && field <= 4) {
                String s = SafeParcelReader.createString(parcel, header);
                if (field == 2) token = s; else if (field == 3) nodeId = s; else path = s;
            } else if (this.a != 18 && field == 2) {
                value = SafeParcelReader.readInt(parcel, header);
            } else {
                SafeParcelReader.skipUnknownField(parcel, header);
            }
        }
        SafeParcelReader.ensureAtEnd(parcel, end);
        return this.a == 18 ? new Channel(token, nodeId, path) : new CountHolder(value);
    }

    @Override
    public Object[] newArray(int size) {
        return this.a == 18 ? new Channel[size] : new CountHolder[size];
    }
}
