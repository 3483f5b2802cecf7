/*
 * A one-argument suspend lambda that checks the SignatureInfo given at construction and, when it
 * does not match, throws SignatureMismatchException carrying the app's signature string from
 * AppUtils. invoke runs invokeSuspend on this same instance with Unit, so a match returns Unit and
 * a mismatch surfaces to the caller as an exception.
 */
package app.alerts;

import com.blankj.utilcode.util.AppUtils;

import pub.fury.im.common.util.SignatureMismatchException;
import core.security.model.SignatureInfo;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

@DebugMetadata(c = "com.valvivex.gpsapp.feature.UtilsKt$verifySignature$1", f = "Utils.kt", l = {},
        m = "invokeSuspend")
public final class VerifySignatureAction extends SuspendLambda implements Function1<Object, Object> {
    public final SignatureInfo signatureInfo;

    public VerifySignatureAction(SignatureInfo signatureInfo, Continuation continuation) {
        super(1, continuation);
        this.signatureInfo = signatureInfo;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        try {
            ResultKt.throwOnFailure(result);
            if (!this.signatureInfo.matches()) {
                String signature = String.valueOf(AppUtils.getAppSignaturesSHA1());
                Intrinsics.checkExpressionValueIsNotNull(signature, "AppUtils.getAppSignatureSHA1()");
                throw new SignatureMismatchException(signature);
            } else {
                return Unit.INSTANCE;
            }
        } catch (Throwable thrown) {
            // sneakyThrow never returns; the throw keyword only satisfies Java's return check, and
            // the caught throwable, the mismatch exception included, reaches the caller unwrapped.
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public final Object invoke(Object completion) {
        Intrinsics.checkParameterIsNotNull(completion, "completion");
        return this.invokeSuspend(Unit.INSTANCE);
    }

    // Rethrows any throwable, checked or not, without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
