// Stand-in for the KF5 help-desk SDK, which no registry serves: the help desk's tickets and
// attachments, kept in memory for the process. An attachment is kept by its file's path under a
// token; a ticket keeps its fields, its requester and the attachments its "uploads" name.
package com.kf5.sdk.ticket.mvp.usecase;

import com.kf5.sdk.system.utils.SPUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TicketFeedBackCase {

    private final Map<String, String> attachments = new HashMap<>();
    private final List<JSONObject> tickets = new ArrayList<>();

    /** The attachment's token, or null when the file cannot be read. */
    public synchronized String uploadAttachment(File file) {
        if (file == null || !file.canRead()) {
            return null;
        }
        String token = UUID.randomUUID().toString();
        attachments.put(token, file.getPath());
        return token;
    }

    /** The kept ticket, with its id. */
    public synchronized JSONObject createTicket(Map<String, String> fields) throws JSONException {
        JSONObject ticket = new JSONObject();
        for (Map.Entry<String, String> entry : fields.entrySet()) {
            ticket.put(entry.getKey(), entry.getValue());
        }
        JSONArray files = new JSONArray();
        JSONArray uploads = fields.get("uploads") == null ? new JSONArray() : new JSONArray(fields.get("uploads"));
        for (int i = 0; i < uploads.length(); i++) {
            String path = attachments.get(uploads.getString(i));
            if (path == null) {
                throw new JSONException("unknown attachment " + uploads.getString(i));
            }
            files.put(path);
        }
        ticket.put("attachments", files);
        ticket.put("requester_id", SPUtils.getUserId());
        ticket.put("id", tickets.size() + 1);
        tickets.add(ticket);
        return ticket;
    }
}
