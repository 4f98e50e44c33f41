/*
 * Exposes one shared instance, built once during class initialization from a PreferenceStore
 * created with 22 and the main Looper; the constructor stores that PreferenceStore as queue.
 */
package app.connection;

import android.os.Looper;
import app.profile.PreferenceStore;

public final class MainDispatcher {
    public static final MainDispatcher INSTANCE;
    public final PreferenceStore queue;

    static {
        PreferenceStore queue = new PreferenceStore(22);
        Looper mainLooper = Looper.getMainLooper();
        INSTANCE = new MainDispatcher(queue, mainLooper);
    }

    public MainDispatcher(PreferenceStore queue, Looper looper) {
        this.queue = queue;
    }
}
