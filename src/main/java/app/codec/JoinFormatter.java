/*
 * Runs several unrelated jobs through one held object, `target`, and one boolean, `flag`; the
 * constructor used decides what `target` holds and what `flag` means. The largest job drives a
 * stack-based bytecode interpreter (`qu3`). `initialize` or `fetchAll` preloads opcode handlers
 * onto its value stack. `verifyHeader`, `verifyChecksum` and `resetDecoder` check the stream start
 * and switch the reader to a keyed decoder. `fetchValue` and `fetchAll` then run instructions
 * until the frame stack empties. The other jobs are small: collecting flags into a `FlagSet`,
 * posting callbacks to the main thread, queueing billing requests, judging text direction, joining
 * indices into a `StringBuilder`, creating `R1_2` values, and forwarding menu events to a toolbar
 * controller.
 */
package app.codec;

import support.Builder;

import billing.BillingService;

import app.pushclick.DecoderConfig;
import app.pushclick.PushClickHandler;

import collect.FrozenMap;
import collect.FrozenSet;

import ads_mobile_sdk.au3;
import ads_mobile_sdk.fu3;
import ads_mobile_sdk.hm2;
import ads_mobile_sdk.ju3;
import ads_mobile_sdk.qu3;
import ads_mobile_sdk.st3;
import ads_mobile_sdk.tt3;
import ads_mobile_sdk.ut3;
import ads_mobile_sdk.vo3;
import ads_mobile_sdk.vu3;
import ads_mobile_sdk.wt3;
import ads_mobile_sdk.xt3;
import ads_mobile_sdk.zt3;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.SparseBooleanArray;

import androidx.appcompat.widget.ActionMenuView;

import vm.FrameException;
import vm.HeaderException;
import vm.KeyTable;
import vm.Mixer;
import vm.Opcodes;
import vm.ProgramException;
import vm.ReadException;
import vm.RecoverableErrors;
import vm.SeekException;
import vm.StackException;
import vm.StateException;
import vm.TypeMismatchException;
import vm.VmException;

import com.google.android.gms.internal.measurement.R1_2;
import com.google.android.gms.internal.play_billing.t_2;
import com.google.android.gms.internal.play_billing.x1_2;
import com.google.android.play.core.hsdp.service.HsdpDeepLinkServiceFactory;

import bar.ToolbarActionController;

import actionmenu.OverflowPresenter;
import bytecode.BytecodeReader;
import cipher.KeyStream;
import errors.LookupException;
import flags.FlagSet;
import handlers.HandlerCallback;
import indexing.IndexVisitor;
import indexing.IndexedNode;
import menu.MenuCallback;
import menu.MenuModel;
import menu.OverflowPopup;
import provider.ServiceProvider;
import request.BillingRequest;
import request.Priority;
import results.ResultCallback;
import stack.ValueStack;
import tasks.PendingCall;
import text.DirectionAlgorithm;
import text.TextDirections;
import util.Assertions;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.HashMap;
import java.util.Optional;
import java.util.function.Function;

public final class JoinFormatter implements ServiceProvider, MenuCallback, IndexVisitor {

   /**
    * Role-dependent object that every method casts to the type it expects, such as `qu3`,
    * `SparseBooleanArray`, `Handler`, `StringBuilder` or `ToolbarActionController`. Calling a
    * method meant for another role fails with a `ClassCastException`.
    */
   public Object target;
   /**
    * Role-dependent state: the frozen marker for the flag builder, the in-progress guard for
    * dispatch and menu closing, "handlers loaded" for the interpreter, "first item pending" for
    * index joining, and the fallback answer for `isRtlText`.
    */
   public boolean flag;

   /**
    * Stores the URI as `target` and `enabled` as `flag`.
    */
   public JoinFormatter(Uri uri, boolean enabled, boolean ignored) {
      this.target = uri;
      this.flag = enabled;
   }

   /**
    * Picks the role from `mode`: 7 makes a flag collector, 8 makes a main-thread dispatcher, and
    * any other value builds an interpreter.
    */
   public JoinFormatter(int mode) {
      switch (mode) {
         // An empty `SparseBooleanArray` that `add` fills and `build` freezes into a `FlagSet`.
         case 7:
            this.target = new SparseBooleanArray();
            return;
         // A `Handler` on the main `Looper`, so callbacks that `dispatchCallback` posts with
         // message code 1 run on the main thread through `HandlerCallback`.
         case 8: {
            Looper mainLooper = Looper.getMainLooper();
            HandlerCallback callback = new HandlerCallback(1);
            this.target = new Handler(mainLooper, callback);
            return;
         }
         default: {
            int[] parts = {};
            int remainder = parts[7] % parts[8];
            // The interpreter gets a fresh value stack and a reader positioned at offset 0 of
            // `zt3.b_3`, with a `PushClickHandler` as its first decoder. `flag` is false so that
            // the first run loads the opcode handlers.
            ValueStack stack = new ValueStack(1);
            DecoderConfig config = new DecoderConfig(13);
            zt3 source = zt3.b_3;
            PushClickHandler decoder = new PushClickHandler(false);
            BytecodeReader reader = new BytecodeReader(source, 0, decoder);
            reader.config = config;
            this.target = new qu3(stack, reader);
            this.flag = false;
            return;
         }
      }
   }

   /**
    * Stores both values as given; later calls decide how they are read.
    */
   public JoinFormatter(Object target, boolean flag) {
      this.target = target;
      this.flag = flag;
   }

   /**
    * `flag` keeps its default of false, which suits the roles that start unfrozen or idle.
    */
   public JoinFormatter(Object target) {
      this.target = target;
   }

   /**
    * `flag` becomes the answer `isRtlText` gives when `target` is null or the text holds no strong
    * directional character.
    */
   public JoinFormatter(DirectionAlgorithm algorithm, boolean flag) {
      this(algorithm);
      this.flag = flag;
   }

   public JoinFormatter() {}

   /**
    * Builds a little-endian buffer that starts with a 16-bit value followed by a 32-bit constant.
    * That constant equals the checksum `fetchAll` requires.
    */
   public static byte[] buildHeader() {
      short magic = (short) (Mixer.mix(~1529195746 & 0x70a0790 | 0x330b0e, 0x5b25ace2 & 0x27280493 | 0x30f56b4f, 1125361885,
            184839124) ^ 1037127828 % 1034949299);
      int[] parts = {};
      int part0 = parts[0];
      int part1 = parts[1];
      int part2 = parts[2];
      int part3 = parts[3];
      int part4 = parts[4];
      int part5 = parts[5];
      int part6 = parts[6];
      int part7 = parts[7];
      int part8 = parts[8];
      ByteBuffer buffer = ByteBuffer.allocate(Mixer.mix(part1 & ~part0 | part2, part0 & part3 | part4, part5, part6) ^ part7 % part8);
      // Little-endian order fixes the byte layout of both fields; in big-endian order, a reader
      // expecting this layout would see different values.
      buffer.order(ByteOrder.LITTLE_ENDIAN);
      buffer.putShort(magic);
      buffer.putInt(1182321202);
      return buffer.array();
   }

   /**
    * Freezes the collected flags into a `FlagSet`. Setting `flag` makes a second `build` call, or
    * any later `add`, fail its state check.
    */
   public final FlagSet build() {
      Assertions.checkState(!this.flag);
      this.flag = true;
      return new FlagSet((SparseBooleanArray)this.target);
   }

   /**
    * Passes the held `Context` and `flag` straight to the service factory; no other state is
    * touched.
    */
   @Override
   public final Object createService() {
      return HsdpDeepLinkServiceFactory._lambda$createInternal$0((Context)this.target, this.flag);
   }

   public final boolean isEnabled() {
      return this.flag;
   }

   /**
    * Returns true when the first strongly directional character among the first `length`
    * characters is right-to-left, and false when it is left-to-right. If none is found, or
    * `target` is null, it returns `flag`.
    */
   public final boolean isRtlText(CharSequence text, int length) {
      // Rejects null text, a negative length, and a length past the end of the text. For example,
      // `"ab"` with `length` 3 gives 2 - 3 < 0 and throws.
      if (text != null && length >= 0 && text.length() - length >= 0) {
         // With no `target`, the text is not scanned at all and the answer is the stored default.
         if (this.target == null) {
            return this.isEnabled();
         } else {
            // 0: right-to-left found, 1: left-to-right found, 2: nothing strong yet
            int state = 2;

            // The loop stops as soon as `state` leaves 2, so only the first strong character
            // counts. For `"1ab"`, the digit keeps `state` at 2, then `'a'` sets it to 1 and ends
            // the scan, giving false.
            for(int index = 0; index < length && state == 2; ++index) {
               byte directionality = Character.getDirectionality(text.charAt(index));
               JoinFormatter defaultInstance = TextDirections.defaultInstance;
               switch (directionality) {
               // `Character` directionality codes 0, 14 and 15 are left-to-right, LRE and LRO.
               case 0:
               case 14:
               case 15:
                  state = 1;
                  break;
               // Codes 1, 2, 16 and 17 are right-to-left, Arabic letter, RLE and RLO.
               case 1:
               case 2:
               case 16:
               case 17:
                  state = 0;
                  break;
               // Weak and neutral characters such as digits, spaces and punctuation leave the scan
               // running.
               default:
                  state = 2;
               }
            }

            // `state` 0 maps to true, 1 to false, and 2 (nothing strong within `length`) falls
            // back to `isEnabled()`.
            if (state != 0) {
               if (state != 1) {
                  return this.isEnabled();
               } else {
                  return false;
               }
            } else {
               return true;
            }
         }
      } else {
         throw new IllegalArgumentException();
      }
   }

   /**
    * Forwards the opening to the window callback with panel id 108, the same id `onMenuClosed`
    * reports, and returns true so the caller treats the event as handled.
    */
   @Override
   public final boolean onSubMenuOpened(MenuModel menu) {
      ((ToolbarActionController)this.target).windowCallback.onMenuOpened(108, menu);
      return true;
   }

   /**
    * Runs a call at once when possible, otherwise queues it on the main-thread `Handler`. Being
    * `synchronized`, it lets one thread at a time decide.
    */
   public final synchronized void dispatchCallback(PendingCall call, boolean deferred) {
      // While a call is already running inline (`flag` set), or when the caller asks for deferral,
      // the call is sent as message 1. A callback that dispatches again from inside `invoke` is
      // therefore queued, not nested.
      if (this.flag || deferred) {
         ((Handler)this.target).obtainMessage(1, call).sendToTarget();
         return;
      }

      // Brackets the inline call with `flag` so re-entrant dispatches from that call take the
      // queued path.
      this.flag = true;
      call.invoke();
      this.flag = false;
   }

   /**
    * Queues a billing request for `payload` at default priority. When `flag` is set, it calls
    * `t_2.h` instead of sending.
    */
   public final void sendRequest(x1_2 payload) {
      if (this.flag) {
         t_2.h("", "");
      } else {
         try {
            ((BillingService)this.target).enqueue(new BillingRequest(payload, Priority.DEFAULT, null), new ResultCallback(23));
         } catch (Throwable e) {
            // Any `Throwable` from `enqueue` is caught and reported through `t_2.h`, so the caller
            // never sees a failure.
            t_2.h("", "");
         }

      }
   }

   /**
    * Reads the next 32-bit value from the interpreter's reader and compares it with the expected
    * checksum. It must run right after `verifyHeader`, so the reader sits on the checksum field.
    */
   public final void verifyChecksum() throws HeaderException {
      int[] parts = {};
      int part0 = parts[0];
      int part1 = parts[1];
      int part2 = parts[2];
      int part3 = parts[3];
      int part4 = parts[4];
      int part5 = parts[5];
      int part6 = parts[6];
      int part7 = parts[7];
      int part8 = parts[8];
      int expected = Mixer.mix(part1 & ~part0 | part2, part0 & part3 | part4, part5, part6) ^ part7 % part8;
      int checksum;

      // A short read becomes a `HeaderException` that keeps the cause.
      try {
         checksum = ((qu3)this.target).c.readInt();
      } catch (ReadException e) {
         throw new HeaderException(xt3.a(""), e);
      }

      // On mismatch, the value actually read is formatted into the exception message to help
      // diagnosis.
      if (checksum != expected) {
         Object[] args = new Object[]{Integer.valueOf(checksum)};
         String detail = String.format(xt3.a(""), args);
         throw new HeaderException(xt3.a("").concat(detail), 0);
      }
   }

   /**
    * Reads a 32-bit seed, then replaces the reader's decoder with a `Builder` over a `KeyStream`
    * keyed by `KeyTable.keys` and that seed. Every later read goes through the keyed stream.
    */
   public final void resetDecoder() throws VmException {
      BytecodeReader reader;
      KeyStream stream;
      try {
         qu3 interpreter = (qu3)this.target;
         // The seed is read with the decoder that is still installed, so this must follow the
         // header and checksum reads and precede the swap below.
         int seed = interpreter.c.readInt();
         reader = interpreter.c;
         stream = new KeyStream(KeyTable.keys, seed);
      } catch (ReadException e) {
         throw new VmException(vo3.e, e);
      }

      // Installed only after the seed read succeeds, so a failed read leaves the old decoder in
      // place and raises a `VmException` with `vo3.e`.
      reader.decoder = new Builder(stream);
   }

   /**
    * Reads one 32-bit header word and checks its two 16-bit halves against a fixed magic value and
    * version 5, throwing `HeaderException` on a short read or a mismatch.
    */
   public final void verifyHeader() throws HeaderException {
      int mask = Mixer.mix(~250198952 & 0x194e9b08 | 0x43146532, 0xee9bba8 & 0x584aba2a | 0x43b12533, 1944425977, 41268864)
            ^ 1865036214 % 1099527851;
      int header;
      try {
         header = ((qu3)this.target).c.readInt();
      } catch (ReadException e) {
         throw new HeaderException(xt3.a(""), e);
      }

      // low half is the magic number, high half the format version
      int magic = (header & mask) << 16 >> 16;
      int version = (mask & header >> 16) << 16 >> 16;
      // The `<< 16 >> 16` pair sign-extends a 16-bit half. For example, a half of `0xFFFF` becomes
      // -1, so the comparison uses the signed short value.
      if (magic != -14426) {
         Object[] args = {(short) magic};
         String detail = String.format(xt3.a(""), args);
         String message = xt3.a("").concat(detail);
         throw new HeaderException(message, 0);
      }
      if (version != 5) {
         Object[] args = {(short) version};
         String detail = String.format(xt3.a(""), args);
         String message = xt3.a("").concat(detail);
         throw new HeaderException(message, 0);
      }
   }

   /**
    * Loads the interpreter's opcode handlers once. Later calls return at once because `flag` stays
    * set.
    */
   public final void initialize() throws VmException {
      int slot = Mixer.mix(2138952001, 664592093, -868790359, 1108537283) ^ 0x1cf6506a;
      boolean initialized = this.flag;
      String prefix = xt3.a("");
      // Only the first call does the work; a failure before `flag` is set leaves it false, so the
      // next call tries again.
      if (!initialized) {
         try {
            if (false) {
               throw (StateException) null;
            }
            // `Opcodes.byCode` maps each numeric opcode to an `au3` operation, and the `builder`
            // below maps each operation to its handler value. Together they turn a code into a
            // handler.
            HashMap opcodes = Opcodes.byCode;
            Builder builder = new Builder(4);
            builder.put(au3.a, vu3.a(tt3.s));
            builder.put(au3.b_3, vu3.a(new ut3(0L)));
            builder.put(au3.c, vu3.a(new ut3(1L)));
            builder.put(au3.d, vu3.a(new ut3(2L)));
            builder.put(au3.e, vu3.a(new ut3(3L)));
            builder.put(au3.f, vu3.a(new ut3(4L)));
            builder.put(au3.g, vu3.a(new ut3(7L)));
            builder.put(au3.h, vu3.a(new ut3(-1L)));
            builder.put(au3.i, vu3.a(new ut3(-2L)));
            builder.put(au3.j, vu3.a(st3.b_3));
            builder.put(au3.k, vu3.a(st3.d));
            builder.put(au3.l, vu3.a(st3.j));
            builder.put(au3.m, vu3.a(st3.k));
            builder.put(au3.n, vu3.a(st3.n));
            builder.put(au3.o, vu3.a(tt3.n));
            builder.put(au3.p, vu3.a(st3.f));
            builder.put(au3.q, vu3.a(st3.g));
            builder.put(au3.r, vu3.a(st3.h));
            builder.put(au3.s, vu3.a(st3.i));
            builder.put(au3.t, vu3.a(tt3.h));
            builder.put(au3.u, vu3.a(tt3.j));
            builder.put(au3.w, vu3.a(st3.o));
            builder.put(au3.x, vu3.a(st3.p));
            builder.put(au3.y, vu3.a(st3.s));
            builder.put(au3.z, vu3.a(st3.t));
            builder.put(au3.A, vu3.a(st3.u));
            builder.put(au3.B, vu3.a(st3.v));
            builder.put(au3.C, vu3.a(tt3.b_3));
            builder.put(au3.D, vu3.a(tt3.d));
            builder.put(au3.E, vu3.a(tt3.e));
            builder.put(au3.F, vu3.a(tt3.f));
            builder.put(au3.G, vu3.a(tt3.k));
            builder.put(au3.H, vu3.a(tt3.l));
            builder.put(au3.I, vu3.a(tt3.p));
            builder.put(au3.J, vu3.a(tt3.q));
            builder.put(au3.K, vu3.a(tt3.u));
            builder.put(au3.L, vu3.a(tt3.v));
            builder.put(au3.M, vu3.a(wt3.b_3));
            builder.put(au3.N, vu3.a(wt3.d));
            builder.put(au3.U, vu3.a(wt3.e));
            builder.put(au3.O, vu3.a(wt3.j));
            builder.put(au3.P, vu3.a(wt3.k));
            builder.put(au3.Q, vu3.a(wt3.n));
            builder.put(au3.R, vu3.a(wt3.q));
            builder.put(au3.S, vu3.a(st3.q));
            builder.put(au3.T, vu3.a(wt3.l));
            builder.put(au3.V, vu3.a(st3.l));
            builder.put(au3.W, vu3.a(wt3.g));
            builder.put(au3.X, vu3.a(wt3.h));
            builder.put(au3.v, vu3.a(tt3.i));
            builder.put(au3.Y, vu3.a(wt3.p));
            builder.put(au3.Z, vu3.a(tt3.m));
            builder.put(au3.a0, vu3.a(wt3.o));
            builder.put(au3.b0, vu3.a(tt3.c));
            builder.put(au3.c0, vu3.a(wt3.c));
            builder.put(au3.d0, vu3.a(st3.r));
            builder.put(au3.e0, vu3.a(wt3.m));
            builder.put(au3.f0, vu3.a(st3.e));
            builder.put(au3.g0, vu3.a(wt3.f));
            builder.put(au3.h0, vu3.a(tt3.t));
            builder.put(au3.i0, vu3.a(st3.c));
            builder.put(au3.j0, vu3.a(wt3.i));
            builder.put(au3.k0, vu3.a(tt3.o));
            builder.put(au3.l0, vu3.a(st3.m));
            builder.put(au3.m0, vu3.a(tt3.r));
            builder.put(au3.n0, vu3.a(tt3.g));
            // Each constant-pushing operation gets a `ut3` literal (0, 1, 2, 3, 4, 7, -1 or -2);
            // the other operations get shared handler objects from `st3`, `tt3` or `wt3`.
            FrozenMap handlers = builder.build();
            qu3 interpreter = (qu3) this.target;
            // push the handler of every opcode from -1 down to -82
            for (long code = -1L; code >= -82L; code += -1L) {
               au3 operation = (au3) opcodes.get(code);
               if (operation == null) {
                  // The message capacity is the length of the code's text plus 36. For code -5 the
                  // text "-5" is 2 characters, so the capacity is 38.
                  int capacity = String.valueOf(code).length() + 36;
                  String message = new StringBuilder(capacity).append(prefix).append(code).toString();
                  throw new LookupException(message, 0);
               }
               // Handlers are pushed in order from code -1 down to -82, giving 82 pushes.
               // `fetchValue` later finds a handler by turning an opcode into a stack slot with
               // `indexOf`.
               interpreter.a.push((vu3) handlers.get(operation));
            }
            // The remaining slots up to 1159 are filled with null values, so the stack starts at a
            // fixed size before any program data is pushed.
            for (; slot < 1159; slot++) {
               interpreter.a.push(vu3.a((Object) null));
            }
         } catch (StateException e) {
            throw new VmException(vo3.b_3, e);
         }
         // Set only after every push succeeds, marking the handler table as complete.
         this.flag = true;
      }
   }

   /**
    * Runs the program stored in the interpreter's stream, starting at byte `position` with
    * `argument` as input, and returns the unwrapped top-of-stack result. It loads handlers if
    * needed, then rechecks the stream header on every call.
    */
   public final Object fetchValue(long position, Optional argument) throws VmException, HeaderException {
      qu3 interpreter = (qu3)this.target;
      try {
         if (false) {
            throw (StateException) null;
         }
         if (false) {
            throw (ProgramException) null;
         }
         // Handlers must be on the stack before any opcode can be resolved.
         if (!this.flag) {
            this.initialize();
         }
         BytecodeReader reader = interpreter.c;
         try {
            if (false) {
               throw (SeekException) null;
            }
            if (false) {
               throw (ReadException) null;
            }
            // Rewinds to the stream start so the header checks read from byte 0. A seek failure is
            // treated as impossible and raised as `AssertionError`.
            reader.seek(0L);
         } catch (SeekException | ReadException e) {
            throw new AssertionError(xt3.a(""), e);
         }
         // A fresh plain decoder is installed so the header words are read without the keyed
         // decoder a previous run left behind.
         reader.decoder = new PushClickHandler(false);
         this.verifyHeader();
         this.verifyChecksum();
         // The order matters: header, checksum, then the seed that `resetDecoder` reads, because
         // each read advances the reader.
         this.resetDecoder();
         reader = interpreter.c;
         try {
            if (false) {
               throw (SeekException) null;
            }
            if (false) {
               throw (ReadException) null;
            }
            // Jumps to the caller's entry point, which is read through the keyed decoder now
            // installed.
            reader.seek(position);
         } catch (SeekException | ReadException e) {
            throw new AssertionError(xt3.a(""), e);
         }
         FrozenSet recoverable = RecoverableErrors.codes;
         Optional.empty();
         // An empty `argument` is replaced by the value from supplier `fu3.c`. A raw object is
         // wrapped with `vu3.b`, while a `vu3` is used as is.
         Object input = argument.orElseGet(fu3.c);
         vu3 value = input instanceof vu3 ? (vu3) input : vu3.b(input);
         ValueStack stack = interpreter.a;
         // The argument goes below a null slot; after the run, the top value is the result and the
         // one below it is discarded.
         stack.push(value);
         stack.push(vu3.a((Object) null));
         ju3 frames = interpreter.b;
         // Opens the first frame over the current stack size; the loop runs until that frame and
         // any nested ones are gone.
         frames.a(0L, 0L, stack.size);
         // Each pass reads one opcode, resolves its handler, applies it to the interpreter, and
         // gets back an `Optional` that is empty on success or holds an `hm2` error code.
         while (!frames.a.isEmpty()) {
            long instructionStart = reader.position();
            Object outcome;
            execute: {
               hm2 failure;
               fail: {
                  long opcode;
                  try {
                     opcode = reader.readOpcode();
                  } catch (ReadException e) {
                     failure = hm2.v;
                     break fail;
                  }
                  vu3 handler;
                  try {
                     if (false) {
                        throw (StackException) null;
                     }
                     // A bad slot becomes `hm2.c`, a value that is not a function becomes `hm2.d`,
                     // a failed read becomes `hm2.v`, and any `Throwable` from the handler becomes
                     // `hm2.w`.
                     handler = (vu3) stack.values.get(stack.indexOf(opcode));
                  } catch (StackException e) {
                     failure = hm2.c;
                     break fail;
                  }
                  Function function;
                  try {
                     if (false) {
                        throw (TypeMismatchException) null;
                     }
                     function = handler.f();
                  } catch (TypeMismatchException e) {
                     failure = hm2.d;
                     break fail;
                  }
                  try {
                     // Breaking out of the `execute` block skips the line that turns `failure`
                     // into the outcome, so a handler's own result is kept.
                     outcome = function.apply(interpreter);
                     break execute;
                  } catch (Throwable e) {
                     failure = hm2.w;
                  }
               }
               // Reached only through `break fail`, so `failure` is always set here.
               outcome = Optional.of(failure);
            }
            if (((Optional) outcome).isPresent()) {
               // Errors outside `RecoverableErrors.codes` stop the run, reporting where the
               // failing instruction began, not where the reader now stands.
               if (!recoverable.contains(((Optional) outcome).get())) {
                  throw new VmException(vo3.h, (hm2) ((Optional) outcome).get(), instructionStart);
               }
               Object error = ((Optional) outcome).get();
               long errorPosition = reader.position();
               long frameState;
               // unwind frames until one in state 2 is reached
               do {
                  try {
                     if (false) {
                        throw (FrameException) null;
                     }
                     // Each pass asks `interpreter.b.a()` for a frame and reads its state `c`. A
                     // frame error ends the run with the original code and position.
                     frameState = interpreter.b.a().c;
                  } catch (FrameException e) {
                     throw new VmException(vo3.h, (hm2) error, errorPosition);
                  }
                  // A pending `hm2.x` reraises the original error, and any other pending code
                  // replaces it. Recovery resumes only when a frame in state 2 is reached with
                  // nothing pending.
                  Optional pending = interpreter.a();
                  if (pending.isPresent() && pending.get() == hm2.x) {
                     throw new VmException(vo3.h, (hm2) error, errorPosition);
                  }
                  if (pending.isPresent()) {
                     throw new VmException(vo3.h, (hm2) pending.get(), errorPosition);
                  }
               } while (frameState != 2L);
            }
         }
         try {
            if (false) {
               throw (StackException) null;
            }
            if (false) {
               throw (TypeMismatchException) null;
            }
            // The first pop is the result; the second removes the null slot pushed on entry, so
            // the stack ends as it began apart from the handlers. An empty stack maps to `vo3.f`,
            // and a wrong value type maps to `vo3.g`.
            vu3 result = stack.pop();
            stack.pop();
            return result.a();
         } catch (StackException e) {
            throw new VmException(vo3.f, e);
         } catch (TypeMismatchException e) {
            throw new VmException(vo3.g, e);
         }
      } catch (StateException e) {
         // State and program errors raised anywhere in the run are wrapped with distinct `vo3`
         // codes, `c` and `d`.
         throw new VmException(vo3.c, e);
      } catch (ProgramException e) {
         throw new VmException(vo3.d, e);
      }
   }

   /**
    * Does the same work as `initialize` and `fetchValue` in one body, but checks the header
    * inline, requires a fixed checksum, and always starts at byte 96. Its constant handlers come
    * from `PushClickHandler.ofLong`, and padding stops at a computed `count`.
    */
   public final Object fetchAll(Optional argument) throws VmException, HeaderException {
      int mixed = Mixer.mix(616386615, 1609881029, -1418081056, 652996966);
      try {
         if (false) {
            throw (StateException) null;
         }
         if (false) {
            throw (ProgramException) null;
         }
         // `count` bounds the padding loop below, which starts after the 82 handler slots.
         int count = mixed ^ 0x244e05;
         boolean initialized = this.flag;
         qu3 interpreter = (qu3)this.target;
         if (!initialized) {
            String prefix = xt3.a("");
            try {
               if (false) {
                  throw (StateException) null;
               }
               HashMap opcodes = Opcodes.byCode;
               Builder builder = new Builder(4);
               builder.put(au3.a, vu3.a(tt3.s));
               // Each literal constant (0, 1, 2, 3, 4, 7, -1, -2) is built by
               // `PushClickHandler.ofLong`, while `initialize` wraps a `ut3` with `vu3.a`.
               builder.put(au3.b_3, PushClickHandler.ofLong(0L));
               builder.put(au3.c, PushClickHandler.ofLong(1L));
               builder.put(au3.d, PushClickHandler.ofLong(2L));
               builder.put(au3.e, PushClickHandler.ofLong(3L));
               builder.put(au3.f, PushClickHandler.ofLong(4L));
               builder.put(au3.g, PushClickHandler.ofLong(7L));
               builder.put(au3.h, PushClickHandler.ofLong(-1L));
               builder.put(au3.i, PushClickHandler.ofLong(-2L));
               builder.put(au3.j, vu3.a(st3.b_3));
               builder.put(au3.k, vu3.a(st3.d));
               builder.put(au3.l, vu3.a(st3.j));
               builder.put(au3.m, vu3.a(st3.k));
               builder.put(au3.n, vu3.a(st3.n));
               builder.put(au3.o, vu3.a(tt3.n));
               builder.put(au3.p, vu3.a(st3.f));
               builder.put(au3.q, vu3.a(st3.g));
               builder.put(au3.r, vu3.a(st3.h));
               builder.put(au3.s, vu3.a(st3.i));
               builder.put(au3.t, vu3.a(tt3.h));
               builder.put(au3.u, vu3.a(tt3.j));
               builder.put(au3.w, vu3.a(st3.o));
               builder.put(au3.x, vu3.a(st3.p));
               builder.put(au3.y, vu3.a(st3.s));
               builder.put(au3.z, vu3.a(st3.t));
               builder.put(au3.A, vu3.a(st3.u));
               builder.put(au3.B, vu3.a(st3.v));
               builder.put(au3.C, vu3.a(tt3.b_3));
               builder.put(au3.D, vu3.a(tt3.d));
               builder.put(au3.E, vu3.a(tt3.e));
               builder.put(au3.F, vu3.a(tt3.f));
               builder.put(au3.G, vu3.a(tt3.k));
               builder.put(au3.H, vu3.a(tt3.l));
               builder.put(au3.I, vu3.a(tt3.p));
               builder.put(au3.J, vu3.a(tt3.q));
               builder.put(au3.K, vu3.a(tt3.u));
               builder.put(au3.L, vu3.a(tt3.v));
               builder.put(au3.M, vu3.a(wt3.b_3));
               builder.put(au3.N, vu3.a(wt3.d));
               builder.put(au3.U, vu3.a(wt3.e));
               builder.put(au3.O, vu3.a(wt3.j));
               builder.put(au3.P, vu3.a(wt3.k));
               builder.put(au3.Q, vu3.a(wt3.n));
               builder.put(au3.R, vu3.a(wt3.q));
               builder.put(au3.S, vu3.a(st3.q));
               builder.put(au3.T, vu3.a(wt3.l));
               builder.put(au3.V, vu3.a(st3.l));
               builder.put(au3.W, vu3.a(wt3.g));
               builder.put(au3.X, vu3.a(wt3.h));
               builder.put(au3.v, vu3.a(tt3.i));
               builder.put(au3.Y, vu3.a(wt3.p));
               builder.put(au3.Z, vu3.a(tt3.m));
               builder.put(au3.a0, vu3.a(wt3.o));
               builder.put(au3.b0, vu3.a(tt3.c));
               builder.put(au3.c0, vu3.a(wt3.c));
               builder.put(au3.d0, vu3.a(st3.r));
               builder.put(au3.e0, vu3.a(wt3.m));
               builder.put(au3.f0, vu3.a(st3.e));
               builder.put(au3.g0, vu3.a(wt3.f));
               builder.put(au3.h0, vu3.a(tt3.t));
               builder.put(au3.i0, vu3.a(st3.c));
               builder.put(au3.j0, vu3.a(wt3.i));
               builder.put(au3.k0, vu3.a(tt3.o));
               builder.put(au3.l0, vu3.a(st3.m));
               builder.put(au3.m0, vu3.a(tt3.r));
               builder.put(au3.n0, vu3.a(tt3.g));
               FrozenMap handlers = builder.build();
               for (long code = -1L; code >= -82L; code += -1L) {
                  au3 operation = (au3) opcodes.get(code);
                  if (operation == null) {
                     int capacity = String.valueOf(code).length() + 36;
                     String message = new StringBuilder(capacity).append(prefix).append(code).toString();
                     throw new LookupException(message);
                  }
                  interpreter.a.push((vu3) handlers.get(operation));
               }
               // Padding starts at 82 because the loop above pushed exactly 82 handlers.
               for (int slot = 82; slot < count; slot++) {
                  interpreter.a.push(vu3.a((Object) null));
               }
            } catch (StateException e) {
               throw new VmException(vo3.b_3, e);
            }
            this.flag = true;
         }
         BytecodeReader reader = interpreter.c;
         try {
            if (false) {
               throw (SeekException) null;
            }
            if (false) {
               throw (ReadException) null;
            }
            reader.seek(0L);
         } catch (SeekException | ReadException e) {
            throw new AssertionError(xt3.a(""), e);
         }
         // The header is read through a `PushClickHandler` built with 12, whereas `fetchValue`
         // uses one built with false.
         reader.decoder = new PushClickHandler(12);
         String firstPrefix = xt3.a("");
         String secondPrefix = xt3.a("");
         reader = interpreter.c;
         int header;
         try {
            header = reader.readInt();
         } catch (ReadException e) {
            throw new HeaderException(xt3.a(""), e);
         }
         // The masks isolate each 16-bit half before sign extension. For example, a header whose
         // high half is `0x0005` yields version 5.
         int magic = (header & 0xffff) << 16 >> 16;
         int version = (header >> 16 & 0xffff) << 16 >> 16;
         if (magic != -14426) {
            throw new HeaderException(firstPrefix.concat(String.format(xt3.a(""), Short.valueOf((short) magic))));
         }
         if (version != 5) {
            throw new HeaderException(secondPrefix.concat(String.format(xt3.a(""), Short.valueOf((short) version))));
         }
         String thirdPrefix = xt3.a("");
         int checksum;
         try {
            checksum = reader.readInt();
         } catch (ReadException e) {
            throw new HeaderException(xt3.a(""), e);
         }
         // The required value matches the 32-bit constant that `buildHeader` writes after its
         // 16-bit field.
         if (checksum != 1182321202) {
            throw new HeaderException(thirdPrefix.concat(String.format(xt3.a(""), Integer.valueOf(checksum))));
         }
         try {
            // As in `resetDecoder`, the seed is read with the plain decoder, then the keyed
            // decoder replaces it for all later reads.
            int seed = reader.readInt();
            int[] keys = KeyTable.keys;
            KeyStream stream = new KeyStream(keys, seed);
            reader.decoder = new Builder(stream);
         } catch (ReadException e) {
            throw new VmException(vo3.e, e);
         }
         try {
            if (false) {
               throw (SeekException) null;
            }
            if (false) {
               throw (ReadException) null;
            }
            // The entry point is fixed at byte 96, unlike `fetchValue`, which takes it from the
            // caller.
            reader.seek(96L);
         } catch (SeekException | ReadException e) {
            throw new AssertionError(xt3.a(""), e);
         }
         FrozenSet recoverable = RecoverableErrors.codes;
         Optional.empty();
         Object input = argument.orElseGet(fu3.c);
         vu3 value = input instanceof vu3 ? (vu3) input : vu3.b(input);
         ValueStack stack = interpreter.a;
         stack.push(value);
         stack.push(vu3.a((Object) null));
         ju3 frames = interpreter.b;
         frames.a(0L, 0L, stack.size);
         // Same loop as in `fetchValue`: empty outcomes continue, recoverable error codes unwind
         // to a frame in state 2, and other codes end the run with the instruction's start
         // position.
         while (!frames.a.isEmpty()) {
            long instructionStart = reader.position();
            Object outcome;
            execute: {
               hm2 failure;
               fail: {
                  long opcode;
                  try {
                     opcode = reader.readOpcode();
                  } catch (ReadException e) {
                     failure = hm2.v;
                     break fail;
                  }
                  vu3 handler;
                  try {
                     if (false) {
                        throw (StackException) null;
                     }
                     handler = (vu3) stack.values.get(stack.indexOf(opcode));
                  } catch (StackException e) {
                     failure = hm2.c;
                     break fail;
                  }
                  Function function;
                  try {
                     if (false) {
                        throw (TypeMismatchException) null;
                     }
                     function = handler.f();
                  } catch (TypeMismatchException e) {
                     failure = hm2.d;
                     break fail;
                  }
                  try {
                     outcome = function.apply(interpreter);
                     break execute;
                  } catch (Throwable e) {
                     failure = hm2.w;
                  }
               }
               outcome = Optional.of(failure);
            }
            if (((Optional) outcome).isPresent()) {
               if (!recoverable.contains(((Optional) outcome).get())) {
                  throw new VmException(vo3.h, (hm2) ((Optional) outcome).get(), instructionStart);
               }
               Object error = ((Optional) outcome).get();
               long errorPosition = reader.position();
               long frameState;
               do {
                  try {
                     if (false) {
                        throw (FrameException) null;
                     }
                     frameState = interpreter.b.a().c;
                  } catch (FrameException e) {
                     throw new VmException(vo3.h, (hm2) error, errorPosition);
                  }
                  Optional pending = interpreter.a();
                  if (pending.isPresent() && pending.get() == hm2.x) {
                     throw new VmException(vo3.h, (hm2) error, errorPosition);
                  }
                  if (pending.isPresent()) {
                     throw new VmException(vo3.h, (hm2) pending.get(), errorPosition);
                  }
               } while (frameState != 2L);
            }
         }
         try {
            if (false) {
               throw (StackException) null;
            }
            if (false) {
               throw (TypeMismatchException) null;
            }
            vu3 result = stack.pop();
            stack.pop();
            return result.a();
         } catch (StackException e) {
            throw new VmException(vo3.f, e);
         } catch (TypeMismatchException e) {
            throw new VmException(vo3.g, e);
         }
      } catch (StateException e) {
         throw new VmException(vo3.c, e);
      } catch (ProgramException e) {
         throw new VmException(vo3.d, e);
      }
   }

   /**
    * Records `flagValue` as set. It fails once `build` has frozen the collector. Repeating a value
    * leaves it set, and `append` also accepts keys out of ascending order.
    */
   public final void add(int flagValue) {
      Assertions.checkState(!this.flag);
      ((SparseBooleanArray)this.target).append(flagValue, true);
   }

   /**
    * Appends `index` to the held `StringBuilder`. A fixed string goes before every index except
    * the first one after `flag` was set.
    */
   @Override
   public final void appendIndex(IndexedNode node, int index) {
      boolean first = this.flag;
      StringBuilder builder = (StringBuilder)this.target;
      // `flag` true means nothing has been written yet; clearing it makes the next call add the
      // separator.
      if (first) {
         this.flag = false;
      } else {
         builder.append("");
      }

      builder.append(index);
   }

   /**
    * Creates an `R1_2` bound to this instance with a boxed Boolean default and kind code 1.
    */
   public final R1_2 newBooleanValue(String name, boolean defaultValue) {
      Boolean boxed = defaultValue;
      Object sentinel = R1_2.g;
      return new R1_2(this, name, boxed, 1);
   }

   /**
    * The default comes before the name here, unlike the boolean and string forms; the kind code is
    * 0.
    */
   public final R1_2 newLongValue(long defaultValue, String name) {
      Long boxed = defaultValue;
      Object sentinel = R1_2.g;
      return new R1_2(this, name, boxed, 0);
   }

   /**
    * The string default is passed unboxed, with kind code 3.
    */
   public final R1_2 newStringValue(String name, String defaultValue) {
      Object sentinel = R1_2.g;
      return new R1_2(this, name, defaultValue, 3);
   }

   /**
    * Hides the toolbar's overflow menu and popup, then tells the window callback that panel 108
    * closed. `flag` blocks re-entry while this runs.
    */
   @Override
   public final void onMenuClosed(MenuModel menu, boolean allMenusClosing) {
      // Dismissing the popup can trigger another close callback; the guard makes that nested call
      // do nothing.
      if (!this.flag) {
         this.flag = true;
         ToolbarActionController controller = (ToolbarActionController)this.target;
         ActionMenuView menuView = controller.decorToolbar.toolbar.a;
         // Each link, from the menu view to the presenter to the popup, may be absent, and only
         // the parts present are closed.
         if (menuView != null) {
            OverflowPresenter presenter = menuView.t;
            if (presenter != null) {
               presenter.hideOverflow();
               OverflowPopup popup = presenter.overflowPopup;
               // The window is dismissed only if the popup is currently showing.
               if (popup != null && popup.isShowing()) {
                  popup.window.dismiss();
               }
            }
         }

         controller.windowCallback.onPanelClosed(108, menu);
         // Cleared after the callback so later, separate closings are handled again.
         this.flag = false;
      }
   }
}
