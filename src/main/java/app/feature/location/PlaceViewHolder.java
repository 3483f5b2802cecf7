/*
 * A view holder that fills its fields in bindView. Each child view is found with findViewById
 * using the ResourceIds constants, and each result is checked for null before it is stored. The
 * fields are unset until bindView has run. A layout missing any of these ids makes bindView throw
 * partway through, leaving the earlier fields set and the later ones unset.
 */
package app.feature.location;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import app.config.ResourceIds;

import com.airbnb.epoxy.EpoxyHolder;

import kotlin.jvm.internal.Intrinsics;

/**
 * Holds the five child views of one place row once bindView has bound them.
 */
public final class PlaceViewHolder extends EpoxyHolder {
    public TextView name;
    public TextView locationDesc;
    public TextView addTime;
    public Button deleteButton;
    public Button editButton;

    @Override
    public void bindView(View view) {
        // A null itemView throws a NullPointerException naming "itemView".
        if (view != null) {

            // findViewById returns null when the id is not in the inflated layout, and the check
            // that follows then throws instead of storing null.
            TextView nameView = (TextView) view.findViewById(ResourceIds.name);
            Intrinsics.checkNotNullExpressionValue(nameView, "this.name");
            name = nameView;

            TextView locationDescView = (TextView) view.findViewById(ResourceIds.locationDesc);
            Intrinsics.checkNotNullExpressionValue(locationDescView, "this.locationDesc");
            locationDesc = locationDescView;

            TextView addTimeView = (TextView) view.findViewById(ResourceIds.addTime);
            Intrinsics.checkNotNullExpressionValue(addTimeView, "this.addTime");
            addTime = addTimeView;

            Button deleteBtn = (Button) view.findViewById(ResourceIds.deleteButton);
            Intrinsics.checkNotNullExpressionValue(deleteBtn, "this.deleteButton");
            deleteButton = deleteBtn;

            Button editBtn = (Button) view.findViewById(ResourceIds.editButton);
            Intrinsics.checkNotNullExpressionValue(editBtn, "this.editButton");
            editButton = editBtn;

        }
        else {
            Intrinsics.checkNotNullParameter(null, "itemView");
            throw null;
        }
    }
}
