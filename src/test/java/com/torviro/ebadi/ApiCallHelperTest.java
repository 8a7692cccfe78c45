/*
 * Checks two of ApiCallHelper's outcomes against real servers. call() starts a request with no
 * parameters and registers a listener that turns the result into a string tagged complete, failed
 * or timeout. It then pumps the main looper through Stub.waitFor until a result is set, and fails
 * after 20 seconds. One test expects an HTTP error to be reported as a failure; the other expects
 * a server that never answers to be reported as a timeout.
 */
package com.torviro.ebadi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ApiCallHelperTest {

    static String call(String url) {
        // The anonymous listener cannot assign a local variable, so it writes into this final
        // holder, which the wait loop reads.
        final AtomicReference<String> outcome = new AtomicReference<>();
        ApiCallHelper apiCallHelper = new ApiCallHelper(RuntimeEnvironment.getApplication(), url, new HashMap<String, String>());
        apiCallHelper.execute();
        apiCallHelper.setApiCallBackListener(new ApiCallHelper.ApiCallBackListener() {
            @Override
            public void onCompleteTask(String responce) {
                outcome.set("complete " + responce);
            }

            @Override
            public void onFailedToCompleteTask(Exception e) {
                outcome.set("failed " + e.getMessage());
            }

            @Override
            public void onRequestTimeout(String message) {
                outcome.set("timeout");
            }
        });
        Stub.waitFor(() -> outcome.get() != null);
        return outcome.get();
    }

    @Test
    public void errorStatusFails() {
        // The stub server answers this path with status 404, which the helper reports through
        // onFailedToCompleteTask with a message that begins with HTTP 404.
        assertTrue(call("http://www.school-portal.example/api/index/nothing-here").startsWith("failed HTTP 404"));
    }

    @Test
    public void silentServerTimesOut() throws Exception {
        // A server on this machine that takes the connection and never answers.
        try (ServerSocket silent = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            // Port 0 picks a free port with a backlog of one. The thread accepts the connection
            // and holds it 5000 ms longer than ApiCallHelper.TIMEOUT, so the helper's own timeout
            // has to fire first.
            Thread accept = new Thread(() -> {
                try (Socket socket = silent.accept()) {
                    Thread.sleep(ApiCallHelper.TIMEOUT + 5000);
                } catch (Exception ignored) {
                }
            });
            accept.start();
            // The result must be exactly timeout; a read error reported as a failure would not
            // match.
            assertEquals("timeout", call("http://localhost:" + silent.getLocalPort() + "/api/index/login"));
        }
    }
}
