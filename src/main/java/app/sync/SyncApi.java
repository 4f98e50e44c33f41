package app.sync;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Url;

/**
 * Retrofit endpoints for syncing with the server. Each call sends a lastUpdated query plus secret,
 * accept, content-type and device-uid headers, and returns the raw response body.
 */
public interface SyncApi {

    // ── Constants ────────────────────────────────────────────────────────────
    SyncDefaults DEFAULT_API = SyncDefaults.INSTANCE;

    // ── Endpoint methods ──────────────────────────────────────────────────────

    @POST("sync")
    Call<ResponseBody> syncWithServer(
            @Query("lastUpdated")          String lastUpdated,
            @Header("X-Mas-Secret")          String secret,
            @Header("Accept")                String accept,
            @Header("Content-Type")          String contentType,
            @Header("X-Mas-Include-Photos") boolean includePhotos,
            @Header("X-Mas-Device-Uid")      String deviceUid,
            @Header("Content-length")        long contentLength,
            @Body RequestBody request);

    /**
     * Posts to a URL supplied at call time, which replaces the base URL, without the photo flag or
     * the length header.
     */
    @POST
    Call<ResponseBody> postLastUpdated(
            @Url String url,
            @Query("lastUpdated") String lastUpdated,
            @Header("X-Mas-Secret") String secret,
            @Header("Accept") String accept,
            @Header("Content-Type") String contentType,
            @Header("X-Mas-Device-Uid") String deviceUid,
            @Body RequestBody request);

    /**
     * Fetches updates from a caller-supplied URL using GET, with no request body.
     */
    @GET
    Call<ResponseBody> fetchUpdates(
            @Url String url,
            @Query("lastUpdated") String lastUpdated,
            @Header("X-Mas-Secret") String secret,
            @Header("Accept") String accept,
            @Header("Content-Type") String contentType,
            @Header("X-Mas-Device-Uid") String deviceUid);

}
