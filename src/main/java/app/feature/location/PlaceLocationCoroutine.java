/*
 * Coroutine body with no suspension points. create builds a new instance bound to the same
 * fragment and stores the first argument as its context, and invoke calls create and then runs
 * invokeSuspend at once. In edit mode, if the fragment has a place, its float coordinates are
 * widened to doubles, saved in owner.location, and used to move the marker. Otherwise the code
 * falls back to LocationHolder.lastLocation and does nothing if that holder is empty. Only the
 * edit path writes owner.location.
 */
package app.feature.location;

import android.content.Context;

import com.tencent.map.geolocation.TencentLocation;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

/**
 * Moves the marker to the edited place, or else to the last known position.
 */
@DebugMetadata(c = "com.example.gpsapp.feature.location.NewPlaceFragment$onMapInitFinish$1", f = "NewPlaceFragment.kt", l = {}, m = "invokeSuspend")
public final class PlaceLocationCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {

    public Context context;
    public final NewPlaceFragment owner;

    public PlaceLocationCoroutine(NewPlaceFragment newPlaceFragment, Continuation continuation) {
        super(2, continuation);
        this.owner = newPlaceFragment;
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> completion) {
        if (completion == null) {
            Intrinsics.checkNotNullParameter(null, "completion");
            throw null;
        }
        PlaceLocationCoroutine coroutine = new PlaceLocationCoroutine(owner, completion);
        // The first invoke argument must be a Context, or this cast throws ClassCastException.
        coroutine.context = (Context) value;
        return (Continuation<Unit>) (Continuation) coroutine;
    }

    @Override
    public final Object invoke(Object value, Object completion) {
        return ((PlaceLocationCoroutine) (Continuation) create(value, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // If the coroutine is resumed with a failed Result, this rethrows that failure before any
        // marker work is done.
        ResultKt.throwOnFailure(result);
        if (this.owner.isEdit() && this.owner.getPlace() != null) {
            PosPlace place = this.owner.getPlace();
            Double latitude;
            if (place != null) {
                float lat = place.latitude;
                // Widening from float to double keeps the float's exact binary value, so extra
                // decimal digits may appear compared with the value that was originally entered.
                latitude = new Double(new Float(lat).floatValue());
            } else {
                latitude = null;
            }
            PosPlace place2 = this.owner.getPlace();
            Double longitude;
            if (place2 != null) {
                float lng = place2.longitude;
                longitude = new Double(new Float(lng).floatValue());
            } else {
                longitude = null;
            }
            // Both coordinates come from the same getPlace result, so they are either both set or
            // both null; when they are null, control falls through to the last-known-position
            // branch.
            if (latitude != null && longitude != null) {
                this.owner.location = new LatLng(latitude.doubleValue(), longitude.doubleValue());
                NewPlaceFragment newPlaceFragment = this.owner;
                newPlaceFragment.updateMarker(newPlaceFragment.location);
                return Unit.INSTANCE;
            }
        }
        NewPlaceFragment newPlaceFragment2 = this.owner;
        if (newPlaceFragment2 == null) {
            throw null;
        }
        TencentLocation tencentLocation = LocationHolder.lastLocation;
        if (tencentLocation != null) {
            // If the last location's city is null, this check throws, so the marker is not moved
            // even though the city value is never used.
            Intrinsics.checkNotNullExpressionValue(tencentLocation.getCity(), "lastPosition.city");
            newPlaceFragment2.updateMarker(new LatLng(tencentLocation.getLatitude(), tencentLocation.getLongitude()));
        }
        return Unit.INSTANCE;
    }
}
