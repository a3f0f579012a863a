/*
 * Sends sandbox login requests to the local server through a single-thread executor. It checks the
 * parsed response for a good login, a wrong password and a server that no longer answers.
 */
package com.galratix.games.api.sdk.sandbox.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.galratix.games.testing.SdkTesting;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import server.LocalServer;

public class SandboxLoginApiTest {
    private LocalServer server;
    /**
     * Request.execute runs on this executor and returns a future; its get() blocks the test until
     * the response is built.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    @Before
    public void start() {
        server = SdkTesting.startServer();
    }

    @After
    public void stop() {
        SdkTesting.stopServer(server);
        executor.shutdown();
    }

    @Test
    public void loginPostsToTheLocalServerAndParsesEveryStatus() throws Exception {
        SandboxLoginApi.Response ok = new SandboxLoginApi.Request(10001, "pass10001").execute(executor).get();
        assertEquals(200, ok.getHttpStatus());
        assertEquals("10001", ok.getResponseModel().getMemberId());
        assertNotNull(ok.getResponseModel().getToken());

        // A 401 is still a server answer: there is no network error, and the response model exists
        // but has no member id.
        SandboxLoginApi.Response wrong = new SandboxLoginApi.Request(10001, "nope").execute(executor).get();
        assertEquals(401, wrong.getHttpStatus());
        assertNull(wrong.getNetworkError());
        assertNull(wrong.getResponseModel().getMemberId());
    }

    @Test
    public void unreachableServerGivesNetworkError() throws Exception {
        // Stopping the server before the request makes the connection fail, which gives a network
        // error and no response model at all.
        server.stop();
        SandboxLoginApi.Response response = new SandboxLoginApi.Request(10001, "pass10001").execute(executor).get();
        assertNotNull(response.getNetworkError());
        assertNull(response.getResponseModel());
    }
}
