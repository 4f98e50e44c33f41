package agenda;

import android.content.Context;
import java.time.LocalDateTime;

/**
 * Only title and description take a Context; the other accessors do not.
 */
public interface HealthRecord {
    public String getName();
    public String getSubtitle();
    public LocalDateTime getDateTime();
    public RecordType getType();
    public String getKey();
    public String getTitle(Context context);
    public String getDescription(Context context);
    public String getId();
}
