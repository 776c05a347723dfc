/*
 * Checks that AsyncHttpConnection delivers every answer as (body, url, code) on the main looper. A
 * GET and a POST go to a stub backend, and an https call goes to a closed local port. Each handler
 * appends to one shared list, and each request waits for its answer before the next is sent, so
 * list index equals request order.
 */
package com.calribex.asynchttp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.calribex.asynchttp.support.ParamsWrapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import backend.StubBackend;
import testing.TestBackend;
import testing.Wait;

/** The transport contract every Xmw call rests on: (body, url, code) on the main thread, body never null. */
@RunWith(RobolectricTestRunner.class)
public class AsyncHttpConnectionTest {

    /**
     * Each entry is {content, url, code}; indexes 0, 1 and 2 belong to the GET, POST and failed
     * call.
     */
    private final List<Object[]> answers = new ArrayList<>();

    private StringResponseHandler record() {
        return new StringResponseHandler() {
            @Override
            protected void onResponse(String content, URL url, int code) {
                // Asserting the looper inside the callback proves delivery happens on the main
                // thread, not on the worker that did the I/O.
                assertEquals(Looper.getMainLooper(), Looper.myLooper());
                answers.add(new Object[]{content, url, code});
            }
        };
    }

    private void waitFor(int count) {
        Wait.until(() -> answers.size() >= count);
    }

    @Test
    public void answersStatusAndBodyAndReportsConnectFailureAs1002() throws Exception {
        StubBackend backend = TestBackend.start();
        ParamsWrapper params = new ParamsWrapper();
        params.put("client_id", "c 1");
        params.put("is_verified", true);
        // The space in "c 1" and the boolean true must arrive as the strings "c 1" and "true" on
        // the stub.
        AsyncHttpConnection.getInstance().Bget("http://api.xmw.example/versions", params, record());
        waitFor(1);
        assertEquals(200, answers.get(0)[2]);
        assertTrue(String.valueOf(answers.get(0)[0]).contains("\"one_key\":0"));
        // The last /versions request is taken, since earlier traffic may also have reached that
        // path.
        StubBackend.Request get = backend.requestsTo("/versions").get(backend.requestsTo("/versions").size() - 1);
        assertEquals("GET", get.method);
        assertEquals("c 1", get.params().get("client_id"));
        assertEquals("true", get.params().get("is_verified"));

        AsyncHttpConnection.getInstance().Bpost("http://api.xmw.example/no/such/path", params, record());
        waitFor(2);
        // A 404 is still delivered as a normal answer with the server's body, not as a failure.
        assertEquals(404, answers.get(1)[2]);
        assertTrue(String.valueOf(answers.get(1)[0]).startsWith("no route"));
        StubBackend.Request post = backend.requestsTo("/no/such/path").get(0);
        assertEquals("POST", post.method);
        assertEquals("c 1", post.params().get("client_id"));

        // https is not proxied: nothing listens on this local port
        AsyncHttpConnection.getInstance().post("https://127.0.0.1:1/x", params, record());
        waitFor(3);
        // A connection failure comes back as code 1002 with an empty body rather than null.
        assertEquals(1002, answers.get(2)[2]);
        assertEquals("", answers.get(2)[0]);
    }
}
