package app.feature.location;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import app.config.ResourceIds;

import com.airbnb.epoxy.EpoxyHolder;

/**
 * Holds the five child views of one place row once a has bound them.
 */
public final class PlaceViewHolder extends EpoxyHolder {
    public TextView name;
    public TextView locationDesc;
    public TextView addTime;
    public Button deleteButton;
    public Button editButton;

    @Override
    public void bindView(View view) {
        if (view != null) {

            TextView nameView = (TextView) view.findViewById(ResourceIds.name);
            a0.u.c.i.c(nameView, "this.name");
            name = nameView;

            TextView locationDescView = (TextView) view.findViewById(ResourceIds.locationDesc);
            a0.u.c.i.c(locationDescView, "this.locationDesc");
            locationDesc = locationDescView;

            TextView addTimeView = (TextView) view.findViewById(ResourceIds.addTime);
            a0.u.c.i.c(addTimeView, "this.addTime");
            addTime = addTimeView;

            Button deleteBtn = (Button) view.findViewById(ResourceIds.deleteButton);
            a0.u.c.i.c(deleteBtn, "this.deleteButton");
            deleteButton = deleteBtn;

            Button editBtn = (Button) view.findViewById(ResourceIds.editButton);
            a0.u.c.i.c(editBtn, "this.editButton");
            editButton = editBtn;

        }
        else {
            a0.u.c.i.h("itemView");
            throw null;
        }
    }
}
