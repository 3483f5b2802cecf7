/*
 * Immutable set of five boolean flags that Gson fills from the snake_case JSON keys in the
 * annotations and that can travel between Android components as a Parcelable. writeToParcel stores
 * each flag as an int, 1 or 0, and ParcelCreator reads them back in the same order into the
 * five-argument constructor. equals, hashCode and toString all cover the five flags.
 */
package app.alerts;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.Intrinsics;

public final class MagaSettings implements Parcelable {
    /**
     * Android looks up this static field by name to rebuild instances from a Parcel.
     */
    public static final Parcelable.Creator CREATOR = new ParcelCreator();
    @SerializedName("can_try_for_free")
    public final boolean canTryForFree;
    @SerializedName("add_friend_alert")
    public final boolean showAddFriendAlert;
    @SerializedName("add_friend_dialog_alert")
    public final boolean showAddFriendDialogAlert;
    @SerializedName("vip_dialog_alert")
    public final boolean showVipDialogAlertTips;
    @SerializedName("vip_page_alert")
    public final boolean showVipPageAlertTips;

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Reads five ints in the order writeToParcel wrote them and maps any non-zero value to true;
     * reordering one method without the other would swap flags.
     */
    public static final class ParcelCreator implements Parcelable.Creator {
        @Override
        public final MagaSettings createFromParcel(Parcel parcel) {
            Intrinsics.checkParameterIsNotNull(parcel, "in");
            return new MagaSettings(parcel.readInt() != 0, parcel.readInt() != 0, parcel.readInt() != 0, parcel.readInt() != 0, parcel.readInt() != 0);
        }

        @Override
        public final MagaSettings[] newArray(int size) {
            return new MagaSettings[size];
        }
    }

    /**
     * Every flag defaults to true when this constructor is used.
     */
    public MagaSettings() {
        this(true, true, true, true, true);
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        Intrinsics.checkParameterIsNotNull(parcel, "parcel");
        parcel.writeInt(this.showAddFriendDialogAlert ? 1 : 0);
        parcel.writeInt(this.showAddFriendAlert ? 1 : 0);
        parcel.writeInt(this.showVipDialogAlertTips ? 1 : 0);
        parcel.writeInt(this.showVipPageAlertTips ? 1 : 0);
        parcel.writeInt(this.canTryForFree ? 1 : 0);
    }

    /**
     * Parameter order matches the Parcel order used by writeToParcel and createFromParcel, not the
     * field declaration order.
     */
    public MagaSettings(boolean showAddFriendDialogAlert, boolean showAddFriendAlert, boolean showVipDialogAlertTips, boolean showVipPageAlertTips, boolean canTryForFree) {
        this.showAddFriendDialogAlert = showAddFriendDialogAlert;
        this.showAddFriendAlert = showAddFriendAlert;
        this.showVipDialogAlertTips = showVipDialogAlertTips;
        this.showVipPageAlertTips = showVipPageAlertTips;
        this.canTryForFree = canTryForFree;
    }

    @Override
    public boolean equals(Object other) {
        // The same reference short-circuits to true; otherwise every one of the five flags must
        // match.
        if (this != other) {
            if (other instanceof MagaSettings) {
                MagaSettings magaSettings = (MagaSettings) other;
                return this.showAddFriendDialogAlert == magaSettings.showAddFriendDialogAlert && this.showAddFriendAlert == magaSettings.showAddFriendAlert && this.showVipDialogAlertTips == magaSettings.showVipDialogAlertTips && this.showVipPageAlertTips == magaSettings.showVipPageAlertTips && this.canTryForFree == magaSettings.canTryForFree;
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Folds the flags as 1 or 0 with multiplier 31 in parcel order; all true steps through 31,
        // 992, 30783, 954304 and ends at 954305, while all false gives 0.
        int result = (this.showAddFriendDialogAlert ? 1 : 0) * 31;
        result = (result + (this.showAddFriendAlert ? 1 : 0)) * 31;
        result = (result + (this.showVipDialogAlertTips ? 1 : 0)) * 31;
        result = (result + (this.showVipPageAlertTips ? 1 : 0)) * 31;
        return result + (this.canTryForFree ? 1 : 0);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("MagaSettings(");
        sb.append("showAddFriendDialogAlert=");
        sb.append(this.showAddFriendDialogAlert);
        sb.append(", ");
        sb.append("showAddFriendAlert=");
        sb.append(this.showAddFriendAlert);
        sb.append(", ");
        sb.append("showVipDialogAlertTips=");
        sb.append(this.showVipDialogAlertTips);
        sb.append(", ");
        sb.append("showVipPageAlertTips=");
        sb.append(this.showVipPageAlertTips);
        sb.append(", ");
        sb.append("canTryForFree=");
        sb.append(this.canTryForFree);
        sb.append(")");
        return sb.toString();
    }
}
