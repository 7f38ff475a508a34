/*
 * Asks the Android media scanner to index one file by its absolute path, with no MIME types given
 * so the scanner infers them. Completion goes to MediaScanListener, which reports back through a
 * kind-1 NotifyTask.
 */
package app.coroutines2;

import android.media.MediaScannerConnection;

import app.market.AppContext;

import java.io.File;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

public final class ScanFileCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements Function2<Object, Object, Object> {

	public final File file;

	public ScanFileCoroutine(File file, Continuation continuation) {
		super(2, continuation);
		this.file = file;
	}

	@Override
	public final Continuation create(Object obj, Continuation continuation) {
		return new ScanFileCoroutine(this.file, continuation);
	}

	@Override
	public final Object invoke(Object scope, Object completion) {
		return ((ScanFileCoroutine) create(scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
	}

	@Override
	public final Object invokeSuspend(Object obj) {
		ResultKt.throwOnFailure(obj);

		// scanFile only starts the scan, so the coroutine returns at once and the result arrives
		// later on the listener.
		MediaScannerConnection.scanFile(AppContext.getContext(), new String[]{this.file.getAbsolutePath()}, null, new MediaScanListener());
		return Unit.INSTANCE;
	}


}
