/*
 * Holds a latitude/longitude pair read by Gson from the "lat" and "lng" keys, and parcels it as
 * two doubles with lat written first. LocationCreator reads the two doubles back in the same
 * order. equals uses Double.compare, so NaN equals NaN while 0.0 and -0.0 count as different, and
 * this stays consistent with hashCode.
 */
package app.feature.location;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.Intrinsics;

public final class Location implements Parcelable {
    public static final Parcelable.Creator CREATOR = new LocationCreator();

    @SerializedName("lat")
    public final double lat;

    @SerializedName("lng")
    public final double lng;
    public static final class LocationCreator implements Parcelable.Creator {
        @Override // android.os.Parcelable.Creator
        public final Object createFromParcel(Parcel parcel) {
            if (parcel != null) {
                // The first double read becomes lat and the second becomes lng, which matches the
                // order writeToParcel uses.
                return new Location(parcel.readDouble(), parcel.readDouble());
            }
            Intrinsics.checkNotNullParameter(null, "in");
            throw null;
        }

        @Override // android.os.Parcelable.Creator
        public final Object[] newArray(int size) {
            return new Location[size];
        }
    }

    @Override // android.os.Parcelable
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object obj) {
        if (this != obj) {
            if (!(obj instanceof Location)) {
                return false;
            }
            Location location = (Location) obj;
            if (!(Double.compare(this.lat, location.lat) == 0 && Double.compare(this.lng, location.lng) == 0)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Computes lat's hash times 31 plus lng's hash, so swapping the two coordinates usually
        // changes the result.
        return Double.hashCode(this.lng) + (Double.hashCode(this.lat) * 31);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("Location(lat=");
        sb.append(this.lat);
        sb.append(", lng=");
        sb.append(this.lng);
        sb.append(")");
        return sb.toString();
    }

    @Override // android.os.Parcelable
    public void writeToParcel(Parcel parcel, int i) {
        if (parcel != null) {
            parcel.writeDouble(this.lat);
            parcel.writeDouble(this.lng);
            return;
        }
        Intrinsics.checkNotNullParameter(null, "parcel");
        throw null;
    }

    public Location(double lat, double lng) {
        this.lat = lat;
        this.lng = lng;
    }
}
