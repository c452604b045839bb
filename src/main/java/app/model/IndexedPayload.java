package app.model;

import android.os.Parcel;
import android.os.Parcelable;

import parcel.ParcelableBase;
import writer.ColorBlender;

public final class IndexedPayload extends ParcelableBase {

  public static final Parcelable.Creator<IndexedPayload> CREATOR = new SwitchCreator(14);
  public final int value;
  public final Metadata payload;

  public IndexedPayload(int i, Metadata metadata) {
    this.value = i;
    this.payload = metadata;
  }

  public final void writeToParcel(Parcel parcel, int i) {
    int header = ColorBlender.beginHeader(parcel, 20293);
    ColorBlender.writeHeader(parcel, 1, 4);
    parcel.writeInt(this.value);
    ColorBlender.writeParcelable(parcel, 2, this.payload, i);
    ColorBlender.finishHeader(parcel, header);
  }
}
