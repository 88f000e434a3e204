// Stand-in for the user's hosted Blood presence service.
package blood.presence;

// Protocol: JSON over HTTP (UTF-8); errors are 4xx with {"error": message}. Leases last 75 s.
//   POST /v1/challenge {}                     -> {"challenge": 40 hex}, single use, valid 60 s
//   POST /v1/heartbeat {"challenge", "uuid", "name", "proof": "mojang"|"device", "key"?, "signature"?, "appearance"?, "tab": [uuid ≤256]}
//        mojang: the client joined with serverId = challenge; a real host asks Mojang's hasJoined, this one records "claimed".
//        device: Ed25519 "signature" (base64) over "challenge\nuuid\nname" by "key" (base64 X.509): lane "unverified";
//        a live lease stays bound to its key.
//        -> {"lease": token, "ttl": 75, "lane", "needSkin": bool, "players": [{"uuid", "lane", "appearance"}]} (live tab players, not self)
//   POST /v1/leave {"uuid", "lease"}          -> 204, lease revoked
//   PUT  /v1/skins/<sha256 hex>               Authorization: Bearer <lease>; PNG ≤ 64 KiB whose SHA-256 is the name and the lease's skinHash -> 204
//   GET  /v1/skins/<sha256 hex>               -> the PNG, or 404

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.Base64;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

public final class PresenceServer {
    private static final long LEASE = TimeUnit.SECONDS.toNanos(75), CHALLENGE = TimeUnit.SECONDS.toNanos(60);
    private static final int MAX_BODY = 1 << 16;
    private record Lease(String token, String lane, String key, JsonObject appearance, long expires) {}
    private final Map<String, Long> challenges = new HashMap<>();
    private final Map<UUID, Lease> leases = new HashMap<>();
    private final Map<String, byte[]> skins = new HashMap<>();
    private final SecureRandom random = new SecureRandom();

    public static void main(String[] args) throws IOException {
        if (args.length != 1) {
            System.err.println("usage: PresenceServer <port>");
            System.exit(2);
        }
        HttpServer server = start(Integer.parseInt(args[0]));
        System.out.println("Blood presence stand-in on http://127.0.0.1:" + server.getAddress().getPort());
    }

    public static HttpServer start(int port) throws IOException {
        PresenceServer state = new PresenceServer();
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        server.createContext("/v1/", state::handle);
        server.start();
        return server;
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        try {
            long now = System.nanoTime();
            leases.values().removeIf(l -> now - l.expires() > 0);
            challenges.values().removeIf(t -> now - t > 0);
            byte[] body = ex.getRequestBody().readNBytes(MAX_BODY + 1);
            String path = ex.getRequestURI().getPath(), method = ex.getRequestMethod();
            if (body.length > MAX_BODY) error(ex, 413, "request too large");
            else if (path.startsWith("/v1/skins/")) skin(ex, method, path.substring(10), body);
            else if (!method.equals("POST")) error(ex, 405, "use POST");
            else if (path.equals("/v1/challenge")) challenge(ex, now);
            else if (path.equals("/v1/heartbeat")) heartbeat(ex, JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject(), now);
            else if (path.equals("/v1/leave")) leave(ex, JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject());
            else error(ex, 404, "unknown path");
        } catch (RuntimeException e) {
            error(ex, 400, "malformed request");
        } finally {
            ex.close();
        }
    }

    private void challenge(HttpExchange ex, long now) throws IOException {
        if (challenges.size() >= 10_000) {
            error(ex, 503, "too many open challenges");
            return;
        }
        String challenge = HexFormat.of().formatHex(bytes(20));
        challenges.put(challenge, now + CHALLENGE);
        JsonObject out = new JsonObject();
        out.addProperty("challenge", challenge);
        json(ex, 200, out);
    }

    private void heartbeat(HttpExchange ex, JsonObject in, long now) throws IOException {
        String challenge = text(in, "challenge"), name = text(in, "name"), proof = text(in, "proof"), key = "";
        UUID uuid = UUID.fromString(text(in, "uuid"));
        if (challenges.remove(challenge) == null) {
            error(ex, 401, "unknown or expired challenge");
            return;
        }
        if (name.isEmpty() || name.length() > 16) {
            error(ex, 400, "invalid player name");
            return;
        }
        String lane;
        if (proof.equals("mojang")) lane = "claimed";
        else if (proof.equals("device")) {
            key = text(in, "key");
            if (!verified(key, text(in, "signature"), challenge + "\n" + uuid + "\n" + name)) {
                error(ex, 403, "device signature rejected");
                return;
            }
            lane = "unverified";
        } else {
            error(ex, 400, "unknown proof");
            return;
        }
        Lease old = leases.get(uuid);
        if (old != null && !old.key().equals(key)) {
            error(ex, 409, "this UUID is leased by another device");
            return;
        }
        JsonObject appearance = in.get("appearance") instanceof JsonObject o ? o : new JsonObject();
        String token = old != null ? old.token() : HexFormat.of().formatHex(bytes(24));
        leases.put(uuid, new Lease(token, lane, key, appearance, now + LEASE));
        JsonArray players = new JsonArray();
        JsonElement tab = in.get("tab");
        int count = 0;
        if (tab != null && tab.isJsonArray())
            for (JsonElement e : tab.getAsJsonArray()) {
                if (count++ == 256) break;
                try {
                    UUID id = UUID.fromString(e.getAsString());
                    Lease other = id.equals(uuid) ? null : leases.get(id);
                    if (other == null) continue;
                    JsonObject player = new JsonObject();
                    player.addProperty("uuid", id.toString());
                    player.addProperty("lane", other.lane());
                    player.add("appearance", other.appearance());
                    players.add(player);
                } catch (RuntimeException ignored) {
                }
            }
        String hash = text(appearance, "skinHash");
        JsonObject out = new JsonObject();
        out.addProperty("lease", token);
        out.addProperty("ttl", 75);
        out.addProperty("lane", lane);
        out.addProperty("needSkin", hash.matches("[0-9a-f]{64}") && !skins.containsKey(hash));
        out.add("players", players);
        json(ex, 200, out);
    }

    private void leave(HttpExchange ex, JsonObject in) throws IOException {
        UUID uuid = UUID.fromString(text(in, "uuid"));
        Lease lease = leases.get(uuid);
        if (lease != null && lease.token().equals(text(in, "lease"))) leases.remove(uuid);
        ex.sendResponseHeaders(204, -1);
    }

    private void skin(HttpExchange ex, String method, String hash, byte[] body) throws IOException {
        if (!hash.matches("[0-9a-f]{64}")) error(ex, 404, "unknown skin");
        else if (method.equals("GET")) {
            byte[] png = skins.get(hash);
            if (png == null) error(ex, 404, "unknown skin");
            else {
                ex.getResponseHeaders().set("Content-Type", "image/png");
                ex.sendResponseHeaders(200, png.length);
                ex.getResponseBody().write(png);
            }
        } else if (method.equals("PUT")) {
            String auth = String.valueOf(ex.getRequestHeaders().getFirst("Authorization"));
            boolean allowed = leases.values().stream().anyMatch(l -> auth.equals("Bearer " + l.token()) && hash.equals(text(l.appearance(), "skinHash")));
            if (!allowed) error(ex, 403, "upload only the skin your lease shows");
            else if (!HexFormat.of().formatHex(sha256(body)).equals(hash)) error(ex, 400, "the skin does not match its hash");
            else if (skins.size() >= 10_000 && !skins.containsKey(hash)) error(ex, 507, "skin store full");
            else {
                skins.put(hash, body);
                ex.sendResponseHeaders(204, -1);
            }
        } else error(ex, 405, "use GET or PUT");
    }

    private static boolean verified(String key, String signature, String message) {
        try {
            Signature verifier = Signature.getInstance("Ed25519");
            verifier.initVerify(KeyFactory.getInstance("Ed25519").generatePublic(new X509EncodedKeySpec(Base64.getDecoder().decode(key))));
            verifier.update(message.getBytes(StandardCharsets.UTF_8));
            return verifier.verify(Base64.getDecoder().decode(signature));
        } catch (Exception e) {
            return false;
        }
    }

    private byte[] bytes(int n) {
        byte[] out = new byte[n];
        random.nextBytes(out);
        return out;
    }

    private static byte[] sha256(byte[] bytes) {
        try {
            return MessageDigest.getInstance("SHA-256").digest(bytes);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String text(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e != null && e.isJsonPrimitive() ? e.getAsString() : "";
    }

    private static void error(HttpExchange ex, int code, String message) throws IOException {
        JsonObject out = new JsonObject();
        out.addProperty("error", message);
        json(ex, code, out);
    }

    private static void json(HttpExchange ex, int code, JsonObject out) throws IOException {
        byte[] bytes = out.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json");
        ex.sendResponseHeaders(code, bytes.length);
        ex.getResponseBody().write(bytes);
    }
}
