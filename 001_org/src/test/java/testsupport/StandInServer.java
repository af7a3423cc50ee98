package testsupport;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;

/**
 * Runs the stand-in web server of stubs/StubServer.java for the tests that reach the outside
 * services, and points the programs at it.
 */
public final class StandInServer {

    private static final String[] PROPERTIES = {"item.api.url", "item.icons.url", "wiki.url", "gallery.url"};

    private static String base;

    private StandInServer() {
    }

    /**
     * Starts the stand-in once per JVM on a free localhost port, waits until it answers, sets the
     * four host properties to its base URL and returns that base ("http://localhost:PORT"). It
     * stops when the JVM exits. SearchContext.GameType reads wiki.url when it is first used, so
     * call this before the code under test reaches the wiki.
     */
    public static synchronized String start() {
        // A second call in the same JVM returns the running server's base and starts nothing new.
        if (base != null) {
            return base;
        }
        try {
            int port;
            // Port 0 lets the system pick a free loopback port. The socket is closed again so that
            // the server can bind that port.
            try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
                port = socket.getLocalPort();
            }
            // user.dir is the module folder, and its parent holds stubs/StubServer.java.
            Path module = Path.of(System.getProperty("user.dir")).toAbsolutePath();
            Path root = module.getParent();
            Path log = module.resolve("target/stand-in.log");
            Files.createDirectories(log.getParent());
            // Runs this JVM's own java in source-file mode. Output and errors go to the log so
            // that a failed start can report them.
            Process process = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
                    root.resolve("stubs/StubServer.java").toString(), String.valueOf(port))
                    .directory(root.toFile())
                    .redirectErrorStream(true)
                    .redirectOutput(log.toFile())
                    .start();
            // Stops the server when the JVM exits.
            Runtime.getRuntime().addShutdownHook(new Thread(process::destroy));
            String url = "http://localhost:" + port;
            // The host properties are set only once the server answers.
            awaitAnswer(process, url, log);
            for (String property : PROPERTIES) {
                System.setProperty(property, url);
            }
            base = url;
            return base;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * Polls the gallery source until it answers; the source launcher compiles the server first.
     */
    private static void awaitAnswer(Process process, String url, Path log) throws IOException {
        // Sixty seconds, which also covers the source launcher compiling the server.
        long deadline = System.currentTimeMillis() + 60_000;
        while (true) {
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(url + "/gallery.json").openConnection();
                // Any status other than 200 keeps the polling going.
                if (connection.getResponseCode() == 200) {
                    return;
                }
            } catch (IOException notYet) {
                // not listening yet
            }
            // Gives up when the process has died or the deadline has passed, with the log in the
            // message.
            if (!process.isAlive() || System.currentTimeMillis() > deadline) {
                process.destroy();
                throw new IllegalStateException("The stand-in server did not start: " + Files.readString(log));
            }
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                // Restores the interrupt flag before stopping the server.
                Thread.currentThread().interrupt();
                process.destroy();
                throw new IllegalStateException("Interrupted while starting the stand-in server", e);
            }
        }
    }
}
