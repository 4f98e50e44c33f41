/*
 * Holds one SyncApi for the whole process. It is created from ServiceFactory.API_SERVICE on the
 * first getInstance call and reused after that.
 */
package app.sync;

import kotlin.Lazy;
import kotlin.LazyKt;

public final class SyncDefaults {

    /**
     * Kotlin's default lazy is synchronized, so concurrent first calls still build only one
     * instance.
     */
    public static final Lazy defaultRetryPolicy = LazyKt.lazy(ServiceFactory.API_SERVICE);

    public static final SyncDefaults INSTANCE = new SyncDefaults();

    /** The Retrofit service, built on first use (SyncApi.DEFAULT_API.getInstance()). */
    public SyncApi getInstance() {
        return (SyncApi) defaultRetryPolicy.getValue();
    }

}
