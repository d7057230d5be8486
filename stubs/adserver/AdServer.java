// Stand-in for the ads SDK's own ad server (an ad service, not rebuilt): a small HTTP server on loopback
// that answers what com.dorvero.ng sends. The SDK finds it through the system property ivory.adserver
// (default http://127.0.0.1:8090/).
//   POST /delivery/adapi.php  the ad request: one bid per ad space whose format the SDK registered. An
//                             ad space whose tag id names a video slot (video, roll, instream) gets a
//                             VAST 3.0 document, any other a 320x50 HTML banner; no bid at all is 204.
//   GET  /track/<event>?ad=   win, loss and billing beacons, impressions, quartiles and clicks: recorded.
//   GET  /media/<ad>.mp4      a video ad's media file: ten seconds of silence (one 16-bit PCM track), as
//                             long as its VAST says; the stand-in has no picture to show.
//   POST /ups/                the user profile: kept per user id and answered with the stored segments.
//   GET  /dgs/                the geo lookup: this machine's locale country and time zone (no position).
package adserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class AdServer {
    private static final Pattern TAG_ID = Pattern.compile("\"tagid\"\\s*:\\s*\"([^\"]*)\"");
    private static final Pattern SIGNATURES = Pattern.compile("\"signatures\"\\s*:\\s*\\[([^\\]]*)\\]");
    private static final Pattern QUOTED = Pattern.compile("\"([^\"]*)\"");
    private static final Pattern UID = Pattern.compile("\"uid\"\\s*:\\s*\"([^\"]*)\"");
    private static final Pattern GENDER = Pattern.compile("\"gender\"\\s*:\\s*\"([^\"]*)\"");
    private static final Pattern AGE = Pattern.compile("\"age\"\\s*:\\s*\"([^\"]*)\"");

    /** The handle of a running server. */
    public interface Handle {
        int port();
        void stop();
        /** The beacons received so far, as "event adId", in order. */
        List<String> events();
    }

    private final HttpServer server;
    private final AtomicInteger nextAdId = new AtomicInteger(1);
    private final List<String> events = Collections.synchronizedList(new ArrayList<>());
    private final Map<String, String> profiles = new ConcurrentHashMap<>();

    private AdServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/delivery/adapi.php", this::adRequest);
        server.createContext("/track/", this::track);
        server.createContext("/media/", this::media);
        server.createContext("/ups/", this::userProfile);
        server.createContext("/dgs/", this::geo);
    }

    /** Starts a server on the given loopback port (0 picks a free one). */
    public static Handle start(int port) throws IOException {
        AdServer adServer = new AdServer(port);
        adServer.server.start();
        return new Handle() {
            @Override public int port() { return adServer.server.getAddress().getPort(); }
            @Override public void stop() { adServer.server.stop(0); }
            @Override public List<String> events() { synchronized (adServer.events) { return new ArrayList<>(adServer.events); } }
        };
    }

    public static void main(String[] args) throws IOException {
        Handle handle = start(args.length > 0 ? Integer.parseInt(args[0]) : 8090);
        System.out.println("ad server on http://127.0.0.1:" + handle.port() + "/");
    }

    private String base() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    private void adRequest(HttpExchange exchange) throws IOException {
        String body = read(exchange);
        List<String> signatures = new ArrayList<>();
        Matcher list = SIGNATURES.matcher(body);
        if (list.find()) {
            Matcher quoted = QUOTED.matcher(list.group(1));
            while (quoted.find()) signatures.add(quoted.group(1));
        }
        StringBuilder bids = new StringBuilder();
        Matcher tag = TAG_ID.matcher(body);
        while (tag.find()) {
            String tagId = tag.group(1);
            boolean video = isVideoSlot(tagId);
            String signature = pick(signatures, video);
            if (signature == null) continue;
            int adId = nextAdId.getAndIncrement();
            String track = base() + "/track/";
            String markup = video ? vast(adId, track) : banner(adId, track);
            if (bids.length() > 0) bids.append(',');
            bids.append("{\"id\":\"").append(adId).append("\",\"impid\":\"").append(escape(tagId))
                .append("\",\"adm\":\"").append(escape(markup)).append("\",\"adid\":").append(adId)
                .append(",\"cid\":").append(adId)
                .append(",\"w\":").append(video ? 640 : 320).append(",\"h\":").append(video ? 360 : 50)
                .append(",\"nurl\":\"").append(track).append("win?ad=").append(adId)
                .append("\",\"burl\":\"").append(track).append("bill?ad=").append(adId)
                .append("\",\"lurl\":\"").append(track).append("loss?ad=").append(adId)
                .append("\",\"ext\":{\"ad-meta\":{\"id\":").append(adId).append(",\"name\":\"Local ad ").append(adId)
                .append("\"},\"modules\":{\"render\":{\"signature\":\"").append(signature).append("\"}}}}");
        }
        if (bids.length() == 0) {
            exchange.sendResponseHeaders(204, -1);
            exchange.close();
            return;
        }
        send(exchange, 200, "application/json", "{\"id\":\"" + nextAdId.get() + "\",\"seatbid\":[{\"group\":0,\"bid\":[" + bids + "]}]}");
    }

    private static boolean isVideoSlot(String tagId) {
        String tag = tagId.toLowerCase(Locale.ROOT);
        return tag.contains("video") || tag.contains("roll") || tag.contains("instream");
    }

    /** The format the SDK registered for this kind of slot, or null when it has none. */
    private static String pick(List<String> signatures, boolean video) {
        String[] wanted = video
            ? new String[] {"iab.instreamvideo", "iab.outstreamvideo"}
            : new String[] {"iab.smartphonebanner", "iab.mediumrectangle"};
        for (String w : wanted) if (signatures.contains(w)) return w;
        return null;
    }

    private static String vast(int adId, String track) {
        String t = track;
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?><VAST version=\"3.0\"><Ad id=\"" + adId + "\"><InLine>"
            + "<AdSystem>local</AdSystem><AdTitle>Local ad " + adId + "</AdTitle>"
            + "<Impression><![CDATA[" + t + "impression?ad=" + adId + "]]></Impression>"
            + "<Creatives><Creative id=\"" + adId + "\"><Linear skipoffset=\"00:00:05\"><Duration>00:00:10</Duration>"
            + "<TrackingEvents>"
            + event(t, "start", adId) + event(t, "firstQuartile", adId) + event(t, "midpoint", adId)
            + event(t, "thirdQuartile", adId) + event(t, "complete", adId) + event(t, "skip", adId)
            + "</TrackingEvents>"
            + "<VideoClicks><ClickThrough><![CDATA[" + t + "click?ad=" + adId + "]]></ClickThrough></VideoClicks>"
            + "<MediaFiles><MediaFile delivery=\"progressive\" type=\"video/mp4\" width=\"640\" height=\"360\" bitrate=\"500\">"
            + "<![CDATA[" + t.replace("/track/", "/media/") + adId + ".mp4]]></MediaFile></MediaFiles>"
            + "</Linear></Creative></Creatives></InLine></Ad></VAST>";
    }

    private static String event(String track, String name, int adId) {
        return "<Tracking event=\"" + name + "\"><![CDATA[" + track + name + "?ad=" + adId + "]]></Tracking>";
    }

    private static String banner(int adId, String track) {
        return "<html><body style=\"margin:0\"><a href=\"" + track + "click?ad=" + adId + "\">"
            + "<div style=\"width:320px;height:50px;background:#1E88E5;color:#FFFFFF;font:16px sans-serif;"
            + "line-height:50px;text-align:center\">Local ad " + adId + "</div></a>"
            + "<img src=\"" + track + "impression?ad=" + adId + "\" width=\"1\" height=\"1\"/></body></html>";
    }

    private void track(HttpExchange exchange) throws IOException {
        String event = exchange.getRequestURI().getPath().substring("/track/".length());
        String query = exchange.getRequestURI().getQuery();
        String ad = query != null && query.startsWith("ad=") ? query.substring(3) : "";
        events.add(event + " " + ad);
        exchange.sendResponseHeaders(204, -1);
        exchange.close();
    }

    private void media(HttpExchange exchange) throws IOException {
        read(exchange);
        byte[] mp4 = silentMp4(8000, 10);
        exchange.getResponseHeaders().set("Content-Type", "video/mp4");
        exchange.sendResponseHeaders(200, mp4.length);
        exchange.getResponseBody().write(mp4);
        exchange.close();
    }

    /** An MP4 of one track of silence (16-bit mono PCM at [rate] Hz, one sample a frame, all in one chunk). */
    private static byte[] silentMp4(int rate, int seconds) throws IOException {
        int frames = rate * seconds;
        byte[] ftyp = box("ftyp", ascii("isom"), words(512), ascii("isomiso2mp41"));
        byte[] moov = moov(rate, frames, 0);
        // the chunk starts after ftyp, moov (whose size doesn't depend on the offset) and mdat's header
        moov = moov(rate, frames, ftyp.length + moov.length + 8);
        return concat(ftyp, moov, box("mdat", new byte[2 * frames]));
    }

    private static byte[] moov(int rate, int frames, int chunkOffset) throws IOException {
        byte[] matrix = words(0x10000, 0, 0, 0, 0x10000, 0, 0, 0, 0x40000000);
        byte[] sound = box("sowt", new byte[6], halves(1, 0, 0), new byte[4], halves(1, 16, 0, 0), words(rate << 16));
        byte[] stbl = box("stbl", box("stsd", words(0, 1), sound), box("stts", words(0, 1, frames, 1)),
            box("stsc", words(0, 1, 1, frames, 1)), box("stsz", words(0, 2, frames)), box("stco", words(0, 1, chunkOffset)));
        byte[] minf = box("minf", box("smhd", words(0, 0)), box("dinf", box("dref", words(0, 1), box("url ", words(1)))), stbl);
        byte[] mdia = box("mdia", box("mdhd", words(0, 0, 0, rate, frames), halves(0x55c4, 0)),
            box("hdlr", words(0, 0), ascii("soun"), new byte[13]), minf);
        long ms = frames * 1000L / rate;
        byte[] tkhd = box("tkhd", words(7, 0, 0, 1, 0, (int) ms, 0, 0), halves(0, 0, 0x100, 0), matrix, words(0, 0));
        byte[] mvhd = box("mvhd", words(0, 0, 0, 1000, (int) ms, 0x10000), halves(0x100), new byte[10], matrix, new byte[24], words(2));
        return box("moov", mvhd, box("trak", tkhd, mdia));
    }

    private static byte[] box(String type, byte[]... parts) throws IOException {
        byte[] body = concat(parts);
        return concat(words(8 + body.length), ascii(type), body);
    }

    private static byte[] words(int... values) {
        java.nio.ByteBuffer b = java.nio.ByteBuffer.allocate(4 * values.length);
        for (int v : values) b.putInt(v);
        return b.array();
    }

    private static byte[] halves(int... values) {
        java.nio.ByteBuffer b = java.nio.ByteBuffer.allocate(2 * values.length);
        for (int v : values) b.putShort((short) v);
        return b.array();
    }

    private static byte[] ascii(String s) {
        return s.getBytes(StandardCharsets.US_ASCII);
    }

    private static byte[] concat(byte[]... parts) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (byte[] p : parts) out.write(p);
        return out.toByteArray();
    }

    private void userProfile(HttpExchange exchange) throws IOException {
        String body = read(exchange);
        String uid = first(UID, body);
        StringBuilder segments = new StringBuilder();
        String gender = first(GENDER, body);
        String age = first(AGE, body);
        if (gender != null) segments.append("{\"name\":\"gender\",\"value\":\"").append(escape(gender)).append("\"}");
        if (age != null) segments.append(segments.length() > 0 ? "," : "").append("{\"name\":\"age\",\"value\":\"").append(escape(age)).append("\"}");
        String key = uid == null ? "" : uid;
        if (segments.length() > 0) profiles.put(key, segments.toString());
        String stored = profiles.getOrDefault(key, "");
        long expiry = System.currentTimeMillis() / 1000 + 24 * 3600;
        send(exchange, 200, "application/json", "{\"expiry\":" + expiry + ",\"user\":{"
            + (uid == null ? "" : "\"id\":\"" + escape(uid) + "\",")
            + "\"data\":[{\"segment\":[" + stored + "]}]}}");
    }

    private void geo(HttpExchange exchange) throws IOException {
        read(exchange);
        long expiry = System.currentTimeMillis() + 24 * 3600 * 1000L;
        int utcOffset = java.util.TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 60000;
        send(exchange, 200, "application/json", "{\"expiry\":" + expiry + ",\"geo\":{\"country\":\""
            + Locale.getDefault().getCountry() + "\",\"lat\":0.0,\"lon\":0.0,\"utcoffset\":" + utcOffset + ",\"type\":2}}");
    }

    private static String first(Pattern pattern, String text) {
        Matcher m = pattern.matcher(text);
        return m.find() ? m.group(1) : null;
    }

    private static String read(HttpExchange exchange) throws IOException {
        return new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
    }

    private static void send(HttpExchange exchange, int status, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }

    private static String escape(String s) {
        StringBuilder out = new StringBuilder();
        for (char c : s.toCharArray()) {
            switch (c) {
                case '"': out.append("\\\""); break;
                case '\\': out.append("\\\\"); break;
                case '\n': out.append("\\n"); break;
                case '\r': out.append("\\r"); break;
                case '\t': out.append("\\t"); break;
                default: out.append(c);
            }
        }
        return out.toString();
    }
}
