/*
 * Static helpers shared across the app: JSON field readers and writers, recursive conversion
 * between org.json containers and Java collections, composition of S4 futures, host-name
 * canonicalisation with a hand-written IPv6 parser, locale tag helpers, and conversion of plain
 * values and B1_2 entities into n_2 trees. Readers either return null for an absent key or throw
 * JSONException; writers turn the JSONException that put can declare into an unchecked
 * IllegalStateException. The only static state is the application context and instant-app flag
 * that isInstantApp2 caches together. Instance members are defaults and abstract hooks for
 * subclasses: typeface creation, view drag callbacks, and writeTo, which relies on getSql and
 * writeEntity.
 */
package app.util;

import A3.JoinFormatter;

import N1.Connection;
import N1.EnvConfig;

import N4.PlainPayload;
import N4.Payload;
import N4.SerializablePayload;
import N4.TransformFunction;

import kotlin.jvm.internal.Intrinsics;

import S4.CallableFuture;
import S4.ForwardingFuture;
import S4.FutureConstants;
import S4.OptionalValue;
import S4.PidOwner;
import S4.PidSetupWorker;
import S4.RecoveringFuture;
import S4.RecoveryFunction;
import S4.TransformingFuture;

import Y6.Strings;
import Y6.StringMatch;
import Y6.Trimmer;

import A6.Failure;

import B6.CollectionsKt;

import H.FontFamily;

import kotlin.ResultKt;

import N.FontInfo;

import P5.ObjectPool;

import app.strings.ConcatUtils;
import app.strings.StringUtils;

import app.push.PushExtInfo;

import d2.Closer;

import u0.Constants;

import u8.LocalPushParser;

import z5.Checks;

import z8.MarketManager;

import w3.PlatformInfo;

import n8.HexUtils;

import androidx.datastore.preferences.protobuf.InvalidProtocolBufferException;

import com.google.android.gms.internal.measurement.B1_2;
import com.google.android.gms.internal.measurement.d_2;
import com.google.android.gms.internal.measurement.e_2;
import com.google.android.gms.internal.measurement.g_2;
import com.google.android.gms.internal.measurement.k_2;
import com.google.android.gms.internal.measurement.n_2;
import com.google.android.gms.internal.measurement.o_2;
import com.google.android.gms.internal.measurement.q_2;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.view.View;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.net.IDN;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.Future;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static helpers can be called without an instance; the instance methods and abstract members are
 * hooks that a concrete subclass must supply.
 */
public abstract class AppUtils {
    /**
     * Application context for which instantAppCache was computed; isInstantApp2 reads and writes
     * it only while holding the class lock.
     */
    public static Context appContext;
    /**
     * Null until isInstantApp2 first computes an answer, and reset to null while the answer is
     * being recomputed for a new context.
     */
    public static Boolean instantAppCache;

    public AppUtils() {
        new ConcurrentHashMap();
    }

    public AppUtils(int unused) {
    }

    /**
     * A missing key returns null rather than throwing; a key that is present but read as null
     * throws JSONException naming the key.
     */
    public static Uri optUri(String key, JSONObject json) throws JSONException {
        Checks.checkNotNull(json, "json must not be null");
        if (!json.has(key)) {
            return null;
        }
        String string = json.getString(key);
        if (string == null) {
            throw new JSONException(StringUtils.concat("field \"", key, "\" is mapped to a null value"));
        }
        return Uri.parse(string);
    }

    /**
     * Null always maps to the shared OptionalValue.EMPTY instance, so callers never get an
     * OptionalValue that wraps null.
     */
    public static OptionalValue toOptional(Object obj) {
        if (obj == null) {
            return OptionalValue.EMPTY;
        }
        return new OptionalValue(obj);
    }

    /**
     * The answer is cached for each application context. The static synchronized method and the
     * inner block lock the same class monitor, so the lock is simply re-entered. On O and later
     * the package manager answers; below that, the code checks whether the instant apps runtime
     * class can be loaded.
     */
    public static synchronized boolean isInstantApp2(Context context) {
        boolean booleanValue;
        synchronized (AppUtils.class) {
            Context applicationContext = context.getApplicationContext();
            Context cachedContext = appContext;
            // The cache is reused only when both fields are set and the application context is the
            // very same object, compared by reference; a different context forces a fresh check.
            if (cachedContext == null || instantAppCache == null || cachedContext != applicationContext) {
                // Clearing first means that if the check below throws, the next call retries
                // instead of reusing a stale answer.
                instantAppCache = null;
                if (PlatformInfo.isAtLeastO()) {
                    instantAppCache = Boolean.valueOf(applicationContext.getPackageManager().isInstantApp());
                } else {
                    // Older platforms: the instant apps runtime class is only loadable inside an instant app
                    try {
                        context.getClassLoader().loadClass("com.google.android.instantapps.supervisor.InstantAppsRuntime");
                        instantAppCache = Boolean.TRUE;
                    } catch (ClassNotFoundException unused) {
                        instantAppCache = Boolean.FALSE;
                    }
                }
                // The context is stored only after the flag, so the two fields always describe the
                // same context.
                appContext = applicationContext;
            }
            booleanValue = instantAppCache.booleanValue();
        }
        return booleanValue;
    }

    public static JSONObject toJsonObject(Map map) {
        // getClass fails fast with NullPointerException on a null map before any JSON is built.
        map.getClass();
        JSONObject json = new JSONObject();
        // Every key and value must be a non-null String. Any other type fails the cast with
        // ClassCastException, and a null fails the checks. Entries go into the JSONObject in the
        // map's iteration order.
        for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
            String key = (String) entry.getKey();
            Checks.checkNotNull(key, "map entries must not have null keys");
            Checks.checkNotNull((String) entry.getValue(), "map entries must not have null values");
            putString(json, key, (String) entry.getValue());
        }
        return json;
    }

    /**
     * Wrapping does not stack: a PlainPayload or SerializablePayload is returned as it is. Any
     * other Serializable payload becomes a SerializablePayload, and anything else becomes a
     * PlainPayload, so calling this twice gives the same object as calling it once.
     */
    public static Payload wrapForSerialization(Payload payload) {
        if (!(payload instanceof PlainPayload)) {
            if (payload instanceof SerializablePayload) {
                return payload;
            }
            if (payload instanceof Serializable) {
                return new SerializablePayload(payload);
            }
            return new PlainPayload(payload);
        }
        return payload;
    }

    /**
     * A future that is already done is returned unchanged. Otherwise a ForwardingFuture is
     * returned that listens on PidOwner.INSTANCE. Its source is set before the listener is added,
     * so the listener can see the source even if it runs at once.
     */
    public static PidSetupWorker wrapFuture(TransformingFuture transformingFuture) {
        if (transformingFuture.isDone()) {
            return transformingFuture;
        }
        ForwardingFuture forwardingFuture = new ForwardingFuture();
        forwardingFuture.source = transformingFuture;
        transformingFuture.addListener(forwardingFuture, PidOwner.INSTANCE);
        return forwardingFuture;
    }

    /**
     * A null input gives null. Malformed JSON, or any throwable from the PushExtInfo constructor,
     * is caught as a Failure and also becomes null, so callers see no exception. Missing counts
     * default to 0 and missing strings to "".
     */
    public static PushExtInfo parseInAppMessage(String data) {
        Object obj;
        if (data == null) {
            obj = null;
        } else {
            try {
                JSONObject jsonObject = new JSONObject(data);
                int badgeCount = jsonObject.optInt("badge_cnt", 0);
                String imgUrl = jsonObject.optString("img_url");
                Intrinsics.checkNotNullExpressionValue(imgUrl, "optString(...)");
                String title = jsonObject.optString("title");
                Intrinsics.checkNotNullExpressionValue(title, "optString(...)");
                String msg = jsonObject.optString("msg", "");
                Intrinsics.checkNotNullExpressionValue(msg, "optString(...)");
                String campaignId = jsonObject.optString("campaign_id", "");
                Intrinsics.checkNotNullExpressionValue(campaignId, "optString(...)");
                String planId = jsonObject.optString("plan_id", "");
                Intrinsics.checkNotNullExpressionValue(planId, "optString(...)");
                // The default is the current time in whole seconds: 5,500 ms since the epoch gives
                // 5.
                long sentTime = jsonObject.optLong("sent_time", System.currentTimeMillis() / 1000);
                String language = jsonObject.optString("language", "");
                Intrinsics.checkNotNullExpressionValue(language, "optString(...)");
                String method = jsonObject.optString("method", "");
                Intrinsics.checkNotNullExpressionValue(method, "optString(...)");
                int maxShowCount = jsonObject.optInt("max_show_cnt", 0);
                String linkedPopupEventIdPrefix = jsonObject.optString("linked_popup_event_id_prefix", "");
                Intrinsics.checkNotNullExpressionValue(linkedPopupEventIdPrefix, "optString(...)");
                obj = new PushExtInfo(badgeCount, imgUrl, title, msg, campaignId, planId, sentTime, language, method, maxShowCount, linkedPopupEventIdPrefix);
            } catch (Throwable th) {
                obj = ResultKt.createFailure(th);
            }
        }
        // obj is either a PushExtInfo, null, or a Failure, and a Failure is turned into null.
        return (PushExtInfo) (obj instanceof Failure ? null : obj);
    }

    /**
     * The comparison is exact and case-sensitive. Only "GET" and "HEAD" return false, so "POST"
     * and "DELETE" return true, and so does a lowercase "get".
     */
    public static final boolean requiresBody(String method) {
        Intrinsics.checkNotNullParameter(method, "method");
        return (method.equals("GET") || method.equals("HEAD")) ? false : true;
    }

    /**
     * Both key and value are checked to be non-null first, so put is not expected to throw. A
     * JSONException is rethrown as an unchecked IllegalStateException, and callers need no throws
     * clause.
     */
    public static void putString(JSONObject json, String key, String value) {
        Checks.checkNotNull(key, "field must not be null");
        Checks.checkNotNull(value, "value must not be null");
        try {
            json.put(key, value);
        } catch (JSONException e) {
            throw new IllegalStateException("JSONException thrown in violation of contract", e);
        }
    }

    /**
     * Unlike putString and putJsonObject, this method checks neither the key nor the array before
     * calling put.
     */
    public static void putJsonArray(JSONObject json, String key, JSONArray array) {
        try {
            json.put(key, array);
        } catch (JSONException e) {
            throw new IllegalStateException("JSONException thrown in violation of contract", e);
        }
    }

    /**
     * Only the value is checked; the key is passed to put as it is.
     */
    public static void putJsonObject(JSONObject json, String key, JSONObject value) {
        Checks.checkNotNull(value, "value must not be null");
        try {
            json.put(key, value);
        } catch (JSONException e) {
            throw new IllegalStateException("JSONException thrown in violation of contract", e);
        }
    }

    /**
     * A null uri is skipped, so the key stays absent instead of being written as JSON null;
     * putLong and putOptionalString behave the same way.
     */
    public static void putUri(JSONObject json, String key, Uri uri) {
        if (uri == null) {
            return;
        }
        try {
            json.put(key, uri.toString());
        } catch (JSONException e) {
            throw new IllegalStateException("JSONException thrown in violation of contract", e);
        }
    }

    public static void putLong(JSONObject json, String key, Long l) {
        if (l == null) {
            return;
        }
        try {
            json.put(key, l.longValue());
        } catch (JSONException e) {
            throw new IllegalStateException("JSONException thrown in violation of contract", e);
        }
    }

    public static void putOptionalString(JSONObject json, String key, String value) {
        if (value == null) {
            return;
        }
        try {
            json.put(key, value);
        } catch (JSONException e) {
            throw new IllegalStateException("JSONException thrown in violation of contract", e);
        }
    }

    /**
     * The future is created before it is handed to the executor, and it is returned right after
     * execute, whether or not the callable has run yet.
     */
    public static CallableFuture submitTask(Callable callable, Executor executor) {
        CallableFuture callableFuture = new CallableFuture(callable);
        executor.execute(callableFuture);
        return callableFuture;
    }

    /**
     * Returns null for any host it rejects. A host containing ':' is treated as an IP literal and
     * rewritten in canonical form. Any other host is converted to ASCII with IDN, lowercased, and
     * checked character by character.
     */
    public static final String canonicalizeHost(String str) {
        Intrinsics.checkNotNullParameter(str, "<this>");
        if (Strings.contains(str, ":", false)) {
            // A bracketed literal such as [::1] is parsed without its brackets; an unbracketed
            // literal is parsed whole.
            InetAddress inetAddress = (!StringMatch.startsWith(str, "[", false) || !StringMatch.endsWith(str, "]", false)) ? parseIpv6Address(0, str.length(), str) : parseIpv6Address(1, str.length() - 1, str);
            if (inetAddress == null) {
                return null;
            }
            byte[] address = inetAddress.getAddress();
            if (address.length == 16) {
                // Find the longest run of at least two zero groups, to be written as "::"
                int runStart = -1;
                int runLength = 0;
                int runEnd;
                // Each pass measures the run of zero groups that starts at groupStart, then jumps
                // past that run and the non-zero group that ended it. Because of length >= 4, a
                // single zero group is written out rather than compressed. Because the comparison
                // is strictly greater, the first of two equally long runs wins.
                for (int groupStart = 0; groupStart < address.length; groupStart = runEnd + 2) {
                    runEnd = groupStart;
                    // The runEnd < 16 test comes first, so address[runEnd + 1] is never read past
                    // the end.
                    while (runEnd < 16 && address[runEnd] == 0 && address[runEnd + 1] == 0) {
                        runEnd += 2;
                    }
                    int length = runEnd - groupStart;
                    if (length > runLength && length >= 4) {
                        runLength = length;
                        runStart = groupStart;
                    }
                }
                MarketManager marketManager = new MarketManager();
                int i = 0;
                while (i < address.length) {
                    // Trace 2001:db8:0:0:0:0:0:1. The zero run is bytes 4 to 13, so runStart = 4
                    // and runLength = 10. Output is "2001", then ":" and "db8", then the run's
                    // ":", then i jumps to 14, whose separator ":" comes before "1", giving
                    // 2001:db8::1. A run at index 0 works the same way and gives "::1".
                    if (i == runStart) {
                        marketManager.appendChar(58);
                        i += runLength;
                        // A run that reaches the end needs a second colon, so 1:0:0:0:0:0:0:0 ends
                        // as "1::".
                        if (i == 16) {
                            marketManager.appendChar(58);
                        }
                    } else {
                        if (i > 0) {
                            marketManager.appendChar(58);
                        }
                        byte b = address[i];
                        byte[] digits = HexUtils.DIGITS;
                        // Two bytes are joined into one 16-bit group, for example 0x0d and 0xb8
                        // give 0x0db8.
                        marketManager.appendHex(((b & 255) << 8) | (address[i + 1] & 255));
                        i += 2;
                    }
                }
                return marketManager.toText();
            }
            if (address.length == 4) {
                return inetAddress.getHostAddress();
            }
            throw new AssertionError("Invalid IPv6 address: '" + str + "'");
        }
        try {
            String ascii = IDN.toASCII(str);
            Intrinsics.checkNotNullExpressionValue(ascii, "toASCII(host)");
            // Lowercasing with Locale.US avoids locale-specific case rules, such as the Turkish
            // dotless i, that would change ASCII letters.
            Locale locale = Locale.US;
            Intrinsics.checkNotNullExpressionValue(locale, "US");
            String lowerCase = ascii.toLowerCase(locale);
            Intrinsics.checkNotNullExpressionValue(lowerCase, "this as java.lang.String).toLowerCase(locale)");
            if (lowerCase.length() == 0) {
                return null;
            }
            int length = lowerCase.length();
            for (int index = 0; index < length; index++) {
                char charAt = lowerCase.charAt(index);
                // Control characters up to 31, DEL (127) and every non-ASCII character reject the
                // host.
                if (Intrinsics.compare(charAt, 31) <= 0 || Intrinsics.compare(charAt, 127) >= 0) {
                    return null;
                }
                // Any character found in the listed delimiter set, such as space, '#', '/' or '@',
                // also rejects the host.
                if (Strings.indexOfAny(" #%/:?@[\\]", charAt, 0, 6) != -1) {
                    return null;
                }
            }
            return lowerCase;
        } catch (IllegalArgumentException unused) {
            return null;
        }
    }

    public static String colorToRgba(int color) {
        // Alpha is scaled to the range 0 to 1. Color 0x80FF0000 gives rgba(255,0,0,0.502), because
        // 128 / 255 = 0.50196, rounded to three places.
        Object[] args = {Color.red(color), Color.green(color), Color.blue(color), Color.alpha(color) / 255.0};
        int constant = Constants.VALUE;
        // Locale.US keeps '.' as the decimal separator whatever the device locale is.
        return String.format(Locale.US, "rgba(%d,%d,%d,%.3f)", args);
    }

    /**
     * Each element is stored as its toString text, so nested structures become plain strings; a
     * null element fails at toString.
     */
    public static JSONArray toJsonArray(Iterable objects) {
        Checks.checkNotNull(objects, "objects cannot be null");
        JSONArray array = new JSONArray();
        Iterator it = objects.iterator();
        while (it.hasNext()) {
            array.put(it.next().toString());
        }
        return array;
    }

    /**
     * This method and jsonObjectToMap call each other. A nested array becomes an ArrayList and a
     * nested object becomes a HashMap, so the result contains no org.json containers; any other
     * value is kept as get returned it.
     */
    public static ArrayList jsonArrayToList(JSONArray array) throws JSONException {
        Checks.checkNotNull(array, "jsonArray must not be null");
        ArrayList arrayList = new ArrayList();
        for (int i = 0; i < array.length(); i++) {
            Object obj = array.get(i);
            if (obj instanceof JSONArray) {
                obj = jsonArrayToList((JSONArray) obj);
            } else if (obj instanceof JSONObject) {
                obj = jsonObjectToMap((JSONObject) obj);
            }
            arrayList.add(obj);
        }
        return arrayList;
    }

    public static HashMap jsonObjectToMap(JSONObject json) throws JSONException {
        Checks.checkNotNull(json, "json must not be null");
        // A HashMap does not keep the key order that json.keys() yields.
        HashMap hashMap = new HashMap();
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String next = keys.next();
            Object obj = json.get(next);
            if (obj instanceof JSONArray) {
                obj = jsonArrayToList((JSONArray) obj);
            } else if (obj instanceof JSONObject) {
                obj = jsonObjectToMap((JSONObject) obj);
            }
            hashMap.put(next, obj);
        }
        return hashMap;
    }

    /**
     * A null array gives an empty list instead of null, and each element is stored as its toString
     * text.
     */
    public static ArrayList jsonArrayToStringList(JSONArray array) throws JSONException {
        ArrayList arrayList = new ArrayList();
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                Object obj = array.get(i);
                obj.getClass();
                arrayList.add(obj.toString());
            }
        }
        return arrayList;
    }

    /**
     * The new future registers itself as a listener on the input future, so the transform runs
     * when the input completes. It runs on the executor as adapted by Checks.wrapListener, which
     * is also given the output future.
     */
    public static TransformingFuture transformFuture(PidSetupWorker pidSetupWorker, TransformFunction transformFunction, Executor executor) {
        int constant = FutureConstants.VALUE;
        TransformingFuture transformingFuture = new TransformingFuture(pidSetupWorker, transformFunction);
        pidSetupWorker.addListener(transformingFuture, Checks.wrapListener(executor, transformingFuture));
        return transformingFuture;
    }

    public static RecoveringFuture recoverFuture(PidSetupWorker pidSetupWorker, RecoveryFunction recoveryFunction, Executor executor) {
        int constant = FutureConstants.VALUE;
        // getClass fails fast on a null executor before any future is created or listener is
        // registered.
        executor.getClass();
        // Same pattern as transformFuture, but the recovery function runs on the input future's
        // outcome.
        RecoveringFuture recoveringFuture = new RecoveringFuture(pidSetupWorker, recoveryFunction);
        pidSetupWorker.addListener(recoveringFuture, Checks.wrapListener(executor, recoveringFuture));
        return recoveringFuture;
    }

    /**
     * Conversion depends on the runtime type: null gives n_2.dp, String gives q_2, Double, Long
     * and Integer all become a g_2 holding a double, Boolean gives e_2, and Map and List are
     * converted recursively. Any other type, such as Float or Short, throws
     * IllegalArgumentException. A Long above 2^53 loses precision: 2^53 + 1 becomes 2^53.
     */
    public static n_2 toMeasurementValue(Object value) {
        if (value == null) {
            return n_2.dp;
        }
        if (value instanceof String) {
            return new q_2((String) value);
        }
        if (value instanceof Double) {
            return new g_2(((Double) value).doubleValue());
        }
        if (value instanceof Long) {
            return new g_2(((Long) value).doubleValue());
        }
        if (value instanceof Integer) {
            return new g_2(((Integer) value).doubleValue());
        }
        if (value instanceof Boolean) {
            return new e_2(((Boolean) value).booleanValue());
        }
        if (value instanceof Map) {
            k_2 mapValue = new k_2();
            Map map = (Map) value;
            Iterator it = map.keySet().iterator();
            while (it.hasNext()) {
                Object next = it.next();
                // The value is converted before its key is checked, so the value of a null-keyed
                // entry is still converted, and may still throw, even though the entry is then
                // dropped.
                n_2 measurementValue = toMeasurementValue(map.get(next));
                // Entries with null keys are dropped; other keys are stringified
                if (next != null) {
                    if (!(next instanceof String)) {
                        // Keys are turned into strings, so the Integer key 1 and the String key
                        // "1" both reach q as "1".
                        next = next.toString();
                    }
                    mapValue.q((String) next, measurementValue);
                }
            }
            return mapValue;
        }
        if (!(value instanceof List)) {
            throw new IllegalArgumentException("Invalid value type");
        }
        d_2 listValue = new d_2();
        // Elements are converted one at a time, in the list's iteration order.
        for (Object obj : (List) value) {
            n_2 element = toMeasurementValue(obj);
            listValue.y(listValue.w(), element);
        }
        return listValue;
    }


    /**
     * Null gives n_2.cp. Otherwise the branch is chosen by x() minus one: x() of 2 takes the q_2
     * branch, 3 the g_2 branch, 4 the e_2 branch, and 5 the recursive o_2 branch. Any other value,
     * including 1, throws IllegalArgumentException.
     */
    public static n_2 convertMeasurementEntity(B1_2 input) {
        if (input == null) {
            return n_2.cp;
        }
        int type = input.x();
        int typeIndex = type - 1;
        if (typeIndex == 1) {
            // When r() is false, n_2.jp is returned instead of a q_2.
            if (input.r()) {
                return new q_2(input.s());
            }
            return n_2.jp;
        }
        if (typeIndex == 2) {
            // When the check fails, a g_2 is still returned, built with null rather than w().
            if (input.v()) {
                return new g_2(input.w());
            }
            return new g_2(null);
        }
        if (typeIndex == 3) {
            if (input.t()) {
                return new e_2( input.u());
            } else {
                return new e_2(null);
            }
        }
        if (typeIndex != 4) {
            throw new IllegalArgumentException("Unknown type found. Cannot convert entity");
        }
        // Each child from p() is converted recursively and kept in the same order, then wrapped
        // with the name from q() in an o_2.
        List<B1_2> structs = input.p();
        ArrayList<n_2> mapValues = new ArrayList<>();
        for (B1_2 struct : structs) {
            mapValues.add(convertMeasurementEntity(struct));
        }
        String structName = input.q();
        return new o_2(structName, mapValues);
    }

    // UTF-8 continuation bytes are 0x80..0xBF, i.e. -128..-65 as signed bytes
    public static boolean isNotContinuationByte(byte input) {
        // ASCII bytes (0 to 127) and lead bytes (-64 to -1) pass. For example, 0xC3 is -61 and
        // returns true, while 0xA9 is -87 and returns false.
        return input > -65;
    }

    /**
     * Parses host between pos (inclusive) and limit (exclusive) into 16 bytes, storing each group
     * big-endian, and returns null when the text is malformed. offset counts bytes filled so far,
     * compress is the byte index right after "::", and groupStart is where the current group's
     * text begins.
     */
    public static final InetAddress parseIpv6Address(int pos, int limit, String host) {
        try {
            byte[] address = new byte[16];
            int offset = 0;
            int compress = -1;
            int groupStart = -1;
            while (pos < limit) {
                if (offset == 16) {
                    // Too many groups
                    return null;
                }
                // afterColons is both the index past a possible "::" and the bound that keeps
                // regionMatches inside the limit.
                int afterColons = pos + 2;
                if (afterColons <= limit && StringMatch.regionMatches(host, pos, "::", false)) {
                    // "::" may appear only once
                    if (compress != -1) {
                        return null;
                    }
                    // "::" reserves one group of two bytes, already zero in a new array, so it
                    // always stands for at least one zero group; compress marks where the groups
                    // that follow it begin.
                    offset += 2;
                    compress = offset;
                    if (afterColons == limit) {
                        break;
                    }
                    groupStart = afterColons;
                } else {
                    // Every group after the first must be preceded by ':', which pos++ then skips.
                    // A '.' instead means an IPv4 tail, and any other character rejects the input.
                    if (offset != 0) {
                        if (!StringMatch.regionMatches(host, pos, ":", false)) {
                            if (StringMatch.regionMatches(host, pos, ".", false)) {
                                // Embedded IPv4 address: re-read the last group as dotted decimal
                                int v4Offset = offset - 2;
                                int v4Start = v4Offset;
                                int digitsEnd;
                                for (; groupStart < limit; groupStart = digitsEnd) {
                                    if (v4Offset == 16) {
                                        return null;
                                    }
                                    if (v4Offset != v4Start) {
                                        if (host.charAt(groupStart) != '.') {
                                            return null;
                                        }
                                        groupStart++;
                                    }
                                    int octet = 0;
                                    for (digitsEnd = groupStart; digitsEnd < limit; digitsEnd++) {
                                        char charAt = host.charAt(digitsEnd);
                                        if (Intrinsics.compare(charAt, 48) < 0 || Intrinsics.compare(charAt, 57) > 0) {
                                            break;
                                        }
                                        // Leading zeros are not allowed
                                        if (octet == 0 && groupStart != digitsEnd) {
                                            return null;
                                        }
                                        // The octet is built from decimal digits: '2', '5', '6'
                                        // make 256, which fails the range check.
                                        octet = ((octet * 10) + charAt) - 48;
                                        if (octet > 255) {
                                            return null;
                                        }
                                    }
                                    // An empty octet, as in "1..2" or a trailing '.', rejects the
                                    // input.
                                    if (digitsEnd - groupStart == 0) {
                                        return null;
                                    }
                                    address[v4Offset] = (byte) octet;
                                    v4Offset++;
                                }
                                // Exactly four octets are required, filling the replaced group and
                                // one more. "1.2.3" stops short and falls through to null. The
                                // IPv4 tail must also end the input.
                                if (v4Offset == offset + 2) {
                                    offset += 2;
                                    break;
                                }
                            }
                            return null;
                        }
                        pos++;
                    }
                    groupStart = pos;
                }
                int value = 0;
                // A group has one to four hex digits, so "db8" gives 0x0db8 and "12345" is
                // rejected by the length check below.
                for (pos = groupStart; pos < limit; pos++) {
                    int hexDigitValue = HexUtils.hexDigitValue(host.charAt(pos));
                    if (hexDigitValue == -1) {
                        break;
                    }
                    value = (value << 4) + hexDigitValue;
                }
                int groupLength = pos - groupStart;
                if (groupLength == 0 || groupLength > 4) {
                    return null;
                }
                int next = offset + 1;
                address[offset] = (byte) ((value >>> 8) & 255);
                offset += 2;
                address[next] = (byte) (value & 255);
            }
            // Fewer than eight groups is valid only when "::" was seen. For example, "1::2" ends
            // with offset 6 and compress 4. Bytes 4 and 5 are copied to 14 and 15, then bytes 4 to
            // 13 are zeroed, giving the groups 1,0,0,0,0,0,0,2.
            if (offset != 16) {
                if (compress == -1) {
                    return null;
                }
                // Move the groups after "::" to the end and zero-fill the gap
                int moved = offset - compress;
                System.arraycopy(address, compress, address, 16 - moved, moved);
                Arrays.fill(address, compress, (16 - offset) + compress, (byte) 0);
            }
            return InetAddress.getByAddress(address);
        } catch (Throwable th) {
            // Anything thrown here, including the checked UnknownHostException that getByAddress
            // declares, is rethrown unchanged without a throws clause.
            throw rethrow(th);
        }
    }

    /**
     * Accepts an exact match, or current made of exactly one outer pair of parentheses whose
     * trimmed inside equals test. "( a )" matches "a". "(a)(b)" fails because depth reaches 0
     * before the last character. "((a))" fails against "a" because its inside is "(a)".
     */
    public static final boolean matchesPattern(String current, String test) {
        Intrinsics.checkNotNullParameter(current, "current");
        if (current.equals(test)) {
            return true;
        }
        // An empty current can only match through the equals check above, so it is rejected here
        // before the loop.
        if (current.length() == 0) {
            return false;
        }

        // Accept "current" when it is "test" wrapped in one balanced pair of parentheses
        int depth = 0;
        for (int i = 0; i < current.length(); i++) {
            char c = current.charAt(i);
            if (i == 0 && c != '(') {
                return false;
            }
            if (c == '(') {
                depth++;
            } else if (c == ')') {
                depth--;
                if (depth == 0 && i != current.length() - 1) {
                    return false;
                }
            }
        }
        if (depth != 0) {
            return false;
        }
        String inner = current.substring(1, current.length() - 1);
        Intrinsics.checkNotNullExpressionValue(inner, "substring(...)");
        return Intrinsics.areEqual(Strings.trim(inner).toString(), test);
    }

    /**
     * An empty collection gives " }". Otherwise the items are joined with ",\n" and newlines
     * around them, trimEnd removes the trailing newline, and "}," is appended. Items a and b give
     * a newline, "a,", a newline, then "b},".
     */
    public static final String formatCollection(Collection items) {
        Intrinsics.checkNotNullParameter(items, "collection");

        if (items.isEmpty()) {
            return " }";
        }

        String joinedString = CollectionsKt.joinToString((Iterable) items, ",\n", "\n", "\n", 0, null, 56);
        return Trimmer.trimEnd(joinedString) + "},";
    }


    /**
     * Uppercasing with Locale.ROOT avoids locale-specific case rules. The result is empty when the
     * default locale has no country.
     */
    public static String getCountryCode() {
        Locale locale = Locale.getDefault();
        String country = locale.getCountry();
        Intrinsics.checkNotNullExpressionValue(country, "getCountry(...)");
        String upperCase = country.toUpperCase(Locale.ROOT);
        Intrinsics.checkNotNullExpressionValue(upperCase, "toUpperCase(...)");
        return upperCase;
    }

    /**
     * Never waits: the future must already be done, or IllegalStateException is thrown with the
     * future's text in the message.
     */
    public static Object getCompleted(Future future) throws ExecutionException {
        if (future.isDone()) {
            return JoinFormatter.resolve(future);
        }
        throw new IllegalStateException(LocalPushParser.format("Future was expected to be done: %s", future));
    }

    /**
     * optJSONObject also returns null when the value is not a JSONObject, so a string or a JSON
     * null under the key throws the same "null value" error.
     */
    public static JSONObject optJsonObject(String key, JSONObject json) throws JSONException {
        Checks.checkNotNull(json, "json must not be null");
        if (!json.has(key)) {
            return null;
        }
        JSONObject optJSONObject = json.optJSONObject(key);
        if (optJSONObject == null) {
            throw new JSONException(StringUtils.concat("field \"", key, "\" is mapped to a null value"));
        }
        return optJSONObject;
    }

    public static String getLanguageCode() {
        // The language is lowercased with Locale.ROOT so that the comparisons below are not
        // affected by locale case rules.
        Locale locale = Locale.getDefault();
        String language = locale.getLanguage();
        Intrinsics.checkNotNullExpressionValue(language, "getLanguage(...)");
        String lowerCase = language.toLowerCase(Locale.ROOT);
        Intrinsics.checkNotNullExpressionValue(lowerCase, "toLowerCase(...)");
        // Map legacy ISO 639 codes to the current ones
        if (lowerCase.equals("iw")) {
            return "he";
        }
        return lowerCase.equals("in") ? "id" : lowerCase;
    }

    /**
     * Only the Hans and Hant scripts are kept; any other script is dropped. zh with no script gets
     * a script from the country: zh with TW gives "zh-Hant", zh with CN gives "zh-Hans". An
     * explicit zh-Hant stays as it is, and en gives plain "en".
     */
    public static String getLocaleTag() {
        String languageCode = getLanguageCode();
        String script = Locale.getDefault().getScript();
        if (!Intrinsics.areEqual(script, "Hans") && !Intrinsics.areEqual(script, "Hant")) {
            script = "";
        }
        if (languageCode.equals("zh") && script.length() == 0) {
            // Without an explicit script: traditional for HK, MO and TW, simplified otherwise
            String countryCode = getCountryCode();
            script = "Hans";
            // A two-letter string's hashCode is first * 31 + second, so 'H' (72) * 31 + 'K' (75) =
            // 2307. The equals check inside each case rules out other strings that share the hash.
            switch (countryCode.hashCode()) {
                case 2307:
                    if (countryCode.equals("HK")) {
                        script = "Hant";
                    }
                    break;
                case 2466:
                    if (countryCode.equals("MO")) {
                        script = "Hant";
                    }
                    break;
                case 2691:
                    if (countryCode.equals("TW")) {
                        script = "Hant";
                    }
                    break;
            }
        }
        if (script.length() <= 0) {
            return languageCode;
        }
        return ConcatUtils.concat(languageCode, "-", script);
    }

    /**
     * An absent key, a JSON null, or a value that getLong cannot turn into a long all give null
     * instead of an exception.
     */
    public static Long optLong(String key, JSONObject json) {
        Checks.checkNotNull(json, "json must not be null");
        if (!json.has(key) || json.isNull(key)) {
            return null;
        }
        try {
            return Long.valueOf(json.getLong(key));
        } catch (JSONException unused) {
            return null;
        }
    }

    /**
     * Unlike optString2, a missing key is an error here and throws JSONException with a "not
     * found" message.
     */
    public static String getRequiredString(String key, JSONObject json) throws JSONException {
        Checks.checkNotNull(json, "json must not be null");
        if (!json.has(key)) {
            throw new JSONException(StringUtils.concat("field \"", key, "\" not found in json object"));
        }
        String string = json.getString(key);
        if (string != null) {
            return string;
        }
        throw new JSONException(StringUtils.concat("field \"", key, "\" is mapped to a null value"));
    }

    /**
     * Same as getRequiredString except that a missing key returns null.
     */
    public static String optString2(String key, JSONObject json) throws JSONException {
        Checks.checkNotNull(json, "json must not be null");
        if (!json.has(key)) {
            return null;
        }
        String string = json.getString(key);
        if (string != null) {
            return string;
        }
        throw new JSONException(StringUtils.concat("field \"", key, "\" is mapped to a null value"));
    }

    /**
     * Does not check json for null. getJSONArray throws JSONException when the value is not an
     * array; each element is then stored as its string form.
     */
    public static ArrayList optStringList(String key, JSONObject json) throws JSONException {
        if (!json.has(key)) {
            return null;
        }
        JSONArray array = json.getJSONArray(key);
        if (array == null) {
            throw new JSONException(StringUtils.concat("field \"", key, "\" is mapped to a null value"));
        }
        return jsonArrayToStringList(array);
    }

    /**
     * Unlike the other opt readers, a missing key gives an empty map instead of null.
     * LinkedHashMap keeps the nested object's key order, and getJSONObject throws when the value
     * is not an object.
     */
    public static LinkedHashMap optStringMap(String key, JSONObject json) throws JSONException {
        LinkedHashMap linkedHashMap = new LinkedHashMap();
        Checks.checkNotNull(json, "json must not be null");
        if (!json.has(key)) {
            return linkedHashMap;
        }
        JSONObject nested = json.getJSONObject(key);
        Iterator<String> keys = nested.keys();
        while (keys.hasNext()) {
            String next = keys.next();
            String string = nested.getString(next);
            Checks.checkNotNull(string, "additional parameter values must not be null");
            linkedHashMap.put(next, string);
        }
        return linkedHashMap;
    }

    /**
     * Defaults to 0 unless a subclass overrides it.
     */
    public int getViewWidth(View view) {
        return 0;
    }

    /**
     * There is no has() check, so a missing key surfaces as the JSONException thrown by getString.
     */
    public static Uri getRequiredUri(String key, JSONObject json) throws JSONException {
        Checks.checkNotNull(json, "json must not be null");
        String string = json.getString(key);
        if (string != null) {
            return Uri.parse(string);
        }
        throw new JSONException(StringUtils.concat("field \"", key, "\" is mapped to a null value"));
    }

    public void onViewUpdated(View view, int w) {
    }

    /**
     * Throws unless a subclass overrides it.
     */
    public Typeface createFromFontInfos(Context context, List<FontInfo> fonts, int style) {
        throw new IllegalStateException("createFromFontInfoWithFallback must only be called on API 29+");
    }

    public abstract Typeface createFromFontInfo(Context context, FontInfo[] fonts, int styleIndex);

    public abstract Typeface createFromFontFamily(Context context, FontFamily fontFamily, Resources resources, int styleIndex);

    public int getDefaultStyle() {
        return 0;
    }

    /**
     * Bit 0 of style selects weight 700 over 400, and bit 1 requests italic. An empty array gives
     * null, and on a tied score the earlier font wins.
     */
    public FontInfo findBestMatch(FontInfo[] fontInfos, int style) {
        new ObjectPool(8);
        int targetWeight = (style & 0x1) == 0 ? 400 : 700;
        boolean isItalic = (style & 0x2) != 0;

        // Lowest score wins: weight distance counts double, an italic mismatch adds one
        FontInfo bestMatch = null;
        int bestScore = Integer.MAX_VALUE;
        for (FontInfo candidate : fontInfos) {
            // With target 700 and not italic, a 600 italic font scores 100 * 2 + 1 = 201 and an
            // 800 upright font scores 200, so the 800 font wins.
            int score = (Math.abs(candidate.weight - targetWeight) * 2) + (candidate.italic == isItalic ? 0 : 1);
            if (bestMatch == null || bestScore > score) {
                bestMatch = candidate;
                bestScore = score;
            }
        }
        return bestMatch;
    }

    /**
     * The stream is copied into a cache file and the typeface is loaded from its path. The file is
     * deleted on every exit path. A failed copy or a RuntimeException gives null; any other
     * throwable is rethrown after the delete.
     */
    public Typeface createFromStream(Context context, InputStream inputStream) {
        File file = Checks.getCacheFile(context);
        if (file == null) {
            return null;
        }
        Typeface typeface = null;
        try {
            if (Checks.writeStream(file, inputStream)) {
                typeface = Typeface.createFromFile(file.getPath());
            }
        } catch (RuntimeException unused) {
            file.delete();
            return null;
        } catch (Throwable th) {
            file.delete();
            throw th;
        }
        file.delete();
        return typeface;
    }

    /**
     * Same flow as createFromStream, but the file's contents come from the resource resId.
     */
    public Typeface createFromResource(Context context, Resources resources, int resId, String path, int style) {
        File file = Checks.getCacheFile(context);
        if (file == null) {
            return null;
        }
        Typeface typeface = null;
        try {
            if (Checks.writeResource(file, resources, resId)) {
                typeface = Typeface.createFromFile(file.getPath());
            }
        } catch (RuntimeException unused) {
            file.delete();
            return null;
        } catch (Throwable th) {
            file.delete();
            throw th;
        }
        file.delete();
        return typeface;
    }

    public abstract String decodeBytes(int start, int length, byte[] bytes) throws InvalidProtocolBufferException;

    public abstract void onFontLoadError(int errorCode);

    public abstract int clampViewPositionHorizontal(View view, int left);

    public abstract int clampViewPositionVertical(View view, int top);

    public abstract boolean canDragView(View v, int direction);

    public abstract void onViewScrolled(View view, int dx, int dy);

    public abstract int hashBytes(String str, byte[] bytes, int offset, int length);

    /**
     * Supplies the statement that writeTo passes to openWriter.
     */
    public abstract String getSql();

    /**
     * Called by writeTo to write one entity through the writer it opened.
     */
    public abstract void writeEntity(EnvConfig conn, Object entity) throws IOException;

    /**
     * A null obj returns before any writer is opened. On success the writer is finished and then
     * closed. On failure it is closed through Closer.closeSuppressed with the original throwable,
     * which is then rethrown.
     */
    public void writeTo(Connection connection, Object obj) throws Exception {
        Intrinsics.checkNotNullParameter(connection, "connection");
        if (obj == null) {
            return;
        }
        EnvConfig writer = connection.openWriter(getSql());
        try {
            writeEntity(writer, obj);
            writer.finish();
        } catch (Throwable th) {
            Closer.closeSuppressed(writer, th);
            throw th;
        }
        writer.close();
    }

    public abstract void onViewFlung(View view, float velocityX, float velocityY);

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // At call sites T is inferred as RuntimeException, so no throws clause is needed. The cast
        // is unchecked and erased, so the original throwable propagates unchanged. The
        // RuntimeException return type lets callers write "throw rethrow(th)".
        throw (T) thrown;
    }
}
