/*
 * Holds an administrative area: a numeric code plus province, city and district names, which Gson
 * fills from the JSON keys in the annotations. The same data also travels between Android
 * components as a Parcel. writeToParcel writes adcode first, then city, district and province, and
 * AdInfoCreator reads them back in that order, so any change to one side must be matched on the
 * other. equals, hashCode and toString cover all four fields, and two null strings count as equal.
 */
package app.feature.location;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.Intrinsics;

public final class AdInfo implements Parcelable {
    /**
     * Android's Parcelable mechanism looks up this static field by the name CREATOR when it
     * rebuilds instances, so the field must keep that name.
     */
    public static final Parcelable.Creator CREATOR = new AdInfoCreator();

    @SerializedName("adcode")
    public final int adcode;

    @SerializedName("city")
    public final String city;

    @SerializedName("district")
    public final String district;

    @SerializedName("province")
    public final String province;

    public static final class AdInfoCreator implements Parcelable.Creator {
        @Override // android.os.Parcelable.Creator
        public final Object createFromParcel(Parcel parcel) {
            // A null parcel reaches checkNotNullParameter, which throws a NullPointerException
            // naming "in", so the throw null after it is never reached.
            if (parcel != null) {
                return new AdInfo(parcel.readInt(), parcel.readString(), parcel.readString(), parcel.readString());
            }
            Intrinsics.checkNotNullParameter(null, "in");
            throw null;
        }

        @Override // android.os.Parcelable.Creator
        public final Object[] newArray(int size) {
            return new AdInfo[size];
        }
    }

    /**
     * No-argument form: adcode is zero and all three names are null, and equals and hashCode
     * accept those nulls.
     */
    public AdInfo() {
        this.adcode = 0;
        this.city = null;
        this.district = null;
        this.province = null;
    }

    @Override // android.os.Parcelable
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object obj) {
        if (this != obj) {
            if (!(obj instanceof AdInfo)) {
                return false;
            }
            AdInfo adInfo = (AdInfo) obj;
            if (!(this.adcode == adInfo.adcode && Intrinsics.areEqual(this.city, adInfo.city) && Intrinsics.areEqual(this.district, adInfo.district) && Intrinsics.areEqual(this.province, adInfo.province))) {
                return false;
            }
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Folds the fields with the usual multiply-by-31 pattern, and each null string contributes
        // 0; for example, adcode 1 with all names null gives ((31+0)*31+0)*31+0 = 29791.
        int result = Integer.hashCode(this.adcode) * 31;
        String cityValue = this.city;
        int cityHash = cityValue != null ? cityValue.hashCode() : 0;
        return ((((result + cityHash) * 31) + (this.district != null ? this.district.hashCode() : 0)) * 31) + (this.province != null ? this.province.hashCode() : 0);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("AdInfo(adcode=");
        sb.append(this.adcode);
        sb.append(", city=");
        sb.append(this.city);
        sb.append(", district=");
        sb.append(this.district);
        sb.append(", province=");
        return sb.append(this.province).append(")").toString();
    }

    @Override // android.os.Parcelable
    public void writeToParcel(Parcel parcel, int i) {
        if (parcel != null) {
            parcel.writeInt(this.adcode);
            parcel.writeString(this.city);
            parcel.writeString(this.district);
            parcel.writeString(this.province);
            return;
        }
        // Throws a NullPointerException naming "parcel" instead of writing anything.
        Intrinsics.checkNotNullParameter(null, "parcel");
        throw null;
    }

    public AdInfo(int adcode, String city, String district, String province) {
        this.adcode = adcode;
        this.city = city;
        this.district = district;
        this.province = province;
    }
}
