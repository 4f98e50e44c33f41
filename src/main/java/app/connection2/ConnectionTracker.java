/*
 * Tracks the ServiceConnections the app binds, through one process-wide instance, so that binds
 * and unbinds stay paired. bindService refuses an explicit target whose package is stopped. It
 * passes ExemptServiceConnection instances straight to the Context. It records every other
 * connection in the concurrent map before binding, and drops it again if binding returns false or
 * throws. unbind unbinds a recorded connection, removes it from the map, and swallows the
 * IllegalArgument, IllegalState and NoSuchElement exceptions that unbinding can raise. getInstance
 * creates the singleton lazily under a lock.
 */
package app.connection2;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import java.util.NoSuchElementException;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;

import app.profile.Device;
import app.profile.ExemptServiceConnection;

import app.support.AppContextHolder;

public final class ConnectionTracker {
    /**
     * Volatile so that a thread passing the unlocked null check in getInstance sees a fully built
     * tracker.
     */
    public static volatile ConnectionTracker instance;
    /**
     * Raw map from each tracked connection to itself, because bindService stores the connection as
     * both key and value.
     */
    public final ConcurrentHashMap connections = new ConcurrentHashMap();
    /**
     * Guards only the creation of the singleton.
     */
    public static final Object lock = new Object();

    public final void unbind(Context appContext, ServiceConnection connection) {
        ServiceConnection localServiceConnection;
        // Exempt or untracked connections are unbound directly and the map is left alone. On
        // Android, unbinding a connection that is not bound throws IllegalArgumentException, which
        // is dropped here.
        if ((connection instanceof ExemptServiceConnection) || !this.connections.containsKey(connection)) {
            try {
                appContext.unbindService(connection);
                return;
            } catch (IllegalArgumentException | IllegalStateException | NoSuchElementException e) {
                return;
            }
        }
        try {
            // Unbinds the stored value, which bindService put in as the key object itself.
            localServiceConnection = (ServiceConnection) this.connections.get(connection);
            try {
                appContext.unbindService(localServiceConnection);
                return;
            } catch (IllegalArgumentException | IllegalStateException | NoSuchElementException e2) {
                return;
            }
        } finally {
            // The finally block runs even after the return inside the try, so the entry is removed
            // whether unbinding succeeded or threw.
            this.connections.remove(connection);
        }
    }

    /**
     * Double-checked locking: the unlocked check avoids taking the lock once the instance exists,
     * and the second check inside the lock stops two threads from both creating one.
     */
    public static ConnectionTracker getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new ConnectionTracker();
                }
            }
        }
        ConnectionTracker tracker = instance;
        Device.checkNotNull(tracker);
        return tracker;
    }

    public final boolean bindService(Context appContext, String resolvedType, Intent service, ServiceConnection conn, int i,
            Executor executor) {
        // Only intents that name a component get the stopped-package check; implicit intents go
        // straight to binding.
        ComponentName componentName = service.getComponent();
        if (componentName != null) {
            String packageNameStr = componentName.getPackageName();
            "com.google.android.gms".equals(packageNameStr);
            boolean stopped = false;
            try {
                // A package that can't be found raises NameNotFoundException, which leaves stopped
                // false, so binding is still attempted.
                ApplicationInfo appInfo = AppContextHolder.wrap(appContext).context.getPackageManager().getApplicationInfo(packageNameStr, 0);
                // 0x200000: the target package is in the stopped state
                if ((appInfo.flags & 0x200000) != 0) {
                    stopped = true;
                }
            } catch (PackageManager.NameNotFoundException ignored) {
            }
            if (stopped) {
                Log.w("ConnectionTracker", "Attempted to bind to a service in a STOPPED package.");
                return false;
            }
        }
        // Exempt connections never enter the map, matching unbind, which also skips the map for
        // them.
        if (conn instanceof ExemptServiceConnection) {
            if (executor == null) {
                executor = null;
            }
            // Uses the Executor overload of bindService when an executor is given, and the
            // flags-only overload otherwise.
            if (executor != null) {
                return appContext.bindService(service, i, executor, conn);
            }
            return appContext.bindService(service, conn, i);
        }
        // putIfAbsent keeps any earlier entry for an equal connection and returns it; null means
        // this connection is newly recorded.
        ServiceConnection localServiceConnection = (ServiceConnection) this.connections.putIfAbsent(conn, conn);
        // Warns only when the earlier entry is a different object, so binding the same instance
        // again is silent. The three %s are filled with the connection, resolvedType and the
        // intent's action.
        if (localServiceConnection != null && conn != localServiceConnection) {
            String tag = "ConnectionTracker";
            String str1 = "Duplicate binding with the same ServiceConnection: %s, %s, %s.";
            Object[] arr = new Object[3];
            arr[0] = conn;
            arr[1] = resolvedType;
            arr[2] = service.getAction();
            String formatted = String.format(str1, arr);
            Log.w(tag, formatted);
        }
        if (executor == null) {
            executor = null;
        }
        boolean success;
        try {
            if (executor != null) {
                success = appContext.bindService(service, i, executor, conn);
            } else {
                success = appContext.bindService(service, conn, i);
            }
        } catch (Throwable e) {
            // remove(key, value) drops the entry only while it still maps to this connection, and
            // then the original throwable is rethrown.
            this.connections.remove(conn, conn);
            throw e;
        }
        // A false result means no binding was made, so the entry is removed to keep the map in
        // step with live bindings.
        if (!success) {
            this.connections.remove(conn, conn);
        }
        return success;
    }
}
