// Stand-in for the Youmi SDK core: the base of a handler that reads a server reply into a result code; not the real SDK.
package net.youmi.android.core.module.command.handler.base;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class CommandHandler {
    protected abstract JSONObject parseResponse(CommandRequest req, CommandOptions options, JSONObject response);

    protected JSONObject buildResult(int code) {
        try {
            return new JSONObject().put("", code);
        } catch (JSONException e) {
            return null;
        }
    }
}
