/*
 * Checks MessageHelper.sendMessage over SocketConnection against the ChatServer test server. Two
 * clients join chat room 7, and one client's message reaches the other with the sender's nickname.
 * A send on a connection that never connected only shows a toast.
 */
package com.mellatec.maiqinqin.app.show;

import static org.junit.Assert.assertEquals;

import com.mellatec.maiqinqin.Await;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

import chat.ChatServer;
import socket.SocketConnection;

@RunWith(RobolectricTestRunner.class)
public class MessageHelperTest {

    /** Receives the room's events as the app's listeners do: a public method per event name. */
    public static class Listener {
        /**
         * volatile so that the polling test sees the map written by the delivery.
         */
        public volatile HashMap<String, Object> message;

        public void getMessage(HashMap<String, Object> map) {
            message = map;
        }
    }

    /**
     * Connects to room 7 with MessageHelper's key names for the user id and nickname. The caller
     * closes the returned connection.
     */
    private static SocketConnection join(Listener listener, String userId, String nickname) {
        SocketConnection connection = new SocketConnection();
        connection.client(listener);
        Map<String, Object> params = new HashMap<String, Object>();
        params.put(MessageHelper.USER_ID, userId);
        params.put(MessageHelper.NICKNAME, nickname);
        connection.connect(ChatServer.url("7"), params);
        return connection;
    }

    @Test
    public void aMessageReachesTheOtherClientWithTheSendersNickname() throws Exception {
        ChatServer.start();
        Listener alice = new Listener();
        Listener bob = new Listener();
        SocketConnection a = join(alice, "1", "小爱");
        SocketConnection b = join(bob, "2", "小波");

        // Sent publicly with an empty nickname and target "0". Only bob is awaited, since the
        // check is about the other client.
        MessageHelper.sendMessage(a, "大家好", "", "0");
        Await.until(() -> bob.message != null);

        assertEquals("小爱", bob.message.get(MessageHelper.FROM_NICKNAME));
        assertEquals("大家好", bob.message.get(MessageHelper.CONTENT));
        a.close();
        b.close();
    }

    @Test
    public void aSendWhileDisconnectedIsDroppedWithAToast() {
        MessageHelper.sendMessage(new SocketConnection(), "大家好", "", "0");
        assertEquals("由于网络问题服务断开，请稍后重试", ShadowToast.getTextOfLatestToast());
    }
}
