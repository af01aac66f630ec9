/*
 * Runs ApiClient.request against a local stub server and checks that a 200 reaches onSuccess and a
 * 404 reaches onFailure, each with the response body.
 */
package app.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import config.ApiConfig;
import exitapps.ExitAppsServer;

public class ApiClientTest {

    /** Records each answer as "success <status>" or "failure <status>". */
    static class Recorder implements ApiClient.ResponseListener {
        /**
         * Answers are kept in arrival order, while body holds only the latest response.
         */
        final List<String> answers = new ArrayList<>();
        String body;

        @Override
        public void onSuccess(int statusCode, String response) {
            answers.add("success " + statusCode);
            body = response;
        }

        @Override
        public void onFailure(int statusCode, String response) {
            answers.add("failure " + statusCode);
            body = response;
        }
    }

    @Test
    public void twoHundredsSucceedOtherStatusesFail() throws Exception {
        // Port 0 lets the system pick a free port, which is read back to build the base URL.
        HttpServer server = ExitAppsServer.start(0, new File("stubs/exitapps"));
        try {
            ApiConfig.serverUrl = "http://localhost:" + server.getAddress().getPort() + "/";
            Recorder recorder = new Recorder();
            // The assertion right after each call reads the recorder, so the test expects the
            // listener to have run by the time request returns.
            ApiClient.request("lang=en", "exit_10/com.example.kolamdesign", false, recorder);
            assertTrue(recorder.body.contains("Rangoli Design"));
            ApiClient.request("", "icons/missing.png", false, recorder);
            assertEquals("not found", recorder.body);
            assertEquals(List.of("success 200", "failure 404"), recorder.answers);
        } finally {
            // Stopped in finally so that the port is freed even when an assertion fails.
            server.stop(0);
        }
    }
}
