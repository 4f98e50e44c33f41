package app.imagecache;

import app.cache.BillingResult;

import app.sync3.CacheHolder;

import o.u_2;

/**
 * Keys must be MemoryCacheKey, values ChartView and holder.cache a BillingResult, or the casts
 * below throw ClassCastException.
 */
public final class ItemBinder extends u_2 {
    public final CacheHolder holder;

    public ItemBinder(int caster, CacheHolder bind) {
        super(caster);
        this.holder = bind;
    }

    // Called when an entry leaves the cache; hands it over to the secondary cache.
    @Override
    public final void a(Object key, Object oldValue, Object newValue) {
        MemoryCacheKey cacheKey = (MemoryCacheKey) key;
        // Only the outgoing value is stored; newValue is ignored.
        ChartView entry = (ChartView) oldValue;
        ((BillingResult) holder.cache).store(cacheKey, entry.bitmap, entry.extras, entry.size);
    }

    // Size of an entry as counted against the cache limit.
    @Override
    public final int e(Object key, Object value) {
        ChartView entry = (ChartView) value;
        return entry.size;
    }
}
