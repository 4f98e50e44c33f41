/*
 * Wraps one untyped object in the wrapped field and implements several unrelated interfaces, with
 * each method casting that object to the type it needs, so which methods work depends on the
 * constructor or setter that filled it. On the image-loading path, computeCacheKey builds a
 * memory-cache key and readFromMemoryCache looks that key up and checks the hit against the
 * request's config and target size. The companion's memoryCacheResult then turns an accepted hit
 * into a success result, while buildSuccessResult and disableHardwareIfNeeded derive and adjust
 * request options. Other methods run a key-to-scopes multimap over OpenHashMap, system-bar
 * appearance, swipe dismissal, profile-install logging, billing callbacks and product-query
 * building, a disk-cache commit and a two-level type cache. Calling a method on an instance built
 * for another purpose fails at its cast.
 */
package app.database

import app.util.AppUtils
import androidx.room.util.getColumnIndexOrThrow

import app.db.DbQueryUtil
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.util.Log
import android.util.SparseArray
import android.util.SparseIntArray
import android.view.View
import android.view.Window
import android.view.WindowInsetsController
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.a0_2
import androidx.profileinstaller.ProfileInstallReceiver
import app.baby.feeding.ActivityRecord
import app.baby.feeding.DiaperRecord
import app.baby.feeding.FeedingRecord
import app.baby.feeding.MoodRecord
import app.baby.feeding.PumpingRecord
import app.baby.records.DiagnosisRecord
import app.baby.records.DevelopmentalRecord
import app.baby.records.GrowthRecord
import app.baby.records.ImmunizationRecord
import app.baby.records.MedicationRecord
import app.baby.records.MedicationRecord
import app.baby.records.AppointmentQuestionRecord
import app.baby.records.ViewModelStoreProvider
import app.billing.BillingResultImpl
import app.billing.BillingStateListener
import app.billing.CacheHolder
import app.billing.ProductEntry
import app.billing.ProductQuery
import app.collection.HashGroups
import app.collection.OpenHashMap
import app.collection.OpenHashSet
import app.common.CacheEditor
import app.common.CastChecks
import app.convert.BodyConverter
import app.coroutine.NetworkUtils
import app.datasource.ImageSource
import app.decode.SizeMath
import app.delegate.PropertyDelegate
import app.diary.DiaryEntry
import app.diskcache.DiskEntry
import app.diskcache.LruDiskCache
import app.imagecache.CacheBinding
import app.imagecache.CacheEntry
import app.imagecache.CacheValue
import app.imagecache.MemoryCacheKey
import app.imagecache.StrongCache
import app.imageloader.LoaderListener
import app.imageloader.WeakHolder
import app.image3.ImageUtils
import app.image3.NetworkState
import app.imageutil.RequestUtils
import app.interceptor.InterceptorChain
import app.keyer.CacheKeyer
import app.lifecycle.ModelCreationExtras
import app.profile.InstallDiagnostics
import app.purchases.BillingManager
import app.billing.EstablishLaunchContinuation
import app.billing.RetryLaunchContinuation
import app.request.BitmapCachePolicy
import app.request.FailedResult
import app.request.MissingDataException
import app.request.RequestHolder
import app.request.RequestOptions
import app.image2.SuccessResult
import app.schema.SchemaKey
import app.serial.TypeDescriptor
import app.size.FitMode
import app.size.PixelDimension
import app.size.TargetSize
import app.size.UndefinedDimension
import app.snapshot.DiskSnapshotHolder
import app.store.KeyValueStore
import app.support.Defaults
import app.ui.detail.AxisRendererGroup
import app.ui.detail.BaseAxisRenderer
import app.support.SharedHelpers
import app.view.ViewCommand
import app.window.WindowInsetsHolder
import com.google.android.material.behavior.SwipeDismissBehavior
import com.obreno.apps.baby.model.BabyDatabase_Impl
import java.util.Optional
import java.util.concurrent.ConcurrentHashMap
import kotlin.reflect.KProperty

/**
 * One instance serves one role at a time, so callers must pair the constructor or setter with the
 * methods that cast wrapped to the same type.
 */
class ObjectWrapper : BillingStateListener, InstallDiagnostics, ViewCommand, StrongCache, KeyValueStore,
    BodyConverter, PropertyDelegate {
    /**
     * Holds the single backing object that every method casts; the JvmField annotation exposes it
     * as a plain field, so other code can read or replace it directly.
     */
    @JvmField
    var wrapped: Any? = null

    constructor(value: Any?) {
        wrapped = value
    }

    /**
     * Picks the backing container from kind; any value not matched below falls through to a
     * SparseArray with an initial capacity of 10.
     */
    constructor(kind: Int) {
        when (kind) {
            4 -> {
                val emptyGroup = HashGroups.emptyGroup
                wrapped = OpenHashMap()
            }
            22 -> {
                wrapped = SparseIntArray()
                SparseIntArray()
            }
            // The instance that Defaults.newInstance returns becomes the backing object for kind
            // 23.
            23 -> wrapped = Defaults.newInstance()
            25 -> wrapped = HashMap<String, Any>(8)
            29 -> wrapped = ConcurrentHashMap<Any, Any>(16)
            else -> wrapped = SparseArray<Any>(10)
        }
    }

    /**
     * Bundles the store, factory and default extras into one provider, which becomes the backing
     * object.
     */
    constructor(store: ViewModelStore, factory: a0_2, defaultCreationExtras: ModelCreationExtras) {
        wrapped = ViewModelStoreProvider(store, factory, defaultCreationExtras)
    }

    /**
     * Keeps the window's insets controller and the window together in one holder, because the
     * light-bar setters below update both of them.
     */
    constructor(view: View, window: Window) {
        androidx.core.view.u_2(view)
        val insetsController = window.insetsController
        val holder = WindowInsetsHolder()
        holder.controller = insetsController
        holder.window = window
        wrapped = holder
    }

    constructor()

    /**
     * Returns a cached value only when memory-cache reads are enabled for the request and the hit
     * passes the config and size checks below; in every other case it returns null.
     */
    fun readFromMemoryCache(request: RequestHolder, key: MemoryCacheKey, size: TargetSize, scale: FitMode): CacheValue? {
        if (request.memoryCachePolicy.readEnabled) {
            val value = (wrapped as WeakHolder).memoryCache.value as CacheBinding?
            var cached: CacheValue?
            if (value != null) {
                // The strong cache is tried first, and the weak cache is searched only on a miss
                // there.
                cached = value.strongCache.get2(key)
                if (cached == null) {
                    // Both the lookup and the clean-up counter are guarded by the weak cache's own
                    // lock, so concurrent readers cannot interleave list scans with clean-up.
                    val weakCache = value.weakCache
                    synchronized(weakCache) {
                        // A key can map to several weak entries, and the first one whose bitmap
                        // has not been collected wins; entries whose reference was already cleared
                        // are skipped.
                        val list = weakCache.cache[key] as ArrayList<*>?
                        cached = null
                        if (list != null) {
                            val count = list.size
                            for (index in 0 until count) {
                                val entry = list[index] as CacheEntry
                                val bitmap = entry.bitmapRef.get() as Bitmap?
                                val candidate: CacheValue? = if (bitmap != null) {
                                    CacheValue(bitmap, entry.extras)
                                } else {
                                    null
                                }
                                if (candidate != null) {
                                    cached = candidate
                                    break
                                }
                            }
                            // The post-increment means cleanUp runs once the counter had already
                            // reached 10 before this lookup; the counter is only advanced when a
                            // list exists for the key.
                            if (weakCache.operationsSinceCleanUp++ >= 10) {
                                weakCache.cleanUp()
                            }
                        }
                    }
                }
            } else {
                cached = null
            }
            val hit = cached
            if (hit != null) {
                val bitmap = hit.bitmap
                val config = bitmap.config
                // A bitmap with no reported config is treated as ARGB_8888 for the hardware check.
                val resolvedConfig = config ?: Bitmap.Config.ARGB_8888
                val hardware = Bitmap.Config.HARDWARE
                var valid = true
                run check@{
                    // A hardware bitmap is rejected when the request does not allow hardware
                    // bitmaps, whatever its size.
                    if (resolvedConfig == hardware && !request.allowHardware) {
                        valid = false
                    } else {
                        // The sampled flag is read from the cached value's extras and defaults to
                        // false when it is absent or not a Boolean.
                        val isSampled = (hit.extras["coil#is_sampled"] as? Boolean) ?: false
                        // For an original-size request, only an unsampled bitmap qualifies,
                        // because a sampled one holds fewer pixels than the source.
                        if (size == TargetSize.original) {
                            if (isSampled) {
                                valid = false
                            }
                        } else {
                            // When the key recorded a transformation size, the hit is valid only
                            // if that string equals the current size's string form, and pixel
                            // dimensions are not compared.
                            val transformationSize = key.extras["coil#transformation_size"] as String?
                            if (transformationSize != null) {
                                valid = transformationSize == size.toString()
                            } else {
                                // Undefined target dimensions become Int.MAX_VALUE, which lets the
                                // exact-match branch below accept any size on that axis.
                                val width = bitmap.width
                                val height = bitmap.height
                                val widthDimension = size.width
                                val targetWidth = if (widthDimension is PixelDimension) {
                                    widthDimension.pixels
                                } else {
                                    Int.MAX_VALUE
                                }
                                val heightDimension = size.height
                                val targetHeight = if (heightDimension is PixelDimension) {
                                    heightDimension.pixels
                                } else {
                                    Int.MAX_VALUE
                                }
                                val multiplier = SizeMath.sizeMultiplier(width, height, targetWidth, targetHeight, scale)
                                val inexact = RequestUtils.allowInexactSize(request)
                                // With inexact sizing, the multiplier is capped at 1 and the hit
                                // is accepted early if either scaled side lands within one pixel
                                // of its target. For example, with a multiplier of 0.5, a bitmap
                                // 200 pixels wide and a target width of 100, the scaled width is
                                // 0.5 × 200 = 100, so the hit is accepted.
                                if (inexact) {
                                    val downsample = if (multiplier > 1.0) 1.0 else multiplier
                                    if (Math.abs(targetWidth - downsample * width) <= 1.0 ||
                                        Math.abs(targetHeight - downsample * height) <= 1.0
                                    ) {
                                        return@check
                                    }
                                } else if ((targetWidth == Int.MIN_VALUE || targetWidth == Int.MAX_VALUE ||
                                        Math.abs(targetWidth - width) <= 1) && (targetHeight == Int.MIN_VALUE ||
                                        targetHeight == Int.MAX_VALUE || Math.abs(targetHeight - height) <= 1)
                                ) {
                                    return@check
                                }
                                // This check is reached only when the early accepts failed: a
                                // multiplier other than 1 rejects the hit in exact mode, and
                                // upscaling beyond 1 rejects a sampled bitmap in either mode.
                                if (multiplier != 1.0 && !inexact || multiplier > 1.0 && isSampled) {
                                    valid = false
                                }
                            }
                        }
                    }
                }
                if (valid) {
                    return hit
                }
            }
        }
        return null
    }

    fun getValue2(thisRef: Any?, property: KProperty<*>): Any? {
        return wrapped as BaseAxisRenderer?
    }

    /**
     * Asks the registered keyers in order and uses the first non-null key from a keyer whose class
     * accepts the data's runtime class, returning null when none produces a key.
     */
    fun computeCacheKey(request: RequestHolder, data: Any, options: RequestOptions, listener: LoaderListener): MemoryCacheKey? {
        val keyers = (wrapped as WeakHolder).components.keyers
        val count = keyers.size
        var index = 0
        var key: String?
        while (true) {
            if (index >= count) {
                key = null
                break
            }
            val pair = keyers[index] as Pair<*, *>
            val keyer = pair.first as CacheKeyer
            // isAssignableFrom lets a keyer registered for a supertype handle subclasses of that
            // type as well.
            if ((pair.second as Class<*>).isAssignableFrom(data.javaClass)) {
                key = keyer.key(data, options)
                if (key != null) {
                    break
                }
            }
            index++
        }
        if (key == null) {
            return null
        }
        val parameterEntries = request.parameters.entryMap
        val emptyExtras = emptyMap<String, String>()
        val map: Map<String, String>
        if (parameterEntries.isEmpty()) {
            map = emptyExtras
        } else {
            map = LinkedHashMap()
            val iterator = parameterEntries.entries.iterator()
            if (iterator.hasNext()) {
                (iterator.next() as Map.Entry<*, *>).value!!.javaClass
                throw ClassCastException()
            }
        }
        val transformations = request.transformations
        // With no parameters and no transformations, the key carries the shared empty extras map,
        // so identical data produces equal keys.
        if (transformations.isEmpty() && map.isEmpty()) {
            return MemoryCacheKey(key, emptyExtras)
        }
        val extras = map.toMutableMap()
        if (!transformations.isEmpty()) {
            if (transformations.size > 0) {
                CastChecks.check(transformations[0])
                StringBuilder("coil#transformation_").append(0)
                throw NullPointerException()
            }
            // The size string stored here is what readFromMemoryCache later compares against the
            // requested size.
            extras["coil#transformation_size"] = options.size.toString()
        }
        return MemoryCacheKey(key, extras)
    }

    /**
     * Builds the options for a decode from the request and the resolved size. Despite the method
     * name, it returns a RequestOptions and not a result.
     */
    fun buildSuccessResult(request: RequestHolder, size: TargetSize): RequestOptions {
        val empty = request.transformations.isEmpty()
        var config = request.bitmapConfig
        // The requested config is kept when there are no transformations or when it is supported;
        // otherwise it falls back to ARGB_8888. A kept hardware config is downgraded as well when
        // the request disallows hardware bitmaps.
        if (empty || config in ImageUtils.supportedConfigs) {
            val hardware = Bitmap.Config.HARDWARE
            if (config == hardware && config == hardware && !request.allowHardware) {
                config = Bitmap.Config.ARGB_8888
            }
        } else {
            config = Bitmap.Config.ARGB_8888
        }
        val width = size.width
        val undefined = UndefinedDimension.instance
        // The request's scale applies only when both dimensions are defined; if either is
        // undefined, FIT is used.
        val scale = if (width != undefined && size.height != undefined) request.scale else FitMode.FIT
        // RGB_565 is allowed only without transformations and never for an ALPHA_8 config.
        val allowRgb565 = request.allowRgb565 && request.transformations.isEmpty() && config != Bitmap.Config.ALPHA_8
        val allowInexactSize = RequestUtils.allowInexactSize(request)
        return RequestOptions(
            request.context, config, null, size, scale, allowInexactSize, allowRgb565,
            request.premultipliedAlpha, null, request.headers, request.tags, request.parameters,
            request.memoryCachePolicy, request.diskCachePolicy, request.networkCachePolicy
        )
    }

    /**
     * Removes scope from the entry for key and reports whether anything was removed; a missing key
     * returns false.
     */
    fun removeIfEqual(key: Any?, scope: Any?): Boolean {
        val map = wrapped as OpenHashMap
        val value = map.get(key) ?: return false
        // For a set value, the key is dropped once its last scope goes, so the map never keeps
        // empty sets.
        if (value is OpenHashSet) {
            val removed = value.remove(scope)
            if (removed && value.isEmpty()) {
                map.remove(key)
            }
            return removed
        }
        // A single value is compared with equals here, whereas add and removeScope compare it by
        // identity.
        if (value == scope) {
            map.remove(key)
            return true
        }
        return false
    }

    // Walks every occupied slot, taking the scope out of each value and dropping entries left empty.
    fun removeScope(scope: Any?) {
        // The map keeps one control byte per slot, packed eight to a Long; a control byte below
        // 128 marks an occupied slot.
        val map = wrapped as OpenHashMap
        val metadata = map.metadata
        // The last metadata word is not visited: the loop stops after the group at size minus 2.
        val lastIndex = metadata.size - 2
        if (lastIndex >= 0) {
            var groupIndex = 0
            while (true) {
                var slot = metadata[groupIndex]
                // A control byte matches the mask test when its high bit is set and its low bit is
                // clear. A group is skipped only when all eight of its bytes match, which means
                // none of its slots is occupied.
                if (((slot.inv() shl 7) and slot and -0x7f7f7f7f7f7f7f80L) != -0x7f7f7f7f7f7f7f80L) {
                    // For example, with lastIndex 3 and groupIndex 1, the difference is -2, its
                    // inverse is 1, and 1 ushr 31 is 0, so 8 slots are scanned. At groupIndex 3
                    // the difference is 0, its inverse is -1, and -1 ushr 31 is 1, so only 7 slots
                    // are scanned and the walk then returns.
                    val slotCount = 8 - ((groupIndex - lastIndex).inv() ushr 31)
                    for (offset in 0 until slotCount) {
                        // Shifting the word right by 8 after each slot puts the next slot's
                        // control byte in the low byte.
                        if ((slot and 0xffL) < 128L) {
                            val index = (groupIndex shl 3) + offset
                            val key = map.keys[index]
                            val value = map.values[index]
                            val remove: Boolean
                            // Removing the scope from a set can leave it empty, and only then is
                            // the whole entry removed.
                            if (value is OpenHashSet) {
                                value.remove(scope)
                                remove = value.isEmpty()
                            } else {
                                remove = value === scope
                            }
                            if (remove) {
                                map.removeValueAt(index)
                            }
                        }
                        slot = slot shr 8
                    }
                    if (slotCount != 8) {
                        return
                    }
                }
                if (groupIndex == lastIndex) {
                    return
                }
                groupIndex++
            }
        }
    }

    /**
     * Sets or clears the same appearance bit in two places: in the decor view's legacy visibility
     * flags when a window is held, and in the insets controller's appearance mask.
     */
    fun setLightNavigationBars(light: Boolean) {
        val holder = wrapped as WindowInsetsHolder
        val controller = holder.controller as WindowInsetsController
        val window = holder.window as Window?
        if (light) {
            if (window != null) {
                val decorView = window.decorView
                decorView.systemUiVisibility = decorView.systemUiVisibility or 0x10
            }
            controller.setSystemBarsAppearance(16, 16)
            return
        }
        if (window != null) {
            val decorView = window.decorView
            decorView.systemUiVisibility = decorView.systemUiVisibility and 0x10.inv()
        }
        controller.setSystemBarsAppearance(0, 16)
    }

    /**
     * Works like setLightNavigationBars but with a different legacy flag and a different
     * appearance mask.
     */
    fun setLightStatusBars(light: Boolean) {
        val holder = wrapped as WindowInsetsHolder
        val controller = holder.controller as WindowInsetsController
        val window = holder.window as Window?
        if (light) {
            if (window != null) {
                val decorView = window.decorView
                decorView.systemUiVisibility = decorView.systemUiVisibility or 0x2000
            }
            controller.setSystemBarsAppearance(8, 8)
            return
        }
        if (window != null) {
            val decorView = window.decorView
            decorView.systemUiVisibility = decorView.systemUiVisibility and 0x2000.inv()
        }
        controller.setSystemBarsAppearance(0, 8)
    }

    /**
     * Checks the products before storing them: the list must not be empty and must hold at most
     * one distinct product type.
     */
    fun setProductList(list: List<*>) {
        if (list.isEmpty()) {
            throw IllegalArgumentException("Product list cannot be empty.")
        }
        val productTypes = HashSet<Any?>()
        for (item in list) {
            val product = item as ProductEntry
            // Entries of type play_pass_subs are left out of the type check, so they may be mixed
            // with other products.
            if ("play_pass_subs" != product.productType) {
                productTypes.add(product.productType)
            }
        }
        if (productTypes.size > 1) {
            throw IllegalArgumentException("All products should be of the same product type.")
        }
        // The validated list replaces wrapped, and build later relies on this to see that a list
        // was set.
        wrapped = com.google.android.gms.internal.play_billing.D_2.m(list)
    }

    /**
     * The property delegate keeps the group's renderer list in step with the single renderer held
     * in wrapped.
     */
    fun setValue(thisRef: Any?, property: KProperty<*>, value: Any?) {
        val group = thisRef as AxisRendererGroup
        val renderer = value as BaseAxisRenderer?
        if (wrapped as BaseAxisRenderer? != renderer) {
            val previous = wrapped as BaseAxisRenderer?
            val renderers = group.renderers
            if (previous != null) {
                renderers.remove(previous)
            }
            wrapped = renderer
            if (renderer != null) {
                renderers.add(renderer)
            }
        }
    }

    /**
     * Returns the same options object unless network reads are enabled and the device reports
     * offline. In that case it returns a copy whose network cache policy is DISABLED, and the
     * config is left unchanged.
     */
    fun disableHardwareIfNeeded(options: RequestOptions): RequestOptions {
        var result = options
        val config = options.config
        var networkPolicy = options.networkCachePolicy
        val hardware = Bitmap.Config.HARDWARE
        var disabled = false
        // update and the online read happen under the state's lock, so the value read belongs to
        // that update.
        if (networkPolicy.readEnabled) {
            val state = wrapped as NetworkState
            val online = synchronized(state) {
                state.update()
                state.online
            }
            if (!online) {
                networkPolicy = BitmapCachePolicy.DISABLED
                disabled = true
            }
        }
        if (disabled) {
            result = RequestOptions(
                options.context, config, options.colorSpace, options.size, options.scale,
                options.allowInexactSize, options.allowRgb565, options.premultipliedAlpha, options.diskCacheKey,
                options.headers, options.tags, options.parameters, options.memoryCachePolicy,
                options.diskCachePolicy, networkPolicy
            )
        }
        return result
    }

    override fun dismissView(view: View): Boolean {
        val behavior = wrapped as SwipeDismissBehavior<View>
        val canDismiss = behavior.r(view)
        var rtl = 0
        if (canDismiss) {
            val actionIds = androidx.core.view.J_2.a
            // A layout direction of 1 is right-to-left, and the offset sign depends on both that
            // and behavior.d.
            if (view.layoutDirection == 1) {
                rtl = 1
            }
            // For example, behavior.d of 0 in right-to-left layout, or 1 in left-to-right layout,
            // shifts the view left by its width; every other combination shifts it right.
            val direction = behavior.d
            view.offsetLeftAndRight(
                if (direction == 0 && rtl != 0 || direction == 1 && rtl == 0) -view.width else view.width
            )
            // The view is made fully transparent once it has been moved, and true reports that it
            // was dismissed.
            view.alpha = 0.0f
            return true
        }
        return false
    }

    override fun get3(key: String): Any? {
        return (wrapped as HashMap<String, Any>)[key]
    }

    override fun put2(value: Any, key: String) {
        (wrapped as HashMap<String, Any>)[key] = value
    }

    /**
     * Maps the install result code to its name, using an empty message for codes not listed, then
     * logs it and passes the code to the receiver.
     */
    override fun onResultReceived(code: Int, exception: Exception?) {
        val message = when (code) {
            1 -> "RESULT_INSTALL_SUCCESS"
            2 -> "RESULT_ALREADY_INSTALLED"
            3 -> "RESULT_UNSUPPORTED_ART_VERSION"
            4 -> "RESULT_NOT_WRITABLE"
            5 -> "RESULT_DESIRED_FORMAT_UNSUPPORTED"
            6 -> "RESULT_BASELINE_PROFILE_NOT_FOUND"
            7 -> "RESULT_IO_EXCEPTION"
            8 -> "RESULT_PARSE_EXCEPTION"
            10 -> "RESULT_INSTALL_SKIP_FILE_SUCCESS"
            11 -> "RESULT_DELETE_SKIP_FILE_SUCCESS"
            else -> ""
        }
        // Codes 6, 7 and 8 are logged as errors with the exception attached, and every other code
        // is logged at debug level.
        if (code != 6 && code != 7 && code != 8) {
            Log.d("ProfileInstaller", message)
        } else {
            Log.e("ProfileInstaller", message, exception)
        }
        (wrapped as ProfileInstallReceiver).setResultCode(code)
    }

    /**
     * Delegates to the wrapped converter and wraps its answer in an Optional, which is empty when
     * that answer is null.
     */
    override fun findOptional(value: Any?): Any? {
        return Optional.ofNullable((wrapped as BodyConverter).findOptional(value))
    }

    override fun containsKey2(key: String): Boolean {
        return (wrapped as HashMap<String, Any>).containsKey(key)
    }

    /**
     * The bitmap's size is computed here and passed with the entry, so the holder can account for
     * its size without measuring it again.
     */
    override fun store(key: MemoryCacheKey, bitmap: Bitmap, extras: Map<String, Any>) {
        val size = SharedHelpers.getBitmapSize(bitmap)
        (wrapped as CacheHolder).put(key, bitmap, extras, size)
    }

    override fun onCompressedProfileDiagnostic() {
        Log.d("ProfileInstaller", "DIAGNOSTIC_PROFILE_IS_COMPRESSED")
    }

    override fun onDiagnosticCode(code: Int) {}

    /**
     * A lost connection schedules a retry continuation on the wrapped manager.
     */
    override fun onBillingServiceDisconnected() {
        NetworkUtils.runTask(RetryLaunchContinuation(wrapped as BillingManager, null))
    }

    /**
     * Setup completion schedules the continuation that continues establishing the connection with
     * the result.
     */
    override fun onBillingSetupFinished(billingResult: BillingResultImpl) {
        NetworkUtils.runTask(EstablishLaunchContinuation(billingResult, wrapped as BillingManager, null))
    }

    override fun get2(key: MemoryCacheKey): CacheValue? {
        return null
    }

    // Adds the scope under the key, turning a single value into a set once a second one arrives.
    fun add(key: Any?, scope: Any?) {
        // findInsertIndex returns a negative value when the key is absent, and its inverse is then
        // the free slot: for example, -6 means slot 5.
        val map = wrapped as OpenHashMap
        val index = map.findInsertIndex(key)
        val inserting = index < 0
        val existing = if (inserting) null else map.values[index]
        var value = scope
        // A second distinct scope turns the single value into a set; adding the identical scope
        // again leaves the value unchanged.
        if (existing != null) {
            if (existing is OpenHashSet) {
                existing.add(scope)
                value = existing
            } else if (existing !== scope) {
                val set = OpenHashSet()
                set.add(existing)
                set.add(scope)
                value = set
            } else {
                value = existing
            }
        }
        if (inserting) {
            val insertIndex = index.inv()
            map.keys[insertIndex] = key
            map.values[insertIndex] = value
            return
        }
        map.values[index] = value
    }

    /**
     * Must follow setProductList, which sets wrapped; until then, building is refused.
     */
    fun build(): ProductQuery {
        if (wrapped == null) {
            throw IllegalArgumentException("Product list must be set to a non empty list.")
        }
        return ProductQuery(this)
    }

    /**
     * Commits the edit and reads back the snapshot for its key, returning null if the cache has no
     * snapshot for it.
     */
    fun commitAndGet(): DiskSnapshotHolder? {
        val editor = wrapped as CacheEditor
        val cache = editor.cache as LruDiskCache
        // The commit and the lookup share the cache's lock, so no other synchronized cache
        // operation can run between them.
        val snapshot = synchronized(cache) {
            editor.complete(true)
            cache.get((editor.entry as DiskEntry).key)
        }
        if (snapshot != null) {
            return DiskSnapshotHolder(snapshot, 1)
        }
        return null
    }

    /**
     * Two-level lookup from descriptor to an inner map and then from key to a value, returning
     * null when either level is missing.
     */
    fun getCached(descriptor: TypeDescriptor, key: SchemaKey): Any? {
        val map = (wrapped as ConcurrentHashMap<Any, Any>)[descriptor] as Map<Any, Any>?
        val value: Any? = if (map != null) {
            map[key]
        } else {
            null
        }
        if (value == null) {
            return null
        }
        return value
    }

    companion object {
        /**
         * Counts the groups that reach groupSize by advancing a position for each item and
         * resetting it at each full group. For example, count 5 with groupSize 2 gives 2, because
         * the fifth item leaves position at 1 and 1 + 1 is not greater than 2.
         */
        @JvmStatic
        fun countGroups(count: Int, groupSize: Int): Int {
            var position = 0
            var groups = 0
            for (index in 0 until count) {
                if (++position == groupSize) {
                    groups++
                    position = 0
                } else if (position > groupSize) {
                    groups++
                    position = 1
                }
            }
            return if (position + 1 > groupSize) groups + 1 else groups
        }

        /**
         * Turns an accepted memory-cache hit into a success result, with a drawable built from the
         * cached bitmap and the request context's resources, and a data source of MEMORY_CACHE.
         */
        @JvmStatic
        fun memoryCacheResult(
            chain: InterceptorChain?,
            request: RequestHolder,
            key: MemoryCacheKey,
            value: CacheValue
        ): SuccessResult {
            val bitmap = value.bitmap
            val resources = request.context.resources
            val drawable = BitmapDrawable(resources, bitmap)
            val dataSource = ImageSource.MEMORY_CACHE
            val extras = value.extras
            // The disk-cache key and the sampled flag come from the cached extras; a missing key
            // gives null and a missing flag gives false.
            val diskCacheKey = extras["coil#disk_cache_key"] as? String
            val isSampled = (extras["coil#is_sampled"] as? Boolean) ?: false
            val supportedConfigs = ImageUtils.supportedConfigs
            val placeholderCached = chain != null && chain.placeholderCached
            return SuccessResult(drawable, request, dataSource, key, diskCacheKey, isSampled, placeholderCached)
        }

        /**
         * Whether or not the throwable is a MissingDataException, the result has a null drawable
         * and carries the request and the throwable.
         */
        @JvmStatic
        fun errorResult(request: RequestHolder, throwable: Throwable): FailedResult {
            if (throwable is MissingDataException) {
                request.defaults.javaClass
                val defaults = RequestUtils.defaults
                request.defaults.javaClass
            } else {
                request.defaults.javaClass
                val defaults = RequestUtils.defaults
            }
            return FailedResult(null, request, throwable)
        }
    }
}
