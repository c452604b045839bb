package app.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.appcompat.widget.CreatorSelector;

import parcel.ParcelableBase;
import writer.ColorBlender;

public final class CountHolder extends ParcelableBase {

  public static final Parcelable.Creator<CountHolder> CREATOR = new CreatorSelector(19);
  public final int value;

  public CountHolder(int i) {
    this.value = i;
  }

  public final void writeToParcel(Parcel parcel, int i) {
    int header = ColorBlender.beginHeader(parcel, 20293);
    ColorBlender.writeHeader(parcel, 2, 4);
    parcel.writeInt(this.value);
    ColorBlender.finishHeader(parcel, header);
  }
}
