/*
 * Wraps a Socket.IO client so that one SocketListener receives every event. The Builder collects
 * custom event names and the listener, and the private constructor creates a websocket-only
 * socket. connect() then registers an EmitterListener, tagged with its event name, for the
 * built-in lifecycle events and each custom name before it opens the connection, so it must run
 * before on, off or send do anything. Those three act only while the socket reports connected.
 * disconnect() removes the handlers but keeps the connection open, and destroy() closes it.
 */
package com.belrolin.sockethelper;

import android.util.Log;

import com.belrolin.retrofit.RestClient;

import io.socket.client.Ack;
import io.socket.client.IO;
import io.socket.client.Socket;

import java.net.URI;
import java.net.URISyntaxException;

import org.json.JSONObject;

public class SocketHelper {

    private final String TAG = this.getClass().getCanonicalName();

    private SocketListener listener;
    /**
     * Null when Builder.addEvent was never called, which is why connect and disconnect check it
     * before looping.
     */
    private String[] eventsArray;

    /**
     * Stays null if the URI can't be parsed; destroy is the only method that checks for that.
     */
    private Socket mSocket;

    private SocketHelper(Builder builder) {
        this.eventsArray = builder.events;
        this.listener = builder.listener;
        try {
            IO.Options opts = new IO.Options();
            // Websocket only, so the client never starts with HTTP long-polling; forceNew gives
            // each helper its own manager instead of sharing one for the same URL.
            opts.transports = new String[] { "websocket" };
            opts.reconnection = true;
            opts.forceNew = true;
            // The given address; on the stand-in (RestClient.address) its socket server listens on port + 1.
            String url = RestClient.address(builder.socketUrl);
            mSocket = IO.socket(url.equals(builder.socketUrl) ? url : url.replaceFirst(":(\\d+)/", ":" + (URI.create(url).getPort() + 1) + "/"), opts);
        }
        catch (URISyntaxException e) {
            e.printStackTrace();
        }
    }

    public void connect() {
        mSocket.on("connect", new EmitterListener("connect", listener));
        mSocket.on("connect_error", new EmitterListener("connect_error", listener));
        mSocket.on("error", new EmitterListener("error", listener));
        mSocket.on("connect_timeout", new EmitterListener("connect_timeout", listener));
        mSocket.on("connecting", new EmitterListener("connecting", listener));
        mSocket.on("ping", new EmitterListener("ping", listener));
        mSocket.on("pong", new EmitterListener("pong", listener));
        mSocket.on("reconnect", new EmitterListener("reconnect", listener));
        mSocket.on("reconnect_attempt", new EmitterListener("reconnect_attempt", listener));
        mSocket.on("reconnect_error", new EmitterListener("reconnect_error", listener));
        mSocket.on("reconnect_failed", new EmitterListener("reconnect_failed", listener));
        mSocket.on("reconnecting", new EmitterListener("reconnecting", listener));
        mSocket.on("disconnect", new EmitterListener("disconnect", listener));

        // Custom names get the same listener as the built-in events, so the listener tells them
        // apart only by the event name passed in.
        if(eventsArray != null) {
            for (int i = 0; i < eventsArray.length; i++) {
                mSocket.on(eventsArray[i], new EmitterListener(eventsArray[i], listener));
            }
        }

        // A repeated connect() on an open socket doesn't reconnect, but it still registers every
        // handler again above.
        if(!mSocket.connected()) {
            mSocket.connect();
        }
    }

    /**
     * Does nothing while disconnected, so events needed from the first connection have to be given
     * to Builder.addEvent instead.
     */
    public void on(String socketEvent) {
        if(mSocket.connected()) {
            mSocket.on(socketEvent, new EmitterListener(socketEvent, listener));
            // You can add as many listeners as you want for one event, it won't override/remove any listener
        }
    }

    public void off(String socketEvent) {
        if(mSocket.connected()) {
            // Called with only the event name, this removes every handler for it, including the
            // one added in connect.
            mSocket.off(socketEvent);
        }
    }

    public void send(String socketEvent, JSONObject jsonObject) {
        if(mSocket.connected()) {
            mSocket.emit(socketEvent, jsonObject, new Ack() {
                @Override
                public void call(Object... args) {
                    // Only the second ack argument is read; when it is a JSONObject it reaches the
                    // listener under the emitted event's name, and it is logged either way.
                    if(args.length > 1 && args[1] instanceof JSONObject)
                        listener.onSocketReceived(socketEvent, (JSONObject) args[1]);
                    Log.e(TAG, "===EMIT====" + (args.length > 1 ? args[1] : null));
                }
            });
        } else {
            // While disconnected the payload is dropped and only a connection attempt starts; the
            // caller has to send again.
            mSocket.connect();
        }
    }

    public void disconnect() {
        if(mSocket.connected()) {
            mSocket.off("connect");
            mSocket.off("connecting");
            mSocket.off("disconnect");
            mSocket.off("error");
            mSocket.off("connect_error");
            mSocket.off("connect_timeout");
            mSocket.off("reconnect");
            mSocket.off("reconnect_error");
            mSocket.off("reconnect_failed");
            mSocket.off("reconnect_attempt");
            mSocket.off("reconnecting");
            mSocket.off("ping");
            mSocket.off("pong");
            if(eventsArray != null) {
                for (int i = 0; i < eventsArray.length; i++)
                    mSocket.off(eventsArray[i]);
            }
        }
    }

    public void destroy() {
        if(mSocket != null) {
            if (mSocket.connected()) {
                mSocket.disconnect();
            }
        }
    }

    public static class Builder {
        private String socketUrl;
        private String[] events;
        private SocketListener listener;

        public Builder(String socketUrl) {
            this.socketUrl = socketUrl;
        }

        public Builder addEvent(String... events) {
            // Replaces rather than appends, so calling addEvent twice keeps only the names from
            // the last call.
            this.events = events;
            return this;
        }

        public Builder addListener(SocketListener listener) {
            this.listener = listener;
            return this;
        }

        public SocketHelper build() {
            return new SocketHelper(this);
        }

    }
}
