package app.diary;

import java.util.ArrayList;

public final class DiaryState {
    public String name;

    public int count;

    /**
     * One static, untyped list shared by every user in the process.
     */
    public static final ArrayList instances = new ArrayList<>();
}
