/*
 * A menu entry with a title, a subtitle and an optional icon resource.
 */
package app.items;

public final class MenuItem {

    public final String title;
    public final String subtitle;
    public final Integer iconRes;

    public MenuItem(String title, String subtitle, int i) {
        this.title = title;
        this.subtitle = subtitle;
        // Codes 0, 1 and 2 pick ic_volume_50, spotlight_leaf and qu_padlock; any other code, such
        // as 3, leaves iconRes null.
        this.iconRes = i != 0 ? i != 1 ? i != 2 ? null : Integer.valueOf(R.drawable.qu_padlock) : Integer.valueOf(R.drawable.spotlight_leaf) : Integer.valueOf(R.drawable.ic_volume_50);
    }
}
