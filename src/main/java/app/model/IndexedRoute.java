/*
 * IndexedRoute is a Parcelable pairing an int with a nested route object. Its CREATOR is a
 * dedicated zzhn instance rather than a selector constructed with an argument.
 */
package app.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import com.google.android.gms.wearable.internal.zzdk;
import com.google.android.gms.wearable.internal.zzhn;

public final class IndexedRoute extends AbstractSafeParcelable {
  public static final Parcelable.Creator<IndexedRoute> CREATOR = new zzhn();
  public final int value;
  public final zzdk payload;

  public IndexedRoute(int i, zzdk route) {
    this.value = i;
    this.payload = route;
  }

  public final void writeToParcel(Parcel parcel, int i) {
    int header = SafeParcelWriter.beginObjectHeader(parcel);
    // Fields start at id 2 here: the int is field 2 and the route is field 3.
    SafeParcelWriter.writeInt(parcel, 2, this.value);
    // With writeNull false, a null route omits field 3, and the flags reach the nested object.
    SafeParcelWriter.writeParcelable(parcel, 3, this.payload, i, false);
    SafeParcelWriter.finishObjectHeader(parcel, header);
  }
}
