// Stand-in for the app's business backend, which can't be had here. A small HTTP server on
// 127.0.0.1 that takes the app's SOAP 1.2 posts and service.asmx/<Method> form posts, routes on
// the method name and answers with JSON built by Backend from in-memory demo state.
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.*;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class BackendServer {
    /** Methods whose callers post directly and read the reply as {"MRRESP":{...}}. */
    private static final Set<String> MRRESP_METHODS = new HashSet<>(Arrays.asList((
            "AEPSSettlementConfirmRequest AEPSSettlementRequest BA_BankGatewayList BA_TransactionRequest "
            + "DMRCMN_BankGatewayList DMRCMN_CustomerEKYC DMRCMN_GenerateOTP DTHOperatorCheck GetDKYC_ResponseUpdate "
            + "GetDigoKYCParameters GetPUPGPerameters IPCC_GetTransactionCharge IPCC_TransactionRequest "
            + "MobileOperatorCheck NPP_CustomerEKYC NPP_GenerateOTP NPP_VerifyBeneficiary PEAPO_UPITranReport "
            + "PEAPO_UPITransaction PEAPO_UPIVerify PSCC_GetCharge PSCC_RefundGenOTP PSCC_RefundSumbitOTP "
            + "PSCC_Transaction PSCC_TransactionUpdate PSMATM_Parameters PSMATM_TransactionUpdate PS_CustomerEKYC "
            + "PS_GenerateOTP PS_POFSAddAccount PS_POFSUploadDocument PS_POGetBankList PS_POGetBeneficiaryList "
            + "UPIPG_Transaction SaveBAOptionAmount").toLowerCase(Locale.ROOT).split(" ")));
    private static final Pattern BODY_METHOD = Pattern.compile("<(?:[\\w.-]+:)?Body\\b[^>]*>\\s*<(?:[\\w.-]+:)?([\\w.-]+)", Pattern.DOTALL);

    private final HttpServer http;
    private final ExecutorService pool;
    private final Backend backend;

    /** One parsed request: the method, the decoded MRREQ text and the NRSoapHeader credentials. */
    static final class Req {
        final String mrreq, userId, password;
        Req(String mrreq, String userId, String password) { this.mrreq = mrreq; this.userId = userId; this.password = password; }

        /** First <TAG>value</TAG> in MRREQ, trimmed, as sent (quirks: spaces, stray '>', duplicates). */
        String raw(String tag) { return find(mrreq, tag); }

        /** Same, with XML/HTML entities decoded (the app HTML-encodes free text). */
        String tag(String tag) { return unescape(raw(tag)); }
    }

    private BackendServer(int port, Properties data) throws IOException {
        backend = new Backend(data);
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        pool = Executors.newFixedThreadPool(4, r -> { Thread t = new Thread(r, "backend-stand-in"); t.setDaemon(true); return t; });
        http.setExecutor(pool);
        http.createContext("/", this::handle);
        http.start();
    }

    public static BackendServer start(int port) {
        Properties data = new Properties();
        try (InputStream in = BackendServer.class.getResourceAsStream("/backend/members.properties")) {
            if (in == null) throw new IllegalStateException("/backend/members.properties not on the class path");
            data.load(new InputStreamReader(in, StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException("cannot read /backend/members.properties", e);
        }
        return start(port, data);
    }

    /** Starts on the given data instead of the bundled members.properties (same keys). */
    public static BackendServer start(int port, Properties data) {
        try {
            return new BackendServer(port, data);
        } catch (IOException e) {
            throw new IllegalStateException("cannot bind 127.0.0.1:" + port, e);
        }
    }

    public int port() { return http.getAddress().getPort(); }

    public String origin() { return "http://127.0.0.1:" + port(); }

    public void stop() { http.stop(0); pool.shutdownNow(); }

    public static void main(String[] args) {
        BackendServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8085);
        System.out.println(s.origin());
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            Matcher bm = BODY_METHOD.matcher(body);
            boolean soap = bm.find();
            String method, sRequest;
            if (soap) {
                method = bm.group(1);
                sRequest = urlDecode(find(body, "sRequest"));
            } else {
                method = lastSegment(ex.getRequestURI().getPath());
                String action = ex.getRequestHeaders().getFirst("SOAPAction");
                if (method.isEmpty() || method.toLowerCase(Locale.ROOT).endsWith(".asmx"))
                    method = action == null ? "" : lastSegment(action.replace("\"", ""));
                Map<String, String> form = form(ex.getRequestURI().getRawQuery());
                form.putAll(form(body));
                sRequest = form.getOrDefault("sRequest", body.trim().startsWith("<MRREQ") ? body : "");
            }
            Req r = new Req(sRequest, soap ? find(body, "UserID") : "", soap ? unescape(find(body, "Password")) : "");
            Map<String, Object> reply = method.isEmpty()
                    ? Backend.fail("No method named in the request")
                    : backend.call(method, r);
            System.err.println("[backend] " + (method.isEmpty() ? "?" : method) + " -> STCODE " + reply.get("STCODE"));
            if (MRRESP_METHODS.contains(method.toLowerCase(Locale.ROOT))) reply = Backend.obj("MRRESP", reply);
            String json = json(reply), out, type;
            if (soap) {
                out = "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"http://www.w3.org/2003/05/soap-envelope\""
                        + " xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\">"
                        + "<soap:Body><" + method + "Response xmlns=\"http://tempuri.org/\"><" + method + "Result>" + json
                        + "</" + method + "Result></" + method + "Response></soap:Body></soap:Envelope>";
                type = "application/soap+xml; charset=utf-8";
            } else {
                out = "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<string xmlns=\"http://tempuri.org/\">" + json + "</string>";
                type = "text/xml; charset=utf-8";
            }
            send(ex, 200, type, out);
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain; charset=utf-8", "stand-in backend error: " + e);
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int status, String type, String text) throws IOException {
        byte[] b = text.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, b.length);
        ex.getResponseBody().write(b);
    }

    // ---- request parsing ----------------------------------------------------------------------

    static String find(String text, String tag) {
        Matcher m = Pattern.compile("<(?:[\\w.-]+:)?" + tag + "(?:\\s[^>]*)?>(.*?)</(?:[\\w.-]+:)?" + tag + "\\s*>",
                Pattern.DOTALL | Pattern.CASE_INSENSITIVE).matcher(text);
        return m.find() ? m.group(1).trim() : "";
    }

    static String unescape(String s) {
        if (s.indexOf('&') < 0) return s;
        Matcher m = Pattern.compile("&(#[0-9]+|#[xX][0-9a-fA-F]+|lt|gt|quot|apos|amp);").matcher(s);
        StringBuilder sb = new StringBuilder();
        while (m.find()) {
            String e = m.group(1), rep;
            switch (e) {
                case "lt": rep = "<"; break;
                case "gt": rep = ">"; break;
                case "quot": rep = "\""; break;
                case "apos": rep = "'"; break;
                case "amp": rep = "&"; break;
                default: rep = new String(Character.toChars(e.startsWith("#x") || e.startsWith("#X")
                        ? Integer.parseInt(e.substring(2), 16) : Integer.parseInt(e.substring(1))));
            }
            m.appendReplacement(sb, Matcher.quoteReplacement(rep));
        }
        return m.appendTail(sb).toString();
    }

    private static String urlDecode(String s) {
        try {
            return URLDecoder.decode(s, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return s; // not (validly) URL-encoded: take it as sent
        }
    }

    private static Map<String, String> form(String raw) {
        Map<String, String> out = new HashMap<>();
        if (raw == null || raw.trim().startsWith("<")) return out;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) out.put(urlDecode(pair.substring(0, eq)), urlDecode(pair.substring(eq + 1)));
        }
        return out;
    }

    private static String lastSegment(String path) {
        String p = path.replaceAll("/+$", "");
        return p.substring(p.lastIndexOf('/') + 1).replaceAll("[^\\w.-]", "");
    }

    // ---- tiny JSON writer ---------------------------------------------------------------------

    static String json(Object o) {
        StringBuilder sb = new StringBuilder();
        write(sb, o);
        return sb.toString();
    }

    private static void write(StringBuilder sb, Object o) {
        if (o == null) {
            sb.append("null");
        } else if (o instanceof Map<?, ?> map) {
            sb.append('{');
            String sep = "";
            for (Map.Entry<?, ?> e : map.entrySet()) {
                sb.append(sep);
                sep = ",";
                string(sb, String.valueOf(e.getKey()));
                sb.append(':');
                write(sb, e.getValue());
            }
            sb.append('}');
        } else if (o instanceof Collection<?> list) {
            sb.append('[');
            String sep = "";
            for (Object x : list) { sb.append(sep); sep = ","; write(sb, x); }
            sb.append(']');
        } else if (o instanceof Number || o instanceof Boolean) {
            sb.append(o);
        } else {
            string(sb, o.toString());
        }
    }

    /** JSON string; '<', '>' and '&' go out as \\u escapes so the JSON is also valid XML text. */
    private static void string(StringBuilder sb, String s) {
        sb.append('"');
        for (char c : s.toCharArray()) {
            if (c == '"' || c == '\\') sb.append('\\').append(c);
            else if (c == '\n') sb.append("\\n");
            else if (c == '\r') sb.append("\\r");
            else if (c == '\t') sb.append("\\t");
            else if (c < 0x20 || c == '<' || c == '>' || c == '&') sb.append(String.format("\\u%04x", (int) c));
            else sb.append(c);
        }
        sb.append('"');
    }
}
