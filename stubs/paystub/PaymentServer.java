/*
 * Stand-in for the payment platform's server: not the platform's code, a small JDK-only program that
 * speaks ../shared/PROTOCOL.md so that the SDK's init and pay jobs run here. It makes its own RSA key
 * pair, keeps the DES key and iv of each device id it gives out and the orders it made, and answers
 * every pay page unpaid unless a test's own call to markPaid has marked that order paid.
 *
 * Alone:      java stubs/paystub/PaymentServer.java PORT
 * In-process: PaymentServer.start(0), then getPort(), markPaid(orderId), stop().
 */
package paystub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.interfaces.RSAPublicKey;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class PaymentServer {
    // the protocol's numbers, as the SDK's Request and ResponseStatus give them
    static final short KEY_EXCHANGE = 1, ORDER = 3;
    static final short SUCCESS = 0, INVALIDATE_LOGIN = 903, INVALIDATE_PUBLIC_KEY = 904, PARAMETER_INTERFACE_ERROR = 906;
    static final int DEVICE_ID_LENGTH = 32, EXTRA_LENGTH = 12, RSA_BLOCK = 64;
    private static final Pattern JSON_FIELD = Pattern.compile("\"(\\w+)\"\\s*:\\s*(?:\"((?:[^\"\\\\]|\\\\.)*)\"|([-\\d.]+))");

    private final HttpServer server;
    private final KeyPair rsa;
    private final Map<String, byte[][]> desKeys = new ConcurrentHashMap<>(); // device id -> key, iv
    private final Map<String, String> orderDevices = new ConcurrentHashMap<>(); // order id -> device id
    private final Set<String> paidOrders = ConcurrentHashMap.newKeySet();
    private final AtomicLong nextOrder = new AtomicLong(1);

    private PaymentServer(int port) throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(512);
        rsa = generator.generateKeyPair();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public static PaymentServer start(int port) throws Exception {
        return new PaymentServer(port);
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** Only tests call this: the order's pay page then reports it paid. */
    public void markPaid(String orderId) {
        paidOrders.add(orderId);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            if (path.endsWith("/pay")) {
                payPage(exchange);
            } else if (path.endsWith("/report")) {
                send(exchange, 200, "text/html", "<html><body>ok</body></html>".getBytes(StandardCharsets.UTF_8));
            } else {
                command(exchange);
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(exchange, 500, "text/plain", new byte[0]);
        } finally {
            exchange.close();
        }
    }

    private void command(HttpExchange exchange) throws Exception {
        DataInputStream in = new DataInputStream(exchange.getRequestBody());
        short command = in.readShort();
        byte[] body = new byte[in.readInt()];
        in.readShort(); // version
        in.readShort(); // sequence
        byte[] deviceIdBytes = new byte[DEVICE_ID_LENGTH];
        in.readFully(deviceIdBytes);
        String deviceId = new String(deviceIdBytes, StandardCharsets.US_ASCII);
        byte flag = in.readByte();
        in.readFully(new byte[EXTRA_LENGTH]);
        in.readFully(body);

        if (command == KEY_EXCHANGE) {
            keyExchange(exchange, json(body));
        } else if (command == ORDER) {
            byte[][] keys = desKeys.get(deviceId);
            if (keys == null) {
                answer(exchange, INVALIDATE_LOGIN, "");
                return;
            }
            Map<String, String> order;
            try {
                order = json(flag == 1 ? des(Cipher.DECRYPT_MODE, keys, body) : body);
            } catch (Exception e) {
                order = new HashMap<>();
            }
            if (!order.containsKey("order_id") || !order.containsKey("amount")) {
                answer(exchange, PARAMETER_INTERFACE_ERROR, "");
                return;
            }
            String orderId = "ZY" + nextOrder.getAndIncrement();
            orderDevices.put(orderId, deviceId);
            answer(exchange, SUCCESS, "http://" + exchange.getRequestHeaders().getFirst("Host") + "/pay?order=" + orderId);
        } else {
            answer(exchange, PARAMETER_INTERFACE_ERROR, "");
        }
    }

    private void keyExchange(HttpExchange exchange, Map<String, String> body) throws IOException {
        byte[] key, iv;
        try {
            key = rsaDecrypt(body.get("key"));
            iv = rsaDecrypt(body.get("iv"));
        } catch (Exception e) {
            key = iv = new byte[0];
        }
        if (key.length != 24 || iv.length != 8) {
            answer(exchange, INVALIDATE_PUBLIC_KEY, ((RSAPublicKey) rsa.getPublic()).getModulus().toString(16));
            return;
        }
        String deviceId = UUID.randomUUID().toString().replace("-", "");
        desKeys.put(deviceId, new byte[][] {key, iv});
        answer(exchange, SUCCESS, deviceId);
    }

    private void payPage(HttpExchange exchange) throws Exception {
        String query = exchange.getRequestURI().getQuery();
        String orderId = query != null && query.startsWith("order=") ? query.substring(6) : "";
        String deviceId = orderDevices.get(orderId);
        if (deviceId == null) {
            send(exchange, 404, "text/plain", new byte[0]);
            return;
        }
        String location = "/report?act=2&result=-1";
        if (paidOrders.contains(orderId)) {
            byte[] info = ("{\"result\":\"1\",\"info\":{\"zyOrderId\":\"" + orderId + "\"}}").getBytes(StandardCharsets.UTF_8);
            String encrypted = Base64.getEncoder().encodeToString(des(Cipher.ENCRYPT_MODE, desKeys.get(deviceId), info));
            location = "/report?act=2&info=" + URLEncoder.encode(encrypted, "UTF-8");
        }
        exchange.getResponseHeaders().set("Location", location);
        send(exchange, 302, "text/plain", new byte[0]);
    }

    private byte[] rsaDecrypt(String base64) throws Exception {
        byte[] data = Base64.getDecoder().decode(base64);
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.DECRYPT_MODE, rsa.getPrivate());
        ByteArrayOutputStream plain = new ByteArrayOutputStream();
        for (int i = 0; i < data.length; i += RSA_BLOCK)
            plain.write(cipher.doFinal(data, i, Math.min(RSA_BLOCK, data.length - i)));
        return plain.toByteArray();
    }

    private static byte[] des(int mode, byte[][] keys, byte[] data) throws Exception {
        Cipher cipher = Cipher.getInstance("DESede/CBC/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(keys[0], "DESede"), new IvParameterSpec(keys[1]));
        return cipher.doFinal(data);
    }

    /** The fields of a flat JSON object, strings and numbers alike as text. */
    private static Map<String, String> json(byte[] body) {
        Map<String, String> fields = new HashMap<>();
        Matcher m = JSON_FIELD.matcher(new String(body, StandardCharsets.UTF_8));
        while (m.find()) {
            fields.put(m.group(1), m.group(2) != null ? unescape(m.group(2)) : m.group(3));
        }
        return fields;
    }

    private static String unescape(String s) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '\\' && i + 1 < s.length()) {
                char e = s.charAt(++i);
                if (e == 'u') {
                    out.append((char) Integer.parseInt(s.substring(i + 1, i + 5), 16));
                    i += 4;
                } else {
                    out.append(e == 'n' ? '\n' : e == 't' ? '\t' : e);
                }
            } else {
                out.append(c);
            }
        }
        return out.toString();
    }

    private static void answer(HttpExchange exchange, short status, String data) throws IOException {
        byte[] body = ("{\"data\":\"" + data + "\"}").getBytes(StandardCharsets.UTF_8);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeShort(status);
        out.writeInt(body.length);
        out.write(body);
        send(exchange, 200, "application/octet-stream", bytes.toByteArray());
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws Exception {
        PaymentServer server = start(Integer.parseInt(args[0]));
        System.out.println("stand-in payment server on http://127.0.0.1:" + server.getPort() + "/");
    }
}
