// Stand-in for the Firebase backend (the sign-in service), on loopback, for the tests and the
// README's start command; it does not ship in the app. One port, picked at start, serves the
// anonymous sign-in HTTP call, which hands out a token, and the realtime websocket, which sends
// the handshake and answers an "auth" request with the uid of the token that it was given.
package firebase;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FirebaseBackend {
    private static final Pattern REQUEST = Pattern.compile("\"r\":(\\d+)");
    private static final Pattern CRED = Pattern.compile("\"cred\":\"([^\"]*)\"");
    private final ServerSocket server = new ServerSocket(0);
    private final Map<String, String> uids = new ConcurrentHashMap<>();
    public final String url = "http://localhost:" + server.getLocalPort();

    public FirebaseBackend() throws IOException {
        Thread accept = new Thread(() -> {
            try {
                while (true) {
                    Socket socket = server.accept();
                    new Thread(() -> serve(socket)).start();
                }
            } catch (IOException e) {
                // the server closed
            }
        });
        accept.setDaemon(true);
        accept.start();
    }

    private void serve(Socket socket) {
        try (Socket s = socket) {
            InputStream in = s.getInputStream();
            OutputStream out = s.getOutputStream();
            String request = readLine(in);
            boolean upgrade = false;
            for (String line; !(line = readLine(in)).isEmpty(); ) {
                upgrade |= line.toLowerCase().startsWith("upgrade: websocket");
            }
            if (!upgrade) {
                if (!request.contains("/auth/anonymous")) return;
                String token = UUID.randomUUID().toString();
                uids.put(token, UUID.randomUUID().toString());
                byte[] body = ("{\"token\":\"" + token + "\"}").getBytes(StandardCharsets.UTF_8);
                out.write(("HTTP/1.1 200 OK\r\nContent-Type: application/json\r\nContent-Length: " + body.length
                        + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.UTF_8));
                out.write(body);
                return;
            }
            out.write("HTTP/1.1 101 Switching Protocols\r\nUpgrade: websocket\r\nConnection: Upgrade\r\n\r\n"
                    .getBytes(StandardCharsets.UTF_8));
            send(out, "{\"t\":\"c\",\"d\":{\"t\":\"h\",\"d\":{\"ts\":" + System.currentTimeMillis() + ",\"v\":\"5\",\"h\":\""
                    + url.substring(7) + "\",\"s\":\"" + UUID.randomUUID() + "\"}}}");
            for (String message; (message = receive(in)) != null; ) {
                Matcher r = REQUEST.matcher(message);
                Matcher cred = CRED.matcher(message);
                // Only "auth" messages are answered, and a known token always yields an anonymous
                // uid valid for one day. The real service answers every numbered request, so
                // reads, writes and listens sent here get no reply.
                if (message.contains("\"a\":\"auth\"") && r.find() && cred.find()) {
                    String uid = uids.get(cred.group(1));
                    String reply = uid == null ? "{\"s\":\"invalid_token\",\"d\":\"unknown token\"}"
                            : "{\"s\":\"ok\",\"d\":{\"auth\":{\"uid\":\"" + uid + "\",\"provider\":\"anonymous\"},\"expires\":"
                            + (System.currentTimeMillis() / 1000 + 86400) + "}}";
                    send(out, "{\"t\":\"d\",\"d\":{\"r\":" + r.group(1) + ",\"b\":" + reply + "}}");
                }
            }
        } catch (IOException e) {
            // the client went away
        }
    }

    private static String readLine(InputStream in) throws IOException {
        StringBuilder line = new StringBuilder();
        for (int c; (c = in.read()) > 0 && c != '\n'; ) {
            if (c != '\r') line.append((char) c);
        }
        return line.toString();
    }

    /** Reads one client frame, which is masked; null once the connection closes. */
    private static String receive(InputStream in) throws IOException {
        int opcode = in.read();
        if (opcode < 0 || (opcode & 0x0f) == 8) return null;
        int length = in.read() & 0x7f;
        int lengthBytes = length == 126 ? 2 : length == 127 ? 8 : 0;
        if (lengthBytes > 0) length = 0;
        for (int n = 0; n < lengthBytes; n++) length = (length << 8) | in.read();
        byte[] mask = readFully(in, 4);
        byte[] payload = readFully(in, length);
        for (int n = 0; n < length; n++) payload[n] ^= mask[n % 4];
        return new String(payload, StandardCharsets.UTF_8);
    }

    private static byte[] readFully(InputStream in, int length) throws IOException {
        byte[] bytes = new byte[length];
        for (int read = 0, n; read < length; read += n) {
            if ((n = in.read(bytes, read, length - read)) < 0) throw new IOException("closed");
        }
        return bytes;
    }

    /** Writes one unmasked text frame. */
    private static void send(OutputStream out, String text) throws IOException {
        byte[] payload = text.getBytes(StandardCharsets.UTF_8);
        out.write(0x81);
        if (payload.length < 126) {
            out.write(payload.length);
        } else {
            out.write(126);
            out.write(payload.length >> 8);
            out.write(payload.length);
        }
        out.write(payload);
        out.flush();
    }
}
