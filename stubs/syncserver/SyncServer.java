/*
 * STAND-IN, not part of the app: a small working replacement for the family sync server, which
 * can't be had. It runs on this machine only (127.0.0.1), keeps everything in memory, and speaks
 * the protocol as the client code writes and reads it. Start: SyncServer.start(port) from a test,
 * or `java -cp <dd-plist jar>:<classes> stubs.syncserver.SyncServer [port]` (0 or none = any free
 * port; it prints the base URL it got). Only the JDK's HTTP server and dd-plist are used.
 *
 * The protocol as found in the client (the client code is the only spec):
 *
 * POST {base}sync?lastUpdated=yyyy-MM-dd HH:mm:ss UTC   (SyncApi.syncWithServer, PlistWorker)
 *   lastUpdated is pref_last_sync in UTC, left out when none is stored. Headers: X-Mas-Secret
 *   (literal "YOUR_API_KEY"), Accept and Content-Type application/x-plist, X-Mas-Include-Photos
 *   false, X-Mas-Device-Uid (NetworkUtils' sync id, else a fresh random UUID per run),
 *   Content-length. Body: one binary plist dictionary (SyncTask.buildSyncPayload, PlistWriter):
 *   m0  meta: m70 supportsBatchSync, m73 batchSize, m74 batchNumber, m2 joinDiaryPin (the sync id
 *       of SyncSettings, only while set), m43 handshake (the device has no App row yet)
 *   m30 app (AppPurchaseInfo): 20 guid (pref_application_identifier), a1 pin, a2 didBuyUpgrade,
 *       a4/a5 subscription (grace) expiration, a6 purchase token
 *   m6  devices: every local Device; only the current one carries 31 backupCurrent and its details
 *   m13 children, m31 diaries: all rows, every time
 *   m7  diary entries and, when not empty, the records with remoteStatus 0: m38 activity,
 *       m18 appointment questions, m17 appointments, m44 development, m56 diagnosis, m16 diaper,
 *       m14 feeding, m19 growth, m20 immunization, m21 medication, m67 mood, m15 pumping,
 *       m32 sleep, m52 symptom, m53 temperature
 *   Every item (SyncedItem): 20 guid, 6 created, 2 lastUpdated, 1 remoteId, 0 change tag,
 *   87 deleted, 3 hasPhoto, 8 photoLastUpdated, 7 landscape, 5 image format; then its own fields
 *   (r2 child guid, 83 device guid, 81 date, c2 notes, ...), which this server stores untouched.
 * Answer: a binary plist dictionary (BabyRepository.11 sync and the fragments it calls):
 *   m0  meta: m36 lastSynced (a date; stored as pref_last_sync, so it is the next lastUpdated;
 *       absent clears it), m69 totalRecords and m74 batchNumber (handed to the batch manager),
 *       m2 the PIN, only in the answer to a join
 *   m30 the account's app dictionary, required; its 20 becomes pref_application_identifier and
 *       its a1 is the sharing PIN shown in settings
 *   m6, m13, m31, m7 and the record lists above: items upserted by guid (new rows remoteStatus 4)
 *   processed lists, one dictionary per item the device sent: m8 entries, m39, m26, m25, m45, m57,
 *       m24, m22, m27, m28, m29, m68, m23, m33, m54, m55 (in the order of the lists above) with
 *       20 guid (it must match a local row, or the client throws), 1 remoteId, 0 change tag and
 *       m10 status: absent = synced (remoteStatus 4); 492 = the server's copy is newer and its
 *       fields are taken; any other = remoteStatus 3
 * Errors: header X-Mas-Error-Code, read before status and body (ServerErrorCode): 490
 *   INVALID_PASSWORD, 491 APP_NOT_PURCHASED; the client then clears its sync id and broadcasts
 *   "sync" with the code (the join screen shows it).
 * Join (BabyRepository.10 handleJoinResponse, .9 joinChildren): a device sends another account's
 *   PIN as m2; the answer carries m2 and all of that account's children (m13) and diaries (m31);
 *   the client keeps those, deletes its other children, clears the pending join and broadcasts
 *   "join". An answer without m2 while a join token is stored drops the token.
 * Photos (entity, guid and remoteId are the UploadWorker/DownloadWorker inputs that
 *   FormRenderer.exportPhoto/importPhoto build; SyncApi.postLastUpdated and fetchUpdates take a
 *   full @Url): POST {base}photo/{entity}/{guid or remoteId} stores the body (a binary plist with
 *   the image under 4, or the raw image); GET on the same path answers it (a plist with 20, 4, 5
 *   when Accept names plist, else image/jpeg), 404 when none was uploaded.
 *
 * What this server does with it: an account is keyed by the app guid (m30/20); a new one gets a
 * six-digit PIN. The sending device is the m6 entry with 31 (else X-Mas-Device-Uid). Each item is
 * stored by list key and guid with the server's remoteId, a new change tag, the sending device and
 * the time the server got it, unless the stored copy's 2 (lastUpdated) is as new or newer (a sent
 * record that is older gets 492 and the stored copy). Of m6 only the sender's own entry is stored.
 * The answer holds what other devices sent after lastUpdated (all of it when there is none), plus
 * the sender's own devices, children and diaries that it sent without a remoteId, so they get
 * one; everything goes in one batch (m69 = its record count, m74 = the batch number sent). A PIN
 * that matches no account gives 490; joining moves the device to the PIN's account and stores
 * none of what it sent besides its device entry (not its app's purchase fields either); the join
 * answer holds all of the account. An account whose app shows no lifetime purchase
 * (a2) and only subscription dates (a4/a5) that have all passed gets 491. A lastUpdated it can't
 * read, or a body that is no plist dictionary with m30/20, gets 400.
 */
package stubs.syncserver;

import com.dd.plist.BinaryPropertyListWriter;
import com.dd.plist.NSArray;
import com.dd.plist.NSData;
import com.dd.plist.NSDate;
import com.dd.plist.NSDictionary;
import com.dd.plist.NSNumber;
import com.dd.plist.NSObject;
import com.dd.plist.PropertyListParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

public final class SyncServer {

    /** Record lists the client sends, each with the list that answers what was sent. */
    static final String[][] RECORD_LISTS = {
        {"m7", "m8"}, {"m38", "m39"}, {"m18", "m26"}, {"m17", "m25"}, {"m44", "m45"},
        {"m56", "m57"}, {"m16", "m24"}, {"m14", "m22"}, {"m19", "m27"}, {"m20", "m28"},
        {"m21", "m29"}, {"m67", "m68"}, {"m15", "m23"}, {"m32", "m33"}, {"m52", "m54"},
        {"m53", "m55"},
    };
    /** Lists sent whole on every sync, with no processed answer. */
    static final String[] WHOLE_LISTS = {"m6", "m13", "m31"};

    static final DateTimeFormatter LAST_UPDATED = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    static final class Stored {
        NSDictionary dict;
        long receivedAt;
        String device;
    }

    static final class Account {
        NSDictionary app;
        String pin;
        final Map<String, Map<String, Stored>> lists = new HashMap<>();

        Map<String, Stored> list(String key) {
            return lists.computeIfAbsent(key, k -> new LinkedHashMap<>());
        }
    }

    private final HttpServer http;
    private final Map<String, Account> accounts = new HashMap<>();
    private final Map<String, byte[]> photos = new HashMap<>();
    private final Random random = new Random();
    private int nextRemoteId = 1;
    private long nextChangeTag = 1;

    private SyncServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/sync", this::handleSync);
        http.createContext("/photo/", this::handlePhoto);
    }

    /** Starts on 127.0.0.1 at port (0 = any free port). */
    public static SyncServer start(int port) throws IOException {
        SyncServer server = new SyncServer(port);
        server.http.start();
        return server;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** The base URL the client's Retrofit service takes (ends with a slash). */
    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    public static void main(String[] args) throws IOException {
        SyncServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("SyncServer listening on " + server.baseUrl());
    }

    // ── sync ────────────────────────────────────────────────────────────────

    private void handleSync(HttpExchange exchange) throws IOException {
        try (exchange) {
            if (!"POST".equals(exchange.getRequestMethod())) {
                reply(exchange, 405, null, null);
                return;
            }
            String lastUpdated = query(exchange, "lastUpdated");
            Long since = null;
            if (lastUpdated != null) {
                try {
                    since = LocalDateTime.parse(lastUpdated.replace(" UTC", "").trim(), LAST_UPDATED)
                        .toInstant(ZoneOffset.UTC).toEpochMilli();
                } catch (RuntimeException e) {
                    reply(exchange, 400, null, null);
                    return;
                }
            }
            NSObject parsed;
            try {
                parsed = PropertyListParser.parse(exchange.getRequestBody().readAllBytes());
            } catch (Exception e) {
                parsed = null;
            }
            if (!(parsed instanceof NSDictionary) || !(((NSDictionary) parsed).get("m30") instanceof NSDictionary)
                    || string((NSDictionary) ((NSDictionary) parsed).get("m30"), "20") == null) {
                reply(exchange, 400, null, null);
                return;
            }
            Object answer = sync((NSDictionary) parsed, since,
                exchange.getRequestHeaders().getFirst("X-Mas-Device-Uid"));
            if (answer instanceof Integer) {
                int code = (Integer) answer;
                exchange.getResponseHeaders().set("X-Mas-Error-Code", String.valueOf(code));
                reply(exchange, code == 490 ? 403 : 402, null, null);
            } else {
                reply(exchange, 200, "application/x-plist",
                    BinaryPropertyListWriter.writeToArray((NSDictionary) answer));
            }
        }
    }

    /** Returns the answer dictionary, or the error code for X-Mas-Error-Code. */
    private synchronized Object sync(NSDictionary request, Long since, String headerDevice) {
        long now = System.currentTimeMillis();
        NSDictionary meta = request.get("m0") instanceof NSDictionary ? (NSDictionary) request.get("m0") : new NSDictionary();
        NSDictionary app = (NSDictionary) request.get("m30");
        String appGuid = string(app, "20");
        NSDictionary ownDevice = null;
        for (NSObject item : items(request, "m6")) {
            if (item instanceof NSDictionary && ((NSDictionary) item).containsKey("31")) {
                ownDevice = (NSDictionary) item;
            }
        }
        String device = ownDevice != null && string(ownDevice, "20") != null ? string(ownDevice, "20") : headerDevice;

        String pin = string(meta, "m2");
        Account account = null;
        boolean join = false;
        if (pin != null) {
            for (Account a : accounts.values()) {
                if (pin.equals(a.pin)) {
                    account = a;
                }
            }
            if (account == null) {
                return 490;
            }
            // A device already in the PIN's account just syncs; any other device joins it.
            join = account != accounts.get(appGuid);
        }
        if (account == null) {
            account = accounts.get(appGuid);
            if (account == null) {
                account = newAccount(app, now);
            }
        }
        if (!join) {
            mergeApp(account.app, app);
        }
        if (lapsed(account.app, now)) {
            return 491;
        }

        Set<String> sentWithoutId = new HashSet<>();
        NSDictionary answer = new NSDictionary();
        if (join) {
            for (Account a : accounts.values()) {
                if (device != null) {
                    a.list("m6").remove(device);
                }
            }
            if (ownDevice != null) {
                store(account.list("m6"), ownDevice, device, now);
            }
            since = null;
        } else {
            if (ownDevice != null && store(account.list("m6"), ownDevice, device, now) != null && !ownDevice.containsKey("1")) {
                sentWithoutId.add("m6/" + device);
            }
            for (String key : new String[] {"m13", "m31"}) {
                for (NSObject item : items(request, key)) {
                    NSDictionary dict = (NSDictionary) item;
                    store(account.list(key), dict, device, now);
                    if (!dict.containsKey("1") && string(dict, "20") != null) {
                        sentWithoutId.add(key + "/" + string(dict, "20"));
                    }
                }
            }
            for (String[] keys : RECORD_LISTS) {
                List<NSDictionary> processed = new ArrayList<>();
                for (NSObject item : items(request, keys[0])) {
                    NSDictionary dict = (NSDictionary) item;
                    String guid = string(dict, "20");
                    if (guid == null) {
                        continue;
                    }
                    Stored kept = account.list(keys[0]).get(guid);
                    NSDictionary ack = new NSDictionary();
                    if (kept != null && date(kept.dict, "2") > date(dict, "2")) {
                        ack = kept.dict.clone();
                        ack.put("m10", 492);
                    } else {
                        kept = store(account.list(keys[0]), dict, device, now);
                        ack.put("20", guid);
                        ack.put("1", kept.dict.get("1"));
                        ack.put("0", kept.dict.get("0"));
                    }
                    processed.add(ack);
                }
                if (!processed.isEmpty()) {
                    answer.put(keys[1], new NSArray(processed.toArray(new NSObject[0])));
                }
            }
        }

        int total = 0;
        for (String key : WHOLE_LISTS) {
            List<NSDictionary> out = changedByOthers(account.list(key), device, since);
            for (Map.Entry<String, Stored> e : account.list(key).entrySet()) {
                if (sentWithoutId.contains(key + "/" + e.getKey()) && !out.contains(e.getValue().dict)) {
                    out.add(e.getValue().dict);
                }
            }
            answer.put(key, new NSArray(out.toArray(new NSObject[0])));
        }
        for (String[] keys : RECORD_LISTS) {
            List<NSDictionary> out = changedByOthers(account.list(keys[0]), device, since);
            total += out.size();
            if (!out.isEmpty()) {
                answer.put(keys[0], new NSArray(out.toArray(new NSObject[0])));
            }
        }
        NSDictionary answerMeta = new NSDictionary();
        answerMeta.put("m36", new NSDate(new Date(now)));
        answerMeta.put("m69", total);
        answerMeta.put("m74", meta.get("m74") instanceof NSNumber ? ((NSNumber) meta.get("m74")).intValue() : 0);
        if (join) {
            answerMeta.put("m2", account.pin);
        }
        answer.put("m0", answerMeta);
        answer.put("m30", account.app);
        return answer;
    }

    private Account newAccount(NSDictionary app, long now) {
        Account account = new Account();
        account.app = app.clone();
        do {
            account.pin = String.format("%06d", random.nextInt(1_000_000));
        } while (accountWithPin(account.pin));
        account.app.put("a1", account.pin);
        account.app.put("1", nextRemoteId++);
        account.app.put("0", String.valueOf(nextChangeTag++));
        if (!account.app.containsKey("6")) {
            account.app.put("6", new NSDate(new Date(now)));
        }
        accounts.put(string(app, "20"), account);
        return account;
    }

    private boolean accountWithPin(String pin) {
        for (Account a : accounts.values()) {
            if (pin.equals(a.pin)) {
                return true;
            }
        }
        return false;
    }

    /** Takes the purchase fields from the device's app: a2 only ever to true, dates only later. */
    private static void mergeApp(NSDictionary stored, NSDictionary sent) {
        if (sent.get("a2") instanceof NSNumber && ((NSNumber) sent.get("a2")).boolValue()) {
            stored.put("a2", true);
        }
        for (String key : new String[] {"a4", "a5"}) {
            if (sent.get(key) instanceof NSDate && date(sent, key) > date(stored, key)) {
                stored.put(key, sent.get(key));
            }
        }
        if (sent.get("a6") != null) {
            stored.put("a6", sent.get("a6"));
        }
    }

    /** No lifetime purchase, and subscription dates that have all passed. */
    private static boolean lapsed(NSDictionary app, long now) {
        if (app.get("a2") instanceof NSNumber && ((NSNumber) app.get("a2")).boolValue()) {
            return false;
        }
        long end = Math.max(date(app, "a4"), date(app, "a5"));
        return end != Long.MIN_VALUE && end < now;
    }

    /** Stores the item unless the stored copy is as new or newer; returns what is stored. */
    private Stored store(Map<String, Stored> list, NSDictionary dict, String device, long now) {
        String guid = string(dict, "20");
        if (guid == null) {
            return null;
        }
        Stored kept = list.get(guid);
        if (kept != null && date(kept.dict, "2") >= date(dict, "2")) {
            return kept;
        }
        Stored fresh = new Stored();
        fresh.dict = dict.clone();
        fresh.dict.remove("31");
        fresh.dict.put("1", kept != null ? kept.dict.get("1") : new NSNumber(nextRemoteId++));
        fresh.dict.put("0", String.valueOf(nextChangeTag++));
        fresh.receivedAt = now;
        fresh.device = device;
        list.put(guid, fresh);
        return fresh;
    }

    private static List<NSDictionary> changedByOthers(Map<String, Stored> list, String device, Long since) {
        List<NSDictionary> out = new ArrayList<>();
        for (Stored s : list.values()) {
            boolean other = device == null || !device.equals(s.device);
            if (other && (since == null || s.receivedAt > since)) {
                out.add(s.dict);
            }
        }
        return out;
    }

    // ── photos ──────────────────────────────────────────────────────────────

    private void handlePhoto(HttpExchange exchange) throws IOException {
        try (exchange) {
            String[] parts = exchange.getRequestURI().getPath().split("/");
            if (parts.length != 4) {
                reply(exchange, 404, null, null);
                return;
            }
            String entity = parts[2];
            String guid = guidFor(parts[3]);
            String method = exchange.getRequestMethod();
            if ("POST".equals(method) || "PUT".equals(method)) {
                byte[] image = exchange.getRequestBody().readAllBytes();
                String type = exchange.getRequestHeaders().getFirst("Content-Type");
                if (type != null && type.contains("plist")) {
                    try {
                        image = ((NSData) ((NSDictionary) PropertyListParser.parse(image)).get("4")).bytes();
                    } catch (Exception e) {
                        reply(exchange, 400, null, null);
                        return;
                    }
                }
                synchronized (this) {
                    photos.put(entity + "/" + guid, image);
                }
                NSDictionary answer = new NSDictionary();
                answer.put("20", guid);
                answer.put("8", new NSDate(new Date()));
                reply(exchange, 200, "application/x-plist", BinaryPropertyListWriter.writeToArray(answer));
            } else if ("GET".equals(method)) {
                byte[] image;
                synchronized (this) {
                    image = photos.get(entity + "/" + guid);
                }
                String accept = exchange.getRequestHeaders().getFirst("Accept");
                if (image == null) {
                    reply(exchange, 404, null, null);
                } else if (accept != null && accept.contains("plist")) {
                    NSDictionary answer = new NSDictionary();
                    answer.put("20", guid);
                    answer.put("4", new NSData(image));
                    answer.put("5", "jpeg");
                    reply(exchange, 200, "application/x-plist", BinaryPropertyListWriter.writeToArray(answer));
                } else {
                    reply(exchange, 200, "image/jpeg", image);
                }
            } else {
                reply(exchange, 405, null, null);
            }
        }
    }

    /** A path id made of digits is a remoteId: the guid of the record that holds it. */
    private synchronized String guidFor(String id) {
        if (!id.matches("\\d+")) {
            return id;
        }
        for (Account a : accounts.values()) {
            for (Map<String, Stored> list : a.lists.values()) {
                for (Map.Entry<String, Stored> e : list.entrySet()) {
                    NSObject remoteId = e.getValue().dict.get("1");
                    if (remoteId instanceof NSNumber && ((NSNumber) remoteId).intValue() == Integer.parseInt(id)) {
                        return e.getKey();
                    }
                }
            }
        }
        return id;
    }

    // ── helpers ─────────────────────────────────────────────────────────────

    private static NSObject[] items(NSDictionary dict, String key) {
        return dict.get(key) instanceof NSArray ? ((NSArray) dict.get(key)).getArray() : new NSObject[0];
    }

    private static String string(NSDictionary dict, String key) {
        NSObject value = dict.get(key);
        return value == null ? null : value.toString();
    }

    private static long date(NSDictionary dict, String key) {
        NSObject value = dict.get(key);
        return value instanceof NSDate ? ((NSDate) value).getDate().getTime() : Long.MIN_VALUE;
    }

    private static String query(HttpExchange exchange, String name) {
        String raw = exchange.getRequestURI().getRawQuery();
        if (raw == null) {
            return null;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0 && pair.substring(0, eq).equals(name)) {
                return URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            }
        }
        return null;
    }

    private static void reply(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        if (type != null) {
            exchange.getResponseHeaders().set("Content-Type", type);
        }
        exchange.sendResponseHeaders(status, body == null || body.length == 0 ? -1 : body.length);
        if (body != null && body.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
    }
}
