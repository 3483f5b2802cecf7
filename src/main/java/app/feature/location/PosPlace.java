/*
 * Describes a saved place: id, longitude, latitude, add time, radius, name and address. Gson maps
 * these from the annotated keys, and the fields can also be parcelled. Note the order: the
 * constructor, writeToParcel and PosPlaceCreator all use id, longitude, latitude, addTime, radius,
 * name, address, with longitude before latitude. The Gson keys "lat" and "lng" map to latitude and
 * longitude by name, not by position. The coordinates and add time are floats, so anything
 * converted to doubles, as when building a LatLng, carries only float precision. equals and
 * hashCode cover all seven fields, and the floats are compared with Float.compare.
 */
package app.feature.location;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.Intrinsics;

public final class PosPlace implements Parcelable {
    public static final Parcelable.Creator CREATOR = new PosPlaceCreator();

    @SerializedName("add_time")
    public final float addTime;

    @SerializedName("address")
    public final String address;

    @SerializedName("id")
    public final long id;

    @SerializedName("lat")
    public final float latitude;

    @SerializedName("lng")
    public final float longitude;

    @SerializedName("name")
    public final String name;
    @SerializedName("radius")
    public final int radius;

    public static final class PosPlaceCreator implements Parcelable.Creator {

        @Override // android.os.Parcelable.Creator
        public final Object createFromParcel(Parcel parcel) {
            if (parcel != null) {
                // The reads must match the constructor's parameter order: long id, then longitude,
                // latitude and addTime as floats, then int radius, then name and address.
                return new PosPlace(parcel.readLong(), parcel.readFloat(), parcel.readFloat(), parcel.readFloat(), parcel.readInt(), parcel.readString(), parcel.readString());
            }
            Intrinsics.checkNotNullParameter(null, "in");
            throw null;
        }

        @Override // android.os.Parcelable.Creator
        public final Object[] newArray(int size) {
            return new PosPlace[size];
        }
    }

    @Override // android.os.Parcelable
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object obj) {
        if (this != obj) {
            if (!(obj instanceof PosPlace)) {
                return false;
            }
            PosPlace posPlace = (PosPlace) obj;
            // Float.compare makes NaN equal to NaN and treats 0.0f and -0.0f as different,
            // matching the floatToIntBits values that hashCode uses.
            if (!(this.id == posPlace.id && Float.compare(this.longitude, posPlace.longitude) == 0 && Float.compare(this.latitude, posPlace.latitude) == 0 && Float.compare(this.addTime, posPlace.addTime) == 0 && this.radius == posPlace.radius && Intrinsics.areEqual(this.name, posPlace.name) && Intrinsics.areEqual(this.address, posPlace.address))) {
                return false;
            }
        }
        return true;
    }

    @Override
    public int hashCode() {
        int idHash = Long.hashCode(this.id) * 31;
        int i = 0;
        // floatToIntBits gives the same value as Float.hashCode. Example: id 1 with all other
        // numbers zero and both strings null folds 31, 961, 29791, 923521, 28629151, then
        // 887503681; larger inputs wrap around in int arithmetic.
        int longitudeHash = (Float.floatToIntBits(this.longitude) + idHash) * 31;
        int latitudeHash = (Float.floatToIntBits(this.latitude) + longitudeHash) * 31;
        int addTimeHash = (Float.floatToIntBits(this.addTime) + latitudeHash) * 31;
        int radiusHash = (addTimeHash + this.radius) * 31;
        String nameValue = this.name;
        int nameHash = nameValue != null ? nameValue.hashCode() : 0;
        int combined = (radiusHash + nameHash) * 31;
        String addressValue = this.address;
        if (addressValue != null) {
            i = addressValue.hashCode();
        }
        return combined + i;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("PosPlace(id=");
        sb.append(this.id);
        sb.append(", longitude=");
        sb.append(this.longitude);
        sb.append(", latitude=");
        sb.append(this.latitude);
        sb.append(", addTime=");
        sb.append(this.addTime);
        sb.append(", radius=");
        sb.append(this.radius);
        sb.append(", name=");
        sb.append(this.name);
        sb.append(", address=");
        return sb.append(this.address).append(")").toString();
    }

    @Override // android.os.Parcelable
    public void writeToParcel(Parcel parcel, int i) {
        if (parcel != null) {
            parcel.writeLong(this.id);
            parcel.writeFloat(this.longitude);
            parcel.writeFloat(this.latitude);
            parcel.writeFloat(this.addTime);
            parcel.writeInt(this.radius);
            parcel.writeString(this.name);
            parcel.writeString(this.address);
            return;
        }
        Intrinsics.checkNotNullParameter(null, "parcel");
        throw null;
    }

    /**
     * Takes longitude before latitude, the reverse of LatLng, so callers passing coordinates by
     * position must follow this order.
     */
    public PosPlace(long id, float longitude, float latitude, float addTime, int radius, String name, String address) {
        this.id = id;
        this.longitude = longitude;
        this.latitude = latitude;
        this.addTime = addTime;
        this.radius = radius;
        this.name = name;
        this.address = address;
    }
}
