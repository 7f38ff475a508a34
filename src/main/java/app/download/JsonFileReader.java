/*
 * Reads a JSON file inside a coroutine step and stores the parsed result on PatchManager. Mode 0
 * sets cachedInfo to a VersionConfig, and other modes set listData to a ListData built from the
 * "data" object. invoke builds a new reader for the same file and mode and runs it at once. A read
 * or parse failure leaves null in the target field instead of throwing.
 */
package app.download;

import app.patcher.ListData;
import app.patcher.VersionConfig;

import kotlin.Result;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.jvm.functions.Function1;

import com.google.android.gms.internal.measurement.N1_2;

import java.io.File;

import org.json.JSONObject;

public final class JsonFileReader extends G6.i implements Function1 {
   public final int mode;
   public final File file;

   public JsonFileReader(File file, Continuation $completion, int mode) {
      super(1, $completion);
      this.mode = mode;
      this.file = file;
   }

   @Override
   public final Object invoke(Object p1) {
      Continuation completion = (Continuation)p1;
      // Any mode other than 0 becomes mode 1, and the result of invokeSuspend is dropped in favour
      // of Unit.
      switch (this.mode) {
         case 0: {
            JsonFileReader reader = new JsonFileReader(this.file, completion, 0);
            Unit unit = Unit.INSTANCE;
            reader.invokeSuspend(unit);
            return unit;
         }
         default: {
            JsonFileReader reader = new JsonFileReader(this.file, completion, 1);
            Unit unit = Unit.INSTANCE;
            reader.invokeSuspend(unit);
            return unit;
         }
      }
   }

   // Mode 0 loads the version config from the file, any other mode loads the list data.
   @Override
   public final Object invokeSuspend(Object $result) {
      Unit unit = Unit.INSTANCE;
      ListData listData = null;
      File source = this.file;
      switch (this.mode) {
         case 0: {
            CoroutineSingletons state = CoroutineSingletons.COROUTINE_SUSPENDED;
            I4.C_2.q($result);
            PatchManager instance = PatchManager.instance;
            String text = N1_2.n(source);
            // A null read becomes empty text, which JSONObject rejects, so the catch below runs
            // and cachedInfo ends up null.
            String json = text == null ? "" : text;
            Object parsed;
            try {
               parsed = com.bumptech.glide.d_2.u(new JSONObject(json));
            } catch (Throwable e) {
               parsed = I4.C_2.f(e);
            }

            PatchManager.cachedInfo = (VersionConfig)(!(parsed instanceof Result.Failure) ? parsed : null);
            return unit;
         }
         default: {
            CoroutineSingletons state = CoroutineSingletons.COROUTINE_SUSPENDED;
            I4.C_2.q($result);
            PatchManager instance = PatchManager.instance;
            String json = N1_2.n(source);
            // Unlike mode 0, a null read skips parsing entirely and leaves listData null.
            if (json != null) {
               Object parsed;
               try {
                  JSONObject data = new JSONObject(json).optJSONObject("data");
                  // If the "data" key is missing or is not an object, ListData gets an empty
                  // object instead of failing.
                  JSONObject jsonObject = data == null ? new JSONObject() : data;
                  parsed = new ListData(jsonObject);
               } catch (Throwable e) {
                  parsed = I4.C_2.f(e);
               }

               listData = (ListData)(!(parsed instanceof Result.Failure) ? parsed : null);
            }

            // listData is written on every run, so a failed read clears any earlier list data.
            PatchManager.listData = listData;
            return unit;
         }
      }
   }
}
