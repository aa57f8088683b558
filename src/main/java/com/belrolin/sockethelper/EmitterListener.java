package com.belrolin.sockethelper;

import org.json.JSONObject;

import io.socket.emitter.Emitter;

/**
 * Handler of one socket event: hands the event name and its JSON payload (null when the event
 * carries none, e.g. connect, or a non-JSON argument) to the SocketListener.
 */
public class EmitterListener implements Emitter.Listener {

    private final String eventName;
    private final SocketListener listener;

    public EmitterListener(String eventName, SocketListener listener) {
        this.eventName = eventName;
        this.listener = listener;
    }

    @Override
    public void call(Object... args) {
        JSONObject jsonObject = (args.length > 0 && args[0] instanceof JSONObject) ? (JSONObject) args[0] : null;
        listener.onSocketReceived(eventName, jsonObject);
    }
}
