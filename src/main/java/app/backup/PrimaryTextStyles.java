/*
 * Holds one K.d_2, built once at class load around BackupInfoItem.INSTANCE.
 */
package app.backup;

public abstract class PrimaryTextStyles {
    public final static K.d_2 style;

    static {
        style = new K.d_2(-1696748294, BackupInfoItem.INSTANCE, false);
    }
}
