/*
 * Tests UpdateDownloader under Robolectric against a local HTTP server that serves 5000 random
 * bytes at /app.apk, gzip-compressed when the client asks for it. One test expects the download to
 * be saved byte for byte under Wade/Update on external storage. The other passes a name with a
 * parent-directory step and expects no file to appear outside that folder.
 */
package com.dravonia.wadelibrary;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;

import android.os.Environment;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Random;
import java.util.zip.GZIPOutputStream;

@RunWith(RobolectricTestRunner.class)
public class UpdateDownloaderTest {
    private final byte[] apk = new byte[5000];
    private HttpServer server;

    @Before
    public void startServer() throws Exception {
        // A fixed seed keeps the payload the same in every run.
        new Random(7).nextBytes(apk);
        // Port 0 lets the system pick a free port, which download reads back to build the URL.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/app.apk", exchange -> {
            // as web servers do, the reply is compressed for a client that asks for gzip
            boolean gzip = String.valueOf(exchange.getRequestHeaders().getFirst("Accept-Encoding")).contains("gzip");
            if (gzip) {
                exchange.getResponseHeaders().set("Content-Encoding", "gzip");
            }
            // Length 0 makes the server use chunked transfer, needed for gzip because the
            // compressed size is not known in advance. Otherwise the exact length is sent.
            exchange.sendResponseHeaders(200, gzip ? 0 : apk.length);
            try (OutputStream out = gzip ? new GZIPOutputStream(exchange.getResponseBody()) : exchange.getResponseBody()) {
                out.write(apk);
            }
        });
        server.start();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private void download(String name) throws InterruptedException {
        DownloadApkBean bean = new DownloadApkBean();
        bean.setApk_url("http://127.0.0.1:" + server.getAddress().getPort() + "/app.apk");
        bean.setApk_name(name);
        UpdateDownloader downloader = new UpdateDownloader(bean);
        downloader.start();
        // The downloader is a thread. join waits at most 20 seconds, so a stalled download fails
        // the assertion instead of hanging the test.
        downloader.join(20000);
    }

    @Test
    public void savesTheApkIntoWadeUpdateOnAFreshDevice() throws Exception {
        File saved = new File(Environment.getExternalStorageDirectory(), "Wade/Update/new.apk");
        download("new.apk");
        // Compared against the uncompressed bytes, so a gzip reply must be decoded before it is
        // written.
        assertArrayEquals(apk, Files.readAllBytes(saved.toPath()));
    }

    @Test
    public void refusesANameThatLeadsOutsideTheFolder() throws Exception {
        download("../x.apk");
        // "../x.apk" resolved against Wade/Update would land in Wade, so the test checks that path
        // is still empty.
        assertFalse(new File(Environment.getExternalStorageDirectory(), "Wade/x.apk").exists());
    }
}
