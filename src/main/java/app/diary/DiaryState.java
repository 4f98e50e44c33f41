package app.diary;

import java.util.ArrayList;

public final class DiaryState {
    public String entry;

    public int id;

    /**
     * One static list shared by every user in the process.
     */
    public static final ArrayList<DiaryState> instances = new ArrayList<>();
}
