// Stand-in for the app's live-room and private-chat server, run on this machine beside the app (see the class comment).
package chat;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.UncheckedIOException;
import java.io.Writer;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the app's live-room / private-chat server (the far end of socket.SocketConnection),
 * run on this machine beside the app. It relays only: no logic of the real backend.
 * <p>
 * It listens on a free port of 127.0.0.1 and speaks SocketConnection's wire format: UTF-8 text,
 * one JSON object per line, {@code {"event":NAME,"args":[...]}} both ways. A client's first line is
 * {@code {"event":"connect","args":["ROOM",{nickname, userid, gender, birth, ...}]}}, ROOM being the
 * path of the URL it connected to ({@link #url(String)}). An event that carries {@code "ack":N} is
 * answered with {@code {"ack":N,"args":[]}}.
 * <p>
 * What the clients send, and what the server then sends (payload values are strings):
 * <ul>
 * <li>connect: the room gets {@code welcome} {userid, nickname, gender, birth, num (clients in the
 * room), roomid}; the newcomer gets {@code ServerLastMessage} [the room's last 20 messages].</li>
 * <li>sendMessage {content, tonickname, touserid}: the room gets {@code getMessage} {fromuserid,
 * fromnickname (from the sender's connect params), touserid, tonickname, content, time (seconds)},
 * which is also kept as the room's history.</li>
 * <li>sendPrivateMessage {content, tonickname, touserid}: the clients of touserid in the room and
 * the sender get {@code getPrivateMessage}, same keys as getMessage.</li>
 * <li>sendGift {giftid, giftnum, touserid, tonickname}: the room gets {@code sendGiftResult}
 * {fromuserid, fromnickname, touserid, tonickname, giftid, giftnum, roomid}.</li>
 * <li>banmessage {userid, nickname, banuserid, bannickname}: the room gets {@code ServerBanMessage}
 * with the same keys plus roomid.</li>
 * <li>gethistorychat: the sender gets {@code ServerHistoryMessage} [the room's kept messages].</li>
 * </ul>
 * Events the app gets from the real backend's own doings (ServerSendSingleChat after an HTTP
 * private message, ServerSendKickUser, ServerSetRoomShow, ServerSendBroadcast, ...) are sent
 * through {@link #sendToUser} / {@link #sendToRoom} by the HTTP stand-in or a test. Every event a
 * client sends is logged in {@link #received()}.
 * <p>
 * In-process: {@code ChatServer.start()} (once; later calls return the same server),
 * {@code ChatServer.url("12")} for room 12, {@code ChatServer.stop()}. Standalone:
 * {@code java -cp <gson.jar>:<classes> chat.ChatServer [port]} prints its URL and runs until killed.
 */
public final class ChatServer {

    /** One event a client sent. args as parsed by gson (maps, lists, strings, doubles). */
    public static final class Received {
        public final String room;
        public final String userId;
        public final String nickname;
        public final String event;
        public final List<Object> args;

        Received(String room, String userId, String nickname, String event, List<Object> args) {
            this.room = room;
            this.userId = userId;
            this.nickname = nickname;
            this.event = event;
            this.args = args;
        }

        /** The first argument as a map (the payload MessageHelper sends), or an empty map. */
        @SuppressWarnings("unchecked")
        public Map<String, Object> payload() {
            return !args.isEmpty() && args.get(0) instanceof Map ? (Map<String, Object>) args.get(0)
                    : Collections.<String, Object>emptyMap();
        }

        @Override
        public String toString() {
            return room + "/" + userId + " " + event + " " + args;
        }
    }

    private static final int LAST_MESSAGES = 20;
    private static final int KEPT_MESSAGES = 100;

    private static ChatServer sRunning;

    private final Gson mGson = new Gson();
    private final ServerSocket mServerSocket;
    private final List<Client> mClients = new ArrayList<>();
    private final Map<String, List<Map<String, Object>>> mHistory = new HashMap<>();
    private final List<Received> mReceived = new ArrayList<>();

    /** One connected socket and what its connect line said. */
    private final class Client {
        final Socket socket;
        final Writer writer;
        String room = "";
        Map<String, Object> params = Collections.emptyMap();

        Client(Socket socket) throws IOException {
            this.socket = socket;
            this.writer = new OutputStreamWriter(socket.getOutputStream(), StandardCharsets.UTF_8);
        }

        String param(String key) {
            return text(params.get(key));
        }

        void send(String line) {
            try {
                synchronized (writer) {
                    writer.write(line);
                    writer.write('\n');
                    writer.flush();
                }
            } catch (IOException e) {
                drop(this);
            }
        }
    }

    private ChatServer(int port) throws IOException {
        mServerSocket = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
        Thread acceptor = new Thread("chat-stand-in-accept") {
            @Override
            public void run() {
                acceptLoop();
            }
        };
        acceptor.setDaemon(true);
        acceptor.start();
    }

    /** Starts the server on a free port, once; returns the running server. */
    public static synchronized ChatServer start() {
        return start(0);
    }

    /** Starts the server on port (0 for a free one) unless one is running; returns the running server. */
    public static synchronized ChatServer start(int port) {
        if (sRunning == null) {
            try {
                sRunning = new ChatServer(port);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return sRunning;
    }

    /** Closes the running server and its clients. */
    public static synchronized void stop() {
        if (sRunning != null) {
            sRunning.shutdown();
            sRunning = null;
        }
    }

    /** The chat address, "tcp://127.0.0.1:PORT", of the running server (started if need be). */
    public static String url() {
        return "tcp://127.0.0.1:" + start().port();
    }

    /** The address of one room: url() + "/" + room. */
    public static String url(String room) {
        return url() + "/" + room;
    }

    public int port() {
        return mServerSocket.getLocalPort();
    }

    /** The events clients have sent, oldest first. */
    public synchronized List<Received> received() {
        return new ArrayList<>(mReceived);
    }

    public synchronized void clearReceived() {
        mReceived.clear();
    }

    /** Waits up to timeoutMillis for a client to have sent event; returns the latest such, or null. */
    public synchronized Received awaitReceived(String event, long timeoutMillis) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (true) {
            for (int i = mReceived.size() - 1; i >= 0; i--) {
                if (mReceived.get(i).event.equals(event)) {
                    return mReceived.get(i);
                }
            }
            long left = end - System.currentTimeMillis();
            if (left <= 0) {
                return null;
            }
            wait(left);
        }
    }

    /** Sends event with args to every client in room. */
    public void sendToRoom(String room, String event, Object... args) {
        String line = line(event, args);
        for (Client client : clients()) {
            if (client.room.equals(room)) {
                client.send(line);
            }
        }
    }

    /** Sends event with args to every client (any room) that connected with this userid. */
    public void sendToUser(String userId, String event, Object... args) {
        String line = line(event, args);
        for (Client client : clients()) {
            if (client.param("userid").equals(userId)) {
                client.send(line);
            }
        }
    }

    /**
     * Handles event as if the first connected client of userId had sent it with payload (for the
     * HTTP stand-in, e.g. "sendGift" after an HTTP gift). Does nothing when that user is not connected.
     */
    public void relayAs(String userId, String event, Map<String, ?> payload) {
        for (Client client : clients()) {
            if (client.param("userid").equals(userId)) {
                handle(client, event, new ArrayList<Object>(Collections.singletonList(payload)));
                return;
            }
        }
    }

    private synchronized List<Client> clients() {
        return new ArrayList<>(mClients);
    }

    private void acceptLoop() {
        while (!mServerSocket.isClosed()) {
            try {
                final Client client = new Client(mServerSocket.accept());
                synchronized (this) {
                    mClients.add(client);
                }
                Thread reader = new Thread("chat-stand-in-client") {
                    @Override
                    public void run() {
                        readLoop(client);
                    }
                };
                reader.setDaemon(true);
                reader.start();
            } catch (IOException e) {
                // closed by stop()
            }
        }
    }

    @SuppressWarnings("unchecked")
    private void readLoop(Client client) {
        try {
            BufferedReader reader = new BufferedReader(
                    new InputStreamReader(client.socket.getInputStream(), StandardCharsets.UTF_8));
            String text;
            while ((text = reader.readLine()) != null) {
                if (text.trim().isEmpty()) {
                    continue;
                }
                JsonObject message;
                try {
                    message = JsonParser.parseString(text).getAsJsonObject();
                } catch (RuntimeException e) {
                    System.err.println("chat stand-in: skipped " + text);
                    continue;
                }
                JsonElement event = message.get("event");
                JsonElement args = message.get("args");
                List<Object> list = args != null && args.isJsonArray()
                        ? mGson.fromJson(args, List.class) : new ArrayList<Object>();
                if (event != null && event.isJsonPrimitive()) {
                    handle(client, event.getAsString(), list);
                }
                if (message.has("ack")) {
                    JsonObject ack = new JsonObject();
                    ack.add("ack", message.get("ack"));
                    ack.add("args", new JsonArray());
                    client.send(ack.toString());
                }
            }
        } catch (IOException e) {
            // client gone
        }
        drop(client);
    }

    @SuppressWarnings("unchecked")
    private void handle(Client client, String event, List<Object> args) {
        Map<String, Object> in = !args.isEmpty() && args.get(0) instanceof Map
                ? (Map<String, Object>) args.get(0) : Collections.<String, Object>emptyMap();
        if ("connect".equals(event)) {
            client.room = args.size() > 0 ? text(args.get(0)) : "";
            client.params = args.size() > 1 && args.get(1) instanceof Map
                    ? (Map<String, Object>) args.get(1) : Collections.<String, Object>emptyMap();
        }
        synchronized (this) {
            mReceived.add(new Received(client.room, client.param("userid"), client.param("nickname"), event, args));
            notifyAll();
        }
        String room = client.room;
        switch (event) {
            case "connect": {
                Map<String, Object> welcome = new HashMap<>();
                welcome.put("userid", client.param("userid"));
                welcome.put("nickname", client.param("nickname"));
                welcome.put("gender", client.param("gender"));
                welcome.put("birth", client.param("birth"));
                welcome.put("num", String.valueOf(roomSize(room)));
                welcome.put("roomid", room);
                sendToRoom(room, "welcome", welcome);
                List<Map<String, Object>> kept = history(room);
                client.send(line("ServerLastMessage",
                        kept.subList(Math.max(0, kept.size() - LAST_MESSAGES), kept.size())));
                break;
            }
            case "sendMessage": {
                Map<String, Object> message = message(client, in);
                synchronized (this) {
                    List<Map<String, Object>> kept = mHistory.computeIfAbsent(room, k -> new ArrayList<>());
                    kept.add(message);
                    if (kept.size() > KEPT_MESSAGES) {
                        kept.remove(0);
                    }
                }
                sendToRoom(room, "getMessage", message);
                break;
            }
            case "sendPrivateMessage": {
                String line = line("getPrivateMessage", message(client, in));
                for (Client other : clients()) {
                    if (other == client || (other.room.equals(room)
                            && other.param("userid").equals(text(in.get("touserid"))))) {
                        other.send(line);
                    }
                }
                break;
            }
            case "sendGift": {
                Map<String, Object> gift = new HashMap<>();
                gift.put("fromuserid", client.param("userid"));
                gift.put("fromnickname", client.param("nickname"));
                gift.put("touserid", text(in.get("touserid")));
                gift.put("tonickname", text(in.get("tonickname")));
                gift.put("giftid", text(in.get("giftid")));
                gift.put("giftnum", text(in.get("giftnum")));
                gift.put("roomid", room);
                sendToRoom(room, "sendGiftResult", gift);
                break;
            }
            case "banmessage": {
                Map<String, Object> ban = new HashMap<>();
                for (String key : Arrays.asList("userid", "nickname", "banuserid", "bannickname")) {
                    ban.put(key, text(in.get(key)));
                }
                ban.put("roomid", room);
                sendToRoom(room, "ServerBanMessage", ban);
                break;
            }
            case "gethistorychat":
                client.send(line("ServerHistoryMessage", history(room)));
                break;
            default:
                // logged only
                break;
        }
    }

    /** The getMessage / getPrivateMessage payload for what client sent. */
    private static Map<String, Object> message(Client client, Map<String, Object> in) {
        Map<String, Object> message = new HashMap<>();
        message.put("fromuserid", client.param("userid"));
        message.put("fromnickname", client.param("nickname"));
        message.put("touserid", text(in.get("touserid")));
        message.put("tonickname", text(in.get("tonickname")));
        message.put("content", text(in.get("content")));
        message.put("time", String.valueOf(System.currentTimeMillis() / 1000L));
        return message;
    }

    private synchronized List<Map<String, Object>> history(String room) {
        List<Map<String, Object>> kept = mHistory.get(room);
        return kept == null ? new ArrayList<Map<String, Object>>() : new ArrayList<>(kept);
    }

    private synchronized int roomSize(String room) {
        int count = 0;
        for (Client client : mClients) {
            if (client.room.equals(room)) {
                count++;
            }
        }
        return count;
    }

    private String line(String event, Object... args) {
        JsonObject message = new JsonObject();
        message.addProperty("event", event);
        message.add("args", mGson.toJsonTree(args == null ? new Object[0] : args));
        return message.toString();
    }

    /** A value as the app reads it: strings as they are, whole doubles without ".0", null as "". */
    private static String text(Object value) {
        if (value == null) {
            return "";
        }
        if (value instanceof Double && ((Double) value) == Math.rint((Double) value)) {
            return String.valueOf(((Double) value).longValue());
        }
        return String.valueOf(value);
    }

    private void drop(Client client) {
        synchronized (this) {
            mClients.remove(client);
        }
        try {
            client.socket.close();
        } catch (IOException e) {
            // already closed
        }
    }

    private void shutdown() {
        try {
            mServerSocket.close();
        } catch (IOException e) {
            // already closed
        }
        for (Client client : clients()) {
            drop(client);
        }
    }

    public static void main(String[] args) throws InterruptedException {
        ChatServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("chat stand-in listening at tcp://127.0.0.1:" + server.port());
        Thread.currentThread().join();
    }
}
