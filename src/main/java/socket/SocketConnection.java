package socket;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.lang.reflect.Method;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URI;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The connection to the live-room / private-chat server.
 * <p>
 * Wire format: a TCP socket carrying UTF-8 text, one JSON object per line.
 * <ul>
 * <li>The address is a URL {@code tcp://HOST:PORT/ROOM}; the scheme is not looked at, the path
 * without its leading "/" names the room ("" when there is none).</li>
 * <li>The first line the client writes is {@code {"event":"connect","args":["ROOM",{connect params}]}}.</li>
 * <li>Each later event, both ways, is {@code {"event":NAME,"args":[...]}}. An event sent with an
 * {@link Ack} also carries {@code "ack":N}; the server answers it with {@code {"ack":N,"args":[...]}}.</li>
 * </ul>
 * Each event the server sends is delivered to the public method of that name on the object given
 * to {@link #client(Object)} (the methods of IServerClientInterface, or any object with methods
 * named after the events): JSON objects arrive as {@code HashMap<String, Object>}, arrays as
 * {@code ArrayList}, whole numbers as Integer (Long when too big), other numbers as Double.
 * <p>
 * {@link #connect} blocks until the socket is open, so it is called off the main thread. Reading
 * runs on a thread of its own and the callbacks are made on it; sending is handed to a writer
 * thread, so {@link #call} may be made from the main thread.
 */
public class SocketConnection {

    /** Receives the server's answer to one event sent with {@link #call}. */
    public interface Ack {
        void onAck(Object[] args);
    }

    private static final String TAG = "SocketConnection";
    private static final int CONNECT_TIMEOUT_MS = 10000;
    private static final Charset UTF8 = Charset.forName("UTF-8");

    private final Gson mGson = new Gson();
    private final AtomicInteger mAckIds = new AtomicInteger();
    private final Map<Integer, Ack> mAcks = new HashMap<Integer, Ack>();

    private volatile Object mClient;
    private volatile boolean mConnected;
    private volatile boolean mClosed;
    private Socket mSocket;
    private Writer mWriter;
    private ExecutorService mSender;

    /**
     * Sets the object whose methods receive the server's events.
     */
    public void client(Object client) {
        mClient = client;
    }

    /**
     * Opens the connection to url and sends the connect params. Blocks until connected; a failure
     * is printed and leaves {@link #connected()} false.
     */
    public void connect(String url, Map<String, ?> params) {
        if (mClosed || mConnected) {
            return;
        }
        try {
            URI uri = new URI(url);
            int port = uri.getPort() > 0 ? uri.getPort() : 80;
            String room = uri.getPath() == null ? "" : uri.getPath();
            if (room.startsWith("/")) {
                room = room.substring(1);
            }
            Socket socket = new Socket();
            socket.connect(new InetSocketAddress(uri.getHost(), port), CONNECT_TIMEOUT_MS);
            Writer writer = new OutputStreamWriter(socket.getOutputStream(), UTF8);
            synchronized (this) {
                if (mClosed) {
                    socket.close();
                    return;
                }
                mSocket = socket;
                mWriter = writer;
                mSender = Executors.newSingleThreadExecutor();
            }
            JsonObject hello = new JsonObject();
            hello.addProperty("event", "connect");
            JsonArray args = new JsonArray();
            args.add(new JsonPrimitive(room));
            args.add(mGson.toJsonTree(params == null ? new HashMap<String, Object>() : params));
            hello.add("args", args);
            writeLine(hello.toString());
            mConnected = true;
            final BufferedReader reader = new BufferedReader(new InputStreamReader(socket.getInputStream(), UTF8));
            Thread readerThread = new Thread(TAG + "-reader") {
                @Override
                public void run() {
                    readLoop(reader);
                }
            };
            readerThread.setDaemon(true);
            readerThread.start();
        } catch (Exception e) {
            System.err.println(TAG + ": connect to " + url + " failed: " + e);
            close();
        }
    }

    /**
     * Sends event with args (null for none). ack, when not null, receives the server's answer.
     * Nothing is sent while not connected.
     */
    public void call(String event, Ack ack, Object[] args) {
        if (!mConnected) {
            return;
        }
        final JsonObject message = new JsonObject();
        message.addProperty("event", event);
        message.add("args", mGson.toJsonTree(args == null ? new Object[0] : args));
        if (ack != null) {
            int id = mAckIds.incrementAndGet();
            synchronized (mAcks) {
                mAcks.put(id, ack);
            }
            message.addProperty("ack", id);
        }
        ExecutorService sender;
        synchronized (this) {
            sender = mSender;
        }
        if (sender == null) {
            return;
        }
        try {
            sender.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        writeLine(message.toString());
                    } catch (IOException e) {
                        System.err.println(TAG + ": send failed: " + e);
                        close();
                    }
                }
            });
        } catch (Exception e) {
            // the sender was shut down by close()
        }
    }

    public boolean connected() {
        return mConnected;
    }

    /**
     * Closes the connection; no event is delivered afterwards. Safe to call at any time.
     */
    public void close() {
        mConnected = false;
        mClosed = true;
        Socket socket;
        ExecutorService sender;
        synchronized (this) {
            socket = mSocket;
            sender = mSender;
            mSocket = null;
            mWriter = null;
            mSender = null;
        }
        if (sender != null) {
            sender.shutdown();
        }
        if (socket != null) {
            try {
                socket.close();
            } catch (IOException e) {
                // already closed
            }
        }
    }

    private void writeLine(String line) throws IOException {
        Writer writer;
        synchronized (this) {
            writer = mWriter;
        }
        if (writer == null) {
            throw new IOException("not connected");
        }
        synchronized (writer) {
            writer.write(line);
            writer.write('\n');
            writer.flush();
        }
    }

    private void readLoop(BufferedReader reader) {
        try {
            String line;
            while (!mClosed && (line = reader.readLine()) != null) {
                if (line.trim().length() == 0) {
                    continue;
                }
                JsonObject message;
                try {
                    message = JsonParser.parseString(line).getAsJsonObject();
                } catch (RuntimeException e) {
                    System.err.println(TAG + ": skipped a line that is no JSON object: " + line);
                    continue;
                }
                List<Object> args = new ArrayList<Object>();
                JsonElement jsonArgs = message.get("args");
                if (jsonArgs != null && jsonArgs.isJsonArray()) {
                    for (JsonElement arg : jsonArgs.getAsJsonArray()) {
                        args.add(toJava(arg));
                    }
                }
                if (mClosed) {
                    break;
                }
                JsonElement event = message.get("event");
                if (event != null && !event.isJsonNull()) {
                    deliver(event.getAsString(), args);
                } else if (message.has("ack")) {
                    Ack ack;
                    synchronized (mAcks) {
                        ack = mAcks.remove(message.get("ack").getAsInt());
                    }
                    if (ack != null) {
                        ack.onAck(args.toArray());
                    }
                }
            }
        } catch (Exception e) {
            if (!mClosed) {
                System.err.println(TAG + ": connection lost: " + e);
            }
        }
        close();
    }

    /**
     * Calls the client's public method named event, handing it the args (missing ones as null).
     */
    private void deliver(String event, List<Object> args) {
        Object client = mClient;
        if (client == null) {
            return;
        }
        Method target = null;
        for (Method method : client.getClass().getMethods()) {
            if (method.getName().equals(event)) {
                if (target == null || method.getParameterTypes().length == args.size()) {
                    target = method;
                }
            }
        }
        if (target == null) {
            return;
        }
        Class<?>[] types = target.getParameterTypes();
        Object[] values = new Object[types.length];
        for (int i = 0; i < types.length; i++) {
            values[i] = convert(i < args.size() ? args.get(i) : null, types[i]);
        }
        try {
            target.setAccessible(true);
            target.invoke(client, values);
        } catch (Exception e) {
            System.err.println(TAG + ": " + event + " failed: " + e);
            e.printStackTrace();
        }
    }

    private static Object convert(Object value, Class<?> type) {
        if (value == null || type.isInstance(value)) {
            return value;
        }
        if (type == String.class) {
            return String.valueOf(value);
        }
        if (value instanceof Boolean && type == boolean.class) {
            return value;
        }
        if (value instanceof Number) {
            Number number = (Number) value;
            if (type == int.class || type == Integer.class) {
                return number.intValue();
            }
            if (type == long.class || type == Long.class) {
                return number.longValue();
            }
            if (type == double.class || type == Double.class) {
                return number.doubleValue();
            }
        }
        if (value instanceof List && type.isArray() && !type.getComponentType().isPrimitive()) {
            List<?> list = (List<?>) value;
            Object[] array = (Object[]) java.lang.reflect.Array.newInstance(type.getComponentType(), list.size());
            for (int i = 0; i < array.length; i++) {
                array[i] = convert(list.get(i), type.getComponentType());
            }
            return array;
        }
        System.err.println(TAG + ": cannot hand " + value + " as " + type.getName());
        return null;
    }

    private static Object toJava(JsonElement element) {
        if (element == null || element.isJsonNull()) {
            return null;
        }
        if (element.isJsonObject()) {
            HashMap<String, Object> map = new HashMap<String, Object>();
            for (Map.Entry<String, JsonElement> entry : element.getAsJsonObject().entrySet()) {
                map.put(entry.getKey(), toJava(entry.getValue()));
            }
            return map;
        }
        if (element.isJsonArray()) {
            ArrayList<Object> list = new ArrayList<Object>();
            for (JsonElement item : element.getAsJsonArray()) {
                list.add(toJava(item));
            }
            return list;
        }
        JsonPrimitive primitive = element.getAsJsonPrimitive();
        if (primitive.isBoolean()) {
            return primitive.getAsBoolean();
        }
        if (primitive.isNumber()) {
            String text = primitive.getAsString();
            if (text.indexOf('.') < 0 && text.indexOf('e') < 0 && text.indexOf('E') < 0) {
                try {
                    long number = Long.parseLong(text);
                    if (number >= Integer.MIN_VALUE && number <= Integer.MAX_VALUE) {
                        return (int) number;
                    }
                    return number;
                } catch (NumberFormatException e) {
                    // too big for a long
                }
            }
            return primitive.getAsDouble();
        }
        return primitive.getAsString();
    }
}
