/*
 * A single class plays many unrelated roles. The constructor picks the role by setting `kind` and
 * storing that role's state in the two untyped slots `primary` and `secondary`. Each method casts
 * those slots to the types its own role expects, so a method only works on an instance built by
 * the matching constructor; otherwise the cast fails. The roles include a byte scanner that
 * searches for timestamps, closed-caption track setup and input, a grouped linked list with a key
 * map, a digest cache, typed preference access, token lookups under a lock, and delegating
 * action-mode and insets callbacks. `get()` and `toString()` are the only methods that branch on
 * `kind` itself.
 */
package media.ps

import actionmode.ActionModeCallback
import actionmode.ActionModeHandle
import analytics.MeasurementEventListener
import android.content.Context
import android.content.ContextWrapper
import android.media.MediaCodec
import android.os.IBinder
import android.os.Messenger
import android.os.RemoteException
import android.text.TextUtils
import android.util.LayoutDirection
import android.util.Log
import android.util.SparseIntArray
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.cardview.widget.CardView
import androidx.fragment.app.C_2
import api.StatusException
import availability.AvailabilityChecker
import billing.ProductParams
import bytes.ByteReader
import cache.Cache
import cache.CacheFactory
import cache.ContextCache
import com.google.android.gms.common.api.Status
import com.google.android.gms.common.api.internal.BasePendingResult
import com.google.android.gms.internal.measurement.N1_2
import com.google.android.gms.measurement.api.AppMeasurementSdk
import com.google.android.material.bottomsheet.BottomSheetBehavior
import common.ByteArrays
import common.Checks
import common.ParsableBytes
import common.TimestampAdjust
import compat.AppCallback
import compat.FadeListener
import compat.WindowDelegate
import crash.FileStore
import curve.ProjectivePoint
import datasource.DataSource
import datasource.MergedSource
import di.InstanceHolder
import di.ValueFactory
import digest.DigestHolder
import env.Environment
import extractor.CaptionReader
import extractor.InputSource
import extractor.SearchResult
import extractor.TimestampSearcher
import extractor.TrackOutputs
import extractor.TrackSink
import factories.MultiFactory
import factories.Options
import factory.DefaultFactory
import format.Mimes
import format.TrackFormat
import format.TrackFormatBuilder
import hex.HexChars
import inject.ValueProvider
import ipc.MessengerCompat
import java.io.File
import java.io.IOException
import java.math.BigInteger
import java.security.GeneralSecurityException
import java.security.spec.ECPoint
import java.util.ArrayList
import java.util.Collections
import java.util.HashMap
import java.util.HashSet
import java.util.Objects
import java.util.WeakHashMap
import keys.CacheKey
import kotlin.reflect.KClass
import layout.PaddingState
import lru.BoundedCache
import menu.MenuModel
import model.FlowParams
import model.TokenRegistry
import pool.GroupEntry
import pool.PoolKey
import pools.ObjectPool
import poolutil.SyncedPools
import purchase.UpdateParamsBuilder
import registry.Registrar
import secret.SecretNumber
import settings.PrefsStore
import sheet.SheetInsetsConfig
import signature.PrivateKeyData
import signature.PublicKeyData
import storage.Storage
import support.Helpers
import tasks.TaskSource
import tokens.WorkToken
import transport.ClientBuilder
import transport.ClientConfig
import transport.ClientHandler
import transport.RetryPolicy
import ts.ScrReader
import ts.TrackIdSource
import updates.UpdateParams
import viewcompat.InsetsListener
import viewcompat.ViewAnimations
import viewcompat.ViewInsets
import viewcompat.WindowInsetsHolder
import wiring.Component
import work.WorkId

/**
 * The five interfaces are served by disjoint sets of methods, and each set assumes a different
 * layout of `primary` and `secondary`. To find which methods are valid for an instance, first find
 * which constructor filled its slots.
 */
class PsExtractor : ValueFactory, ActionModeCallback, TimestampSearcher, InsetsListener, CacheFactory {

    /**
     * This is the role tag. `get()` treats 7 specially and `toString()` treats 18 and 25
     * specially; every other method ignores it and relies only on the slot types.
     */
    @JvmField
    var kind: Int = 0

    /**
     * This is the first state slot. For example, it holds the registry for kind 4, the format list
     * for kind 21, the list head for kind 25 and the bounded cache for kind 28.
     */
    @JvmField
    var primary: Any? = null

    /**
     * This is the second state slot. For kind 4 it is a private `Any()` that serves as the lock
     * for all registry reads. For kind 25 it is the key-to-entry map.
     */
    @JvmField
    var secondary: Any? = null

    /**
     * Only `secondary` is set; `primary` stays null unless it is assigned later through the public
     * field.
     */
    constructor(kind: Int, value: Any?) {
        this.kind = kind
        secondary = value
    }

    /**
     * Only the tag is set. Both slots stay null, so any method that casts them with `as` to a
     * non-null type fails until they are assigned from outside.
     */
    constructor(kind: Int, flag: Boolean) {
        this.kind = kind
    }

    /**
     * The parameters appear in the same order as the slots they fill: `first` goes to `primary`
     * and `second` goes to `secondary`.
     */
    constructor(first: Any?, kind: Int, second: Any?) {
        this.kind = kind
        primary = first
        secondary = second
    }

    /**
     * Watch the argument order: the first parameter goes to `secondary` and the second to
     * `primary`, the reverse of the three-argument form.
     */
    constructor(second: Any?, first: Any?, kind: Int, flag: Boolean) {
        this.kind = kind
        secondary = second
        primary = first
    }

    /**
     * This is kind 11. Exactly one slot ends up non-null: `primary` holds a `Messenger` for the
     * platform messenger descriptor, or `secondary` holds a `MessengerCompat` for the compat
     * descriptor. Any other descriptor, including null (which `Objects.equals` tolerates), is
     * logged and causes a `RemoteException`.
     */
    @Throws(RemoteException::class)
    constructor(binder: IBinder) {
        kind = 11
        val interfaceDescriptor = binder.interfaceDescriptor
        if (Objects.equals(interfaceDescriptor, "android.os.IMessenger")) {
            primary = Messenger(binder)
            secondary = null
        } else {
            if (!Objects.equals(interfaceDescriptor, "com.google.android.gms.iid.IMessengerCompat")) {
                Log.w("MessengerIpcClient", "Invalid interface descriptor: $interfaceDescriptor")
                throw RemoteException()
            }
            secondary = MessengerCompat(binder)
            primary = null
        }
    }

    constructor(sdk: AppMeasurementSdk, target: C_2) {
        kind = 12
        secondary = target
        // This is kind 12. The listener wraps this instance and is registered with the SDK before
        // `primary` receives its empty `HashSet`.
        sdk.registerOnMeasurementEventListener(MeasurementEventListener(this))
        primary = HashSet<Any?>()
    }

    /**
     * This is kind 18. `add()` fills the string list in `primary`, and `toString()` prints the
     * target's simple class name followed by those entries in braces.
     */
    constructor(target: Any?) {
        kind = 18
        secondary = target
        primary = ArrayList<String>()
    }

    constructor(name: String, client: N1_2, options: Options) {
        // This is kind 15: the name goes to `secondary` and the client to `primary`. The `options`
        // argument is not kept in either slot.
        kind = 15
        secondary = name
        primary = client
    }

    constructor(builder: ClientBuilder) {
        kind = 23
        // This is kind 23. A missing config throws `IllegalArgumentException` before anything is
        // stored, and a missing handler throws only after both slots are filled.
        val config = builder.config as ClientConfig? ?: throw IllegalArgumentException()
        secondary = config
        primary = RetryPolicy(1, 10000L, config.scheduler)
        if ((builder.handler as ClientHandler?) == null) {
            throw IllegalArgumentException()
        }
        // This assignment writes the shared companion field, so building a kind 23 instance sets
        // the timeout seen by every instance to 10000.
        defaultTimeoutMs = 10000L
    }

    constructor(formats: List<*>) {
        // This is kind 21. The output array starts out all null, with one slot per format.
        // `createTracks` fills it and `consumeCaptions` reads it, so the two lists must stay the
        // same length.
        kind = 21
        primary = formats
        secondary = arrayOfNulls<TrackSink>(formats.size)
    }

    constructor(registrar: Registrar) {
        // This is kind 1. The synchronized wrapper serializes single map calls, but iterating over
        // the map would still need an explicit lock on it.
        kind = 1
        secondary = Collections.synchronizedMap(HashMap<Any?, Any?>())
        primary = registrar
    }

    constructor(adjuster: TimestampAdjust) {
        // This is kind 20. The buffer is allocated once and reused by every `searchForTimestamp`
        // call, and `onSeekFinished` empties it again.
        kind = 20
        primary = adjuster
        secondary = ParsableBytes()
    }

    constructor(wrapper: ContextWrapper) {
        kind = 24
        val defaultFactory = DefaultFactory(6)
        // This is kind 24. The application context is kept rather than the wrapper itself, and
        // `create()` pairs it with a new product of `DefaultFactory(6)` on each call.
        primary = wrapper.applicationContext
        secondary = defaultFactory
    }

    constructor(registry: TokenRegistry) {
        kind = 4
        primary = registry
        // This is kind 4. The fresh `Any()` is used only as a monitor, so no outside code can take
        // the same lock by accident.
        secondary = Any()
    }

    constructor(cryptoInfo: MediaCodec.CryptoInfo) {
        kind = 27
        primary = cryptoInfo
        // This is kind 27. The crypto info goes to `primary`, and a new pattern built with both
        // arguments 0 goes to `secondary`.
        secondary = MediaCodec.CryptoInfo.Pattern(0, 0)
    }

    constructor(kind: Int) {
        this.kind = kind
        when (kind) {
            16 -> {
                // Kind 16 is the layout that `completeAll` expects: two synchronized maps whose
                // keys are held weakly, so a waiter that is no longer referenced elsewhere can
                // leave the map without being removed explicitly.
                primary = Collections.synchronizedMap(WeakHashMap<Any?, Any?>())
                secondary = Collections.synchronizedMap(WeakHashMap<Any?, Any?>())
            }
            19 -> {
                val checker = AvailabilityChecker.instance
                // This is kind 19: an empty `SparseIntArray` next to the shared
                // `AvailabilityChecker` instance.
                primary = SparseIntArray()
                secondary = checker
            }
            25 -> {
                // This is kind 25. The entry with a null key is the sentinel head of a circular
                // list, and the loops in `removeLast` and `toString` stop when they come back to
                // it. The map gives direct access from a key to its entry.
                primary = GroupEntry(null)
                secondary = HashMap<PoolKey, GroupEntry>()
            }
            28 -> {
                // This is kind 28, used by `digestKey`. `primary` is a bounded cache of computed
                // strings and `secondary` is a thread-safe pool with 10 digest holders created
                // through `MultiFactory(29)`.
                primary = BoundedCache(1000L)
                secondary = SyncedPools.threadSafe(10, MultiFactory(29))
            }
            else -> {
                // Any other kind becomes an empty point of kind 2
                this.kind = 2
                // The slots match what `fromPartial` reads: a `ProjectivePoint` in `primary` and a
                // 10-element `LongArray` in `secondary`.
                primary = ProjectivePoint(15)
                secondary = LongArray(10)
            }
        }
    }

    /**
     * The value 2 is not one of the listed cases, so `this(2)` takes the default branch and
     * creates the point and the extra array before `fromPartial` overwrites their contents.
     */
    constructor(partial: C_2) : this(2) {
        fromPartial(this, partial)
    }

    /** Returns the token for [id] from the registry, under the lock held in `secondary`. */
    fun removeToken(id: WorkId): WorkToken? {
        // `secondary!!` throws if this instance was not built as kind 4. The same monitor guards
        // `tokenFor` and `contains`, so no two registry reads run at the same time.
        synchronized(secondary!!) {
            return (primary as TokenRegistry).remove(id)
        }
    }

    /**
     * Completes the waiters of both maps with the given status.
     * primary and secondary are the two synchronized maps of waiters.
     */
    fun completeAll(forceAll: Boolean, status: Status) {
        val pending = primary as Map<Any?, Any?>
        // Each map is copied under its own lock. The loops below then run on these snapshots, so
        // entries added or removed concurrently cannot disturb the iteration, and no map lock is
        // held while a waiter is failed.
        val m1 = synchronized(pending) {
            HashMap(pending)
        }

        val sources = secondary as Map<Any?, Any?>
        val m2 = synchronized(sources) {
            HashMap(sources)
        }

        for (entry in m1.entries) {
            // A true value marks a waiter to be failed even when `forceAll` is false; with
            // `forceAll` true every entry is failed. For example, with `forceAll` false and
            // entries `{a:true, b:false}`, only `a` is failed.
            if (forceAll || entry.value as Boolean) {
                (entry.key as BasePendingResult<*>).forceFailureUnlessReady(status)
            }
        }
        for (entry in m2.entries) {
            // The second map follows the same rule, but its tasks are failed with a
            // `StatusException` that wraps the same status.
            if (!forceAll && !(entry.value as Boolean)) {
                continue
            }
            (entry.key as TaskSource<*>).fail(StatusException(status))
        }
    }

    fun tokenFor(id: WorkId): WorkToken? {
        // Under the same lock as `removeToken`, this looks up the token without removing it.
        synchronized(secondary!!) {
            return (primary as TokenRegistry).tokenFor(id)
        }
    }

    companion object {
        /**
         * This field is shared by all instances, and the kind 23 constructor overwrites it.
         */
        @JvmField
        var defaultTimeoutMs: Long = 10000L

        /**
         * Fills the coordinates of [r] (its point in `primary`, extra coordinate in `secondary`)
         * from the partial point [c].
         */
        @JvmStatic
        fun fromPartial(r: PsExtractor, c: C_2) {
            // The casts require that `r` was built through the default branch (point in `primary`,
            // `LongArray` in `secondary`), that the partial's `b` is a `ProjectivePoint`, and that
            // its `c` is a `LongArray`.
            val rb = (r.primary as ProjectivePoint).x as LongArray
            val partial = c.b as ProjectivePoint
            val cb = partial.x as LongArray
            val cc = c.c as LongArray
            com.google.crypto.tink.internal.a_2.l(rb, cb, cc)

            val point = r.primary as ProjectivePoint
            val rc = point.y as LongArray
            val cc2 = partial.y as LongArray
            val ccc = partial.z as LongArray
            com.google.crypto.tink.internal.a_2.l(rc, cc2, ccc)

            // Each of the four calls uses a different pair of source arrays. The partial's `c`
            // array contributes to both the first result coordinate and the third, and `partial.z`
            // contributes to both the second and the third.
            com.google.crypto.tink.internal.a_2.l(point.z as LongArray, ccc, cc)

            val cy = partial.y as LongArray
            com.google.crypto.tink.internal.a_2.l(r.secondary as LongArray, partial.x as LongArray, cy)
        }
    }

    override fun createActionMode(mode: ActionModeHandle, menu: MenuModel): Boolean {
        // The window delegate's sub-decor is asked for a new insets pass before control passes to
        // the wrapped callback, whose return value is returned unchanged.
        val group = (secondary as WindowDelegate).subDecor
        ViewInsets.requestApply(group)
        return (primary as ActionModeCallback).createActionMode(mode, menu)
    }

    /**
     * This is pure delegation to the callback in `primary`; the window delegate is not touched.
     */
    override fun actionItemClicked(mode: ActionModeHandle, item: MenuItem): Boolean {
        return (primary as ActionModeCallback).actionItemClicked(mode, item)
    }

    /**
     * Scans the peeked bytes for pack headers and their timestamps to find the
     * position for targetTimestamp. primary = timestamp adjuster, secondary = reusable buffer.
     */
    override fun searchForTimestamp(input: InputSource, targetTimestamp: Long): SearchResult {
        val position = input.position
        // Peek at most 20000 bytes from the current position
        val bytesToSearch = Math.min(20000L, input.length - position).toInt()
        val buf = secondary as ParsableBytes
        buf.reset(bytesToSearch)
        // Every offset read from `buf` is relative to `position`, so each byte position returned
        // below is `position` plus a buffer offset.
        input.peekFully(buf.data, 0, bytesToSearch, false)

        var nextPacketPosition = -1
        var previousPacketPosition = -1
        // The value -9223372036854775807 marks "no timestamp yet". When `readScr` returns the same
        // value, no timestamp was read at that header.
        var previousPacketPts = -9223372036854775807L

        while (buf.bytesLeft() >= 4) {
            val startCode = ByteReader.intAt(buf.data, buf.position)
            // The scan moves one byte at a time until the four bytes at the cursor form the start
            // code 442. Only then is a timestamp read and the header after it skipped.
            if (startCode != 442) {
                buf.skip(1)
                continue
            }
            buf.skip(4)
            val pts = ScrReader.readScr(buf)
            if (pts != -9223372036854775807L) {
                val ptsUs = (primary as TimestampAdjust).adjust(pts)
                // If the timestamp is past the target with no earlier timestamp, the result is
                // type -1 with that timestamp and the window start. If there is an earlier one,
                // the result is type 0 at the earlier header's offset. For example, with a target
                // of 5000000 and earlier 4800000 at offset 100, a later 5050000 returns `position
                // + 100`.
                if (ptsUs > targetTimestamp) {
                    if (previousPacketPts == -9223372036854775807L) {
                        return SearchResult(-1, ptsUs, position)
                    }
                    return SearchResult(0, -9223372036854775807L, position + previousPacketPosition)
                }
                // This is the "close enough" case: a timestamp no more than 100000 below the
                // target returns type 0 at the current cursor. For example, with a target of
                // 1000000, a timestamp of 950000 matches because 1050000 exceeds the target.
                if (100000 + ptsUs > targetTimestamp) {
                    val pos = position + buf.position
                    return SearchResult(0, -9223372036854775807L, pos)
                }
                // Remember this header's cursor and timestamp; they become the answer if a later
                // timestamp overshoots the target.
                previousPacketPosition = buf.position
                previousPacketPts = ptsUs
            }
            // Each short-data check below jumps to `dataLimit`. That leaves zero bytes, so the
            // outer loop ends at its next test instead of reading past the peeked data.
            val dataLimit = buf.limit
            if (buf.bytesLeft() < 10) {
                buf.setPosition(dataLimit)
                nextPacketPosition = buf.position
                continue
            }
            buf.skip(9)
            // Only the low three bits are used, so between 0 and 7 further bytes are skipped after
            // the nine fixed ones.
            val stuffingLength = buf.readUnsignedByte() and 7
            if (buf.bytesLeft() < stuffingLength) {
                buf.setPosition(dataLimit)
                nextPacketPosition = buf.position
                continue
            }
            buf.skip(stuffingLength)
            if (buf.bytesLeft() < 4) {
                buf.setPosition(dataLimit)
                nextPacketPosition = buf.position
                continue
            }
            // If start code 443 follows, it is skipped along with its 16-bit length and that many
            // bytes. For example, a length of 12 skips 4 + 2 + 12 bytes in total.
            if (ByteReader.intAt(buf.data, buf.position) == 443) {
                buf.skip(4)
                val len = buf.readUnsignedShort()
                if (buf.bytesLeft() < len) {
                    buf.setPosition(dataLimit)
                    nextPacketPosition = buf.position
                    continue
                }
                buf.skip(len)
            }
            // The packets up to the next header are skipped, and the point where they end is
            // recorded as the place where scanning stopped.
            scanPackets(buf, dataLimit)
            nextPacketPosition = buf.position
        }
        // No decision was reached, so every timestamp seen was at least 100000 below the target.
        // The result is type -2 with the last timestamp and the position after the last scanned
        // packets.
        if (previousPacketPts != -9223372036854775807L) {
            return SearchResult(-2, previousPacketPts, position + nextPacketPosition)
        }
        // No timestamp at all was found in the window.
        return SearchResult.noTimestamp
    }

    private fun scanPackets(buf: ParsableBytes, dataLimit: Int) {
        while (buf.bytesLeft() >= 4) {
            val startCode = ByteReader.intAt(buf.data, buf.position)
            // The loop stops at the start codes 442 or 441, or at any word whose top three bytes
            // do not equal the value 1. The header loop in `searchForTimestamp` then resumes from
            // that cursor.
            if (startCode == 442 || startCode == 441 || startCode ushr 8 != 1) {
                break
            }
            buf.skip(4)
            if (buf.bytesLeft() < 2) {
                buf.setPosition(dataLimit)
                break
            }
            val packetLength = buf.readUnsignedShort()
            val packetEnd = buf.position + packetLength
            // The jump is clamped to the limit. For example, with the cursor at 100, a length of
            // 500 and a limit of 400, the cursor moves to 400 and the loop ends.
            buf.setPosition(minOf(buf.limit, packetEnd))
        }
    }

    /**
     * This is pure delegation to the wrapped callback.
     */
    override fun prepareActionMode(mode: ActionModeHandle, menu: MenuModel): Boolean {
        return (primary as ActionModeCallback).prepareActionMode(mode, menu)
    }

    override fun destroyActionMode(mode: ActionModeHandle) {
        (primary as ActionModeCallback).destroyActionMode(mode)
        // The wrapped callback has already been told by this point. The steps below clean up the
        // delegate's popup, the view alpha and the action mode state, in that order.
        val c1 = secondary as WindowDelegate
        // Cancel the pending popup
        if (c1.actionModePopup != null) {
            c1.window.decorView.removeCallbacks(c1.showPopupRunnable)
        }
        // Fade the action mode view out
        if (c1.actionModeView != null) {
            // Any running fade is cancelled before a new one is started, and the new animator is
            // stored back on the delegate so that a later call can cancel it too.
            c1.fadeAnimator?.cancel()
            val newAnimator = ViewAnimations.animate(c1.actionModeView)
            newAnimator.alpha(0.0f)
            c1.fadeAnimator = newAnimator
            newAnimator.setListener(FadeListener(2, this))
        }
        val cb = c1.appCallback as AppCallback
        // The app callback receives the finishing mode before the delegate's `actionMode` field is
        // cleared, so it still sees the mode that ended.
        cb.onSupportActionModeFinished(c1.actionMode)
        c1.actionMode = null
        // With the action mode cleared, the sub-decor is asked for a new insets pass and the
        // delegate updates its state.
        ViewInsets.requestApply(c1.subDecor)
        c1.updateState()
    }

    override fun onSeekFinished() {
        val empty = ByteArrays.empty
        val buf = secondary as ParsableBytes
        // The peeked data is dropped by pointing the buffer at the shared empty array with length
        // zero. The next `searchForTimestamp` resizes it again through `reset`.
        buf.reset(empty, empty.size)
    }

    /** Adds "key=value" to the list of parts used by [toString]. */
    fun add(value: Any?, key: String) {
        val valueStr = value.toString()
        // The builder capacity is exact. For example, key `"id"` with value 42 reserves 2 + 1 + 2
        // = 5 characters for `"id=42"`, and a null value is written as `"null"`.
        val total = key.length + 1 + valueStr.length
        val entry = Helpers.concat(StringBuilder(total), key, "=", valueStr)
        (primary as ArrayList<String>).add(entry)
    }

    override fun get(): Any? {
        return when (kind) {
            // Kind 7 builds a `Component` from the held environment and a storage provider. Every
            // other kind merges two data sources, and each call asks both providers again.
            7 -> {
                val environment = (primary as InstanceHolder).instance as Environment
                val storage = (secondary as ValueProvider<*>).get() as Storage
                Component(environment, storage)
            }
            else -> {
                val oVar = (primary as ValueProvider<*>).get() as DataSource
                val oVar3 = (secondary as ValueProvider<*>).get() as DataSource
                MergedSource(oVar, oVar3)
            }
        }
    }

    override fun create(): Cache {
        // Each call creates a new builder from the factory and pairs it with the application
        // context stored by the kind 24 constructor.
        val internalBuilder = (secondary as DefaultFactory).create()
        return ContextCache(primary as Context, internalBuilder)
    }

    /** Validates the product list and update parameters and builds the flow parameters. */
    fun buildFlowParams(): FlowParams {
        val products = primary as ArrayList<ProductParams?>?
        val firstProductDetails = products?.isNotEmpty() ?: false

        // A null or empty product list throws, and so does any null element.
        if (!firstProductDetails) {
            throw IllegalArgumentException("Details of the products must be provided.")
        } else {
            products?.let { list ->
                for (p in list) {
                    if (p == null) {
                        throw IllegalArgumentException("ProductDetailsParams cannot be null.")
                    }
                }
            }
        }

        val v1 = FlowParams()
        // This flag is true only when the first product's details JSON has a non-empty
        // `"packageName"`; a missing key counts as empty.
        v1.packageNameSet = firstProductDetails && !products!![0]!!.details.json.optString("packageName").isEmpty()
        val updateBuilder = secondary as UpdateParamsBuilder
        val sku = updateBuilder.oldToken as String?
        val oldToken = null
        val id = null
        val hasOldSkuOrOldToken = !TextUtils.isEmpty(sku)
                || !TextUtils.isEmpty(oldToken)
        val hasId = !TextUtils.isEmpty(id)
        // Supplying both kinds of old-purchase information throws.
        if (hasOldSkuOrOldToken && hasId) {
            throw IllegalArgumentException("Please provide Old SKU purchase information(token/id) or original external transaction id, not both.")
        }
        // Unless `skipValidation` is set, supplying neither kind throws.
        if (!updateBuilder.skipValidation && !hasOldSkuOrOldToken && !hasId) {
            throw IllegalArgumentException("Old SKU purchase information(token/id) or original external transaction id must be provided.")
        }

        val updateParams = UpdateParams()
        // The old token and the replacement mode are copied from the builder unchanged, even when
        // the token is empty.
        updateParams.purchaseToken = updateBuilder.oldToken as String?
        updateParams.replacementMode = updateBuilder.replacementMode
        v1.updateParams = updateParams

        v1.extraItems = ArrayList()
        val productsList = primary as ArrayList<ProductParams?>?
        v1.productList = if (productsList != null) {
            // A non-null product list is passed through the conversion call; a null list falls
            // back to a shared default instance.
            com.google.android.gms.internal.play_billing.r_2.t(productsList)
        } else {
            com.google.android.gms.internal.play_billing.v_2.e
        }
        return v1
    }

    /** Checks the private value against the public key and builds the private key. */
    @Throws(GeneralSecurityException::class)
    fun buildPrivateKey(): PrivateKeyData {
        // Both slots must be filled, with the public key in `primary` and the secret number in
        // `secondary`; each missing one throws with its own message.
        val publicKey = primary as PublicKeyData? ?: throw GeneralSecurityException("Cannot build without a ecdsa public key")
        val privateKeyValue = secondary as SecretNumber? ?: throw GeneralSecurityException("Cannot build without a private value")

        val params = publicKey.parameters.curve
        val k = privateKeyValue.value as BigInteger

        val order = params.spec.order
        // The private value must lie in 1 to order − 1. For example, 0 and the order itself are
        // both rejected.
        if (k.signum() <= 0 || k.compareTo(order) >= 0) {
            throw GeneralSecurityException("Invalid private value")
        }

        // Only the NIST curves are accepted
        val nistP256 = com.google.crypto.tink.internal.f_2.a
        val curve = params.spec
        // The curve spec is compared against three library constants, and a spec matching none of
        // them is rejected.
        if (!com.google.crypto.tink.internal.f_2.f(curve, nistP256) &&
            !com.google.crypto.tink.internal.f_2.f(curve, com.google.crypto.tink.internal.f_2.b) &&
            !com.google.crypto.tink.internal.f_2.f(curve, com.google.crypto.tink.internal.f_2.c)) {
            throw GeneralSecurityException("spec must be NIST P256, P384 or P521")
        }

        if (k.signum() != 1) throw GeneralSecurityException("k must be positive")
        if (k.compareTo(curve.order) >= 0) throw GeneralSecurityException("k must be smaller than the order of the generator")

        val ellipticCurve = curve.curve
        val generator = curve.generator
        com.google.crypto.tink.internal.f_2.b(generator, ellipticCurve)
        val aCoeff = curve.curve.a
        val p = com.google.crypto.tink.internal.f_2.d(ellipticCurve)

        // Multiply the generator by k with a ladder over the bits of k
        var r0 = com.google.crypto.tink.internal.f_2.g(ECPoint.POINT_INFINITY, p)
        var r1 = com.google.crypto.tink.internal.f_2.g(generator, p)

        // The loop starts at `bitLength`, a bit that is always clear for a positive `k`, so the
        // first step takes the else branch. Both branches make the same two calls with the
        // registers swapped, so each bit costs the same work whatever its value.
        for (i in k.bitLength() downTo 0) {
            if (k.testBit(i)) {
                r0 = com.google.crypto.tink.internal.f_2.a(r0, r1, aCoeff, p)
                r1 = com.google.crypto.tink.internal.f_2.c(r1, aCoeff, p)
            } else {
                r1 = com.google.crypto.tink.internal.f_2.a(r0, r1, aCoeff, p)
                r0 = com.google.crypto.tink.internal.f_2.c(r0, aCoeff, p)
            }
        }

        // A zero third coordinate maps to the point at infinity. Otherwise x = a/c² and y = b/c³
        // mod p, computed with one inverse. For example, with p = 7 and c = 2, iz = 4 and iz2 = 2,
        // so x = 2a mod 7.
        val computedPoint = if (r0.c == BigInteger.ZERO) {
            ECPoint.POINT_INFINITY
        } else {
            val iz = r0.c.modInverse(p)
            val iz2 = iz.multiply(iz).mod(p)
            val x = r0.a.multiply(iz2).mod(p)
            val y = r0.b.multiply(iz2).mod(p).multiply(iz).mod(p)
            ECPoint(x, y)
        }

        com.google.crypto.tink.internal.f_2.b(computedPoint, ellipticCurve)

        // The point derived from `k` must equal the stored public point coordinate by coordinate;
        // otherwise the private value does not belong to this key.
        if (computedPoint != publicKey.publicPoint) {
            throw GeneralSecurityException("Invalid private value")
        }

        // The result pairs the same two slot values that were validated above.
        return PrivateKeyData(primary as PublicKeyData, secondary as SecretNumber)
    }

    fun consumeCaptions(timeUs: Long, buffer: ParsableBytes) {
        // At least 9 bytes are needed for two ints and a byte. A shorter buffer is left untouched.
        if (buffer.bytesLeft() < 9) return
        val providerCode = buffer.readInt()
        val userIdentifier = buffer.readInt()
        val userDataType = buffer.readUnsignedByte()
        // Only the exact triple 434, 1195456820 and 3 hands the rest of the buffer to
        // `CaptionReader`; otherwise the 9 header bytes are consumed and nothing else is read.
        // `createTracks` must run first, because until then the output array holds nulls.
        if (providerCode == 434 && userIdentifier == 1195456820 && userDataType == 3) {
            CaptionReader.consume(timeUs, buffer, secondary as Array<TrackSink>)
        }
    }

    /** Creates the marker file named by `primary` in the store's directory. */
    fun createMarker() {
        val str = primary as String
        try {
            val store = secondary as FileStore
            // `createNewFile` returns false rather than throwing when the file already exists, so
            // repeated calls leave the existing marker in place.
            File(store.directory as File, str).createNewFile()
        } catch (e: IOException) {
            // An I/O failure is only logged with the marker name, and the caller is not told.
            Log.e("FirebaseCrashlytics", "Error creating marker: ".plus(str), e)
        }
    }

    override fun applyInsets(view: View, insets: WindowInsetsHolder): WindowInsetsHolder {
        // The padding captured earlier is the base for every new value, so repeated insets
        // dispatches replace the old offsets instead of adding to them.
        val initialState = secondary as PaddingState
        val localStart = initialState.start
        val behavior = primary as SheetInsetsConfig

        val impl = insets.impl
        // The two type masks 519 and 32 are queried once, and both results are used throughout the
        // method.
        val systemBars = impl.insetsOf(519)
        val imeInsets = impl.insetsOf(32)

        val bsb = behavior.behavior as BottomSheetBehavior<*>
        bsb.x = systemBars.top

        val isRtl = view.layoutDirection == LayoutDirection.RTL
        var finalBottom = view.paddingBottom
        var finalLeft = view.paddingLeft
        var finalRight = view.paddingRight

        val fitsBottom = bsb.p
        // When `fitsBottom` is set, the bottom padding becomes the system bottom inset plus the
        // captured bottom padding; otherwise the view's current bottom padding is kept.
        if (fitsBottom) {
            bsb.w = insets.systemBottomInset()
            finalBottom = bsb.w + initialState.bottom
        }

        val localEnd = initialState.end
        if (bsb.q) {
            // In right-to-left layouts the captured start and end are swapped. For example, with
            // start 16, end 8, a left inset of 24 and RTL, the left padding becomes 8 + 24 = 32.
            finalLeft = (if (isRtl) localEnd else localStart) + systemBars.left
        }
        if (bsb.r) {
            finalRight = (if (isRtl) localStart else localEnd) + systemBars.right
        }

        val layoutParams = view.layoutParams as ViewGroup.MarginLayoutParams
        var paddingChanged = false
        // Each margin is written only when its flag is set and the value differs.
        if (bsb.t && layoutParams.leftMargin != systemBars.left) {
            layoutParams.leftMargin = systemBars.left
            paddingChanged = true
        }
        if (bsb.u && layoutParams.rightMargin != systemBars.right) {
            layoutParams.rightMargin = systemBars.right
            paddingChanged = true
        }
        if (bsb.v && layoutParams.topMargin != systemBars.top) {
            layoutParams.topMargin = systemBars.top
            paddingChanged = true
        }
        // The layout params are reassigned only when a margin changed, which avoids a layout
        // request on every insets pass.
        if (paddingChanged) {
            view.layoutParams = layoutParams
        }

        view.setPadding(finalLeft, view.paddingTop, finalRight, finalBottom)

        val applyIme = behavior.applyImeInset
        // The IME bottom inset is stored on the behavior only when `applyImeInset` is set.
        if (applyIme) {
            bsb.n = imeInsets.bottom
        }

        // `bsb.M()` runs only when bottom or IME handling is enabled, and the insets object is
        // returned unconsumed on both paths.
        if (!fitsBottom && !applyIme) {
            return insets
        }
        bsb.M()
        return insets
    }

    /** Creates one closed caption track per format in `primary` and stores it in `secondary`. */
    fun createTracks(t: TrackOutputs, idGenerator: TrackIdSource) {
        val formats = primary as List<TrackFormat>
        val outputs = secondary as Array<TrackSink?>
        // The loop runs once per output slot, which is one per format, so `formats[i]` stays in
        // range as long as both lists were built by the kind 21 constructor.
        for (i in outputs.indices) {
            // `nextId` is called once per track before `trackId` and `formatId` are read, and both
            // reads go through `checkInitialized`.
            idGenerator.nextId()
            idGenerator.checkInitialized()
            val output = t.track(idGenerator.trackId, 3)
            val order = formats[i]
            val mineType = order.sampleMimeType
            // Only the two caption MIME types pass; any other type fails the `Checks.argument`
            // call, with the offending type in the message.
            val validMimeType = "application/cea-608" == mineType || "application/cea-708" == mineType
            Checks.argument("Invalid closed caption MIME type provided: $mineType", validMimeType)
            val formatBuilder = TrackFormatBuilder()
            idGenerator.checkInitialized()
            formatBuilder.id = idGenerator.formatId
            // Every track gets the same fixed container type. The remaining fields are copied from
            // the source format.
            formatBuilder.containerMimeType = Mimes.normalize("video/mp2t")
            formatBuilder.sampleMimeType = Mimes.normalize(mineType)
            formatBuilder.selectionFlags = order.selectionFlags
            formatBuilder.language = order.language
            formatBuilder.accessibilityChannel = order.accessibilityChannel
            formatBuilder.initializationData = order.initializationData
            Helpers.publishFormat(formatBuilder, output)
            // The output is stored so that `consumeCaptions` can pass it to `CaptionReader`.
            outputs[i] = output
        }
    }

    /**
     * Reads the preference named by `primary` as the type in `secondary`,
     * falling back to [o].
     */
    fun read(o: Any?): Any? {
        val type = secondary as KClass<*>
        // The branch is chosen by KClass equality. The String branch ignores `o`, while the other
        // branches cast it, so a null default there throws.
        return when (type) {
            String::class -> {
                val key = primary as String
                PrefsStore.readString(key)
            }
            Int::class -> {
                val key = primary as String
                val def = o as Int
                // The lock on `PrefsStore` serializes these reads with the writes in `write`.
                synchronized(PrefsStore) {
                    PrefsStore.prefs.getInt(key, def)
                }
            }
            Boolean::class -> {
                val key = primary as String
                val def = o as Boolean
                synchronized(PrefsStore) {
                    PrefsStore.prefs.getBoolean(key, def)
                }
            }
            Float::class -> {
                val key = primary as String
                val def = o as Float
                synchronized(PrefsStore) {
                    PrefsStore.prefs.getFloat(key, def)
                }
            }
            Long::class -> {
                val key = primary as String
                val def = o as Long
                synchronized(PrefsStore) {
                    PrefsStore.prefs.getLong(key, def)
                }
            }
            else -> throw UnsupportedOperationException("Not yet implemented")
        }
    }

    /**
     * Removes and returns the last value stored for [h], moving its entry
     * right behind the head of the list.
     */
    fun take(h: PoolKey): Any? {
        val map = secondary as HashMap<PoolKey, GroupEntry>
        var iVar: GroupEntry? = map[h]
        // A missing key gets a fresh entry that is registered in the map. For an existing key, the
        // caller's key is released because the map already holds an equal one.
        if (iVar == null) {
            iVar = GroupEntry(h)
            map[h] = iVar
        } else {
            h.release()
        }
        // Unlink the entry
        val previous = iVar.prev
        previous.next = iVar.next
        iVar.next.prev = previous
        // Link it in after the head
        val head = primary as GroupEntry
        // The entry moves to just after the head. `removeLast` walks backward from `head.prev`, so
        // the group taken most recently is the last one it reaches.
        iVar.prev = head
        iVar.next = head.next
        iVar.next.prev = iVar
        iVar.prev.next = iVar
        val arrayList = iVar.values
        val size = arrayList?.size ?: 0
        // Values come off the end of the list, so the one put most recently is returned first; an
        // entry with a null or empty list yields null.
        if (size > 0) {
            return iVar.values!!.removeAt(size - 1)
        }
        return null
    }

    /** Checks whether the registry in `primary` holds a token for [id]. */
    fun contains(id: WorkId): Boolean {
        synchronized(secondary!!) {
            return (primary as TokenRegistry).tokens.containsKey(id)
        }
    }

    /**
     * Returns the hex SHA digest of [e], using and filling the cache in `primary`;
     * `secondary` is the pool of digest holders.
     */
    fun digestKey(e: CacheKey): String {
        var id: String? = null

        val cache = primary as BoundedCache
        // The cache lock covers only `get` and `put`, not the hashing, so two threads that miss on
        // the same key each compute the same string.
        synchronized(cache) {
            id = cache.get(e) as String?
        }

        if (id == null) {
            // The holder is borrowed from the pool and returned in `finally`, even when
            // `updateDigest` throws.
            val messageDigest = (secondary as ObjectPool).acquire() as DigestHolder
            try {
                e.updateDigest(messageDigest.messageDigest)
                val digest = messageDigest.messageDigest.digest()
                val buffer = HexChars.buffer
                // The hex buffer is shared, so it stays locked while it is filled and copied into
                // a new String. It must hold two characters per digest byte.
                synchronized(buffer) {
                    for (i in digest.indices) {
                        val value = digest[i].toInt()
                        val index = i * 2
                        val digits = HexChars.digits
                        // Each byte yields two digit indexes, its high and low four bits. For
                        // example, the byte -1 gives 255 after masking, so both indexes are 15.
                        buffer[index] = digits[(value and 0xff) ushr 4]
                        buffer[index + 1] = digits[value and 0xf]
                    }
                    id = String(buffer)
                }
            } finally {
                (secondary as ObjectPool).release(messageDigest)
            }
        }

        // The `put` also runs on a cache hit, storing the same value again under the key.
        synchronized(cache) {
            cache.put(e, id)
            return id!!
        }
    }

    /**
     * Adds [o] to the values of [h]; a new entry is linked in before the head.
     */
    fun put(h: PoolKey, o: Any?) {
        val map = secondary as HashMap<PoolKey, GroupEntry>
        var iVar: GroupEntry? = map[h]
        // A missing key gets a new entry, and an existing key's duplicate `PoolKey` is released.
        if (iVar == null) {
            iVar = GroupEntry(h)
            iVar.prev = iVar
            val head = primary as GroupEntry
            // The new entry is linked just before the head. That is where `removeLast` starts, so
            // groups that have never been taken are drained first.
            iVar.prev = head.prev
            iVar.next = head
            head.prev = iVar
            iVar.prev.next = iVar
            map[h] = iVar
        } else {
            h.release()
        }
        // The value list is created on first use and values are appended, so `take` and
        // `removeLast` return the most recent value first.
        if (iVar.values == null) iVar.values = ArrayList()
        iVar.values!!.add(o)
    }

    override fun toString(): String {
        when (kind) {
            // This produces output like `Target{a=1, b=2}`, with entries in the order `add`
            // received them.
            18 -> {
                val target = secondary!!
                return buildString {
                    append(target.javaClass.simpleName)
                    append('{')
                    val list = primary as ArrayList<String>
                    var i = 0
                    while (i < list.size) {
                        append(list[i])
                        if (i < list.size - 1) append(", ")
                        i++
                    }
                    append('}')
                }
            }
            25 -> {
                return buildString {
                    append("GroupedLinkedMap( ")
                    val tail = primary as GroupEntry
                    // The loop walks forward from `head.next` to the head. An empty map prints
                    // `"GroupedLinkedMap(  )"`, and two groups print something like
                    // `"GroupedLinkedMap( {k1:2}, {k2:0} )"`.
                    var current: GroupEntry = tail.next
                    var mIsEmpty = false
                    while (current != tail) {
                        append('{')
                        append(current.key)
                        append(':')
                        append(current.values?.size ?: 0)
                        append("}, ")
                        current = current.next
                        mIsEmpty = true
                    }
                    // The flag becomes true once any entry is printed, and only then are the two
                    // characters of the trailing `", "` deleted.
                    if (mIsEmpty) {
                        deleteCharAt(length - 1)
                        deleteCharAt(length - 1)
                    }
                    append(" )")
                }
            }
        }
        // All other kinds use the default `Object` string.
        return super.toString()
    }

    /**
     * Removes and returns a value starting from the entry before the head,
     * dropping entries that have no values left.
     */
    fun removeLast(): Any? {
        val head = primary as GroupEntry
        var current = head.prev
        while (current != head) {
            val listValue = current.values
            // An entry with values gives up its newest one. An entry with an empty or null list is
            // unlinked, removed from the map and has its key released.
            val item = if (listValue?.isNotEmpty() == true) listValue.removeAt(listValue.size - 1) else null
            if (item != null) {
                return item
            }
            current.prev.next = current.next
            current.next.prev = current.prev
            (secondary as HashMap<Any?, Any?>).remove(current.key)
            current.key.release()
            // After unlinking, `current.prev` still points to the neighbour, so the walk
            // continues. For example, with `head ↔ A[x] ↔ B[]`, the walk drops B and then returns
            // x from A.
            current = current.prev
        }
        return null
    }

    /**
     * Stores [o] under the preference named by `primary` as the type in `secondary`;
     * returns whether the stored value changed.
     */
    fun write(o: Any?): Boolean {
        (secondary as KClass<*>).isInstance(o)

        // Each typed branch below reads the stored value with a default that cannot equal the new
        // value (`value + 1` or `!value`). A missing key therefore counts as a change and is
        // written. For example, an absent Int with value 5 reads 6, so 5 is stored and true is
        // returned.
        val type = secondary as KClass<*>
        return when (type) {
            String::class -> {
                val key = primary as String
                val value = o as String
                // For String, both the write and the changed flag come from
                // `PrefsStore.writeString`.
                PrefsStore.writeString(key, value)
            }
            Float::class -> {
                val key = primary as String
                val value = o as Float
                synchronized(PrefsStore) {
                    val storedValue = PrefsStore.prefs.getFloat(key, value + 1.0f)
                    if (storedValue != value) {
                        val prefs = PrefsStore.prefs
                        prefs.edit().putFloat(key, value).apply()
                        true
                    } else {
                        false
                    }
                }
            }
            Boolean::class -> {
                val key = primary as String
                val value = o as Boolean
                synchronized(PrefsStore) {
                    if (PrefsStore.prefs.getBoolean(key, !value) != value) {
                        val prefs = PrefsStore.prefs
                        prefs.edit().putBoolean(key, value).apply()
                        true
                    } else {
                        false
                    }
                }
            }
            Int::class -> {
                val key = primary as String
                val value = o as Int
                synchronized(PrefsStore) {
                    // The `+ 1` still differs from the value when it overflows: `Int.MAX_VALUE +
                    // 1` wraps to `Int.MIN_VALUE`, and the Long branch behaves the same way.
                    if (PrefsStore.prefs.getInt(key, value + 1) != value) {
                        val prefs = PrefsStore.prefs
                        prefs.edit().putInt(key, value).apply()
                        true
                    } else {
                        false
                    }
                }
            }
            Long::class -> {
                val key = primary as String
                val value = o as Long
                synchronized(PrefsStore) {
                    if (PrefsStore.prefs.getLong(key, value + 1L) != value) {
                        val prefs = PrefsStore.prefs
                        prefs.edit().putLong(key, value).apply()
                        true
                    } else {
                        false
                    }
                }
            }
            else -> throw UnsupportedOperationException("Not yet implemented")
        }
    }

    /** Stores the shadow bounds of the card in `secondary` and pads it by them plus its content padding. */
    fun setShadowPadding(i1: Int, i2: Int, i3: Int, i4: Int) {
        (secondary as CardView).d.set(i1, i2, i3, i4)
        val padding = (secondary as CardView).c
        // Each value passed on is the shadow value for that side plus the matching side of `c`.
        // For example, `i1 = 4` with `c.left = 10` passes 14 first.
        CardView.a(secondary as CardView, i1 + padding.left, i2 + padding.top, i3 + padding.right, i4 + padding.bottom)
    }
}
