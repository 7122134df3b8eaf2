// Stand-in for the promotion server (apppromotion.example, promo.example) and the app-list server
// (apps-host.example). The JVM's http/https proxy settings point the app's addresses at this one
// local port; answers come from standin-data.txt.
package standin;

import static java.nio.charset.StandardCharsets.US_ASCII;
import static java.nio.charset.StandardCharsets.UTF_8;

import java.io.*;
import java.net.*;
import java.nio.ByteBuffer;
import java.nio.file.*;
import java.security.KeyStore;
import java.util.*;
import java.util.zip.*;
import javax.net.ssl.*;
import org.json.*;

public final class StandInServer {
    private static final String JSON = "application/json; charset=utf-8";
    private static StandInServer instance;

    private final List<String[]> promos = new ArrayList<>();          // category, name, icon, package, enabled
    private final Map<String, List<String[]>> apps = new HashMap<>(); // app id -> name, link, icon
    private final Set<String> icons = new HashSet<>();
    private final List<String> requests = new ArrayList<>();
    private final byte[] png = placeholderPng();
    private final SSLContext tls = SSLContext.getInstance("TLS");

    private StandInServer(int port) throws Exception {
        InputStream in = StandInServer.class.getResourceAsStream("/standin/standin-data.txt");
        if (in == null) in = Files.newInputStream(Paths.get("stubs/standin/standin-data.txt"));
        try (BufferedReader r = new BufferedReader(new InputStreamReader(in, UTF_8))) {
            for (String line; (line = r.readLine()) != null; ) {
                if (line.isBlank() || line.startsWith("#")) continue;
                String[] f = line.split("\t");
                if (f[0].equals("promo") && f.length == 6) {
                    promos.add(Arrays.copyOfRange(f, 1, 6));
                    icons.add(f[3]);
                } else if (f[0].equals("app") && f.length == 5) {
                    apps.computeIfAbsent(f[1], k -> new ArrayList<>()).add(Arrays.copyOfRange(f, 2, 5));
                    icons.add(f[4]);
                } else {
                    throw new IOException("bad stand-in data line: " + line);
                }
            }
        }
        String store = System.getProperty("standin.keystore", System.getProperty("javax.net.ssl.trustStore"));
        char[] pass = System.getProperty("standin.storepass",
                System.getProperty("javax.net.ssl.trustStorePassword", "")).toCharArray();
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream k = new FileInputStream(Objects.requireNonNull(store, "no standin.keystore"))) {
            keys.load(k, pass);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, pass);
        tls.init(kmf.getKeyManagers(), null, null);
        ServerSocket server = new ServerSocket();
        server.setReuseAddress(true);
        server.bind(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port));
        daemon(() -> {
            try {
                while (true) {
                    Socket s = server.accept();
                    daemon(() -> handle(s));
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        });
    }

    public static synchronized StandInServer start() {
        if (instance == null) {
            String port = System.getProperty("standin.port", System.getProperty("http.proxyPort"));
            try {
                instance = new StandInServer(Integer.parseInt(Objects.requireNonNull(port, "no standin.port").trim()));
            } catch (Exception e) {
                throw new IllegalStateException("cannot start the stand-in server", e);
            }
        }
        return instance;
    }

    public synchronized List<String> requests() {
        return new ArrayList<>(requests);
    }

    private static void daemon(Runnable r) {
        Thread t = new Thread(r, "standin");
        t.setDaemon(true);
        t.start();
    }

    private void handle(Socket s) {
        try {
            s.setSoTimeout(30000);
            String[] head = readHead(s.getInputStream()), line = head[0].split(" ");
            String host = null;
            if (line.length > 1 && line[0].equals("CONNECT")) { // https: answer, then speak TLS on the same socket
                URI authority = new URI("tls://" + line[1]);
                host = authority.getHost();
                s.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(US_ASCII));
                s = tls.getSocketFactory().createSocket(s, host, Math.max(authority.getPort(), 0), true);
                ((SSLSocket) s).setUseClientMode(false);
                line = (head = readHead(s.getInputStream()))[0].split(" ");
            }
            if (line.length < 2) return;
            URI uri = new URI(line[1]); // absolute form ("http://host/path") when sent through a proxy
            for (String h : head)
                if (host == null && h.regionMatches(true, 0, "host:", 0, 5)) host = h.substring(5).trim();
            host = uri.getHost() != null ? uri.getHost() : host == null ? "" : host.replaceFirst(":\\d+$", "");
            String path = uri.getRawPath() == null || uri.getRawPath().isEmpty() ? "/" : uri.getRawPath();
            synchronized (this) {
                requests.add(host + path + (uri.getRawQuery() == null ? "" : "?" + uri.getRawQuery()));
            }
            String prefix = path.startsWith("/webix/images/") ? "/webix/images/"
                    : path.startsWith("/images/subcategory/") ? "/images/subcategory/" : null;
            OutputStream out = s.getOutputStream();
            if (path.equals("/api/video_subcategory.php")) {
                respond(out, "200 OK", JSON, promoJson(param(uri.getRawQuery(), "category")));
            } else if (path.startsWith("/webix/api/exit_7/")) {
                respond(out, "200 OK", JSON, appsJson(decode(path.substring("/webix/api/exit_7/".length()))));
            } else if (prefix != null && icons.contains(decode(path.substring(prefix.length())))) {
                respond(out, "200 OK", "image/png", png);
            } else {
                respond(out, "404 Not Found", "text/plain", "not found".getBytes(UTF_8));
            }
        } catch (IOException e) {
            // the client went away or refused the certificate: nothing to answer
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try { s.close(); } catch (IOException ignored) { /* already closed */ }
        }
    }

    private byte[] promoJson(String category) throws JSONException {
        JSONArray video = new JSONArray();
        for (String[] p : promos)
            if (p[0].equals(category)) video.put(new JSONObject().put("subcategory", p[1])
                    .put("subcategory_icon", p[2]).put("vid_url", p[3]).put("enabled_status", p[4]));
        JSONObject o = new JSONObject().put("success", video.length() > 0 ? "1" : "0");
        return (video.length() > 0 ? o.put("video", video) : o).toString().getBytes(UTF_8);
    }

    private byte[] appsJson(String appId) throws JSONException {
        JSONArray data = new JSONArray();
        for (String[] a : apps.getOrDefault(appId, Collections.emptyList()))
            data.put(new JSONObject().put("application_name", a[0]).put("application_link", a[1]).put("icon", a[2]));
        return new JSONObject().put("data", data).toString().getBytes(UTF_8);
    }

    /** Request line and headers, read byte by byte so nothing after them (a TLS hello) is consumed. */
    private static String[] readHead(InputStream in) throws IOException {
        StringBuilder b = new StringBuilder();
        for (int c; b.indexOf("\r\n\r\n") < 0 && b.length() < 16384 && (c = in.read()) != -1; ) b.append((char) c);
        return b.toString().trim().split("\r\n");
    }

    private static String param(String query, String name) {
        for (String kv : query == null ? new String[0] : query.split("&"))
            if (kv.startsWith(name + "=")) return URLDecoder.decode(kv.substring(name.length() + 1), UTF_8);
        return "";
    }

    private static String decode(String pathPart) { // a '+' in a path is literal, unlike in a query
        return URLDecoder.decode(pathPart.replace("+", "%2B"), UTF_8);
    }

    private static void respond(OutputStream out, String status, String type, byte[] body) throws IOException {
        out.write(("HTTP/1.1 " + status + "\r\nContent-Type: " + type + "\r\nContent-Length: " + body.length
                + "\r\nConnection: close\r\n\r\n").getBytes(US_ASCII));
        out.write(body);
        out.flush();
    }

    /** A 16x16 solid-colour PNG, built by hand (zlib + CRC32) so no AWT is involved. */
    private static byte[] placeholderPng() throws IOException {
        byte[] rgb = {0x33, (byte) 0x99, (byte) 0xcc}, rows = new byte[16 * 49]; // a row: filter 0, 16 pixels
        for (int i = 0; i < rows.length; i++) rows[i] = i % 49 == 0 ? 0 : rgb[(i % 49 - 1) % 3];
        ByteArrayOutputStream png = new ByteArrayOutputStream(), idat = new ByteArrayOutputStream();
        try (DataOutputStream d = new DataOutputStream(png); DeflaterOutputStream z = new DeflaterOutputStream(idat)) {
            z.write(rows);
            z.finish();
            d.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
            chunk(d, "IHDR", ByteBuffer.allocate(13).putInt(16).putInt(16).put(new byte[] {8, 2, 0, 0, 0}).array());
            chunk(d, "IDAT", idat.toByteArray());
            chunk(d, "IEND", new byte[0]);
        }
        return png.toByteArray();
    }

    private static void chunk(DataOutputStream d, String type, byte[] data) throws IOException {
        CRC32 crc = new CRC32();
        crc.update(type.getBytes(US_ASCII));
        crc.update(data);
        d.writeInt(data.length);
        d.writeBytes(type);
        d.write(data);
        d.writeInt((int) crc.getValue());
    }
}
