/*
 * Handles push notification clicks and carries a set of small callback and protobuf helpers
 * selected by an integer variant. Static entry point handleNotificationIntent marks the intent
 * handled, parses the JSON payload into PushExtInfo, stores any linked popup prefix, and launches
 * sendClickLog on Core.scope, which POSTs click details to the plan's click_log endpoint. The
 * companion also holds varint writing and unknown-field parsing routines that read and fill bm3
 * containers. Instance overrides are mostly fixed answers, and f and o branch on variant.
 */
package app.pushclick

import ads_mobile_sdk.bm3
import ads_mobile_sdk.c7_2
import ads_mobile_sdk.cu0
import ads_mobile_sdk.tu
import ads_mobile_sdk.ut3
import ads_mobile_sdk.vu3
import ads_mobile_sdk.yi1
import ads_mobile_sdk.zt3

import android.content.Intent
import android.graphics.Bitmap
import android.os.SystemClock

import androidx.datastore.preferences.protobuf.l_2
import androidx.webkit.WebViewStartUpResult

import app.strings.A5_2
import app.strings.G2_2
import app.strings.S2_2
import app.strings.Y3_2

import com.google.android.gms.internal.measurement.W3_2
import com.google.android.gms.internal.measurement.Z3_2
import com.google.android.gms.internal.measurement.a4_2
import com.google.android.gms.internal.measurement.b4_2
import com.google.android.gms.internal.measurement.i4_2
import com.google.android.gms.internal.measurement.j3_2
import com.google.android.gms.internal.measurement.j4_2
import com.google.android.gms.internal.measurement.k4_2
import com.google.android.gms.internal.measurement.l3_2
import com.google.firebase.analytics.connector.internal.AnalyticsConnectorRegistrar

import core.Core
import app.market.Logger
import core.PopupPrefs

import java.io.ByteArrayOutputStream
import java.io.EOFException
import java.io.IOException
import java.lang.reflect.InvocationHandler
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.Arrays
import java.util.TimeZone
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

import kotlinx.coroutines.launch

import kr.co.sysavan.sscore.SSUDID

import L3.H_2
import L3.w_2

import net.HttpCalls

import org.chromium.support_lib_boundary.SpeculativeLoadingParametersBoundaryInterface
import org.json.JSONObject

import app.push.PushExtInfo
import push.PushSdk

import util.PushUtils

// The variant selects which of the implemented callbacks an instance serves.
class PushClickHandler(
    @JvmField val variant: Int,
) :
    w_2,
    Q.y_2,
    W2.b_2,
    S2_2,
    G2_2,
    WebViewStartUpResult,
    SpeculativeLoadingParametersBoundaryInterface,
    d3.a_2,
    h1.h_2,
    q5.e_2,
    R2.e_2,
    w2.a_2,
    Q2.a_2 {

    /**
     * Any instance built this way gets variant 12, which falls into the else branches of f and o.
     */
    constructor(unused: Boolean) : this(12)

    override fun a(bytes: zt3, index: Int): Byte = bytes.a(index)
    override fun c(input: M0.k_2): Long = -1L
    override fun b(container: D0.l_2): Any = AnalyticsConnectorRegistrar.zza(container)
    override fun getTotalTimeInUiThreadMillis(): Long? = null
    override fun j(): Long = SystemClock.elapsedRealtime()
    override fun d(): M0.B_2 = M0.s_2(-9223372036854775807L)
    override fun e(width: Int, height: Int, config: Bitmap.Config): Bitmap = Bitmap.createBitmap(width, height, config)
    override fun m() {}
    override fun h(bitmap: Bitmap) { bitmap.recycle() }
    override fun getNoVarySearchData(): InvocationHandler? = null
    /**
     * Returns a new instance with variant 12 on every call rather than reusing this one.
     */
    override fun a(): G2_2 = PushClickHandler(false)
    override fun isJavaScriptEnabled(): Boolean = false
    override fun getUiThreadBlockingStartUpLocations(): List<Nothing>? = null
    override fun getNonUiThreadBlockingStartUpLocations(): List<Nothing>? = null
    override fun getMaxTimePerTaskInUiThreadMillis(): Long? = null
    override fun getAdditionalHeaders(): Map<String, String> = HashMap()
    override fun n(position: Long) {}
    override fun g(width: Int, height: Int, config: Bitmap.Config): Bitmap = Bitmap.createBitmap(width, height, config)
    override fun k(level: Int) {}
    override fun i(): Any {
        // A missing SHA-256 provider is rethrown unchecked, so callers never see the checked
        // exception.
        try { return x2.e_2(MessageDigest.getInstance("SHA-256")) }
        catch (e: NoSuchAlgorithmException) { throw RuntimeException(e) }
    }
    override fun l(first: Int, second: Int, third: Int, fourth: Int) {}
    override fun a(first: Int, second: Int, third: Int, flag: Boolean) {}
    /**
     * Creates a new single-thread executor on every call.
     */
    override fun get(): Any = E8.f0_2(3, Executors.newSingleThreadExecutor())

    /**
     * Variants 0 to 2 first touch H_2.a; variant 0 returns an Int taken from a Long, and every
     * other variant returns a Boolean, with 3, 12 and 23 all taking the else branch.
     */
    override fun f(): Any = when (variant) {
        0 -> {
            H_2.a
            j3_2.b.get()
            (l3_2.m0.b() as Long).toInt()
        }
        1 -> {
            H_2.a
            W3_2.b.get()
            com.google.android.gms.internal.measurement.Y3_2.e.b() as Boolean
        }
        2 -> {
            H_2.a
            Z3_2.b.a.a as a4_2
            b4_2.a.b() as Boolean
        }
        else -> {
            i4_2.b.a.a as j4_2
            k4_2.a.b() as Boolean
        }
    }

    override fun apply(o: Any?): Any? = (o as com.google.android.gms.internal.play_billing.x1_2).b()
    /**
     * Copies the bytes in [start, end) into a new zt3; for a 10-byte source, start 2 and end 5
     * give 3 bytes, while start 6 and end 4 or end 11 throw IndexOutOfBoundsException.
     */
    override fun a(bytes: zt3, start: Int, end: Int): zt3 {
        if (start >= 0 && start <= end) {
            val data = bytes.a
            if (end <= data.size) {
                if (start > end || end > data.size) throw IndexOutOfBoundsException()
                val length = end - start
                val copy: ByteArray
                if (length == 0) {
                    copy = ByteArray(0)
                } else {
                    copy = ByteArray(length)
                    System.arraycopy(data, start, copy, 0, length)
                }
                return zt3(copy)
            }
        }
        throw IndexOutOfBoundsException()
    }
    /**
     * Both branches return length bytes starting at offset, so offset 2 and length 3 give bs[2],
     * bs[3] and bs[4].
     */
    override fun o(offset: Int, length: Int, bs: ByteArray): ByteArray = when (variant) {
        11 -> Arrays.copyOfRange(bs, offset, length + offset)
        else -> {
            val copy = ByteArray(length)
            System.arraycopy(bs, offset, copy, 0, length)
            copy
        }
    }

    /**
     * Returns false for any input, including null.
     */
    fun isEmptyText(sequence: CharSequence?): Boolean = false

    /**
     * Shared instances for the variants that callers reach without constructing their own.
     */
    companion object {
        @JvmField
        val VARIANT_ZERO = PushClickHandler(0)
        @JvmField
        val VARIANT_ONE = PushClickHandler(1)
        @JvmField
        val VARIANT_TWO = PushClickHandler(2)
        @JvmField
        val VARIANT_THREE = PushClickHandler(3)
        @JvmField
        val VARIANT_TWENTY_THREE = PushClickHandler(23)

        /**
         * When the owner still holds the shared bm3.f instance, a fresh bm3 replaces it on the
         * owner, so later calls return that same object instead of touching bm3.f.
         */
        @JvmStatic
        fun getOrCreateUnknownFields(message: Any): bm3 {
            val owner = message as cu0
            var fields: bm3 = owner.b_3
            if (fields === bm3.f) {
                fields = bm3.b()
                owner.b_3 = fields
            }
            return fields
        }

        @JvmStatic
        fun wrapTimestamp(l: Long): vu3 = vu3.a(ut3(l))

        @JvmStatic
        @Throws(IOException::class)
        fun writeRawVarint64(value: Long, output: c7_2, zigZag: Boolean) {
            val parts = longArrayOf(
                2000490107L, 1476547902L, 1834034217L, 268849430L, 1839467528L,
                4368198174L, 449620248L, 1652701270L, 1629190168L
            )
            val first = parts[0]
            // Mask for the low bits written per byte, computed from the parts above
            val mask = (((first.inv() and parts[1]) or parts[2]) + ((first and parts[3]) or parts[4]) - parts[5] + parts[6]) xor
                    (parts[7] % parts[8])
            val shift = Y3_2.b(1027101999, 1121861623, 2097482120, 23637094) xor 0x047a381c
            var v = value
            // Zig-zag mapping doubles the value and flips all bits for negatives, so 1 becomes 2
            // and -1 becomes 1, keeping small negatives short.
            if (zigZag) v = (v + v) xor (v shr 63)
            var count = 1
            while (true) {
                val low = v and mask
                // Unsigned shift makes negative inputs end after a bounded number of bytes instead
                // of looping on sign bits.
                v = v ushr 7
                val more = !(v == 0L && count >= 0)
                var current = low.toInt()
                if (more) {
                    current = ((current or 0x80) shl shift) shr shift
                }
                (output.a as ByteArrayOutputStream).write(current.toByte().toInt())
                if (!more) return
                ++count
            }
        }

        @JvmStatic
        @Throws(IOException::class)
        fun parseUnknownField(depth: Int, reader: l_2, builder: Any): Boolean {
            val tag = reader.b
            // The low 3 bits of the tag are the wire type and the rest is the field number, so tag
            // 26 is field 3 with wire type 2.
            val fieldNumber = tag ushr 3
            val wireType = tag and 7
            val input = reader.e as tu
            when (wireType) {
                // Each value branch calls reader.b with the wire type before reading, then stores
                // the value under the field number recombined with that wire type.
                0 -> {
                    reader.b(0)
                    (builder as bm3).a(fieldNumber shl 3, input.l())
                    return true
                }
                1 -> {
                    reader.b(1)
                    (builder as bm3).a(fieldNumber shl 3 or 1, input.i())
                    return true
                }
                2 -> {
                    reader.b(2)
                    (builder as bm3).a(fieldNumber shl 3 or 2, input.e())
                    return true
                }
                3 -> {
                    // Fields inside the group go into their own bm3, which is stored as one entry
                    // on the outer builder.
                    val group = bm3.b()
                    val endTag = 4 or (fieldNumber shl 3)
                    val nextDepth = depth + 1
                    // Each nested group adds one level, and reaching 100 stops parsing before deep
                    // input can exhaust the stack.
                    if (nextDepth >= 100) throw yi1("Protocol message had too many levels of nesting.  May be malicious.  Use setRecursionLimit() to increase the recursion depth limit.")
                    // Reads nested fields until reader.a returns Int.MAX_VALUE or a nested call
                    // hits an end-group tag and returns false.
                    while (reader.a() != Int.MAX_VALUE && parseUnknownField(nextDepth, reader, group)) {}
                    if (endTag != reader.b) throw yi1("Protocol message end-group tag did not match expected tag.")
                    if (group.e) group.e = false
                    (builder as bm3).a(fieldNumber shl 3 or 3, group)
                    return true
                }
                4 -> {
                    // An end-group tag at depth 0 has no open group to close, so it is rejected.
                    if (depth == 0) throw yi1("Protocol message end-group tag did not match expected tag.")
                    return false
                }
                5 -> {
                    reader.b(5)
                    (builder as bm3).a(fieldNumber shl 3 or 5, input.h())
                    return true
                }
                else -> throw A5_2()
            }
        }

        @JvmStatic
        suspend fun sendClickLog(message: PushExtInfo) {
            // Without both a campaign id and a plan id there is no endpoint to post to, so nothing
            // is sent.
            if (message.campaignId.isBlank() || message.planId.isBlank()) return
            runCatching {
                val params = mapOf(
                    "device_lang" to PushUtils.deviceLanguage(),
                    "msg_lang" to message.messageLang,
                    "method" to message.method,
                    "country" to PushUtils.countryCode(),
                    "timezone" to TimeZone.getDefault().rawOffset / 1000,
                    "device_id" to SSUDID.getUdid(),
                    "bundle_or_pkg" to Core.appContext().packageName,
                    "sdk_ver" to 2,
                    "recved_ts" to message.receivedTs,
                    "clicked_ts" to System.currentTimeMillis() / 1000,
                    "campaign_id" to message.campaignId,
                )
                // toString(1) indents the JSON by one space per level; the same string is logged
                // on success.
                val jsonString = JSONObject(params).toString(1)
                val client = Core.httpClient()
                // The plan id goes into the path, giving apiBase followed by
                // /api/v3/plan/<planId>/click_log/.
                val url = (PushSdk.serverInfo().apiBase as String) + "/api/v3/plan/" + message.planId + "/click_log/"
                val request = HttpCalls.postJson(client, url, jsonString)
                HttpCalls.await(request)
                PushSdk.logger().debug("Sending click log is success.\n$jsonString", null)
            }.exceptionOrNull()?.let { PushSdk.logger().error("Sending click log is failed", it) }
        }

        @JvmStatic
        fun filterHttpProtocols(protocols: List<*>): ArrayList<String> {
            // Drops HTTP_1_0 entries and keeps the rest in their original order; any element that
            // is not m8.w_2 throws ClassCastException.
            val filtered = protocols.filter { (it as m8.w_2) != m8.w_2.HTTP_1_0 }
            val names = ArrayList<String>(filtered.size)
            for (protocol in filtered) {
                names.add((protocol as m8.w_2).a)
            }
            return names
        }

        @JvmStatic
        @Throws(EOFException::class)
        fun encodeProtocols(protocols: List<*>): ByteArray {
            val f_ = z8.f_2()
            // Writes each protocol name after its length, in the filtered order.
            for (proto in filterHttpProtocols(protocols)) {
                f_.r0(proto.length)
                f_.w0(proto)
            }
            return f_.d0(f_.b_3)
        }

        @JvmStatic
        fun isDalvikVm(): Boolean = "Dalvik" == System.getProperty("java.vm.name")

        @JvmStatic
        fun handleNotificationIntent(intent: Intent?) {
            Logger.log(PushSdk.logger(), "SSPushNotificationClickedActivity.process")
            // The badge count is reset even when the intent is null or was already handled.
            PushSdk.setBadgeCount(0)

            if (intent == null) return
            if (intent.getBooleanExtra("sspush_handled", false)) return
            val bundle = intent.extras ?: return
            // Setting this extra makes a second call with the same Intent return early, so one
            // click sends at most one log.
            intent.putExtra("sspush_handled", true)

            val m = PushUtils.parsePushExtInfo(bundle.getString("sspush_json_bundle", null))
            if (m != null) {
                val popupEventId = m.linkedPopupEventIdPrefix
                if (!popupEventId.isBlank()) {
                    PushSdk.logger().debug("Set LinkedPopupEventIdPrefix = $popupEventId", null)
                    PopupPrefs.save(popupEventId)
                    val now = System.currentTimeMillis()
                    // The second save holds now plus 24 hours in milliseconds, so a click at
                    // 1,000,000 stores 87,400,000.
                    val oneDayLater = TimeUnit.DAYS.toMillis(1) + now
                    PopupPrefs.save(oneDayLater.toString())
                }
                // The upload runs on Core.scope without being awaited, so this method returns
                // before the request finishes.
                Core.scope.launch { sendClickLog(m) }
            }
        }
    }
}
