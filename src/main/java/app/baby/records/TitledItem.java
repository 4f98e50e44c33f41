package app.baby.records;

import android.content.Context;

import app.database.Gender;

import java.util.ArrayList;
import java.util.List;

/**
 * Implemented by entries that expose an id, a title, items and templates.
 */
public interface TitledItem {
    ArrayList getItems();

    List getTemplates();

    String formatLabel(String prefix, Gender gender, Context context);

    int getId();

    String getTitle();
}
