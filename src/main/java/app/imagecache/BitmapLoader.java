/*
 * Bitmap cache contract: trim by level, get by key, store with extras.
 */
package app.imagecache;

import android.graphics.Bitmap;

import java.util.Map;

public interface BitmapLoader {

    void trim(int trimMemory);

    AgeGroup get(MemoryCacheKey key);

    void store(MemoryCacheKey key, Bitmap value, Map extras);
}
