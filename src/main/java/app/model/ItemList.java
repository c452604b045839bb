package app.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import parcel.ParcelableBase;
import writer.ColorBlender;

public final class ItemList extends ParcelableBase {

  public static final Parcelable.Creator<ItemList> CREATOR = new SwitchCreator(15);
  public final int value;
  public final List items;

  public ItemList(int i, ArrayList arrayList) {
    this.value = i;
    this.items = arrayList;
  }

  public final void writeToParcel(Parcel parcel, int i) {
    int header = ColorBlender.beginHeader(parcel, 20293);
    ColorBlender.writeHeader(parcel, 1, 4);
    parcel.writeInt(this.value);
    ColorBlender.writeList(parcel, 2, this.items);
    ColorBlender.finishHeader(parcel, header);
  }
}
