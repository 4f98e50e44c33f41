package app.image2

import android.graphics.drawable.Drawable
import app.imagecache.MemoryCacheKey
import app.sync2.DataSource

/** A successful request. */
class SuccessResult(

    /** The output image. */
    override val drawable: Drawable,

    /** The request that executed to create this result. */
    override val request: ConnectionPool,

    /** How the result was resolved. */
    val dataSource: DataSource,

    /** The [MemoryCacheKey] of [drawable]. Null if there is none. */
    val memoryCacheKey: MemoryCacheKey?,

    /** The disk cache key for any snapshot written to disk. */
    val diskCacheKey: String?,

    /** True if the image is sampled. False if the image is loaded at its original size. */
    val isSampled: Boolean,

    /** True if the request's placeholder was cached. */
    val isPlaceholderCached: Boolean,

    ) : ImageResult() {
    /**
     * Defaults describe a result served from memory, loaded at original size, with no cache keys
     * and no cached placeholder.
     */
    constructor(drawable: Drawable, request: ConnectionPool) : this(
        drawable = drawable,
        request = request,
        dataSource = DataSource.MEMORY,
        memoryCacheKey = null,
        diskCacheKey = null,
        isSampled = false,
        isPlaceholderCached = false,
    )

    /**
     * Two results are equal only when all seven properties match. The drawable and request are
     * compared with their own equals.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SuccessResult) return false
        return drawable == other.drawable &&
                request == other.request &&
                dataSource == other.dataSource &&
                memoryCacheKey == other.memoryCacheKey &&
                diskCacheKey == other.diskCacheKey &&
                isSampled == other.isSampled &&
                isPlaceholderCached == other.isPlaceholderCached
    }

    /**
     * Combines the same seven properties as equals, so equal results hash alike. Null keys
     * contribute 0. Keep this in step with equals.
     */
    override fun hashCode(): Int {
        var result = drawable.hashCode()
        result = 31 * result + request.hashCode()
        result = 31 * result + dataSource.hashCode()
        result = 31 * result + (memoryCacheKey?.hashCode() ?: 0)
        result = 31 * result + (diskCacheKey?.hashCode() ?: 0)
        result = 31 * result + isSampled.hashCode()
        result = 31 * result + isPlaceholderCached.hashCode()
        return result
    }
}
