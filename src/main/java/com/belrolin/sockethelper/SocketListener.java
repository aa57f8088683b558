/*
 * Callback through which SocketHelper hands JSON payloads to the app, tagged with the event name.
 */
package com.belrolin.sockethelper;

import org.json.JSONObject;

public interface SocketListener {

    void onSocketReceived(String socketName, JSONObject jObject);
}
