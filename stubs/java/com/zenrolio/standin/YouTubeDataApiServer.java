// Stand-in for the YouTube Data API v3, a server that can't be had here. It answers the search and
// playlistItems requests that ConstantsApi builds, in the API's JSON shape, from the catalogue file
// stubs/youtube-catalogue.tsv, and serves every thumbnail it hands out from stubs/thumbnail.png.
// It binds 127.0.0.1 only; the system property youtube.api.base points the app at it.
package com.zenrolio.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class YouTubeDataApiServer {

    private final HttpServer server;
    /** Each entry: video id, title, playlist id. */
    private final List<String[]> catalogue = new ArrayList<>();
    private final byte[] thumbnail;

    private YouTubeDataApiServer(int port, File folder) throws IOException {
        for (String line : Files.readAllLines(new File(folder, "youtube-catalogue.tsv").toPath(), StandardCharsets.UTF_8)) {
            if (!line.isEmpty() && !line.startsWith("#")) {
                catalogue.add(line.split("\t"));
            }
        }
        thumbnail = Files.readAllBytes(new File(folder, "thumbnail.png").toPath());
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts on the port (0: any free one), reading its files from the folder. */
    public static YouTubeDataApiServer start(int port, File folder) throws IOException {
        return new YouTubeDataApiServer(port, folder);
    }

    /** What replaces https://www.googleapis.com in the app's URLs. */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
        if (path.startsWith("/thumbnails/")) {
            // Every thumbnail path gets the same PNG, whatever the video id or size.
            send(exchange, 200, "image/png", thumbnail);
        } else if (!path.equals("/youtube/v3/search") && !path.equals("/youtube/v3/playlistItems")) {
            sendError(exchange, 404, "Not Found");
        } else if (query.getOrDefault("key", "").isEmpty()) {
            sendError(exchange, 403, "The request is missing a valid API key.");
        } else {
            boolean playlist = path.endsWith("playlistItems");
            // An unknown playlist gives an empty list rather than the real API's not-found error.
            // Search matches titles only, with every query word required.
            List<String[]> found = playlist ? inPlaylist(query.getOrDefault("playlistId", "")) : search(query.getOrDefault("q", ""));
            int max = Math.min(50, Integer.parseInt(query.getOrDefault("maxResults", "5")));
            String token = query.getOrDefault("pageToken", "");
            // Page tokens are "P" plus the index of the first entry, so start 10 with maxResults 5
            // gives "P15" next. The real API's tokens are opaque.
            int start = token.isEmpty() ? 0 : Integer.parseInt(token.substring(1));
            JsonObject answer = new JsonObject();
            // There are no etag or pageInfo fields, which real list responses carry.
            answer.addProperty("kind", playlist ? "youtube#playlistItemListResponse" : "youtube#searchListResponse");
            if (start + max < found.size()) {
                answer.addProperty("nextPageToken", "P" + (start + max));
            }
            JsonArray items = new JsonArray();
            for (String[] entry : found.subList(Math.min(start, found.size()), Math.min(start + max, found.size()))) {
                items.add(item(playlist, entry));
            }
            answer.add("items", items);
            send(exchange, 200, "application/json", answer.toString().getBytes(StandardCharsets.UTF_8));
        }
    }

    /** The entries whose title holds every word of the query. */
    private List<String[]> search(String q) {
        List<String[]> found = new ArrayList<>();
        List<String> wanted = Arrays.asList(q.toLowerCase(Locale.ROOT).trim().split("\\s+"));
        for (String[] entry : catalogue) {
            if (Arrays.asList(entry[1].toLowerCase(Locale.ROOT).split("[^\\p{L}\\p{N}]+")).containsAll(wanted)) {
                found.add(entry);
            }
        }
        return found;
    }

    private List<String[]> inPlaylist(String playlistId) {
        List<String[]> found = new ArrayList<>();
        for (String[] entry : catalogue) {
            if (entry[2].equals(playlistId)) {
                found.add(entry);
            }
        }
        return found;
    }

    private JsonObject item(boolean playlist, String[] entry) {
        JsonObject videoId = new JsonObject();
        videoId.addProperty("kind", "youtube#video");
        videoId.addProperty("videoId", entry[0]);
        JsonObject thumbnails = new JsonObject();
        for (String size : new String[]{"default", "medium", "high"}) {
            JsonObject thumb = new JsonObject();
            // Each thumbnail has only a url, without the width and height the real API adds.
            thumb.addProperty("url", baseUrl() + "/thumbnails/" + entry[0] + "/" + size + ".png");
            thumbnails.add(size, thumb);
        }
        JsonObject snippet = new JsonObject();
        snippet.addProperty("title", entry[1]);
        snippet.add("thumbnails", thumbnails);
        JsonObject item = new JsonObject();
        if (playlist) {
            item.addProperty("kind", "youtube#playlistItem");
            snippet.addProperty("playlistId", entry[2]);
            snippet.add("resourceId", videoId);
        } else {
            item.addProperty("kind", "youtube#searchResult");
            item.add("id", videoId);
        }
        item.add("snippet", snippet);
        return item;
    }

    private static Map<String, String> parseQuery(String rawQuery) throws IOException {
        Map<String, String> query = new HashMap<>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        }
        return query;
    }

    private static void sendError(HttpExchange exchange, int status, String message) throws IOException {
        JsonObject error = new JsonObject();
        error.addProperty("code", status);
        error.addProperty("message", message);
        JsonObject answer = new JsonObject();
        answer.add("error", error);
        send(exchange, status, "application/json", answer.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** Runs on its own: java ... YouTubeDataApiServer [port] (8080 by default). */
    public static void main(String[] args) throws IOException {
        YouTubeDataApiServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080, new File("stubs"));
        System.out.println("YouTube Data API stand-in on " + server.baseUrl()
                + " (point the app at it with -Dyoutube.api.base=" + server.baseUrl() + ")");
    }
}
