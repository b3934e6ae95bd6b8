package com.hi.screenlock;

import java.io.File;
import java.net.ServerSocket;
import java.net.Socket;

/** Starts stubs/server/ReplacementServer.java for the tests and points the app at it. */
public final class TestServer {
    /** Starts the server with its own data once per JVM; sets screenlock.server and returns it. */
    public static synchronized String start() {
        // a System property, since Robolectric loads this class in several class loaders
        String address = System.getProperty("screenlock.testserver");
        if (address == null) {
            address = launch(null);
            System.setProperty("screenlock.testserver", address);
        }
        System.setProperty("screenlock.server", address);
        return address;
    }

    /** Starts another server on the given data directory (null: its own) and returns its address. */
    public static String launch(String dataDir) {
        try {
            int port;
            try (ServerSocket socket = new ServerSocket(0)) {
                port = socket.getLocalPort();
            }
            ProcessBuilder builder = dataDir == null
                    ? new ProcessBuilder("java", "stubs/server/ReplacementServer.java", "" + port)
                    : new ProcessBuilder("java", "stubs/server/ReplacementServer.java", "" + port, dataDir);
            Process process = builder.directory(new File(System.getProperty("user.dir")))
                    .redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
            Runtime.getRuntime().addShutdownHook(new Thread(process::destroy));
            for (int i = 0; i < 600; i++) {
                try (Socket ignored = new Socket("127.0.0.1", port)) {
                    return "127.0.0.1:" + port;
                } catch (Exception notYet) {
                    if (!process.isAlive()) throw new IllegalStateException("server exited: " + process.exitValue());
                    Thread.sleep(100);
                }
            }
            process.destroy();
            throw new IllegalStateException("server did not answer on port " + port);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
