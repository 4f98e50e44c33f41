package app.backup;

public final class PermissionPolicyResolver {
    /** The stop-sleep-timer choices under the names SleepTimerBehaviorHandler reads: ask, and always end the sleep. */
    public static final PermissionPolicy AUTO_TOGGLE = PermissionPolicy.ASK;
    public static final PermissionPolicy AUTO_END_SESSION = PermissionPolicy.ALWAYS;

    // Falls back to ASK when no policy has the given value.
    public static PermissionPolicy fromValue(Integer receiver) {
        PermissionPolicy[] entries = PermissionPolicy.values();
        PermissionPolicy first = null;
        for (PermissionPolicy entry : entries) {
            // Comparing an int with an Integer unboxes receiver, so a null argument throws
            // NullPointerException.
            boolean equal = entry.value == receiver;
            if (equal) {
                first = entry;
                break;
            }
        }
        PermissionPolicy policy = first;
        if (first == null) {
            policy = PermissionPolicy.ASK;
        }
        return policy;
    }
}
