/*
 * Lays out versioned-parcel fields in an Android Parcel as blocks, each a length int, then a key
 * int, then the field data. setOutputField opens each block and back-fills the length of the one
 * before it. readField hops from header to header between start and end, and createSubParcel gives
 * a nested reader the range of the field just found.
 */
package app.parcel;

import android.os.Parcel;
import android.util.SparseIntArray;

import androidx.collection.ArrayMap;
import androidx.versionedparcelable.VersionedParcel;

public final class SizedParcelWriter
	extends VersionedParcel {

	public final SparseIntArray blockStarts;
	public final Parcel parcel;
	public final int start;
	public final int end;

	public final String indent;
	public int position;
	public int openBlock;
	public int itemKey;

	public SizedParcelWriter(Parcel parcel) {

		this(
			parcel
			, parcel.dataPosition()
			, parcel.dataSize()
			, ""
			, new ArrayMap(0)
			, new ArrayMap(0)
			, new ArrayMap(0));
	}

	public SizedParcelWriter(
		Parcel parcel
		, int start
		, int end
		, String indent
		, ArrayMap lengths
		, ArrayMap sizes
		, ArrayMap ints) {

		super(lengths, sizes, ints);

		blockStarts = new SparseIntArray();
		// -1 means no write block is open and no read header has been seen yet.
		openBlock = itemKey = -1;

		this.parcel = parcel;
		this.start = start;
		this.end = end;
		position = start;
		this.indent = indent;
	}

	@Override
	public SizedParcelWriter createSubParcel() {

		int end = position;
		int start = parcel.dataPosition();
		// Before any field is read the child gets this reader's whole range; otherwise it ends
		// where the next block begins.
		if (position == this.start) end = this.end;

		return new SizedParcelWriter(
			parcel
			, start
			, end
			, indent + "  "
			, mReadCache
			, mWriteCache
			, mParcelizerCache);
	}

	@Override
	public boolean readField(int key) {

		while (position < end) {

			if (itemKey == key) {
				return true;
			}
			// Keys compare as decimal strings, so item 9 ends a search for key 10 because "9"
			// sorts after "10".
			if (String.valueOf(itemKey)
					.compareTo(String.valueOf(key)) > 0) {
				return false;
			}

			parcel.setDataPosition(position);
			int len = parcel.readInt();
			itemKey = parcel.readInt();
			// The stored length is counted from the block's first byte, header included, so
			// position lands on the next header while the parcel is left at this field's data.
			position += len;
		}
		return itemKey == key;
	}

	@Override
	public void setOutputField(int key) {

		if (openBlock >= 0) {

			// Patch the length of the previous block
			int blockStart = blockStarts.get(openBlock);
			int dataPosition = parcel.dataPosition();
			parcel.setDataPosition(blockStart);
			// Example: a block starting at 100 with 12 bytes of data ends at 120, so 20 is
			// written, covering the 8 header bytes too.
			parcel.writeInt(dataPosition - blockStart);

			parcel.setDataPosition(dataPosition);
		}

		openBlock = key;
		blockStarts.put(openBlock, parcel.dataPosition());
		parcel.writeInt(0); // length placeholder, patched when the next block starts
		parcel.writeInt(key);
	}
}
