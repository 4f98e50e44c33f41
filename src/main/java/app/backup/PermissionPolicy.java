/*
 * Three choices, each pairing a stored int value (0, 1, 2) with a labelRes number; resolver maps
 * values back.
 */
package app.backup;

public enum PermissionPolicy {
    ASK(0, 2131821692),
    ALWAYS(1, 2131821693),
    NEVER(2, 2131821694);

    public final int value;

    public final int labelRes;

    public static final PermissionPolicyResolver resolver = new PermissionPolicyResolver();

    private PermissionPolicy(int value, int labelRes) {
        this.value = value;
        this.labelRes = labelRes;
    }
}
