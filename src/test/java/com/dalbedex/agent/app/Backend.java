package com.dalbedex.agent.app;

import java.io.File;
import java.io.IOException;
import java.net.Socket;

/**
 * Starts the back-end stand-in (stubs/backend/server.py) on its default loopback port, once per
 * run, unless one is listening there already; its log goes to target/backend.log.
 */
public final class Backend {
    public static final int PORT = 8086;
    private static Process process;

    private Backend() {
    }

    public static synchronized void start() throws Exception {
        if (process != null || listening()) {
            return;
        }
        process = new ProcessBuilder("python3", "stubs/backend/server.py", "--port", String.valueOf(PORT))
                .redirectErrorStream(true)
                .redirectOutput(new File("target/backend.log"))
                .start();
        Runtime.getRuntime().addShutdownHook(new Thread(process::destroy));
        for (int i = 0; i < 100 && !listening(); i++) {
            Thread.sleep(100);
        }
    }

    private static boolean listening() {
        try (Socket ignored = new Socket("127.0.0.1", PORT)) {
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
