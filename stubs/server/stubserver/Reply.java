// Server replacement (stand-in) for the commerce Developer API and the dashboard API, used by the
// tests and the start: one HTTP reply (status, content type, body bytes).
package stubserver;

import java.nio.charset.StandardCharsets;

record Reply(int code, String type, byte[] body) {
    static Reply xml(int code, CharSequence body) {
        return new Reply(code, "application/xml; charset=utf-8", body.toString().getBytes(StandardCharsets.UTF_8));
    }

    static Reply xml(CharSequence body) {
        return xml(200, body);
    }

    /** The short XML body of a read-only GET for an unknown id. */
    static Reply notFound() {
        return xml(404, "<Error>Not found</Error>");
    }

    static Reply text(int code, String body) {
        return new Reply(code, "text/plain; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
    }

    static Reply json(int code, String body) {
        return new Reply(code, "application/json; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
    }

    static Reply png(byte[] body) {
        return new Reply(200, "image/png", body);
    }
}
