/*
 * Builds one row per saved place, in list order, copying name, address and add time into each row
 * and attaching delete and edit actions. The actions keep a reference back to this controller and
 * read its delete and edit fields when clicked, so the callbacks can be set before or after the
 * rows are built.
 */
package com.valvivex.gpsapp.feature.location;

import app.feature.location.LocationEpoxyModel;
import app.feature.location.PosPlace;

import com.airbnb.epoxy.TypedEpoxyController;

import kotlin.collections.CollectionsKt;

import java.util.Iterator;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class LocationEpoxyController extends TypedEpoxyController<List<? extends PosPlace>> {

    /**
     * Called with the place whose delete button was clicked; null disables delete clicks.
     */
    public Function1<? super PosPlace, Unit> delete;

    public Function1<? super PosPlace, Unit> edit;

    public final Function1<PosPlace, Unit> getDelete() {
        return (Function1<PosPlace, Unit>) this.delete;
    }

    public final Function1<PosPlace, Unit> getEdit() {
        return (Function1<PosPlace, Unit>) this.edit;
    }

    public final void setDelete(Function1<? super PosPlace, Unit> function1) {
        this.delete = function1;
    }

    public final void setEdit(Function1<? super PosPlace, Unit> function1) {
        this.edit = function1;
    }

    @Override
    public void buildModels(List<? extends PosPlace> locations) {
        // A null list leaves the list with no rows.
        if (locations != null) {
            Iterator it = locations.iterator();
            int i = 0;
            while (it.hasNext()) {
                Object obj = it.next();
                int i2 = i + 1;
                // index overflow guard
                if (i < 0) {
                    CollectionsKt.throwIndexOverflow();
                    throw null;
                }

                PosPlace record = (PosPlace) obj;
                LocationEpoxyModel locationEpoxyModel = new LocationEpoxyModel();
                // Ids are positions, so the same place gets a different id when earlier places are
                // removed.
                locationEpoxyModel.id(i);
                String name = record.name;
                locationEpoxyModel.name = name;
                String address = record.address;
                locationEpoxyModel.address = address;
                locationEpoxyModel.addTime = (long) record.addTime;
                DeleteAction deleteAction = new DeleteAction(i, record, this);
                locationEpoxyModel.onDelete = deleteAction;
                EditAction editAction = new EditAction(i, record, this);
                locationEpoxyModel.onEdit = editAction;
                // The model is added only after every field and action has been set.
                add(locationEpoxyModel);
                i = i2;
            }
        }
    }
}
