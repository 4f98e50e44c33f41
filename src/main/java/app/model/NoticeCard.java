/*
 * Builds an immutable notice from string values read by key from a ValueReader. type, title and
 * icon fall back to "N/A" when their key is missing, while segue and emailType stay null. url
 * prefers android_url and uses url only when android_url is absent, so url "a" with no android_url
 * gives "a".
 */
package app.model;

import app.plist.ValueReader;

public final class NoticeCard {
    public final String type;

    public final String title;

    public final String icon;

    public final String segue;

    public final String emailType;

    public final String url;

    public NoticeCard(ValueReader reader) {
        String typeVal = reader.getString("type");

        String type = "N/A";
        if (typeVal == null) typeVal = type;
        this.type = typeVal;
        String title = reader.getString("title");
        if (title == null) title = type;
        this.title = title;
        String icon = reader.getString("iconAndroid");
        if (icon == null) icon = type;
        this.icon = icon;
        reader.getString("event");
        this.segue = reader.getString("segue");
        this.emailType = reader.getString("emailType");
        String url = reader.getString("url");
        String urlAndroid = reader.getString("android_url");
        this.url = urlAndroid == null ? url : urlAndroid;
        reader.getString("urlType");
    }
}
