/*
 * Routes every Picasso download to an in-process HTTP server. install starts the server once, then
 * replaces Picasso's singleton with one whose OkHttp client sends each request to that server.
 * Tests set notFound to force failures and poll with waitUntil, which drives the main looper so
 * Picasso's results get delivered.
 */
package com.dranovel.finance;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.squareup.picasso.Cache;
import com.squareup.picasso.OkHttp3Downloader;
import com.squareup.picasso.Picasso;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import okhttp3.OkHttpClient;

/**
 * Serves the app's image paths from 127.0.0.1: for a path ending in /N.gif, a PNG N pixels square
 * (or 404 while notFound is set). Picasso's singleton, kept for the whole JVM, fetches through it.
 */
public final class LocalImages {
    /**
     * Read on the server's thread and set by tests; it stays set until a test clears it.
     */
    public static volatile boolean notFound;
    private static HttpServer server;

    public static synchronized void install(Context context) throws IOException {
        // Repeat calls return here, so every test class may call install; Picasso accepts a
        // singleton only once per JVM.
        if (server != null) {
            return;
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            // The file name before the last dot gives the size: /w/33.gif yields a 33 by 33 image.
            int size = Integer.parseInt(path.substring(path.lastIndexOf('/') + 1, path.lastIndexOf('.')));
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(new BufferedImage(size, size, BufferedImage.TYPE_INT_RGB), "png", png);
            exchange.sendResponseHeaders(notFound ? 404 : 200, notFound ? -1 : png.size());
            try (OutputStream body = exchange.getResponseBody()) {
                if (!notFound) {
                    png.writeTo(body);
                }
            }
        });
        server.start();
        int port = server.getAddress().getPort();
        // Only scheme, host and port change; the path survives, so the number in the app's URL
        // still reaches the handler.
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(chain -> chain.proceed(chain.request()
                .newBuilder().url(chain.request().url().newBuilder()
                        .scheme("http").host("127.0.0.1").port(port).build()).build())).build();
        // With no memory cache every load really fetches, so it sees the current notFound.
        Picasso.setSingletonInstance(new Picasso.Builder(context)
                .downloader(new OkHttp3Downloader(client)).memoryCache(Cache.NONE).build());
    }

    /** Runs the main looper until done holds, for up to five seconds. */
    public static boolean waitUntil(BooleanSupplier done) throws InterruptedException {
        // Each round advances main-looper time by 100 ms, then sleeps 20 ms of real time so
        // background downloads can progress.
        for (int i = 0; i < 50 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        return done.getAsBoolean();
    }
}
