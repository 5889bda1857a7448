/*
 * Replacement of the event server for this project; not the real backend. A small working
 * stand-in, written from the app's own calls, of the REST API the app reads and writes under
 * /secure/rest (data counts, paged entity collections, data versions and deltas, config, sign-in,
 * "sync my event", favourites, notes, messages, meetings, agenda items, activity stream,
 * gamification, profile, uploads), plus the outside web APIs the app's jobs read (RSS feeds,
 * Twitter, YouTube, Flickr, geocoding, the AppX portal, the network checker's client-info URL),
 * which runs reach through -Djdk.net.hosts.file=build/hosts (their host names mapped to this
 * machine) on ports 80 and 443 (TLS with the self-signed certificate in eventserver.p12, which the
 * run's trust store must hold). It serves the event in event.json and keeps what the app posts in
 * memory. EventServer.start() starts it once per JVM; main() runs it on its own.
 */
package com.allerio.stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class EventServer {

    /** The port of the app's own server; the app's server strings name it. */
    public static final int PORT = 18765;
    public static final String BASE_URL = "http://127.0.0.1:" + PORT;

    private static final String DIR = "stubs/com/allerio/stubserver/";
    private static final String CONFIG_FILE = "src/main/res/raw/config.json";
    private static final String KEYSTORE_PASSWORD = "eventserver";
    private static final String STARTED_PROPERTY = "eventserver.started";
    private static final String RECEIVED_PROPERTY = "eventserver.received";
    private static final Set<String> RESERVED = Set.of("liveStatus", "_full", "_offset", "_limit", "xclientplatform");

    private static EventServer sInstance;

    private final JsonObject mData;
    private final String mNamespace;
    private final String mConfig;
    private final List<JsonObject> mVersions = new ArrayList<>();
    private final Map<String, List<JsonObject>> mLive = new LinkedHashMap<>();
    /** Per visitor id: "favourites/<entity>" and "bookmarks/<entity>" id sets, "notes" entity/id to text. */
    private final Map<Long, Map<String, Set<Long>>> mMarks = new HashMap<>();
    private final Map<Long, Map<String, String>> mNotes = new HashMap<>();
    private final List<JsonObject> mDeleted = new ArrayList<>();
    private final Map<String, byte[]> mUploads = new HashMap<>();
    private final Map<String, byte[]> mImages = new HashMap<>();
    /** Shared through the system properties with the class loaders that did not start the server (Robolectric's sandboxes). */
    private final List<String> mReceived = Collections.synchronizedList(new ArrayList<>());
    private long mNextId = 900000;

    /**
     * Starts the server once in this JVM (later calls do nothing, also from another class loader,
     * as in Robolectric's sandboxes) and returns its base URL. The outside-API ports 80 and 443
     * are only opened when the process may bind them.
     */
    public static synchronized String start() {
        if (sInstance == null && System.getProperty(STARTED_PROPERTY) == null) {
            final EventServer server;
            try {
                server = new EventServer();
            } catch (IOException e) {
                throw new IllegalStateException("Event server: cannot read its data", e);
            }
            // Created from a daemon thread, the servers' threads are daemons too, so a running
            // server never keeps the JVM alive.
            final IOException[] failure = new IOException[1];
            final Thread starter = new Thread(() -> failure[0] = server.listen(), "event-server-start");
            starter.setDaemon(true);
            starter.start();
            try {
                starter.join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            if (failure[0] != null) {
                throw new IllegalStateException("Event server: cannot listen on port " + PORT, failure[0]);
            }
            sInstance = server;
            System.getProperties().put(RECEIVED_PROPERTY, server.mReceived);
            System.setProperty(STARTED_PROPERTY, BASE_URL);
        }
        return BASE_URL;
    }

    public static void main(String[] args) throws InterruptedException {
        System.out.println("Event server at " + start());
        new CountDownLatch(1).await();
    }

    /** Every write the app made, as "METHOD path body" lines, oldest first. */
    @SuppressWarnings("unchecked")
    public static List<String> received() {
        final List<String> received = (List<String>) System.getProperties().get(RECEIVED_PROPERTY);
        synchronized (received) {
            return new ArrayList<>(received);
        }
    }

    private EventServer() throws IOException {
        final File configFile = new File(CONFIG_FILE);
        mConfig = configFile.exists() ? new String(Files.readAllBytes(configFile.toPath()), StandardCharsets.UTF_8) : "{}";
        final JsonElement appId = JsonParser.parseString(mConfig).getAsJsonObject().get("appId");
        mNamespace = appId == null ? "0" : appId.getAsString();

        final String text = new String(Files.readAllBytes(new File(DIR + "event.json").toPath()), StandardCharsets.UTF_8);
        mData = JsonParser.parseString(text.replace("{base}", BASE_URL).replace("{ns}", mNamespace)).getAsJsonObject();
        mData.getAsJsonObject("app").addProperty("id", Long.parseLong(mNamespace));

        for (JsonElement v : mData.getAsJsonArray("dataversions")) {
            mVersions.add(v.getAsJsonObject());
        }
        final String latest = mVersions.get(mVersions.size() - 1).get("name").getAsString();
        for (String entity : mData.getAsJsonObject("entities").keySet()) {
            mLive.put(entity, snapshot(entity, latest));
        }
        final JsonObject personal = mData.getAsJsonObject("personal");
        for (String visitorId : personal.keySet()) {
            final JsonObject p = personal.getAsJsonObject(visitorId);
            for (String kind : new String[] {"favourites", "bookmarks"}) {
                final JsonObject sets = p.has(kind) ? p.getAsJsonObject(kind) : new JsonObject();
                for (String entity : sets.keySet()) {
                    for (JsonElement id : sets.getAsJsonArray(entity)) {
                        marks(Long.parseLong(visitorId), kind + "/" + entity).add(id.getAsLong());
                    }
                }
            }
            for (JsonElement n : p.has("notes") ? p.getAsJsonArray("notes") : new JsonArray()) {
                final JsonObject note = n.getAsJsonObject();
                notes(Long.parseLong(visitorId)).put(note.get("entity").getAsString() + "/" + note.get("id").getAsString(),
                        note.get("note").getAsString());
            }
        }
    }

    /**
     * Returns the failure to open the app's own port, if any.
     */
    private IOException listen() {
        try {
            final HttpServer rest = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
            rest.createContext("/", this::handle);
            rest.setExecutor(Executors.newCachedThreadPool());
            rest.start();
        } catch (IOException e) {
            return e;
        }
        try {
            final HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
            http.createContext("/", this::handle);
            http.setExecutor(Executors.newCachedThreadPool());
            http.start();

            final KeyStore keyStore = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream(DIR + "eventserver.p12")) {
                keyStore.load(in, KEYSTORE_PASSWORD.toCharArray());
            }
            final KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(keyStore, KEYSTORE_PASSWORD.toCharArray());
            final SSLContext ssl = SSLContext.getInstance("TLS");
            ssl.init(kmf.getKeyManagers(), null, null);
            final HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
            https.setHttpsConfigurator(new HttpsConfigurator(ssl));
            https.createContext("/", this::handle);
            https.setExecutor(Executors.newCachedThreadPool());
            https.start();
        } catch (Exception e) {
            System.err.println("Event server: outside web APIs not served (ports 80/443): " + e);
        }
        return null;
    }

    // ------------------------------------------------------------------------------------------
    // Requests

    private static final class Request {
        String method;
        String host;
        String path;
        String[] seg;
        Map<String, String> query = new LinkedHashMap<>();
        List<String> sort = new ArrayList<>();
        byte[] body;
        String contentType;
        String auth;
        String version;
        String namespace;

        String text() {
            return new String(body, StandardCharsets.UTF_8);
        }

        JsonObject json() {
            final String text = text().trim();
            return text.startsWith("{") ? JsonParser.parseString(text).getAsJsonObject() : new JsonObject();
        }

        String q(String name) {
            return query.get(name);
        }
    }

    private static final class Response {
        final int status;
        final String type;
        final byte[] body;
        final Map<String, String> headers = new LinkedHashMap<>();

        Response(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        final Request r = new Request();
        r.method = ex.getRequestMethod();
        r.host = String.valueOf(ex.getRequestHeaders().getFirst("Host")).replaceAll(":\\d+$", "");
        r.path = ex.getRequestURI().getRawPath();
        r.seg = r.path.replaceAll("^/+|/+$", "").split("/");
        r.body = ex.getRequestBody().readAllBytes();
        r.contentType = ex.getRequestHeaders().getFirst("Content-Type");
        r.auth = ex.getRequestHeaders().getFirst("Authorization");
        final String namespace = ex.getRequestHeaders().getFirst("EGNAMESPACE");
        r.version = namespace != null && namespace.contains("#") ? namespace.substring(namespace.indexOf('#') + 1) : null;
        r.namespace = namespace == null ? null : namespace.replaceAll("#.*", "");
        final String rawQuery = ex.getRequestURI().getRawQuery();
        if (rawQuery != null) {
            for (String part : rawQuery.split("&")) {
                if (part.startsWith("sort(") && part.endsWith(")")) {
                    r.sort.add(part.substring(5, part.length() - 1));
                } else if (!part.isEmpty()) {
                    final int eq = part.indexOf('=');
                    r.query.put(decode(eq < 0 ? part : part.substring(0, eq)), eq < 0 ? "" : decode(part.substring(eq + 1)));
                }
            }
        }

        Response res;
        try {
            synchronized (this) {
                if (!"GET".equals(r.method) && !"HEAD".equals(r.method)) {
                    mReceived.add(r.method + " " + r.path + (rawQuery == null ? "" : "?" + rawQuery) + " " + r.text());
                }
                res = route(r);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            res = json(500, rpc(4, String.valueOf(e), null));
        }
        for (Map.Entry<String, String> h : res.headers.entrySet()) {
            ex.getResponseHeaders().add(h.getKey(), h.getValue());
        }
        ex.getResponseHeaders().add("Content-Type", res.type);
        if ("HEAD".equals(r.method)) {
            ex.sendResponseHeaders(res.status, -1);
        } else {
            ex.sendResponseHeaders(res.status, res.body.length == 0 ? -1 : res.body.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(res.body);
            }
        }
        ex.close();
    }

    private Response route(Request r) {
        final String path = r.path;
        if (path.equals("/login/ping.jsp")) {
            return text(200, "text/plain", "helloworld");
        }
        if (r.host.equals("api.ipify.org")) {
            // The address is always the loopback address, and it comes as JSON on every request to
            // this host. api.ipify.org answers with the caller's public address, as plain text
            // unless the query asks for format=json.
            return json(200, object("ip", "127.0.0.1"));
        }
        if (path.startsWith("/secure/rest/")) {
            return rest(r);
        }
        if (path.startsWith("/secure/download")) {
            return dataFile(r.q("dataFileId"));
        }
        if (path.equals("/maps/api/geocode/json")) {
            return geocode(r.q("address"));
        }
        if (path.startsWith("/v1/emsp/")) {
            return emsp(r);
        }
        if (path.startsWith("/youtube/v3/")) {
            return youtube(r.seg[2], r);
        }
        if (path.equals("/oauth2/token")) {
            // The same fixed bearer token comes back whatever the request carries. Twitter's
            // app-only token endpoint checks the consumer key and secret in the Basic header and
            // the client_credentials grant type, and it refuses a request that has wrong ones.
            return json(200, object("token_type", "bearer", "access_token", "event-server-bearer-token"));
        }
        if (path.startsWith("/1.1/")) {
            return twitter(path, r);
        }
        if (path.startsWith("/services/rest")) {
            return flickr(r);
        }
        if (path.startsWith("/appx/")) {
            return appx(r);
        }
        if (path.startsWith("/manifests/")) {
            final JsonArray views = new JsonArray();
            for (Map.Entry<String, JsonElement> view : mData.getAsJsonObject("appx").getAsJsonObject("views").entrySet()) {
                views.add(object("name", view.getKey(), "url", view.getValue()));
            }
            return json(200, object("appxviews", views, "rules", object("android", new JsonObject()), "urlschemes", new JsonObject()));
        }
        if (path.startsWith("/feeds/")) {
            return feed(r.seg[1]);
        }
        if (path.startsWith("/files/")) {
            final JsonElement file = mData.getAsJsonObject("files").get(r.seg[1]);
            return file == null ? notFound() : new Response(200, r.seg[1].endsWith(".pdf") ? "application/pdf" : "application/octet-stream",
                    file.getAsString().getBytes(StandardCharsets.ISO_8859_1));
        }
        if (path.startsWith("/upload/")) {
            return upload(r);
        }
        if (path.startsWith("/surveys/")) {
            return survey(r);
        }
        if (path.startsWith("/images/uploaded/")) {
            final byte[] image = mUploads.get(r.seg[2]);
            return image == null ? notFound() : new Response(200, "image/png", image);
        }
        if (path.matches(".*\\.(png|jpg|jpeg|gif)$") || path.startsWith("/images/")) {
            return new Response(200, "image/png", image(path));
        }
        // Form targets: offline feedback forms, lead capture and other web submissions
        if (path.startsWith("/forms/") || path.equals("/servlet/ar") || path.equals("/m/index.php")) {
            if ("GET".equals(r.method)) {
                mReceived.add("GET " + path + " " + r.query);
            }
            return text(200, "text/html", "<html><body>Thank you.</body></html>");
        }
        return notFound();
    }

    // ------------------------------------------------------------------------------------------
    // The app's REST API

    private Response rest(Request r) {
        final String[] s = java.util.Arrays.copyOfRange(r.seg, 2, r.seg.length);
        final String entity = s[0];
        final JsonObject me = visitor(r.auth);

        if (s.length >= 3 && s[s.length - 2].equals("rpc")) {
            return rpc(r, s, me);
        }
        if (entity.equals("configs")) {
            final JsonObject other = otherApp(r.namespace);
            if (other == null) {
                return text(200, "application/json; charset=utf-8", mConfig);
            }
            // another event of the data file: this config under its id and title
            final JsonObject config = JsonParser.parseString(mConfig).getAsJsonObject();
            config.add("appId", other.get("id"));
            config.add("title", other.get("title"));
            config.add("shortName", other.get("name"));
            return json(200, config);
        }
        if (entity.equals("apps")) {
            if (s.length == 1) {
                final List<JsonObject> apps = new ArrayList<>();
                apps.add(mData.getAsJsonObject("app"));
                for (JsonElement other : mData.getAsJsonArray("otherApps")) {
                    apps.add(other.getAsJsonObject());
                }
                if (r.q("_full") == null) {
                    // the list without _full: the apps' own fields, not their data versions
                    for (int i = 0; i < apps.size(); i++) {
                        final JsonObject app = apps.get(i).deepCopy();
                        app.remove("liveVersion");
                        app.remove("stagingVersion");
                        app.remove("currentVersion");
                        apps.set(i, app);
                    }
                }
                return page(apps, r, true);
            }
            final JsonObject other = otherApp(s[1]);
            return json(200, other != null ? other : mData.getAsJsonObject("app"));
        }
        if (entity.equals("logdelete")) {
            final List<JsonObject> rows = new ArrayList<>();
            for (JsonObject d : mDeleted) {
                if (d.get("entityName").getAsString().equals(r.q("entityName")) && matches(d, "timestamp", r.q("timestamp"))) {
                    rows.add(d.getAsJsonObject("key"));
                }
            }
            return json(200, array(rows));
        }
        if (s.length == 1) {
            if ("POST".equals(r.method)) {
                return json(201, create(entity, r.json(), me));
            }
            return page(readable(entity, r.version, me), r, true);
        }
        final JsonObject item = find(entity, s[1], r.version);
        if (item == null || !readable(entity, r.version, me).contains(item)) {
            return notFound();
        }
        if ("DELETE".equals(r.method)) {
            remove(entity, item);
            return json(200, rpc(1, "Deleted", null));
        }
        if ("POST".equals(r.method) || "PUT".equals(r.method)) {
            if (me == null || !(entity.equals("visitors") && key(item).equals(key(me)))) {
                return json(401, rpc(4, "Not allowed", null));
            }
            final JsonObject changes = r.json();
            for (String field : changes.keySet()) {
                item.add(field, changes.get(field));
            }
            touch(item);
        }
        return json(200, item);
    }

    /** One of the data file's other events (otherApps) by its id, or null. */
    private JsonObject otherApp(String id) {
        for (JsonElement other : mData.getAsJsonArray("otherApps")) {
            if (other.getAsJsonObject().get("id").getAsString().equals(id)) {
                return other.getAsJsonObject();
            }
        }
        return null;
    }

    /** A new item posted by the app, e.g. a comment on an activity stream post. */
    private JsonObject create(String entity, JsonObject created, JsonObject me) {
        created.addProperty("id", mNextId++);
        created.addProperty("timestamp", now());
        if (me != null && !created.has("author")) {
            created.add("author", object("name", name(me), "imageUrl", me.get("mugShotUrl"), "visitor", ref(me)));
        }
        final JsonObject post = entity.equals("activitystreamcomments")
                ? find("activitystreamposts", created.get("activityStreamPost").getAsString()) : null;
        if (post != null) {
            post.addProperty("noComments", post.get("noComments").getAsInt() + 1);
        }
        return add(entity, created);
    }

    private Response rpc(Request r, String[] s, JsonObject me) {
        final String entity = s[0];
        final String call = s[s.length - 1];
        final String id = s.length == 4 ? s[1] : null;
        final JsonObject body = r.json();

        switch (call) {
            case "whoami":
                if (entity.equals("users")) {
                    final JsonObject user = account(mData.getAsJsonArray("users"), r.auth);
                    return user == null ? json(401, rpc(4, "Invalid credentials", null)) : json(200, rpc(1, "OK", user));
                }
                return me == null ? json(401, rpc(4, "Invalid credentials", null)) : json(200, rpc(1, "OK", me));
            case "resetpassword":
                final String username = body.has("username") ? body.get("username").getAsString() : "";
                for (JsonObject v : mLive.get("visitors")) {
                    if (v.get("username").getAsString().equalsIgnoreCase(username)) {
                        return json(200, rpc(1, "We have sent you an email to reset your password.", null));
                    }
                }
                return json(404, rpc(4, "We could not find an account for " + username + ".", null));
            case "dataCounts":
                final JsonObject counts = new JsonObject();
                for (String name : String.valueOf(r.q("entities")).split(",")) {
                    counts.addProperty(name, readable(name, r.version, me).size());
                }
                return json(200, object("data", counts));
            case "count":
                return json(200, object("data", readable(entity, r.version, me).size()));
            case "delta":
                for (JsonObject v : mVersions) {
                    if (v.get("name").getAsString().equals(id) && v.has("delta")) {
                        final JsonArray delta = new JsonArray();
                        delta.add(v.get("delta"));
                        return json(200, delta);
                    }
                }
                return notFound();
            case "log_activity":
            case "emailmyevent":
            case "report_abuse":
                return json(200, rpc(1, "OK", null));
            case "search":
                return page(search(r, me), r, false);
            case "recommend":
                final List<JsonObject> recommended = new ArrayList<>();
                for (JsonObject v : mLive.get("visitors")) {
                    if (me != null && !key(v).equals(key(me)) && v.get("visitorGroup").equals(me.get("visitorGroup"))) {
                        recommended.add(v);
                    }
                }
                return json(200, array(recommended));
            case "game_leaderboard":
                return json(200, rpc(1, "OK", leaderboard(entity, id)));
            case "progress_comparison":
                return json(200, rpc(1, "OK", comparison(entity, id, body)));
            case "get_create_url":
                return json(200, object("data", BASE_URL + "/upload/activitystreamposts/" + (me == null ? 0 : key(me))));
            default:
                break;
        }

        if (me == null) {
            if (call.equals("syncmyevent")) {
                return json(200, object("data", body.has("messages") ? object("messages", array(readable("messages", null, null))) : new JsonObject()));
            }
            return json(401, rpc(4, "Please sign in", null));
        }
        final long myId = me.get("id").getAsLong();
        if (entity.equals("agendaitems")) {
            return agendaItem(call, id, body, me);
        }
        switch (call) {
            case "syncmyevent":
                return json(200, object("data", syncMyEvent(me, body)));
            case "addtofavourites":
            case "removefromfavourites":
            case "addtobookmarks":
            case "removefrombookmarks":
                final Set<Long> set = marks(myId, (call.contains("bookmark") ? "bookmarks/" : "favourites/") + entity);
                if (call.startsWith("add")) {
                    set.add(Long.parseLong(id));
                } else {
                    set.remove(Long.parseLong(id));
                }
                return json(200, rpc(1, "Saved", null));
            case "addnote":
                notes(myId).put(entity + "/" + id, body.has("note") ? body.get("note").getAsString() : "");
                return json(200, rpc(1, "Saved", null));
            case "removenote":
                notes(myId).remove(entity + "/" + id);
                return json(200, rpc(1, "Removed", null));
            case "create":
                return json(201, create(entity, body, me));
            case "getmugshotuploadurl":
                return json(200, rpc(1, "OK", new JsonPrimitive(BASE_URL + "/upload/mugshot/" + myId)));
            case "sendmessage":
                final JsonObject to = find("visitors", body.get("recipient").getAsString());
                final JsonObject message = object("subject", body.get("subject"), "body", body.get("body"), "type", 2,
                        "timestamp", now(), "fromVisitor", ref(me), "toVisitor", to == null ? null : ref(to),
                        "author", name(me), "recipient", to == null ? null : name(to), "noChildren", 0);
                message.addProperty("id", mNextId++);
                return json(200, rpc(1, "Sent", add("messages", message)));
            case "howmanymessagecredits":
                final int credits = group(me).get("messageCredits").getAsInt();
                int sent = 0;
                for (JsonObject m : mLive.get("messages")) {
                    sent += refIs(m.get("fromVisitor"), myId) ? 1 : 0;
                }
                return json(200, rpc(1, "OK", object("totalCreditAvailable", Math.max(0, credits - sent), "messageCreditsMax", credits)));
            case "howmanymeetingcredits":
                return json(200, rpc(1, "OK", object("totalCreditAvailable", 9999, "meetingCreditsMax", 9999, "meetingQuotaMin", 0)));
            case "showmeetingquotadetails":
                return json(200, rpc(1, "OK", object("meetingQuotaType", 0, "meetingTargetPerEvent", group(me).get("meetingsTarget"),
                        "meetingTargetAchieved", mine("meetings", "visitors", myId).size(),
                        "meetingTargetPerEventDay", new JsonArray(), "meetingTargetAchievedPerEventDay", new JsonArray())));
            case "fetchAvailableTimeSlots":
                return json(200, rpc(1, "OK", timeSlots(body)));
            case "arrangemeeting":
            case "change":
                return meeting(entity, id, body, me);
            case "accept":
            case "decline":
            case "cancel":
                final JsonObject meeting = find("meetings", id);
                if (meeting == null) {
                    return notFound();
                }
                if (call.equals("accept")) {
                    meeting.getAsJsonArray("approvedVisitors").add(ref(me));
                }
                meeting.addProperty("status", call.equals("accept") ? 2 : call.equals("decline") ? 1 : 3);
                touch(meeting);
                return json(200, rpc(1, "OK", meeting));
            default:
                return notFound();
        }
    }

    private JsonObject syncMyEvent(JsonObject me, JsonObject wanted) {
        final long myId = me.get("id").getAsLong();
        final JsonObject data = new JsonObject();
        for (String name : wanted.keySet()) {
            switch (name) {
                case "favouriteExhibitors": data.add(name, favourites(myId, "favourites/exhibitors", "exhibitor")); break;
                case "favouriteSpeakers": data.add(name, favourites(myId, "favourites/speakers", "speaker")); break;
                case "favouriteProducts": data.add(name, favourites(myId, "favourites/products", "product")); break;
                case "favouriteDownloadables": data.add(name, favourites(myId, "favourites/downloadables", "downloadable")); break;
                case "favouritePois": data.add(name, favourites(myId, "favourites/poi", "poi")); break;
                case "favouriteActivityStreamPosts": data.add(name, favourites(myId, "favourites/activitystreamposts", "activityStreamPost")); break;
                case "favouriteVisitors": data.add(name, favourites(myId, "favourites/visitors", "relatedVisitor")); break;
                case "favouriteSessions":
                    final JsonArray sessions = favourites(myId, "bookmarks/sessions", "session");
                    sessions.addAll(favourites(myId, "favourites/favouritesession", "session"));
                    data.add(name, sessions);
                    break;
                case "favouriteSubSessions":
                    final JsonArray subsessions = favourites(myId, "bookmarks/subsessions", "subsession");
                    subsessions.addAll(favourites(myId, "favourites/favouritesubsession", "subsession"));
                    data.add(name, subsessions);
                    break;
                case "agendaItems":
                    final JsonArray agenda = new JsonArray();
                    for (String kind : new String[] {"sessions", "subsessions"}) {
                        for (long id : marks(myId, "favourites/" + kind)) {
                            final JsonObject item = find(kind, String.valueOf(id));
                            if (item != null) {
                                agenda.add(object("id", recordId(kind, id, myId), "name", item.get("name"), "type", "session",
                                        "isDeletable", true, "visitor", myId, "runningTime", item.get("runningTime"), "eventDay", item.get("eventDay"),
                                        kind.equals("sessions") ? "relatedSession" : "relatedSubSession", object("id", id)));
                            }
                        }
                    }
                    if (!wanted.has("adhocagendaitems")) {
                        agenda.addAll(array(mine("agendaitems", "visitor", myId)));
                    }
                    data.add(name, agenda);
                    break;
                case "adhocagendaitems": data.add(name, array(mine("agendaitems", "visitor", myId))); break;
                case "notes":
                    final JsonArray notes = new JsonArray();
                    for (Map.Entry<String, String> note : notes(myId).entrySet()) {
                        final String[] target = note.getKey().split("/");
                        notes.add(object("id", recordId("notes/" + target[0], Long.parseLong(target[1]), myId), "note", note.getValue(),
                                "visitor", myId, noteField(target[0]), object("id", Long.parseLong(target[1]))));
                    }
                    data.add(name, notes);
                    break;
                case "messages": data.add(name, array(readable("messages", null, me))); break;
                case "meetings": data.add(name, array(mine("meetings", "visitors", myId))); break;
                case "games":
                    data.add(name, array(mLive.get("games")));
                    data.add("gamesRecords", object("games", array(mine("playergames", "visitor", myId))));
                    break;
                case "visitorsurveys": data.add(name, array(mine("visitorsurveys", "visitor", myId))); break;
                default:
                    data.add(name, array(mLive.getOrDefault(name, Collections.emptyList())));
                    break;
            }
        }
        return data;
    }

    private JsonArray favourites(long myId, String kind, String field) {
        final JsonArray list = new JsonArray();
        for (long id : marks(myId, kind)) {
            final JsonObject target = field.equals("relatedVisitor") ? find("visitors", String.valueOf(id)) : object("id", id);
            list.add(object("id", recordId(kind, id, myId), "visitor", myId, field, target));
        }
        return list;
    }

    private static String noteField(String entity) {
        switch (entity) {
            case "poi": return "relatedPoi";
            case "subsessions": return "relatedSubSession";
            default: return "related" + Character.toUpperCase(entity.charAt(0)) + entity.substring(1, entity.length() - 1);
        }
    }

    private Response meeting(String entity, String id, JsonObject body, JsonObject me) {
        final JsonObject meeting;
        if (id == null) {
            final JsonObject attendee = find("visitors", body.get("attendee").getAsString());
            final boolean auto = attendee != null && group(attendee).get("autoAcceptMeeting").getAsBoolean();
            meeting = object("meetingType", body.get("meetingtype"), "status", auto ? 5 : 0, "isDeletable", true,
                    "visitors", array(List.of(ref(me), attendee == null ? object("id", body.get("attendee")) : ref(attendee))),
                    "approvedVisitors", array(auto && attendee != null ? List.of(ref(me), ref(attendee)) : List.of(ref(me))),
                    "visitorNames", array(List.of(object("name", name(me)), object("name", attendee == null ? "" : name(attendee)))));
            meeting.addProperty("id", mNextId++);
            add("meetings", meeting);
            // The attendee gets the request as a message (type 3) that points at the meeting.
            final JsonObject request = object("subject", body.get("meetingname"), "body", body.get("meetingdescription"), "type", 3,
                    "timestamp", now(), "fromVisitor", ref(me), "toVisitor", attendee == null ? null : ref(attendee),
                    "author", name(me), "recipient", attendee == null ? null : name(attendee), "noChildren", 0, "associatedMeeting", ref(meeting));
            request.addProperty("id", mNextId++);
            add("messages", request);
        } else {
            meeting = find("meetings", id);
            if (meeting == null) {
                return notFound();
            }
        }
        final String start = body.get("starttime").getAsString();
        meeting.add("name", body.get("meetingname"));
        meeting.add("fullDescription", body.get("meetingdescription"));
        meeting.add("location", body.has("meetinglocation") ? body.get("meetinglocation") : body.get("adhoclocation"));
        meeting.add("eventDay", object("name", body.get("eventday")));
        meeting.add("runningTime", object("from", start, "to", Instant.parse(start).plusSeconds(1800).toString().replace(".000", "")));
        touch(meeting);
        final JsonObject response = meeting.deepCopy();
        response.add("data", object("status", meeting.get("status")));
        return json(200, response);
    }

    private JsonObject timeSlots(JsonObject body) {
        final JsonArray days = new JsonArray();
        final JsonArray availability = new JsonArray();
        // The calendar shows whole weeks, Monday to Sunday, around the event days.
        final List<Instant> starts = new ArrayList<>();
        for (JsonObject day : mLive.get("eventdays")) {
            starts.add(Instant.parse(day.getAsJsonObject("runningTime").get("from").getAsString()));
        }
        Collections.sort(starts);
        final java.time.LocalTime time = starts.get(0).atOffset(java.time.ZoneOffset.UTC).toLocalTime();
        java.time.LocalDate date = starts.get(0).atOffset(java.time.ZoneOffset.UTC).toLocalDate()
                .with(java.time.temporal.TemporalAdjusters.previousOrSame(java.time.DayOfWeek.MONDAY));
        final java.time.LocalDate end = starts.get(starts.size() - 1).atOffset(java.time.ZoneOffset.UTC).toLocalDate()
                .with(java.time.temporal.TemporalAdjusters.nextOrSame(java.time.DayOfWeek.SUNDAY));
        for (; !date.isAfter(end); date = date.plusDays(1)) {
            days.add(date.atTime(time).toInstant(java.time.ZoneOffset.UTC).toString());
        }
        // Both visitors' agenda items and meetings still on (not declined or cancelled) take their time.
        final List<JsonObject> busy = new ArrayList<>();
        for (String visitor : new String[] {"organiser", "attendee"}) {
            final JsonObject v = body.has(visitor) ? find("visitors", body.get(visitor).getAsString()) : null;
            final JsonObject agenda = v == null ? new JsonObject() : syncMyEvent(v, object("agendaItems", true, "meetings", true));
            for (String part : agenda.keySet()) {
                for (JsonElement e : agenda.getAsJsonArray(part)) {
                    final JsonObject item = e.getAsJsonObject();
                    if (item.has("runningTime") && !(item.has("status") && List.of(1, 3, 4).contains(item.get("status").getAsInt()))) {
                        busy.add(item.getAsJsonObject("runningTime"));
                    }
                }
            }
        }
        for (JsonObject day : mLive.get("eventdays")) {
            final Instant from = Instant.parse(day.getAsJsonObject("runningTime").get("from").getAsString());
            final Instant to = Instant.parse(day.getAsJsonObject("runningTime").get("to").getAsString());
            final JsonArray slots = new JsonArray();
            // the day's half-hours that overlap nothing busy
            for (long s = 0; !from.plusSeconds(s + 1800).isAfter(to); s += 1800) {
                final Instant start = from.plusSeconds(s);
                if (busy.stream().noneMatch(t -> Instant.parse(t.get("from").getAsString()).isBefore(start.plusSeconds(1800))
                        && Instant.parse(t.get("to").getAsString()).isAfter(start))) {
                    slots.add(object("startTime", start.toString(), "endTime", start.plusSeconds(1800).toString(),
                            "visitorId", body.get("attendee"), "meetingLocations", array(List.of(object("name", "Meeting Point A"), object("name", "Meeting Point B")))));
                }
            }
            final JsonObject eventDay = day.deepCopy();
            eventDay.addProperty("timezoneOffset", 0);
            availability.add(object("eventDay", eventDay, "timeSlots", slots));
        }
        return object("daysToDisplay", days, "availability", availability);
    }

    private Response agendaItem(String call, String id, JsonObject body, JsonObject me) {
        if (call.equals("remove")) {
            final JsonObject item = find("agendaitems", id);
            if (item != null) {
                remove("agendaitems", item);
            }
            return json(200, rpc(1, "Removed", null));
        }
        JsonObject item = id == null ? null : find("agendaitems", id);
        if (item == null) {
            item = add("agendaitems", object("id", mNextId++, "type", "adhoc", "isDeletable", true, "visitor", me.get("id")));
        }
        item.add("name", body.get("name"));
        item.add("fullDescription", body.get("description"));
        item.add("eventDay", object("name", body.get("eventday")));
        item.add("runningTime", object("from", body.get("starttime"), "to", body.get("endtime")));
        touch(item);
        return json(200, rpc(1, "OK", item));
    }

    private JsonArray leaderboard(String entity, String id) {
        final List<JsonObject> games = new ArrayList<>();
        for (JsonObject pg : mLive.get("playergames")) {
            if (entity.equals("apps") || (entity.equals("games") && refIs(pg.get("game"), Long.parseLong(id)))
                    || (entity.equals("trophies") && trophyPoints(pg, id) >= 0)) {
                games.add(expand(pg));
            }
        }
        // a trophy's board by that trophy's points, the others by game points
        games.sort(Comparator.comparingInt((JsonObject pg) -> entity.equals("trophies") ? trophyPoints(pg, id) : pg.get("totalGamePoints").getAsInt()).reversed());
        if (!entity.equals("apps")) {
            return array(games);
        }
        final JsonArray players = new JsonArray();
        for (JsonObject pg : games) {
            final JsonObject visitor = pg.getAsJsonObject("visitor").deepCopy();
            visitor.add("totalPlayerPoints", pg.get("totalGamePoints"));
            players.add(visitor);
        }
        return players;
    }

    private JsonArray comparison(String entity, String id, JsonObject body) {
        final JsonArray result = new JsonArray();
        for (JsonObject game : mLive.get("games")) {
            if (!entity.equals("apps") && !key(game).equals(id)) {
                continue;
            }
            final JsonArray pair = new JsonArray();
            for (String player : new String[] {"playerone", "playertwo"}) {
                JsonObject found = object("game", game, "visitor", find("visitors", body.get(player).getAsString()), "totalGamePoints", 0,
                        "playerTrophies", new JsonArray());
                for (JsonObject pg : mLive.get("playergames")) {
                    if (refIs(pg.get("game"), game.get("id").getAsLong()) && refIs(pg.get("visitor"), body.get(player).getAsLong())) {
                        found = expand(pg);
                    }
                }
                pair.add(found);
            }
            result.add(entity.equals("apps") ? object("name", game.get("name"), "comparison", pair) : pair);
        }
        return entity.equals("apps") ? result : result.size() == 0 ? result : result.get(0).getAsJsonArray();
    }

    /** The player's points for the trophy, or -1 without it. */
    private static int trophyPoints(JsonObject playerGame, String trophyId) {
        for (JsonElement t : playerGame.getAsJsonArray("playerTrophies")) {
            if (t.getAsJsonObject().getAsJsonObject("trophy").get("id").getAsString().equals(trophyId)) {
                return t.getAsJsonObject().get("totalTrophyPoints").getAsInt();
            }
        }
        return -1;
    }

    /** A player game with its game, visitor and trophies written out in full. */
    private JsonObject expand(JsonObject playerGame) {
        final JsonObject pg = playerGame.deepCopy();
        pg.add("game", find("games", pg.getAsJsonObject("game").get("id").getAsString()));
        pg.add("visitor", find("visitors", pg.getAsJsonObject("visitor").get("id").getAsString()));
        for (JsonElement t : pg.getAsJsonArray("playerTrophies")) {
            t.getAsJsonObject().add("trophy", find("trophies", t.getAsJsonObject().getAsJsonObject("trophy").get("id").getAsString()));
        }
        return pg;
    }

    private List<JsonObject> search(Request r, JsonObject me) {
        final List<JsonObject> found = new ArrayList<>();
        final String keywords = lower(r.q("keywords"));
        for (JsonObject v : mLive.get("visitors")) {
            final String text = lower(v.get("firstNames") + " " + v.get("lastNames") + " " + v.get("companyName") + " " + v.get("jobTitle"));
            if (v.has("showMe") && v.get("showMe").getAsBoolean() && (me == null || !key(v).equals(key(me)))
                    && (keywords.isEmpty() || text.contains(keywords))
                    && lower(String.valueOf(v.get("lastNames"))).contains(lower(r.q("lastNames")))
                    && lower(String.valueOf(v.get("companyName"))).contains(lower(r.q("companyName")))
                    && (r.q("visitorGroup") == null || List.of(r.q("visitorGroup").split("&&")).contains(v.getAsJsonObject("visitorGroup").get("name").getAsString()))) {
                found.add(v);
            }
        }
        return found;
    }

    /** A survey's form for a visitor, its questions as plain fields; its submit stores the visitor's completed visitor survey. */
    private Response survey(Request r) {
        final JsonObject survey = find("surveys", r.seg[1]);
        final JsonObject visitor = r.q("visitor") == null ? null : find("visitors", r.q("visitor"));
        if (survey == null || visitor == null) {
            return notFound();
        }
        if ("POST".equals(r.method)) {
            JsonObject record = null;
            for (JsonObject v : mine("visitorsurveys", "visitor", visitor.get("id").getAsLong())) {
                record = refIs(v.get("survey"), survey.get("id").getAsLong()) ? v : record;
            }
            if (record == null) {
                record = add("visitorsurveys", object("id", mNextId++, "survey", ref(survey), "visitor", ref(visitor)));
            }
            final JsonObject answers = new JsonObject();
            for (String field : r.text().split("&")) {
                if (field.contains("=")) {
                    answers.addProperty(decode(field.substring(0, field.indexOf('='))), decode(field.substring(field.indexOf('=') + 1)));
                }
            }
            record.add("answers", answers);
            record.addProperty("submissionStatus", 10);
            record.addProperty("submissionDate", now());
            touch(record);
            return text(200, "text/html; charset=utf-8", "<html><body><h1>Thank you</h1><p>Your answers are saved.</p></body></html>");
        }
        final StringBuilder html = new StringBuilder("<html><body><h1>").append(xmlText(survey.get("name"))).append("</h1><form method=\"post\">");
        int n = 0;
        for (JsonElement question : survey.has("questions") ? survey.getAsJsonArray("questions") : new JsonArray()) {
            html.append("<p><label>").append(xmlText(question)).append("<br><input type=\"text\" name=\"q").append(++n).append("\"></label></p>");
        }
        return text(200, "text/html; charset=utf-8", html.append("<p><input type=\"submit\" value=\"Submit\"></p></form></body></html>").toString());
    }

    private Response upload(Request r) {
        final List<Map.Entry<String, byte[]>> parts = multipart(r);
        if (r.seg[1].equals("mugshot")) {
            final JsonObject visitor = find("visitors", r.seg[2]);
            for (Map.Entry<String, byte[]> part : parts) {
                if (part.getKey().contains("filename=")) {
                    final String name = "mugshot-" + r.seg[2] + "-" + mNextId++ + ".png";
                    mUploads.put(name, part.getValue());
                    visitor.addProperty("mugShotUrl", BASE_URL + "/images/uploaded/" + name);
                    touch(visitor);
                }
            }
            return json(200, rpc(1, "OK", null));
        }
        final JsonObject author = find("visitors", r.seg[2]);
        final JsonObject post = object("title", "", "type", "text", "timestamp", now(), "noComments", 0, "abuseStatus", "",
                "author", author == null ? object("name", "Guest") : object("name", name(author), "imageUrl", author.get("mugShotUrl"), "visitor", ref(author)));
        final JsonArray images = new JsonArray();
        for (Map.Entry<String, byte[]> part : parts) {
            final String field = part.getKey().replaceAll(".*name=\"([^\"]*)\".*", "$1");
            final String value = new String(part.getValue(), StandardCharsets.UTF_8);
            if (part.getKey().contains("filename=")) {
                final String name = "post-" + mNextId++ + ".png";
                mUploads.put(name, part.getValue());
                images.add(BASE_URL + "/images/uploaded/" + name);
                post.addProperty("type", "image");
            } else if (field.equals("message")) {
                post.addProperty("message", value);
            } else if (field.startsWith("associated")) {
                final JsonArray refs = new JsonArray();
                for (String id : value.split(",")) {
                    refs.add(object("id", Long.parseLong(id.trim())));
                }
                post.add(field, refs);
            }
        }
        if (images.size() == 0 && (!post.has("message") || post.get("message").getAsString().trim().isEmpty())) {
            return json(400, rpc(4, "A post needs a message or a picture", null));
        }
        post.add("imagesUrl", images);
        post.addProperty("id", mNextId++);
        return json(201, add("activitystreamposts", post));
    }

    /** Parts of a multipart/form-data body, keyed by their Content-Disposition line. */
    private static List<Map.Entry<String, byte[]>> multipart(Request r) {
        final List<Map.Entry<String, byte[]>> parts = new ArrayList<>();
        final String type = String.valueOf(r.contentType);
        if (!type.contains("boundary=")) {
            return parts;
        }
        final String boundary = "--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", "").trim();
        final String body = new String(r.body, StandardCharsets.ISO_8859_1);
        for (String part : body.split(java.util.regex.Pattern.quote(boundary))) {
            final int split = part.indexOf("\r\n\r\n");
            if (split < 0) {
                continue;
            }
            String disposition = "";
            for (String line : part.substring(0, split).split("\r\n")) {
                if (line.toLowerCase().startsWith("content-disposition")) {
                    disposition = line;
                }
            }
            final String content = part.substring(split + 4);
            parts.add(Map.entry(disposition, content.substring(0, content.endsWith("\r\n") ? content.length() - 2 : content.length())
                    .getBytes(StandardCharsets.ISO_8859_1)));
        }
        return parts;
    }

    private Response dataFile(String id) {
        final JsonElement entry = id == null ? null : mData.getAsJsonObject("dataFiles").get(id);
        if (entry == null) {
            return notFound();
        }
        final JsonObject file = entry.getAsJsonObject();
        if (file.has("text")) {
            return text(200, "application/octet-stream", file.get("text").getAsString());
        }
        final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            for (Map.Entry<String, JsonElement> e : file.getAsJsonObject("zip").entrySet()) {
                zip.putNextEntry(new ZipEntry(e.getKey()));
                zip.write(e.getValue().getAsString().getBytes(StandardCharsets.UTF_8));
                zip.closeEntry();
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return new Response(200, "application/zip", bytes.toByteArray());
    }

    // ------------------------------------------------------------------------------------------
    // Outside web APIs

    private Response geocode(String address) {
        // The geocoder never fails: each address, even a missing one (read as the text "null"),
        // gets status OK and one point. The point's offsets from a fixed spot come from the
        // address's hash. For example, a hash ending in 523 adds 0.00523 to the latitude, and a
        // negative hash gives negative offsets. Google's Geocoding API resolves the real address,
        // needs an API key, can answer ZERO_RESULTS or REQUEST_DENIED, and also returns
        // address_components, place_id and types.
        final int h = String.valueOf(address).hashCode();
        final JsonObject location = object("lat", 50.80 + (h % 1000) / 100000.0, "lng", -1.09 + ((h / 1000) % 1000) / 100000.0);
        return json(200, object("status", "OK", "results", array(List.of(object("formatted_address", address,
                "geometry", object("location", location))))));
    }

    /**
     * The indoor-positioning (EMSP) service: location lookup by Wi-Fi name, device registration and
     * the device's position on a map, from the "emsp" block of event.json.
     */
    private Response emsp(Request r) {
        final JsonObject e = mData.getAsJsonObject("emsp");
        final JsonObject ok = object("statusCode", 200, "statusMessage", "OK");
        if (!("Bearer " + e.get("authToken").getAsString()).equals(r.auth)) {
            return json(200, object("status", object("statusCode", 401, "statusMessage", "Unauthorized")));
        }
        if (r.path.equals("/v1/emsp/locations")) {
            if (r.q("ssid") != null && !e.getAsJsonArray("ssids").contains(new JsonPrimitive(r.q("ssid")))) {
                return json(200, object("status", object("statusCode", 405, "statusMessage", "No location for this SSID")));
            }
            final JsonObject location = object("id", e.get("locationId"), "endpointURL", r.host, "ssids", e.get("ssids"));
            return json(200, object("status", ok, "endpointLocations", object("endpointLocations", array(List.of(location)))));
        }
        if (r.path.equals("/v1/emsp/devices") && "POST".equals(r.method)) {
            final JsonObject device = r.json();
            device.addProperty("deviceHandle", "device-" + device.get("macAddress").getAsString().replace(":", ""));
            return json(200, object("status", ok, "deviceRegistration", device));
        }
        if (r.seg.length == 6 && r.seg[2].equals(e.get("locationId").getAsString()) && r.seg[5].equals("location")) {
            final JsonObject map = object("uid", e.get("mapUid"), "dimensions", object("width", e.get("mapWidth"), "length", e.get("mapLength")));
            final JsonObject position = object("mapX", e.get("x"), "mapY", e.get("y"), "lastUpdatedEpoc", System.currentTimeMillis());
            return json(200, object("status", ok, "deviceLocation", object("deviceHandle", r.seg[4], "mapInfo", map, "deviceLocation", position)));
        }
        return notFound();
    }

    /** The channel of the data file's user: its id for that user's name, and its videos for a search of that channel or of their words. */
    private Response youtube(String call, Request r) {
        final JsonObject yt = mData.getAsJsonObject("youtube");
        // The API key and the part parameter are not read here. The YouTube Data API refuses a
        // request without a valid key, and it only fills in the parts that the request names.
        if (call.equals("channels")) {
            return json(200, object("items", array(yt.get("username").getAsString().equalsIgnoreCase(r.q("forUsername"))
                    ? List.of(object("id", yt.get("channelId"))) : List.of())));
        }
        final JsonArray items = new JsonArray();
        for (JsonElement e : yt.getAsJsonArray("videos")) {
            final JsonObject v = e.getAsJsonObject();
            // A search returns every matching video on one page and ignores maxResults, pageToken
            // and order. The q match is a plain substring of the title and description, after
            // quotes are dropped. YouTube pages its search results, five per page by default, and
            // ranks them by relevance.
            if (call.equals("search") && (r.q("channelId") != null && !r.q("channelId").equals(yt.get("channelId").getAsString())
                    || r.q("q") != null && !lower(v.get("title") + " " + v.get("description")).contains(lower(r.q("q"))))) {
                continue;
            }
            final JsonObject thumbs = object("default", object("url", BASE_URL + "/images/youtube-" + v.get("id").getAsString() + ".png"),
                    "high", object("url", BASE_URL + "/images/youtube-" + v.get("id").getAsString() + "-high.png"));
            // publishedAt with milliseconds, as the app reads it
            final String published = java.time.format.DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'")
                    .withZone(java.time.ZoneOffset.UTC).format(Instant.parse(v.get("publishedAt").getAsString()));
            final JsonObject snippet = object("title", v.get("title"), "description", v.get("description"), "publishedAt", published,
                    "channelId", yt.get("channelId"), "thumbnails", thumbs);
            if (call.equals("search")) {
                items.add(object("id", object("kind", "youtube#video", "videoId", v.get("id")), "snippet", snippet));
            } else if (String.valueOf(r.q("id")).contains(v.get("id").getAsString())) {
                items.add(object("id", v.get("id"), "snippet", snippet, "contentDetails", object("duration", v.get("duration")),
                        "statistics", object("viewCount", v.get("viewCount"), "favoriteCount", v.get("favoriteCount"))));
            }
        }
        // The kind is built from the call's name, so a video list is labelled
        // youtube#videosListResponse where YouTube writes youtube#videoListResponse. The page
        // tokens are always present and empty, whereas YouTube leaves them out when there is no
        // other page.
        return json(200, object("kind", "youtube#" + call + "ListResponse", "prevPageToken", "", "nextPageToken", "", "items", items));
    }

    /** A user timeline holds that user's tweets, a search the tweets whose text has the query. */
    private Response twitter(String path, Request r) {
        final JsonArray statuses = new JsonArray();
        for (JsonElement e : mData.getAsJsonArray("tweets")) {
            final JsonObject tweet = e.getAsJsonObject().deepCopy();
            final JsonObject user = tweet.getAsJsonObject("user");
            // No Authorization header is checked, and count, since_id and max_id are ignored, so
            // each call returns every tweet that matches. Twitter's v1.1 API refuses requests
            // without valid authentication and limits a timeline to 20 tweets unless count asks
            // for more.
            if (r.q("screen_name") != null && !user.get("screen_name").getAsString().equalsIgnoreCase(r.q("screen_name"))
                    || r.q("q") != null && !found(tweet, r.q("q"))) {
                continue;
            }
            user.addProperty("profile_image_url", BASE_URL + "/images/twitter-" + user.get("screen_name").getAsString() + ".png");
            user.addProperty("profile_image_url_https", BASE_URL + "/images/twitter-" + user.get("screen_name").getAsString() + ".png");
            // Every user gets the same account creation date. Twitter reports each account's own
            // date.
            user.addProperty("created_at", "Mon Jan 04 09:00:00 +0000 2021");
            tweet.addProperty("id_str", tweet.get("id").getAsString());
            // The source is the bare word "web". Twitter gives the posting client as an HTML
            // anchor.
            tweet.addProperty("source", "web");
            statuses.add(tweet);
        }
        if (path.contains("search/tweets")) {
            // The search metadata is fixed: the same max_id, count and refresh URL come back
            // whatever was found or asked. Twitter fills these from the query and the results it
            // returned.
            return json(200, object("statuses", statuses, "search_metadata", object("completed_in", 0.01, "max_id", 880002, "since_id", 0,
                    "refresh_url", "?since_id=880002&q=", "next_results", "", "count", 15, "query", "")));
        }
        if (path.contains("rate_limit_status")) {
            return json(200, object("resources", new JsonObject()));
        }
        // Any other path under /1.1/, such as a user lookup or a single status, also gets this
        // filtered tweet array. Twitter answers each endpoint with its own shape, or with an error
        // for an unknown one.
        return json(200, statuses);
    }

    /** Whether a search ("a OR b -from:user") finds the tweet: it has one of the terms and is not from that user. */
    private static boolean found(JsonObject tweet, String query) {
        final int from = query.indexOf("-from:");
        final String terms = (from < 0 ? query : query.substring(0, from)).trim();
        if (from >= 0 && tweet.getAsJsonObject("user").get("screen_name").getAsString().equalsIgnoreCase(query.substring(from + 6).trim())) {
            return false;
        }
        // Only " OR " between terms and one trailing "-from:" are understood, and each term is
        // matched as a substring of the text. A query "a b" looks for the text "a b", while
        // Twitter reads space-separated words as all required anywhere. A query holding only
        // "-from:x" gives empty terms; it finds every tweet not from x.
        for (String term : terms.split(" OR ")) {
            if (lower(tweet.get("text").getAsString()).contains(lower(term.trim()))) {
                return true;
            }
        }
        return terms.isEmpty();
    }

    /** The data file's user (by nsid or user name) with all their photosets, and a photoset by its id. */
    private Response flickr(Request r) {
        final JsonObject f = mData.getAsJsonObject("flickr");
        final String user = r.q("user_id");
        // The api_key is not checked, and the answer is always bare JSON. The Flickr REST API
        // refuses a missing or invalid key with error 100. It answers in XML unless format=json is
        // asked, and then wraps the JSON in a jsonFlickrApi(...) call unless nojsoncallback=1 is
        // also given.
        if (user != null && !user.equals(f.get("nsid").getAsString()) && !user.equalsIgnoreCase(f.get("username").getAsString())) {
            return json(200, object("stat", "fail", "code", 1, "message", "User not found"));
        }
        final JsonArray sets = new JsonArray();
        final JsonArray photos = new JsonArray();
        JsonObject photoset = null;
        for (JsonElement e : f.getAsJsonArray("photosets")) {
            final JsonObject set = e.getAsJsonObject();
            final JsonObject primary = set.getAsJsonArray("photos").get(0).getAsJsonObject();
            if (set.get("id").getAsString().equals(r.q("photoset_id"))) {
                photoset = set;
            }
            sets.add(object("id", set.get("id"), "title", object("_content", set.get("title")), "description", object("_content", set.get("description")),
                    "photos", set.getAsJsonArray("photos").size(), "primary", primary.get("id"), "secret", primary.get("secret"),
                    "server", primary.get("server"), "farm", primary.get("farm")));
            for (JsonElement p : set.getAsJsonArray("photos").deepCopy()) {
                p.getAsJsonObject().add("owner", f.get("nsid"));
                photos.add(p);
            }
        }
        switch (String.valueOf(r.q("method"))) {
            case "flickr.people.getInfo":
                return json(200, object("stat", "ok", "person", object("nsid", f.get("nsid"), "iconserver", "0", "iconfarm", 0,
                        "username", object("_content", f.get("username")), "realname", object("_content", f.get("realname")))));
            case "flickr.photosets.getList":
                return json(200, object("stat", "ok", "photosets", object("photoset", sets)));
            case "flickr.people.getPublicPhotos":
                // Every public photo from every photoset comes back on one page, and per_page and
                // page are ignored. Flickr pages these results, 100 per page by default.
                return json(200, object("stat", "ok", "photos", object("page", 1, "pages", 1, "total", photos.size(), "photo", photos)));
            case "flickr.photosets.getPhotos":
                return photoset == null ? json(200, object("stat", "fail", "code", 1, "message", "Photoset not found"))
                        : json(200, object("stat", "ok", "photoset", object("id", photoset.get("id"), "owner", f.get("nsid"),
                        "page", 1, "pages", 1, "total", photoset.getAsJsonArray("photos").size(), "photo", photoset.get("photos"))));
            default:
                return json(200, object("stat", "fail", "code", 112, "message", "Method not found"));
        }
    }

    private Response appx(Request r) {
        if (r.path.endsWith("registerApp")) {
            return json(200, object("appx-registration", object("status", "success", "recurring", "false", "use_draft", "false",
                    "manifestBasePath", "https://" + r.host + "/manifests", "error", object("code", "", "description", ""))));
        }
        if (r.path.startsWith("/appx/pages/")) {
            final JsonElement page = mData.getAsJsonObject("appx").getAsJsonObject("pages").get(r.seg[2]);
            return page == null ? notFound() : new Response(200, "application/octet-stream", appxPage(page.getAsJsonObject()));
        }
        return json(200, object("status", "success"));
    }

    /**
     * An AppX page as the SDK reads it: its magic number, a header holding the page's screen-cast
     * render blocks, then the page XML (whose screencast views name the blocks by index).
     */
    private static byte[] appxPage(JsonObject page) {
        final ByteArrayOutputStream blocks = new ByteArrayOutputStream();
        for (JsonElement block : page.has("blocks") ? page.getAsJsonArray("blocks") : new JsonArray()) {
            final byte[] data = screenCast(block.getAsJsonArray());
            appxLength(blocks, data.length);
            blocks.writeBytes(data);
        }
        final ByteArrayOutputStream header = new ByteArrayOutputStream();
        if (blocks.size() > 0) {
            header.write(1);
            appxLength(header, blocks.size());
            header.writeBytes(blocks.toByteArray());
        }
        final ByteArrayOutputStream out = new ByteArrayOutputStream();
        final java.io.DataOutputStream data = new java.io.DataOutputStream(out);
        try {
            data.writeInt(1295788826);
            data.writeInt(header.size());
            data.write(header.toByteArray());
            data.write(page.get("xml").getAsString().getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    /**
     * A screen-cast block of labels ({"label": text, "y": top}) and links, each a label that opens
     * a URL ({"link": url, "label": text, "y": top}).
     */
    private static byte[] screenCast(JsonArray instructions) {
        final ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(instructions.size() >> 8);
        out.write(instructions.size());
        for (JsonElement e : instructions) {
            final JsonObject instruction = e.getAsJsonObject();
            final ByteArrayOutputStream label = new ByteArrayOutputStream();
            label.write(0x00);
            label.write(2);
            label.write(2 << 3 | 3);
            final int y = instruction.get("y").getAsInt() << 2 | 1;
            label.write(y >> 8);
            label.write(y);
            label.write(5 << 3);
            label.writeBytes(instruction.get("label").getAsString().getBytes(StandardCharsets.UTF_8));
            label.write(0);
            if (instruction.has("link")) {
                final byte[] inner = label.toByteArray();
                out.write(0x10);
                out.write(2);
                out.write(0 << 3 | 2);
                appxLength(out, inner.length + 2);
                out.write(0);
                out.write(1);
                out.writeBytes(inner);
                out.write(16 << 3);
                out.writeBytes(instruction.get("link").getAsString().getBytes(StandardCharsets.UTF_8));
                out.write(0);
            } else {
                out.writeBytes(label.toByteArray());
            }
        }
        return out.toByteArray();
    }

    /** A length as the SDK reads it: the top two bits of the first byte count the bytes that follow. */
    private static void appxLength(ByteArrayOutputStream out, int length) {
        if (length < 0x40) {
            out.write(length);
        } else {
            out.write(0x40 | length >> 8);
            out.write(length);
        }
    }

    private Response feed(String name) {
        final JsonElement entry = mData.getAsJsonObject("feeds").get(name);
        if (entry == null) {
            return notFound();
        }
        final JsonObject feed = entry.getAsJsonObject();
        final StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
                + "<rss version=\"2.0\" xmlns:media=\"http://search.yahoo.com/mrss/\"><channel>");
        xml.append("<title>").append(xmlText(feed.get("title"))).append("</title><link>").append(xmlText(feed.get("link"))).append("</link>");
        for (JsonElement e : feed.getAsJsonArray("items")) {
            final JsonObject item = e.getAsJsonObject();
            xml.append("<item>");
            for (String field : item.keySet()) {
                if (item.get(field).isJsonObject()) {
                    // An element given by its attributes, e.g. "media:content": {"url": ..., "type": ...}
                    xml.append('<').append(field);
                    for (Map.Entry<String, JsonElement> a : item.getAsJsonObject(field).entrySet()) {
                        xml.append(' ').append(a.getKey()).append("=\"").append(xmlText(a.getValue())).append('"');
                    }
                    xml.append("/>");
                } else {
                    xml.append('<').append(field).append('>').append(xmlText(item.get(field))).append("</").append(field).append('>');
                }
            }
            xml.append("</item>");
        }
        return text(200, "application/rss+xml; charset=utf-8", xml.append("</channel></rss>\n").toString());
    }

    /** A small solid-colour PNG, its colour taken from the path. */
    private byte[] image(String path) {
        return mImages.computeIfAbsent(path, p -> {
            final BufferedImage image = new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB);
            final int rgb = Color.HSBtoRGB((p.hashCode() & 0xff) / 255f, 0.45f, 0.85f);
            for (int x = 0; x < 96; x++) {
                for (int y = 0; y < 96; y++) {
                    image.setRGB(x, y, x < 4 || y < 4 || x > 91 || y > 91 ? 0x404040 : rgb);
                }
            }
            final ByteArrayOutputStream out = new ByteArrayOutputStream();
            try {
                ImageIO.write(image, "png", out);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            return out.toByteArray();
        });
    }

    // ------------------------------------------------------------------------------------------
    // The event data

    /** The collection at a data version: version 1 is the data file's entities, each later version adds its delta. */
    private List<JsonObject> snapshot(String entity, String version) {
        final Map<String, JsonObject> items = new LinkedHashMap<>();
        final JsonObject base = mData.getAsJsonObject("entities");
        for (JsonElement e : base.has(entity) ? base.getAsJsonArray(entity) : new JsonArray()) {
            final JsonObject item = e.getAsJsonObject().deepCopy();
            item.addProperty("modifiedDate", mVersions.get(0).get("timestamp").getAsString());
            items.put(key(item), item);
        }
        for (JsonObject v : mVersions.subList(1, mVersions.size())) {
            if (Integer.parseInt(v.get("name").getAsString()) > Integer.parseInt(version)) {
                break;
            }
            final JsonObject delta = v.getAsJsonObject("delta");
            for (String section : new String[] {"deletes", "updates"}) {
                final JsonObject lists = delta.has(section) ? delta.getAsJsonObject(section) : new JsonObject();
                for (JsonElement e : lists.has(entity) ? lists.getAsJsonArray(entity) : new JsonArray()) {
                    final JsonObject item = e.getAsJsonObject().deepCopy();
                    if (section.equals("deletes")) {
                        items.remove(key(item));
                    } else {
                        item.add("modifiedDate", v.get("timestamp"));
                        items.put(key(item), item);
                    }
                }
            }
        }
        return new ArrayList<>(items.values());
    }

    /** What a request sees: the live data, or for a data version the entities its deltas changed as they were then. */
    private List<JsonObject> collection(String entity, String version) {
        if (entity.equals("dataversions")) {
            final List<JsonObject> versions = new ArrayList<>();
            for (JsonObject v : mVersions) {
                if (version == null || Integer.parseInt(v.get("name").getAsString()) <= Integer.parseInt(version)) {
                    final JsonObject copy = v.deepCopy();
                    copy.remove("delta");
                    versions.add(copy);
                }
            }
            return versions;
        }
        if (version != null) {
            for (JsonObject v : mVersions) {
                for (String section : new String[] {"deletes", "updates"}) {
                    final JsonObject delta = v.has("delta") ? v.getAsJsonObject("delta") : new JsonObject();
                    if (delta.has(section) && delta.getAsJsonObject(section).has(entity)) {
                        return snapshot(entity, version);
                    }
                }
            }
        }
        return mLive.computeIfAbsent(entity, e -> new ArrayList<>());
    }

    /** A collection as its requester reads it: a message between visitors and a visitor survey only for their own visitors. */
    private List<JsonObject> readable(String entity, String version, JsonObject me) {
        final List<JsonObject> items = new ArrayList<>(collection(entity, version));
        final long myId = me == null ? 0 : me.get("id").getAsLong();
        if (entity.equals("messages")) {
            items.removeIf(m -> (m.has("toVisitor") || m.has("fromVisitor")) && !refIs(m.get("toVisitor"), myId) && !refIs(m.get("fromVisitor"), myId));
        } else if (entity.equals("visitorsurveys")) {
            items.removeIf(v -> !refIs(v.get("visitor"), myId));
        }
        return items;
    }

    private JsonObject find(String entity, String key) {
        return find(entity, key, null);
    }

    private JsonObject find(String entity, String key, String version) {
        for (JsonObject item : collection(entity, version)) {
            if (key(item).equals(decode(key))) {
                return item;
            }
        }
        return null;
    }

    private JsonObject add(String entity, JsonObject item) {
        item.addProperty("createdDate", now());
        touch(item);
        collection(entity, null).add(item);
        return item;
    }

    private void remove(String entity, JsonObject item) {
        collection(entity, null).remove(item);
        mDeleted.add(object("entityName", entity, "timestamp", now(), "key", item.has("id") ? object("id", item.get("id")) : object("name", item.get("name"))));
    }

    private static void touch(JsonObject item) {
        item.addProperty("modifiedDate", now());
    }

    /** The live items whose field refers to the visitor (a reference, a list of references or a plain id). */
    private List<JsonObject> mine(String entity, String field, long visitorId) {
        final List<JsonObject> list = new ArrayList<>();
        for (JsonObject item : collection(entity, null)) {
            final JsonElement value = item.get(field);
            boolean match = refIs(value, visitorId);
            if (value != null && value.isJsonArray()) {
                for (JsonElement e : value.getAsJsonArray()) {
                    match |= refIs(e, visitorId);
                }
            }
            if (match) {
                list.add(item);
            }
        }
        return list;
    }

    private static boolean refIs(JsonElement ref, long id) {
        if (ref == null || ref.isJsonNull() || ref.isJsonArray()) {
            return false;
        }
        final JsonElement value = ref.isJsonObject() ? ref.getAsJsonObject().get("id") : ref;
        return value != null && value.isJsonPrimitive() && value.getAsString().equals(String.valueOf(id));
    }

    /** Filters, sorts and pages a collection; the X-JRS-RANGE header tells what part of the total it is. */
    private Response page(List<JsonObject> items, Request r, boolean filter) {
        final List<JsonObject> selected = new ArrayList<>();
        for (JsonObject item : items) {
            boolean keep = true;
            for (Map.Entry<String, String> q : r.query.entrySet()) {
                if (filter && !RESERVED.contains(q.getKey()) && anyHas(items, q.getKey())) {
                    keep &= matches(item, q.getKey(), q.getValue());
                }
            }
            if (keep) {
                selected.add(item);
            }
        }
        for (String sort : r.sort) {
            final String field = sort.replaceFirst("^[-+]", "");
            final Comparator<JsonObject> byField = Comparator.comparing(o -> o.has(field) ? o.get(field).getAsString() : "");
            selected.sort(sort.startsWith("-") ? byField.reversed() : byField);
        }
        final int offset = r.q("_offset") == null ? 0 : Integer.parseInt(r.q("_offset"));
        final int limit = r.q("_limit") == null ? selected.size() : Integer.parseInt(r.q("_limit"));
        final List<JsonObject> page = selected.subList(Math.min(offset, selected.size()), Math.min(offset + limit, selected.size()));
        final Response res = json(200, array(page));
        if (!page.isEmpty()) {
            res.headers.put("X-JRS-RANGE", offset + "-" + (offset + page.size() - 1) + "/" + selected.size());
        }
        return res;
    }

    private static boolean anyHas(List<JsonObject> items, String field) {
        for (JsonObject item : items) {
            if (item.has(field)) {
                return true;
            }
        }
        return false;
    }

    /** A value ">x" keeps items whose field is after x; anything else must equal the field, a reference in it or an element of it. */
    private static boolean matches(JsonObject item, String field, String value) {
        if (value == null) {
            return true;
        }
        final JsonElement e = item.get(field);
        if (e == null || e.isJsonNull()) {
            return false;
        }
        if (value.startsWith(">")) {
            return e.getAsString().compareTo(value.substring(1)) > 0;
        }
        for (JsonElement element : e.isJsonArray() ? e.getAsJsonArray() : array(List.of(e))) {
            final JsonElement v = element.isJsonObject()
                    ? (element.getAsJsonObject().has("id") ? element.getAsJsonObject().get("id") : element.getAsJsonObject().get("name"))
                    : element;
            if (v != null && v.getAsString().equals(value)) {
                return true;
            }
        }
        return false;
    }

    private JsonObject visitor(String auth) {
        return account(mLive.get("visitors"), auth);
    }

    /** The account whose username and password the Basic AUTHORIZATION header carries. */
    private static JsonObject account(Iterable<? extends JsonElement> accounts, String auth) {
        if (auth == null || !auth.regionMatches(true, 0, "Basic ", 0, 6)) {
            return null;
        }
        final String[] credentials = new String(Base64.getMimeDecoder().decode(auth.substring(6).trim()), StandardCharsets.UTF_8).split(":", 2);
        for (JsonElement e : accounts) {
            final JsonObject account = e.getAsJsonObject();
            if (credentials.length == 2 && account.get("username").getAsString().equalsIgnoreCase(credentials[0])
                    && account.get("password").getAsString().equals(credentials[1])) {
                return account;
            }
        }
        return null;
    }

    private JsonObject group(JsonObject visitor) {
        return find("visitorgroups", visitor.getAsJsonObject("visitorGroup").get("name").getAsString());
    }

    private Set<Long> marks(long visitorId, String kind) {
        return mMarks.computeIfAbsent(visitorId, k -> new HashMap<>()).computeIfAbsent(kind, k -> new LinkedHashSet<>());
    }

    private Map<String, String> notes(long visitorId) {
        return mNotes.computeIfAbsent(visitorId, k -> new LinkedHashMap<>());
    }

    private static long recordId(String kind, long id, long visitorId) {
        return Math.abs((kind + "/" + id + "/" + visitorId).hashCode() % 100000000L) + 100000000L;
    }

    private static String key(JsonObject item) {
        return item.has("id") ? item.get("id").getAsString() : item.get("name").getAsString();
    }

    private static JsonObject ref(JsonObject item) {
        return object("id", item.get("id"));
    }

    private static String name(JsonObject visitor) {
        return visitor.get("firstNames").getAsString() + " " + visitor.get("lastNames").getAsString();
    }

    // ------------------------------------------------------------------------------------------
    // JSON and responses

    private static final Gson GSON = new Gson();

    /** An object from name, value pairs; null values are left out. */
    private static JsonObject object(Object... pairs) {
        final JsonObject o = new JsonObject();
        for (int i = 0; i < pairs.length; i += 2) {
            if (pairs[i + 1] != null) {
                o.add((String) pairs[i], pairs[i + 1] instanceof JsonElement ? (JsonElement) pairs[i + 1] : GSON.toJsonTree(pairs[i + 1]));
            }
        }
        return o;
    }

    private static JsonArray array(List<? extends JsonElement> items) {
        final JsonArray a = new JsonArray();
        for (JsonElement item : items) {
            a.add(item);
        }
        return a;
    }

    private static JsonObject rpc(int status, String message, JsonElement data) {
        return object("status", status, "message", message, "data", data);
    }

    private static JsonElement parse(String json) {
        return JsonParser.parseString(json);
    }

    /** Visitors' and users' sign-in fields never leave the server. */
    private static Response json(int status, JsonElement body) {
        final JsonElement out = body.deepCopy();
        strip(out);
        return text(status, "application/json; charset=utf-8", out.toString());
    }

    private static void strip(JsonElement e) {
        if (e.isJsonObject()) {
            e.getAsJsonObject().remove("password");
            e.getAsJsonObject().remove("username");
            for (Map.Entry<String, JsonElement> child : e.getAsJsonObject().entrySet()) {
                strip(child.getValue());
            }
        } else if (e.isJsonArray()) {
            for (JsonElement child : e.getAsJsonArray()) {
                strip(child);
            }
        }
    }

    private static Response text(int status, String type, String body) {
        return new Response(status, type, body.getBytes(StandardCharsets.UTF_8));
    }

    private static Response notFound() {
        return json(404, rpc(4, "Not found", null));
    }

    private static String now() {
        return Instant.now().toString().replaceAll("\\.\\d+Z$", "Z");
    }

    private static String lower(String s) {
        return s == null ? "" : s.replace("\"", "").toLowerCase();
    }

    private static String xmlText(JsonElement e) {
        return e.getAsString().replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (IllegalArgumentException | java.io.UnsupportedEncodingException e) {
            return s;
        }
    }
}
