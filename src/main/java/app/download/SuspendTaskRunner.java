/*
 * Runs one of three coroutine tasks, chosen by mode, with first and second as its inputs. Mode 0
 * passes a file and a string to N1_2.q and returns its result. Mode 1 reads the WebView default
 * user agent under a trace span, launches a follow-up job with it and returns it. Mode 2 launches
 * a request job and a watcher job for a ResultCallback. invoke always builds a fresh runner with
 * the same inputs and mode before running it, and every throwable leaves invokeSuspend unchanged
 * through sneakyThrow.
 */
package app.download;

import app.callbacks.ResultCallback;

import app.strings.FatalError;

import B6.v_2;

import a7.C_2;
import a7.D0_2;
import a7.E_2;
import a7.r0_2;
import a7.y0_2;

import ads_mobile_sdk.c7_2;
import ads_mobile_sdk.do2;
import ads_mobile_sdk.du0;
import ads_mobile_sdk.du2;
import ads_mobile_sdk.dv0;
import ads_mobile_sdk.fd2;
import ads_mobile_sdk.fh1;
import ads_mobile_sdk.iu0;
import ads_mobile_sdk.ji3;
import ads_mobile_sdk.k5_2;
import ads_mobile_sdk.kz2;
import ads_mobile_sdk.ln3;
import ads_mobile_sdk.lw0;
import ads_mobile_sdk.mi3;
import ads_mobile_sdk.rq2;
import ads_mobile_sdk.s8_2;
import ads_mobile_sdk.th3;
import ads_mobile_sdk.tu2;
import ads_mobile_sdk.ur2;
import ads_mobile_sdk.wo2;
import ads_mobile_sdk.wv0;
import ads_mobile_sdk.zx0;

import android.webkit.WebSettings;

import com.google.android.gms.internal.measurement.N1_2;

import java.io.File;
import java.util.concurrent.CancellationException;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class SuspendTaskRunner extends G6.i implements Function1 {
   public final int mode;
   public final Object first;
   public final Object second;

   public SuspendTaskRunner(Object first, Object second, Continuation $completion, int mode) {
      super(1, $completion);
      this.mode = mode;
      this.first = first;
      this.second = second;
   }

   @Override
   public final Object invoke(Object p1) {
      switch (this.mode) {
         case 0: {
            Continuation completion = (Continuation)p1;
            return new SuspendTaskRunner((File)this.first, (String)this.second, completion, 0).invokeSuspend(Unit.INSTANCE);
         }
         case 1: {
            Continuation completion = (Continuation)p1;
            return new SuspendTaskRunner((ln3)this.first, (C_2)this.second, completion, 1).invokeSuspend(Unit.INSTANCE);
         }
         // The result of mode 2 is discarded and Unit is returned, while modes 0 and 1 return
         // whatever invokeSuspend gives.
         default: {
            Continuation completion = (Continuation)p1;
            SuspendTaskRunner runner = new SuspendTaskRunner((rq2)this.first, (ResultCallback)this.second, completion, 2);
            Unit unit = Unit.INSTANCE;
            runner.invokeSuspend(unit);
            return unit;
         }
      }
   }

   @Override
   public final Object invokeSuspend(Object $result) {
      try {
         CoroutineSingletons state;
         switch (this.mode) {
            case 0: {
               state = CoroutineSingletons.COROUTINE_SUSPENDED;
               I4.C_2.q($result);
               String text = (String)this.second;
               // A null string fails here, before N1_2.q is called.
               Intrinsics.checkNotNull(text);
               return N1_2.q((File)this.first, text);
            }
            case 1: {
               // Reads the default WebView user agent inside a trace span, then passes it to a launched job.
               state = CoroutineSingletons.COROUTINE_SUSPENDED;
               I4.C_2.q($result);
               ln3 host;
               th3 span;
               try {
                  host = (ln3)this.first;
                  kz2 traceCreator = host.f;
                  // rootTraceCreator must be set on the host before this mode runs, or an
                  // UninitializedPropertyAccessException is thrown.
                  if (traceCreator == null) {
                     Intrinsics.throwUninitializedPropertyAccessException("rootTraceCreator");
                     throw null;
                  }

                  wv0 traceName = wv0.CUI_NAME_WEBVIEW_USER_AGENT;
                  v_2 attributes = v_2.a;
                  mi3 options = new mi3(new ur2(), new fh1(), new tu2(), new s8_2());
                  // kz2.a is used when ji3.b().a is null; otherwise ji3.a is called with true.
                  if (ji3.b().a == null) {
                     span = kz2.a(traceCreator, traceName, attributes, options);
                  } else {
                     span = ji3.a(traceName, attributes, true);
                  }
               } catch (Throwable e) {
                  ((ln3)this.first).i_2.b0();
                  throw e;
               }

               String userAgent;
               try {
                  userAgent = WebSettings.getDefaultUserAgent(host.a);
               } catch (Throwable error) {
                  try {
                     span.b(error);
                     // FatalError is rethrown as it is, before span.a, so span.a never sees it.
                     if (error instanceof FatalError) {
                        throw error;
                     }

                     if (!(error instanceof D0_2) && !(error instanceof CancellationException)) {
                        span.a(error);
                     }

                     // D0_2 and CancellationException are wrapped in lw0 and du0, dv0 is rethrown
                     // unwrapped, and anything else is wrapped in iu0.
                     if (error instanceof D0_2) {
                        throw new lw0((D0_2)error);
                     }

                     if (error instanceof CancellationException) {
                        throw new du0((CancellationException)error);
                     }

                     if (error instanceof dv0) {
                        throw error;
                     }

                     throw new iu0(error);
                  } catch (Throwable wrapped) {
                     try {
                        // The exception thrown by the chain above lands here. It is passed to
                        // d_2.d with the span and rethrown, and the outer catch calls b0 before it
                        // leaves.
                        com.bumptech.glide.d_2.d(span, wrapped);
                        throw wrapped;
                     } catch (Throwable closeError) {
                        host.i_2.b0();
                        throw closeError;
                     }
                  }
               }

               try {
                  // On the success path the span is closed first, and b0 still runs if closing
                  // throws.
                  span.close();
               } catch (Throwable e) {
                  host.i_2.b0();
                  throw e;
               }

               host.i_2.b0();
               C_2 scope = (C_2)this.second;
               fd2 task = new fd2(host, userAgent, null);
               // The job is launched without waiting for it, and the user agent is returned
               // straight away.
               E_2.w(scope, EmptyCoroutineContext.INSTANCE, null, new zx0(task, null), 2);
               return userAgent;
            }
            default: {
               // Launches the request job, then a second job on the background scope tied to its completion.
               state = CoroutineSingletons.COROUTINE_SUSPENDED;
               I4.C_2.q($result);
               c7_2 callback = new c7_2(4, (ResultCallback)this.second);
               wo2 handle = (rq2)this.first;
               // getClass() throws a NullPointerException if first is null.
               handle.getClass();
               do2 request = new do2(handle, callback, null, 0);
               EmptyCoroutineContext context = EmptyCoroutineContext.INSTANCE;
               C_2 scope = handle.a;
               Intrinsics.checkNotNullParameter(scope, "<this>");
               // The request job runs on handle.a, and the watcher runs on handle.b_3.
               r0_2 job = E_2.w(scope, context, null, new zx0(request, null), 2);
               k5_2 watcher = new k5_2(handle, job, null, 4);
               C_2 backgroundScope = handle.b_3;
               Intrinsics.checkNotNullParameter(backgroundScope, "<this>");
               y0_2 watcherJob = E_2.w(backgroundScope, context, null, new zx0(watcher, null), 2);
               // The handler is registered on the request job only after both jobs exist, so it
               // can refer to watcherJob.
               job.s(new du2(watcherJob, 1));
               return Unit.INSTANCE;
            }
         }
      } catch (Throwable thrown) {
         // The original throwable, checked or not, propagates with no wrapping.
         throw sneakyThrow(thrown);
      }
   }

   // Rethrows any throwable without declaring it.
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      // The generic cast is unchecked, so nothing is converted at run time; the return type only
      // lets callers write throw sneakyThrow(...).
      throw (T) thrown;
   }
}
