/*
 * Stand-in for the quotes web service, which can't be had here: a small HTTP server on the
 * JDK's com.sun.net.httpserver that answers the apps' requests from a data file
 * (quotes.json beside this class, or a file given to start). Each app's data stands under its
 * label; the key in a request's path is the MD5 of that label. Every answer is a JSON array.
 */
package com.galvivel.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import javax.imageio.ImageIO;

/**
 * The constructor parses the whole data text, files each app's object in a map keyed by the MD5
 * hex of its label, and gives every author and category image name a hue (authors i/8, categories
 * 0.5 + i/8, by position in their list), then binds to loopback on a port the system picks and
 * starts serving at once. handle splits the raw request path: a path of exactly /bild/<name> gets
 * a drawn PNG, and any other path is read as /<service>/<app key>/<optional URL-decoded argument>
 * and passed to rows. A null result from rows becomes a 404, and a JSONException becomes a 500
 * carrying the exception's text. Image links are built from the request's Host header, so they
 * point back at this same server. Callers use start, then url, then stop.
 */
public class QuotesServer {

    private final HttpServer server;
    private final Map<String, JSONObject> apps = new HashMap<>();
    private final Random random = new Random();
    private final Map<String, Float> hues = new HashMap<>();

    private QuotesServer(String data) throws Exception {
        JSONObject all = new JSONObject(data);
        for (java.util.Iterator<String> labels = all.keys(); labels.hasNext(); ) {
            String label = labels.next();
            apps.put(md5(label), all.getJSONObject(label));
            for (int kind = 0; kind < 2; kind++) {
                JSONArray list = all.getJSONObject(label).getJSONArray(kind == 0 ? "autoren" : "kategorien");
                for (int i = 0; i < list.length(); i++) {
                    hues.put(list.getJSONObject(i).getString("objectId") + ".png", kind / 2f + i / 8f);
                }
            }
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts the server on a free port of this machine, on the given data file or, if null, its own. */
    public static QuotesServer start(Path data) throws Exception {
        if (data != null) {
            return new QuotesServer(new String(Files.readAllBytes(data), StandardCharsets.UTF_8));
        }
        try (InputStream in = QuotesServer.class.getResourceAsStream("quotes.json")) {
            return new QuotesServer(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    /** Scheme, host and port, as the setting quotes.server takes it. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String[] path = exchange.getRequestURI().getRawPath().split("/", -1);
            if (path.length == 3 && path[1].equals("bild")) {
                answer(exchange, 200, "image/png", png(hues.getOrDefault(path[2], 0f)));
                return;
            }
            JSONObject app = path.length > 2 ? apps.get(path[2]) : null;
            JSONArray rows = app == null ? null
                    : rows(app, path[1], path.length > 3 ? decode(path[3]) : null,
                            "http://" + exchange.getRequestHeaders().getFirst("Host") + "/bild/");
            if (rows == null) {
                answer(exchange, 404, "text/plain", "Nicht gefunden".getBytes(StandardCharsets.UTF_8));
            } else {
                answer(exchange, 200, "application/json; charset=utf-8",
                        rows.toString().getBytes(StandardCharsets.UTF_8));
            }
        } catch (JSONException e) {
            answer(exchange, 500, "text/plain", e.toString().getBytes(StandardCharsets.UTF_8));
        }
    }

    /** A 64 px disc: authors in reds to greens, categories in blues to purples, one hue each. */
    private static byte[] png(float hue) throws IOException {
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_ARGB);
        Graphics2D graphics = image.createGraphics();
        graphics.setColor(Color.getHSBColor(hue, 0.6f, 0.9f));
        graphics.fillOval(0, 0, 64, 64);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    private JSONArray rows(JSONObject app, String service, String argument, String images)
            throws JSONException {
        JSONArray zitate = app.getJSONArray("zitate");
        JSONArray rows = new JSONArray();
        switch (service) {
            case "sapientia-zitat":
                if (argument == null) {
                    return null;
                }
                if (argument.equals("zitat")) {
                    return rows.put(quote(app, zitate.getJSONObject(random.nextInt(zitate.length())), images));
                }
                for (int i = 0; i < zitate.length(); i++) {
                    JSONObject zitat = zitate.getJSONObject(i);
                    if (argument.equals(zitat.getString("objectId"))) {
                        rows.put(quote(app, zitat, images));
                    }
                }
                return rows;
            case "sapientia-zitat-suche":
            case "sapientia-zitat-by-autor":
            case "sapientia-zitat-by-kategorie":
                if (argument == null) {
                    return null;
                }
                String text = umlauts(argument).toLowerCase(Locale.GERMAN);
                for (int i = 0; i < zitate.length(); i++) {
                    JSONObject zitat = quote(app, zitate.getJSONObject(i), images);
                    boolean match = service.endsWith("autor") ? argument.equals(zitat.getString("autor_id"))
                            : service.endsWith("kategorie") ? argument.equals(zitat.getString("kategorie_id"))
                            : (zitat.getString("zitat") + "\n" + zitat.getString("autoren_text") + "\n"
                                    + zitat.getString("kategorie_text")).toLowerCase(Locale.GERMAN).contains(text);
                    if (match) {
                        rows.put(new JSONObject()
                                .put("objectId", zitat.getString("objectId"))
                                .put("zitat", zitat.getString("zitat"))
                                .put("image", zitat.getString("autor_image"))
                                .put("autoren_text", zitat.getString("autoren_text"))
                                .put("kategorie_text", zitat.getString("kategorie_text"))
                                .put("autor_id", zitat.getString("autor_id"))
                                .put("kategorie_id", zitat.getString("kategorie_id"))
                                .put("objectActivity", "ZitatActivity"));
                    }
                }
                return rows;
            case "sapientia-autoren":
            case "sapientia-kategorie":
                String list = service.equals("sapientia-autoren") ? "autoren" : "kategorien";
                String field = service.equals("sapientia-autoren") ? "autor" : "kategorie";
                JSONArray entries = app.getJSONArray(list);
                for (int i = 0; i < entries.length(); i++) {
                    JSONObject entry = entries.getJSONObject(i);
                    int anzahl = 0;
                    for (int j = 0; j < zitate.length(); j++) {
                        if (zitate.getJSONObject(j).getString(field).equals(entry.getString("objectId"))) {
                            anzahl++;
                        }
                    }
                    rows.put(new JSONObject()
                            .put("objectId", entry.getString("objectId"))
                            .put("title", entry.getString("title"))
                            .put("image", images + entry.getString("objectId") + ".png")
                            .put("anzahl", anzahl)
                            .put("beschreibung", entry.getString("beschreibung")));
                }
                return rows;
            default:
                return null;
        }
    }

    // One quote with its author's and category's fields, as the quote screens read it
    private static JSONObject quote(JSONObject app, JSONObject zitat, String images) throws JSONException {
        JSONObject autor = find(app.getJSONArray("autoren"), zitat.getString("autor"));
        JSONObject kategorie = find(app.getJSONArray("kategorien"), zitat.getString("kategorie"));
        return new JSONObject()
                .put("objectId", zitat.getString("objectId"))
                .put("zitat", zitat.getString("zitat"))
                .put("autor_id", autor.getString("objectId"))
                .put("autoren_text", autor.getString("title"))
                .put("autoren_beschreibung", autor.getString("beschreibung"))
                .put("autoren_imagequelle", autor.getString("bildquelle"))
                .put("autoren_wikilink", autor.optString("wikilink"))
                .put("autor_image", images + autor.getString("objectId") + ".png")
                .put("kategorie_id", kategorie.getString("objectId"))
                .put("kategorie_text", kategorie.getString("title"))
                .put("kategorie_beschreibung", kategorie.getString("beschreibung"))
                .put("kategorie_image", images + kategorie.getString("objectId") + ".png");
    }

    private static JSONObject find(JSONArray entries, String objectId) throws JSONException {
        for (int i = 0; i < entries.length(); i++) {
            if (entries.getJSONObject(i).getString("objectId").equals(objectId)) {
                return entries.getJSONObject(i);
            }
        }
        throw new JSONException("unknown objectId " + objectId);
    }

    // The apps send umlauts and ß as #ae# #Ae# #ue# #Ue# #oe# #Oe# #ss#
    private static String umlauts(String text) {
        return text.replace("#ae#", "ä").replace("#Ae#", "Ä").replace("#ue#", "ü").replace("#Ue#", "Ü")
                .replace("#oe#", "ö").replace("#Oe#", "Ö").replace("#ss#", "ß");
    }

    private static String decode(String segment) {
        return URLDecoder.decode(segment.replace("+", "%2B"), StandardCharsets.UTF_8);
    }

    private static void answer(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    static String md5(String text) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }
}
