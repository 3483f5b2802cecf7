/*
 * The response envelope of a place search: an int status, a message, a request id and an optional
 * list of TencentPoiEntity under "data". The constructor requires message and requestId to be
 * non-null, while the list may be null. The parcel layout is status, message, requestId, then a
 * 1/0 flag for list presence, and, when present, the count and each entity in its own inline
 * format. TencentPoisRespCreator reads in that order and passes the values in the constructor's
 * parameter order. The no-argument constructor yields status 0, empty strings and no list. equals,
 * hashCode and toString cover all four fields.
 */
package app.feature.location;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class TencentPoisResp implements Parcelable {
    public static final Parcelable.Creator CREATOR = new TencentPoisRespCreator();

    @SerializedName("data")
    public final List<TencentPoiEntity> list;
    @SerializedName("message")
    public final String message;
    @SerializedName("request_id")
    public final String requestId;
    @SerializedName("status")
    public final int status;
    public static final class TencentPoisRespCreator implements Parcelable.Creator {
        @Override // android.os.Parcelable.Creator
        public final Object createFromParcel(Parcel parcel) {
            ArrayList<TencentPoiEntity> pois = null;
            if (parcel != null) {
                // These reads follow the write order and are held in locals so they can be passed
                // in the constructor's (status, message, requestId, list) order once the list has
                // been read.
                int status = parcel.readInt();
                String message = parcel.readString();
                String requestId = parcel.readString();
                // A zero flag means no list was written, so pois stays null and the result keeps a
                // null list instead of an empty one.
                if (parcel.readInt() != 0) {
                    int count = parcel.readInt();
                    pois = new ArrayList<>(count);
                    while (count != 0) {
                        // Each entity read consumes its nested AdInfo and Location values along
                        // with its strings and type, so a layout change in TencentPoiEntity alters
                        // this stream as well.
                        pois.add((TencentPoiEntity) TencentPoiEntity.CREATOR.createFromParcel(parcel));
                        count--;
                    }
                }
                return new TencentPoisResp(status, message, requestId, pois);
            }
            Intrinsics.checkNotNullParameter(null, "in");
            throw null;
        }

        @Override // android.os.Parcelable.Creator
        public final Object[] newArray(int size) {
            return new TencentPoisResp[size];
        }
    }

    public TencentPoisResp(int status, String message, String requestId, List<TencentPoiEntity> list) {
        if (message == null) {
            // The exception message names "msg", not "message", so stack traces refer to that
            // name.
            Intrinsics.checkNotNullParameter(null, "msg");
            throw null;
        } else if (requestId != null) {
            this.status = status;
            this.message = message;
            this.requestId = requestId;
            this.list = list;
        } else {
            Intrinsics.checkNotNullParameter(null, "requestId");
            throw null;
        }
    }

    @Override // android.os.Parcelable
    public void writeToParcel(Parcel parcel, int i) {
        if (parcel != null) {
            parcel.writeInt(this.status);
            parcel.writeString(this.message);
            parcel.writeString(this.requestId);
            List<TencentPoiEntity> pois = this.list;
            if (pois != null) {
                parcel.writeInt(1);
                // Writes the count before the elements so the reader's loop knows how many
                // entities follow.
                parcel.writeInt(pois.size());
                for (TencentPoiEntity tencentPoiEntity : pois) {
                    tencentPoiEntity.writeToParcel(parcel, 0);
                }
                return;
            }
            parcel.writeInt(0);
            return;
        }
        Intrinsics.checkNotNullParameter(null, "parcel");
        throw null;
    }

    public TencentPoisResp() {
        // Passes empty strings because the main constructor rejects null for message and
        // requestId; a null list is allowed.
        this(0, "", "", null);
    }

    @Override // android.os.Parcelable
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object obj) {
        if (this != obj) {
            if (!(obj instanceof TencentPoisResp)) {
                return false;
            }
            TencentPoisResp tencentPoisResp = (TencentPoisResp) obj;
            if (!(this.status == tencentPoisResp.status && Intrinsics.areEqual(this.message, tencentPoisResp.message) && Intrinsics.areEqual(this.requestId, tencentPoisResp.requestId) && Intrinsics.areEqual(this.list, tencentPoisResp.list))) {
                return false;
            }
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Uses the multiply-by-31 fold over status, message, requestId and list; the null checks
        // on the two strings cannot fire for a constructor-built instance.
        int statusHash = Integer.hashCode(this.status) * 31;
        String messageValue = this.message;
        int messageHash = messageValue != null ? messageValue.hashCode() : 0;
        int i = (statusHash + messageHash) * 31;
        String requestIdValue = this.requestId;
        int requestIdHash = requestIdValue != null ? requestIdValue.hashCode() : 0;
        int combined = (i + requestIdHash) * 31;
        List<TencentPoiEntity> pois = this.list;
        return combined + (pois != null ? pois.hashCode() : 0);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("TencentPoisResp(status=");
        sb.append(this.status);
        // Labels the message field as "msg" in the output.
        sb.append(", msg=");
        sb.append(this.message);
        sb.append(", requestId=");
        sb.append(this.requestId);
        sb.append(", list=");
        sb.append(this.list);
        sb.append(")");
        return sb.toString();
    }
}
