/*
 * Stand-in for the DataEye tracking collector (not the real server): POST /tracking/async with the binary record
 * body (the UTF-8 JSON of a HistoryRecord, see TrackingRecord.toBytes), answered {"code":0}. Keeps the event ids of
 * the uploads it accepted; a test sets `failing` to make it answer 500 and keep nothing.
 */
package backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class DataEyeApi {

    /** Event ids of the accepted uploads, in arrival order. */
    public final List<String> events = Collections.synchronizedList(new ArrayList<>());
    public volatile boolean failing;

    DataEyeApi(StubBackend backend) {
        backend.route("*", "/tracking/async", this::upload);
    }

    private StubBackend.Response upload(StubBackend.Request request) throws Exception {
        if (failing) {
            return StubBackend.Response.status(500, "collector down");
        }
        JSONArray list = new JSONObject(request.text()).getJSONArray("events");
        for (int i = 0; i < list.length(); i++) {
            events.add(list.getJSONObject(i).getString("eventId"));
        }
        return StubBackend.Response.json("{\"code\":0}");
    }
}
