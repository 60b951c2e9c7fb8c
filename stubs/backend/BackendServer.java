// Stand-in for the app's backend (the settings, download-count and image addresses Splash,
// DownloadService and the more-apps lists call). Single-file Java 17, no dependencies:
//   java stubs/backend/BackendServer.java [PORT] [DATA_FILE]   (defaults 18080, stubs/backend/data.json)
// GET  .../getsetting?amid=N  -> AppMaster rows with AMID > N (AMID order) and all TodayTrandingMaster rows
// POST .../setdownload        -> counts the posted {"aId": package} in memory
// GET  .../<name>.png|.jpg    -> a generated solid-colour PNG (colour from the name), for icons and banners
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.*;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

/**
 * Answers HTTP on the loopback address, and handle routes each request by method and path ending.
 * A GET of getsetting rereads the JSON data file on every request, so edits show without a
 * restart. It returns the AppMaster rows whose AMID is above the amid query value, sorted by AMID,
 * together with every TodayTrandingMaster row. A POST of setdownload adds one to the posted aId's
 * count, which is kept only in the static downloads map. A GET of any image path returns a
 * generated one-colour PNG. Parser reads the JSON and json writes it back; numbers and literals
 * pass through as Raw text unchanged.
 */
public class BackendServer {
    static final Map<String, Integer> downloads = new HashMap<>();
    static Path dataFile;

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 18080;
        dataFile = Path.of(args.length > 1 ? args[1] : "stubs/backend/data.json");
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", BackendServer::handle);
        server.start();
        System.out.println("backend stand-in on http://127.0.0.1:" + port + "/ data " + dataFile.toAbsolutePath());
    }

    static void handle(HttpExchange ex) throws IOException {
        String method = ex.getRequestMethod(), path = ex.getRequestURI().getPath(), query = ex.getRequestURI().getQuery();
        int status = 200;
        byte[] body;
        String type = "application/json; charset=utf-8";
        try {
            if (method.equals("GET") && path.endsWith("/getsetting")) {
                body = json(settings(query)).getBytes(StandardCharsets.UTF_8);
            } else if (method.equals("POST") && path.endsWith("/setdownload")) {
                String text = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                Object posted = text.isBlank() ? null : new Parser(text).value();
                Object aId = posted instanceof Map ? ((Map<?, ?>) posted).get("aId") : null;
                Map<String, Object> out = new LinkedHashMap<>();
                if (aId == null) {
                    status = 400;
                    out.put("success", "0");
                } else {
                    out.put("success", "1");
                    out.put("count", downloads.merge(aId.toString(), 1, Integer::sum));
                }
                body = json(out).getBytes(StandardCharsets.UTF_8);
            } else if (method.equals("GET") && path.toLowerCase().matches(".*/[^/]+\\.(png|jpe?g|gif|webp)")) {
                String name = path.substring(path.lastIndexOf('/') + 1);
                body = name.contains("banner") ? png(320, 160, name) : png(96, 96, name);
                type = "image/png";
            } else {
                status = 404;
                body = "{\"error\":\"not found\"}".getBytes(StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            status = 500;
            body = ("{\"error\":" + json(String.valueOf(e)) + "}").getBytes(StandardCharsets.UTF_8);
        }
        System.out.println(method + " " + ex.getRequestURI() + " -> " + status + " (" + body.length + " bytes)");
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> settings(String query) throws IOException {
        long amid = 0;
        for (String pair : query == null ? new String[0] : query.split("&")) {
            if (pair.startsWith("amid=")) {
                try { amid = Long.parseLong(pair.substring(5).trim()); } catch (NumberFormatException ignored) { }
            }
        }
        Map<String, Object> data = (Map<String, Object>) new Parser(Files.readString(dataFile)).value();
        List<Object> apps = new ArrayList<>();
        for (Object row : (List<Object>) data.getOrDefault("AppMaster", List.of())) {
            if (Long.parseLong(((Map<String, Object>) row).get("AMID").toString()) > amid) apps.add(row);
        }
        apps.sort(Comparator.comparingLong(r -> Long.parseLong(((Map<String, Object>) r).get("AMID").toString())));
        List<Object> trending = (List<Object>) data.getOrDefault("TodayTrandingMaster", List.of());
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("AppDataSuccess", apps.isEmpty() ? "0" : "1");
        out.put("AppMaster", apps);
        out.put("TodayTrandingSuccess", trending.isEmpty() ? "0" : "1");
        out.put("TodayTrandingMaster", trending);
        return out;
    }

    /** A solid square/rectangle PNG (8-bit RGB), colour from the name's hash. */
    static byte[] png(int w, int h, String name) throws IOException {
        int c = name.hashCode() | 0x404040;
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        try (DeflaterOutputStream z = new DeflaterOutputStream(raw)) {
            for (int y = 0; y < h; y++) {
                z.write(0);
                for (int x = 0; x < w; x++) z.write(new byte[]{(byte) (c >> 16), (byte) (c >> 8), (byte) c});
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
        DataOutputStream d = new DataOutputStream(ihdr);
        d.writeInt(w); d.writeInt(h); d.write(new byte[]{8, 2, 0, 0, 0});
        chunk(out, "IHDR", ihdr.toByteArray());
        chunk(out, "IDAT", raw.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        DataOutputStream d = new DataOutputStream(out);
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        d.writeInt(data.length); d.write(t); d.write(data); d.writeInt((int) crc.getValue());
    }

    static String json(Object v) {
        if (v instanceof Map) {
            StringJoiner j = new StringJoiner(",", "{", "}");
            ((Map<?, ?>) v).forEach((k, x) -> j.add(json(k.toString()) + ":" + json(x)));
            return j.toString();
        }
        if (v instanceof List) {
            StringJoiner j = new StringJoiner(",", "[", "]");
            ((List<?>) v).forEach(x -> j.add(json(x)));
            return j.toString();
        }
        if (v instanceof String) {
            StringBuilder b = new StringBuilder("\"");
            for (char ch : ((String) v).toCharArray()) {
                if (ch == '"' || ch == '\\') b.append('\\').append(ch);
                else if (ch < 0x20) b.append(String.format("\\u%04x", (int) ch));
                else b.append(ch);
            }
            return b.append('"').toString();
        }
        return String.valueOf(v);
    }

    /** Minimal JSON reader: objects, arrays, strings; other literals are kept as Raw text. */
    static class Parser {
        final String s;
        int i;

        Parser(String s) { this.s = s; }

        char peek() { while (Character.isWhitespace(s.charAt(i))) i++; return s.charAt(i); }

        Object value() {
            char c = peek();
            if (c == '{') {
                Map<String, Object> m = new LinkedHashMap<>();
                i++;
                if (peek() == '}') { i++; return m; }
                while (true) {
                    String k = (String) value();
                    peek();
                    i++; // ':'
                    m.put(k, value());
                    if (peek() != ',') { i++; return m; }
                    i++;
                }
            }
            if (c == '[') {
                List<Object> l = new ArrayList<>();
                i++;
                if (peek() == ']') { i++; return l; }
                while (true) {
                    l.add(value());
                    if (peek() != ',') { i++; return l; }
                    i++;
                }
            }
            if (c == '"') {
                StringBuilder b = new StringBuilder();
                for (i++; s.charAt(i) != '"'; i++) {
                    char ch = s.charAt(i);
                    if (ch != '\\') { b.append(ch); continue; }
                    ch = s.charAt(++i);
                    if (ch == 'u') { b.append((char) Integer.parseInt(s.substring(i + 1, i + 5), 16)); i += 4; }
                    else b.append(ch == 'n' ? '\n' : ch == 't' ? '\t' : ch == 'r' ? '\r' : ch == 'b' ? '\b' : ch == 'f' ? '\f' : ch);
                }
                i++;
                return b.toString();
            }
            int start = i;
            while (i < s.length() && ",}] \t\r\n".indexOf(s.charAt(i)) < 0) i++;
            return new Raw(s.substring(start, i));
        }
    }

    /** A number, true, false or null, written back as it was read. */
    record Raw(String text) {
        public String toString() { return text; }
    }
}
