/*
 * Wraps a Gson-read list of PosPlace under the "list" key and parcels it. The parcel format is an
 * int flag (1 if a list is present, 0 if it is null), then, when present, the count followed by
 * each place in PosPlace's own format. A null list therefore comes back as null, and an empty list
 * comes back as an empty list. equals and hashCode delegate to the list, and a null list hashes to
 * 0.
 */
package app.feature.location;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class PosPlaceListResp implements Parcelable {
    public static final Parcelable.Creator CREATOR = new PosPlaceListRespCreator();

    @SerializedName("list")
    public final List<PosPlace> list;

    public static final class PosPlaceListRespCreator implements Parcelable.Creator {
        @Override // android.os.Parcelable.Creator
        public final Object createFromParcel(Parcel parcel) {
            // Stays null unless the flag read below is nonzero, which keeps a written null list
            // distinct from an empty one.
            ArrayList<PosPlace> places = null;
            if (parcel != null) {
                if (parcel.readInt() != 0) {
                    // The count read here sizes the ArrayList; a negative value makes the
                    // ArrayList constructor throw IllegalArgumentException.
                    int count = parcel.readInt();
                    places = new ArrayList<>(count);
                    while (count != 0) {
                        // Each PosPlaceCreator call consumes exactly one place's seven values, so
                        // the next iteration starts at the next place.
                        places.add((PosPlace) PosPlace.CREATOR.createFromParcel(parcel));
                        count--;
                    }
                }
                return new PosPlaceListResp(places);
            }
            Intrinsics.checkNotNullParameter(null, "in");
            throw null;
        }

        @Override // android.os.Parcelable.Creator
        public final Object[] newArray(int size) {
            return new PosPlaceListResp[size];
        }
    }

    public PosPlaceListResp() {
        this.list = null;
    }

    @Override // android.os.Parcelable
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object obj) {
        if (this != obj) {
            return (obj instanceof PosPlaceListResp) && Intrinsics.areEqual(this.list, ((PosPlaceListResp) obj).list);
        }
        return true;
    }

    @Override
    public int hashCode() {
        List<PosPlace> places = this.list;
        if (places != null) {
            return places.hashCode();
        }
        return 0;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("PosPlaceListResp(list=");
        sb.append(this.list);
        sb.append(")");
        return sb.toString();
    }

    @Override // android.os.Parcelable
    public void writeToParcel(Parcel parcel, int i) {
        if (parcel != null) {
            List<PosPlace> places = this.list;
            if (places != null) {
                parcel.writeInt(1);
                // The size is written before the elements so the reader knows how many PosPlace
                // records follow.
                parcel.writeInt(places.size());
                for (PosPlace posPlace : places) {
                    posPlace.writeToParcel(parcel, 0);
                }
                return;
            }
            parcel.writeInt(0);
            return;
        }
        Intrinsics.checkNotNullParameter(null, "parcel");
        throw null;
    }

    public PosPlaceListResp(List<PosPlace> list) {
        this.list = list;
    }
}
