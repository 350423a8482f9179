/* Part of the backend stand-in (see Backend): one request, its parameters read as the PHP backend reads them. */
package backend;

import com.sun.net.httpserver.HttpExchange;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Req {
    public final Backend backend;
    public final Store store;
    /** Query and body parameters alike; the body's win. */
    public final Map<String, String> params = new HashMap<>();
    /** Every value of each form parameter in order (a JSON array sent by xUtils comes as one field per item). */
    public final Map<String, List<String>> all = new HashMap<>();
    /** Uploaded files by field name ("" for a file sent as the whole body), and their file names. */
    public final Map<String, byte[]> files = new HashMap<>();
    public final Map<String, String> fileNames = new HashMap<>();

    Req(Backend backend, HttpExchange ex) throws Exception {
        this.backend = backend;
        this.store = backend.store;
        form(ex.getRequestURI().getRawQuery());
        byte[] body = ex.getRequestBody().readAllBytes();
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        if (type.startsWith("multipart/")) {
            multipart(body, type.substring(type.indexOf("boundary=") + 9).replace("\"", ""));
        } else if (type.matches("(image|audio|video)/.*|application/octet-stream.*")) {
            files.put("", body); // xUtils sends a lone file parameter as the whole body, without its field or file name
        } else {
            form(new String(body, StandardCharsets.UTF_8));
        }
    }

    private void form(String encoded) {
        if (encoded == null || encoded.isEmpty()) return;
        for (String kv : encoded.split("&")) {
            int eq = kv.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? kv : kv.substring(0, eq), StandardCharsets.UTF_8);
            params.put(k, eq < 0 ? "" : URLDecoder.decode(kv.substring(eq + 1), StandardCharsets.UTF_8));
            all.computeIfAbsent(k, x -> new ArrayList<>()).add(params.get(k));
        }
    }

    private void multipart(byte[] body, String boundary) {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split("--" + java.util.regex.Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) continue;
            String head = part.substring(0, split);
            String data = part.substring(split + 4);
            if (data.endsWith("\r\n")) data = data.substring(0, data.length() - 2);
            String name = attr(head, "name");
            String file = attr(head, "filename");
            if (name == null) continue;
            if (file != null) {
                files.put(name, data.getBytes(StandardCharsets.ISO_8859_1));
                fileNames.put(name, file);
            } else {
                params.put(name, new String(data.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
    }

    private static String attr(String head, String name) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("[; ]" + name + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }

    /** "C/A" of index.php?m=Api&c=C&a=A. */
    public String ca() {
        return param("c") + "/" + param("a");
    }

    /** A parameter, "" when absent. */
    public String param(String name) {
        String v = params.get(name);
        return v == null ? "" : v;
    }

    /** A parameter read as PHP reads a number: its leading digits, none is 0 ("57id" is 57). */
    public int number(String name) {
        return num(param(name));
    }

    public static int num(Object v) {
        String text = String.valueOf(v).trim();
        int i = 0;
        if (i < text.length() && text.charAt(i) == '-') i++;
        while (i < text.length() && Character.isDigit(text.charAt(i))) i++;
        String digits = text.substring(0, i);
        return digits.isEmpty() || digits.equals("-") ? 0 : Integer.parseInt(digits);
    }

    /** One page of a list, as the app asks for it: "curpage" is the page, "page" its size (size when none). */
    public Map<String, Object> page(java.util.List<?> all, int size) {
        return Backend.page(all, number("curpage"), number("page") > 0 ? number("page") : size);
    }

    /** The member whose login key the request carries, or null. */
    public Map<String, Object> member() {
        String key = param("key");
        return key.isEmpty() ? null : store.find("members", "key", key);
    }
}
