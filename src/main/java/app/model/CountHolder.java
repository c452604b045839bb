/*
 * CountHolder is a Parcelable that carries a single int and writes it as one safe-parcel field.
 */
package app.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.appcompat.widget.CreatorSelector;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

public final class CountHolder extends AbstractSafeParcelable {

  public static final Parcelable.Creator<CountHolder> CREATOR = new CreatorSelector(19);
  public final int value;

  public CountHolder(int i) {
    this.value = i;
  }

  public final void writeToParcel(Parcel parcel, int i) {
    int header = SafeParcelWriter.beginObjectHeader(parcel);
    // The int is stored under field id 2 inside the object header. A reader must expect that same
    // id.
    SafeParcelWriter.writeInt(parcel, 2, this.value);
    SafeParcelWriter.finishObjectHeader(parcel, header);
  }
}
