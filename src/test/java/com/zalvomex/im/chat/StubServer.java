/*
 * A JUnit rule that, before each test, starts an ImServer in-process from stubs/sample-data.json,
 * points HttpRequest.baseUrl at it and, when a uid was given, logs that user in; after each test
 * it stops the server. Tests change the server's JSON through state() and then call login again,
 * which stores the user, reruns the local store's sync and waits for it, so the store reflects the
 * change. await polls a condition while driving Robolectric's main looper, so callbacks posted
 * from background work run while a test waits.
 */
package com.zalvomex.im.chat;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zalvomex.base.http.api.UserInfoApi;
import com.zalvomex.stub.ImServer;

import org.junit.rules.ExternalResource;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import unnamed.ChatMessageManager;
import unnamed.HttpRequest;
import unnamed.SessionManager;

/**
 * Test rule: the server stand-in with the sample data, started in-process for each test, and a login
 * (when a user is given) as the full app's login screen does it.
 */
public class StubServer extends ExternalResource {

    private final String userUid;
    public ImServer server;

    public StubServer(String userUid) {
        this.userUid = userUid;
    }

    @Override
    protected void before() throws Exception {
        server = new ImServer(new String(Files.readAllBytes(Paths.get("stubs/sample-data.json")), StandardCharsets.UTF_8));
        server.start(0);
        HttpRequest.baseUrl = server.url();
        if (userUid != null) login(userUid);
    }

    @Override
    protected void after() {
        server.stop();
    }

    public JsonObject state() {
        return server.state();
    }

    public void login(String userUid) throws Exception {
        // Matches the uid against the server's users array; with no match nothing is stored, and
        // only the wait for a sync runs.
        for (JsonElement user : state().getAsJsonArray("users")) {
            if (user.getAsJsonObject().get("userUid").getAsString().equals(userUid)) {
                SessionManager.getInstance().login(new Gson().fromJson(user, UserInfoApi.UserInfo.class));
            }
        }
        ChatMessageManager.getInstance().awaitSync();
    }

    /** Runs the main looper until the condition holds, failing after 10 seconds. */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Each pass first runs main-looper work due within the next 10 ms and then checks; the
            // sleep gives background threads real time between passes.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("condition not met in time");
            Thread.sleep(10);
        }
    }
}
