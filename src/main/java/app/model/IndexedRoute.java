package app.model;

import android.os.Parcel;
import android.os.Parcelable;

import parcel.ParcelableBase;
import writer.ColorBlender;

public final class IndexedRoute extends ParcelableBase {
  public static final Parcelable.Creator<IndexedRoute> CREATOR = new IndexCreator(0);
  public final int value;
  public final Route payload;

  public IndexedRoute(int i, Route route) {
    this.value = i;
    this.payload = route;
  }

  public final void writeToParcel(Parcel parcel, int i) {
    int header = ColorBlender.beginHeader(parcel, 20293);
    ColorBlender.writeHeader(parcel, 2, 4);
    parcel.writeInt(this.value);
    ColorBlender.writeParcelable(parcel, 3, this.payload, i);
    ColorBlender.finishHeader(parcel, header);
  }
}
