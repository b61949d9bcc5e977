package com.zenrolio.biryanirecipes;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.widget.AbsListView;
import android.widget.ListView;

import com.sun.net.httpserver.HttpServer;

import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

final class TestSupport {

    /** Runs the main looper until the condition holds, for ten seconds at most. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(condition.getAsBoolean());
    }

    /** Scrolls the list to its last row and lets the screen hear it, as the list would. */
    static void scrollToEnd(VideoRecipesActivity activity) {
        ListView list = activity.findViewById(R.id.data_listView);
        int count = list.getAdapter().getCount();
        list.setSelection(count - 1);
        list.layout(0, 0, 480, 800);
        activity.onScroll(list, count - 1, 1, count);
        activity.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    /** Leaves a browser as the only app for url, and has startActivity throw for what no app takes. */
    static void onlyBrowserFor(String url) {
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(url)), browser);
        shadowOf(app).checkActivities(true);
    }

    /** A server on 127.0.0.1 that answers each request with the next of the given bodies. */
    static final class PageServer {
        final List<String> requests = Collections.synchronizedList(new ArrayList<>());
        private final HttpServer server;

        PageServer(String... pages) throws IOException {
            List<String> left = new ArrayList<>(Arrays.asList(pages));
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            server.createContext("/", exchange -> {
                requests.add(exchange.getRequestURI().toString());
                byte[] body = (left.isEmpty() ? "{}" : left.remove(0)).getBytes(StandardCharsets.UTF_8);
                exchange.sendResponseHeaders(200, body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            });
            server.start();
            System.setProperty("youtube.api.base", "http://127.0.0.1:" + server.getAddress().getPort());
        }

        void stop() {
            server.stop(0);
            System.clearProperty("youtube.api.base");
        }
    }

    /** A search answer with the given number of items, ids prefix0, prefix1 ..., and a token. */
    static String page(String prefix, int count, String nextToken) {
        StringBuilder items = new StringBuilder();
        for (int i = 0; i < count; i++) {
            items.append(i == 0 ? "" : ",").append("{\"id\":{\"videoId\":\"").append(prefix).append(i)
                    .append("\"},\"snippet\":{\"title\":\"Video ").append(prefix).append(i)
                    .append("\",\"thumbnails\":{\"default\":{\"url\":\"http://127.0.0.1:9/t.png\"}}}}");
        }
        return "{" + (nextToken == null ? "" : "\"nextPageToken\":\"" + nextToken + "\",") + "\"items\":[" + items + "]}";
    }
}
