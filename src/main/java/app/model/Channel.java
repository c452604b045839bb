/*
 * Channel is a Parcelable value holding three required strings: a token, a node id and a path.
 * Equality compares all three strings, while the hash uses only the token. toString abbreviates
 * long tokens, and writeToParcel emits the strings as numbered safe-parcel fields 2 to 4.
 */
package app.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.appcompat.widget.CreatorSelector;

import com.google.android.gms.common.internal.Objects;
import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

public final class Channel extends AbstractSafeParcelable {
  public static final Parcelable.Creator<Channel> CREATOR = new CreatorSelector(18);
  public final String token;
  public final String nodeId;
  public final String path;

  public Channel(String token, String nodeId, String path) {
    // Each argument is checked for null before assignment, so all three fields are non-null once
    // construction finishes.
    Preconditions.checkNotNull(token);
    this.token = token;
    Preconditions.checkNotNull(nodeId);
    this.nodeId = nodeId;
    Preconditions.checkNotNull(path);
    this.path = path;
  }

  public final boolean equals(Object obj) {
    if (obj == this) {
      return true;
    }
    if (!(obj instanceof Channel)) {
      return false;
    }
    Channel channel = (Channel) obj;
    // The token can be dereferenced directly because the constructor rejects null.
    return token.equals(channel.token) && Objects.equal(channel.nodeId, nodeId) && Objects.equal(channel.path, path);
  }

  public final int hashCode() {
    // Hashing only the token stays consistent with equals, because equal channels share a token.
    // Channels that differ only in node id or path collide.
    return token.hashCode();
  }

  public final String toString() {
    // The sum covers the untrimmed token, including any surrounding whitespace.
    int sum_charcode = 0;
    for (char c : token.toCharArray()) {
      sum_charcode += (int) c;
    }
    String trim = token.trim();
    int len = trim.length();
    // Long tokens are shortened to their ends plus a character-code sum.
    if (len > 25) {
      // A trimmed length of 26 keeps characters 0–9 and 16–25.
      trim = trim.substring(0, 10) + "..." + trim.substring(len - 10, len) + "::" + sum_charcode;
    }
    return "Channel{token=" + trim + ", nodeId=" + nodeId + ", path=" + path + "}";
  }

  public final void writeToParcel(Parcel parcel, int i) {
    int header = SafeParcelWriter.beginObjectHeader(parcel);
    SafeParcelWriter.writeString(parcel, 2, token, false);
    SafeParcelWriter.writeString(parcel, 3, nodeId, false);
    SafeParcelWriter.writeString(parcel, 4, path, false);
    SafeParcelWriter.finishObjectHeader(parcel, header);
  }
}
