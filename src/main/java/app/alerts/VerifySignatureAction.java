package app.alerts;

import core.security.error.SignatureMismatchException;
import core.security.model.SignatureInfo;

import f.i.a.b.c.q.b;

import h.a.r.d.e.n.u_2;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import w.t.z_2;

@DebugMetadata(c = "com.valvivex.gpsapp.feature.UtilsKt$verifySignature$1", f = "Utils.kt", l = {},
        m = "invokeSuspend")
public final class VerifySignatureAction extends SuspendLambda implements Function1 {
    public final SignatureInfo signatureInfo;

    public VerifySignatureAction(SignatureInfo signatureInfo, Continuation continuation) {
        super(1, continuation);
        this.signatureInfo = signatureInfo;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        try {
            b.P1(result);
            if (u_2.c(this.signatureInfo) != 1) {
                String signature = z_2.H();
                Intrinsics.checkExpressionValueIsNotNull(signature, "AppUtils.getAppSignatureSHA1()");
                throw new SignatureMismatchException(signature);
            } else {
                return Unit.INSTANCE;
            }
        } catch (Throwable thrown) {
            // Rethrows the original throwable unchanged, checked or not, so callers see the same
            // exception as without this catch.
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public final Object invoke(Object completion) {
        Intrinsics.checkParameterIsNotNull(completion, "completion");
        // Runs on this same instance rather than a copy, with Unit as the resumed result.
        return this.invokeSuspend(Unit.INSTANCE);
    }

    // Rethrows any throwable, checked or not, without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
