/*
 * ItemList is a Parcelable that holds an int and a list of parcelable items, writing both as
 * safe-parcel fields 1 and 2.
 */
package app.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

public final class ItemList extends AbstractSafeParcelable {

  public static final Parcelable.Creator<ItemList> CREATOR = new SwitchCreator(15);
  public final int value;
  public final List items;

  /**
   * The given ArrayList is stored as-is, without a copy, and the field uses the raw List type.
   */
  public ItemList(int i, ArrayList arrayList) {
    this.value = i;
    this.items = arrayList;
  }

  public final void writeToParcel(Parcel parcel, int i) {
    int header = SafeParcelWriter.beginObjectHeader(parcel);
    SafeParcelWriter.writeInt(parcel, 1, this.value);
    // writeTypedList expects Parcelable elements. With writeNull false, a null list leaves field 2
    // out.
    SafeParcelWriter.writeTypedList(parcel, 2, this.items, false);
    SafeParcelWriter.finishObjectHeader(parcel, header);
  }
}
