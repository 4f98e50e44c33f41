/*
 * Holds a BitmapLoader and a BillingResult cache together; both are final and set only by the
 * constructor.
 */
package app.imagecache;

import app.cache.BillingResult;

public final class CacheBinding {
    public final BitmapLoader loader;

    public final BillingResult cache;

    public CacheBinding(BitmapLoader loader, BillingResult cache) {
        this.loader = loader;
        this.cache = cache;
    }
}
