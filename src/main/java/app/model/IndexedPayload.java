/*
 * IndexedPayload is a Parcelable pairing an int with a nested parcelable payload. The constructor
 * stores both as given, and writeToParcel writes them as one safe-parcel object.
 */
package app.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import com.google.android.gms.wearable.internal.zzdp;

public final class IndexedPayload extends AbstractSafeParcelable {

  public static final Parcelable.Creator<IndexedPayload> CREATOR = new SwitchCreator(14);
  public final int value;
  public final zzdp payload;

  public IndexedPayload(int i, zzdp metadata) {
    this.value = i;
    this.payload = metadata;
  }

  public final void writeToParcel(Parcel parcel, int i) {
    int header = SafeParcelWriter.beginObjectHeader(parcel);
    // This class numbers its fields from 1, so the int is field 1 and the payload is field 2.
    SafeParcelWriter.writeInt(parcel, 1, this.value);
    // The caller's flags are passed on to the nested object. With writeNull false, a null payload
    // leaves field 2 out.
    SafeParcelWriter.writeParcelable(parcel, 2, this.payload, i, false);
    SafeParcelWriter.finishObjectHeader(parcel, header);
  }
}
