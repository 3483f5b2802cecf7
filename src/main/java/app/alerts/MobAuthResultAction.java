/*
 * A two-argument suspend lambda that logs the sid of a MobAuthResult under the AUTH tag. invoke
 * builds a fresh instance through create, storing its first argument as authInfo, then runs
 * invokeSuspend on that copy, so separate calls share no state.
 */
package app.alerts;

import android.util.Log;

import core.auth.model.MobAuthResult;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

@DebugMetadata(c = "com.valvivex.gpsapp.feature.UtilsKt$mobAuthQuick$4", f = "Utils.kt", l = {},
        m = "invokeSuspend")
public final class MobAuthResultAction extends SuspendLambda implements Function2<Object, Object, Object> {
    public MobAuthResult authInfo;

    public MobAuthResultAction(Continuation continuation) {
        super(2, continuation);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // Rethrows the failure carried by result, if any, before anything is logged.
        ResultKt.throwOnFailure(result);
        String message = "on mob auth done: sid == " + authInfo.sid;
        Log.i("AUTH", message);
        return Unit.INSTANCE;
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> completion) {
        MobAuthResultAction action = new MobAuthResultAction(completion);
        // An argument that is not a MobAuthResult fails here with ClassCastException.
        action.authInfo = (MobAuthResult) value;
        return (Continuation<Unit>) (Continuation) action;
    }

    @Override
    public final Object invoke(Object value, Object completion) {
        // Only completion is null-checked; value goes into create unchecked.
        Intrinsics.checkParameterIsNotNull(completion, "completion");
        return ((MobAuthResultAction) (Continuation) this.create(value, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }
}
