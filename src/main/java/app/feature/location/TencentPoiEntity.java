/*
 * One point of interest from a Tencent place search: area info, address, category, id, location,
 * phone, title and an int type, read by Gson from the annotated keys. The constructor rejects a
 * null value for any of its seven reference arguments, so every instance built through it has all
 * of them set. The parcel layout is AdInfo's four values written inline, then address, category
 * and id, then Location's two doubles inline, then tel, title and type. TencentPoiEntityCreator
 * reads them in exactly that order, and there are no presence flags for the nested objects. If a
 * string read back from a parcel is null, the constructor throws. equals compares all eight
 * fields, and hashCode folds them in declaration order with null-safe steps.
 */
package app.feature.location;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.Intrinsics;

public final class TencentPoiEntity implements Parcelable {
    public static final Parcelable.Creator CREATOR = new TencentPoiEntityCreator();

    @SerializedName("ad_info")
    public final AdInfo adInfo;
    @SerializedName("address")
    public final String address;
    @SerializedName("category")
    public final String category;
    @SerializedName("id")
    public final String id;
    @SerializedName("location")
    public final Location location;
    @SerializedName("tel")
    public final String tel;
    @SerializedName("title")
    public final String title;
    @SerializedName("type")
    public final int type;
    public static final class TencentPoiEntityCreator implements Parcelable.Creator {
        @Override // android.os.Parcelable.Creator
        public final Object createFromParcel(Parcel parcel) {
            if (parcel != null) {
                // AdInfo.CREATOR and Location.CREATOR read their values straight from the current
                // parcel position, so these calls must stay in the same positions as the matching
                // writeToParcel calls.
                return new TencentPoiEntity((AdInfo) AdInfo.CREATOR.createFromParcel(parcel), parcel.readString(), parcel.readString(), parcel.readString(), (Location) Location.CREATOR.createFromParcel(parcel), parcel.readString(), parcel.readString(), parcel.readInt());
            }
            Intrinsics.checkNotNullParameter(null, "in");
            throw null;
        }

        @Override // android.os.Parcelable.Creator
        public final Object[] newArray(int size) {
            return new TencentPoiEntity[size];
        }
    }

    public TencentPoiEntity(AdInfo adInfo, String address, String category, String id, Location location, String tel, String title, int type) {
        // Arguments are checked in parameter order, so when several are null the exception names
        // only the first, starting with "adInfo".
        if (adInfo == null) {
            Intrinsics.checkNotNullParameter(null, "adInfo");
            throw null;
        } else if (address == null) {
            Intrinsics.checkNotNullParameter(null, "address");
            throw null;
        } else if (category == null) {
            Intrinsics.checkNotNullParameter(null, "category");
            throw null;
        } else if (id == null) {
            Intrinsics.checkNotNullParameter(null, "id");
            throw null;
        } else if (location == null) {
            Intrinsics.checkNotNullParameter(null, "location");
            throw null;
        } else if (tel == null) {
            Intrinsics.checkNotNullParameter(null, "tel");
            throw null;
        } else if (title != null) {
            this.adInfo = adInfo;
            this.address = address;
            this.category = category;
            this.id = id;
            this.location = location;
            this.tel = tel;
            this.title = title;
            this.type = type;
        } else {
            Intrinsics.checkNotNullParameter(null, "title");
            throw null;
        }
    }

    @Override // android.os.Parcelable
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object obj) {
        if (this != obj) {
            if (!(obj instanceof TencentPoiEntity)) {
                return false;
            }
            TencentPoiEntity tencentPoiEntity = (TencentPoiEntity) obj;
            if (!(Intrinsics.areEqual(this.adInfo, tencentPoiEntity.adInfo) && Intrinsics.areEqual(this.address, tencentPoiEntity.address) && Intrinsics.areEqual(this.category, tencentPoiEntity.category) && Intrinsics.areEqual(this.id, tencentPoiEntity.id) && Intrinsics.areEqual(this.location, tencentPoiEntity.location) && Intrinsics.areEqual(this.tel, tencentPoiEntity.tel) && Intrinsics.areEqual(this.title, tencentPoiEntity.title) && this.type == tencentPoiEntity.type)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public int hashCode() {
        AdInfo adInfoValue = this.adInfo;
        int i = 0;
        // The null checks here cannot fire for an instance built by the constructor, which rejects
        // nulls; they still keep hashCode from throwing if a field is null.
        int adInfoHash = (adInfoValue != null ? adInfoValue.hashCode() : 0) * 31;
        String addressValue = this.address;
        int addressHash = ((addressValue != null ? addressValue.hashCode() : 0) + adInfoHash) * 31;
        String categoryValue = this.category;
        int categoryHash = ((categoryValue != null ? categoryValue.hashCode() : 0) + addressHash) * 31;
        String idValue = this.id;
        int idHash = ((idValue != null ? idValue.hashCode() : 0) + categoryHash) * 31;
        Location locationValue = this.location;
        int locationHash = ((locationValue != null ? locationValue.hashCode() : 0) + idHash) * 31;
        String telValue = this.tel;
        int telHash = ((telValue != null ? telValue.hashCode() : 0) + locationHash) * 31;
        String titleValue = this.title;
        if (titleValue != null) {
            i = titleValue.hashCode();
        }
        // type is added last without a further multiply, so two entities that differ only in type
        // have hashes that differ by exactly that difference.
        return ((telHash + i) * 31) + this.type;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("TencentPoiEntity(adInfo=");
        sb.append(this.adInfo);
        sb.append(", address=");
        sb.append(this.address);
        sb.append(", category=");
        sb.append(this.category);
        sb.append(", id=");
        sb.append(this.id);
        sb.append(", location=");
        sb.append(this.location);
        sb.append(", tel=");
        sb.append(this.tel);
        sb.append(", title=");
        sb.append(this.title);
        sb.append(", type=");
        return sb.append(this.type).append(")").toString();
    }

    @Override // android.os.Parcelable
    public void writeToParcel(Parcel parcel, int i) {
        if (parcel != null) {
            // Nested objects are written inline with no null marker, so a null adInfo or location
            // would throw here; the reader relies on both always being present.
            this.adInfo.writeToParcel(parcel, 0);
            parcel.writeString(this.address);
            parcel.writeString(this.category);
            parcel.writeString(this.id);
            this.location.writeToParcel(parcel, 0);
            parcel.writeString(this.tel);
            parcel.writeString(this.title);
            parcel.writeInt(this.type);
            return;
        }
        Intrinsics.checkNotNullParameter(null, "parcel");
        throw null;
    }
}
