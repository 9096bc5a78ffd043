package com.dalbedex.agent.app;

import com.velnonex.common.util.SharedPrefs;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.util.Scanner;

/**
 * Starts the back-end stand-in (stubs/backend/server.py) once per run, on its default loopback
 * port unless this checkout's stand-in listens there already; when another checkout's stand-in
 * holds that port, on a free one. The app's ApiUrl setting is pointed at it. Its log goes to
 * target/backend.log.
 */
public final class Backend {
    public static final int DEFAULT_PORT = 8086;
    public static int port = DEFAULT_PORT;
    private static Process process;

    private Backend() {
    }

    public static synchronized void start() throws Exception {
        if (process == null && !ours(DEFAULT_PORT)) {
            if (listening(DEFAULT_PORT)) {
                try (ServerSocket free = new ServerSocket(0)) {
                    port = free.getLocalPort();
                }
            }
            process = new ProcessBuilder("python3", "stubs/backend/server.py", "--port", String.valueOf(port))
                    .redirectErrorStream(true)
                    .redirectOutput(new File("target/backend.log"))
                    .start();
            Runtime.getRuntime().addShutdownHook(new Thread(process::destroy));
            for (int i = 0; i < 100 && !listening(port); i++) {
                Thread.sleep(100);
            }
        }
        SharedPrefs.getInstance(RuntimeEnvironment.getApplication()).putString("ApiUrl", "http://127.0.0.1:" + port + "/");
    }

    /** This checkout's stand-in answers on the port. */
    private static boolean ours(int at) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL("http://127.0.0.1:" + at + "/debug/home").openConnection();
            try (Scanner scanner = new Scanner(connection.getInputStream(), "UTF-8")) {
                return scanner.useDelimiter("\\A").next().contains(new File("stubs/backend").getCanonicalPath());
            }
        } catch (IOException e) {
            return false;
        }
    }

    private static boolean listening(int at) {
        try (Socket ignored = new Socket("127.0.0.1", at)) {
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
