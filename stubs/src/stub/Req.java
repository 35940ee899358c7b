package stub;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLDecoder;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.*;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * Stand-in for the merchant server: one request with its query, form-encoded or multipart fields
 * and file parts.
 */
final class Req {
    static final class Part {
        String name, filename;
        byte[] data;
    }

    final String method, path;
    final Map<String, String> fields = new HashMap<>();
    final List<Part> files = new ArrayList<>();

    Req(HttpExchange ex) throws IOException {
        method = ex.getRequestMethod();
        path = ex.getRequestURI().getPath();
        form(ex.getRequestURI().getRawQuery());
        byte[] body = ex.getRequestBody().readAllBytes();
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        if (type.startsWith("multipart/form-data")) {
            multipart(body, "--" + type.substring(type.indexOf("boundary=") + 9).split(";")[0].replace("\"", ""));
        } else {
            form(new String(body, UTF_8));
        }
    }

    private void form(String s) {
        for (String pair : s == null || s.isEmpty() ? new String[0] : s.split("&")) {
            String[] kv = pair.split("=", 2);
            fields.put(URLDecoder.decode(kv[0], UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], UTF_8) : "");
        }
    }

    /** Parts between "--boundary" lines; a part with a filename is a file. */
    private void multipart(byte[] body, String delim) {
        int pos = find(body, delim, 0);
        while (pos >= 0 && pos + delim.length() + 1 < body.length && body[pos + delim.length()] != '-') {
            int head = pos + delim.length() + 2, end = find(body, "\r\n\r\n", head), next = find(body, "\r\n" + delim, end);
            if (end < 0 || next < 0) {
                throw new Fail(400, "上传数据格式错误");
            }
            Part p = new Part();
            for (String line : new String(body, head, end - head, UTF_8).split("\r\n")) {
                if (line.toLowerCase().startsWith("content-disposition:")) {
                    p.name = attr(line, "name");
                    p.filename = attr(line, "filename");
                }
            }
            p.data = Arrays.copyOfRange(body, end + 4, next);
            if (p.filename == null) {
                fields.put(p.name, new String(p.data, UTF_8));
            } else {
                files.add(p);
            }
            pos = next + 2;
        }
    }

    private static String attr(String line, String name) {
        int i = line.indexOf("; " + name + "=\"");
        return i < 0 ? null : line.substring(i + name.length() + 4, line.indexOf('"', i + name.length() + 4));
    }

    private static int find(byte[] a, String s, int from) {
        byte[] b = s.getBytes(ISO_8859_1);
        outer:
        for (int i = Math.max(from, 0); i <= a.length - b.length; i++) {
            for (int j = 0; j < b.length; j++) {
                if (a[i + j] != b[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    String s(String k) {
        return fields.getOrDefault(k, "");
    }

    /** The field, refused with message when it is blank. */
    String need(String k, String message) {
        StubServer.check(!s(k).isBlank(), 400, message);
        return s(k);
    }

    int i(String k, int def) {
        double v = s(k).isEmpty() ? def : d(k);
        StubServer.check(v == (int) v, 400, "参数错误：" + k);
        return (int) v;
    }

    double d(String k) {
        try {
            return s(k).isEmpty() ? 0 : Double.parseDouble(s(k).trim());
        } catch (NumberFormatException e) {
            throw new Fail(400, "参数错误：" + k);
        }
    }

    /** A yyyyMMdd date field, or null when it is empty. */
    LocalDate date(String k) {
        try {
            return s(k).isEmpty() ? null : LocalDate.parse(s(k), DateTimeFormatter.BASIC_ISO_DATE);
        } catch (RuntimeException e) {
            throw new Fail(400, "日期格式不正确");
        }
    }
}
