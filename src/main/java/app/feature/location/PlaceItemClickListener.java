/*
 * Handles a click on a suggestion row. It first dismisses the owning fragment's suggestionPopup,
 * if one is set, and then hands the clicked position to the onItemSelected callback. The popup
 * field is read when the click happens, not when the listener is built, so the listener dismisses
 * whichever popup is current at that moment.
 */
package app.feature.location;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListPopupWindow;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class PlaceItemClickListener implements AdapterView.OnItemClickListener {

    public final Function1<Integer, Unit> onItemSelected;
    public final NewPlaceFragment owner;

    /**
     * The context and list arguments are accepted but not stored, and the click handling never
     * uses them.
     */
    public PlaceItemClickListener(NewPlaceFragment newPlaceFragment, Context context, List list, Function1<Integer, Unit> onItemSelected) {
        this.owner = newPlaceFragment;
        this.onItemSelected = onItemSelected;
    }

    @Override // android.widget.AdapterView.OnItemClickListener
    public final void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
        ListPopupWindow listPopupWindow = this.owner.suggestionPopup;
        if (listPopupWindow != null) {
            listPopupWindow.dismiss();
        }
        // Passes the adapter position boxed as an Integer; the row id j is ignored.
        this.onItemSelected.invoke(i);
    }
}
