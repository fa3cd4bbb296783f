package rateo.app;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import org.robolectric.RuntimeEnvironment;

import unnamed.RateSource;

/** The stand-in backend of stubs/ on a free port, with the app's base URL setting pointed at it. */
final class StandIn {
    /** The base URL of the server started last. */
    static String baseUrl;

    private StandIn() {
    }

    static Process start(String dataDir) throws IOException {
        String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
        Process server = new ProcessBuilder(java, "stubs/server/RatesStubServer.java", "--port", "0", "--data", dataDir)
                .redirectErrorStream(true).start();
        BufferedReader out = new BufferedReader(new InputStreamReader(server.getInputStream(), StandardCharsets.UTF_8));
        String line = String.valueOf(out.readLine());
        Matcher m = Pattern.compile("http://127\\.0\\.0\\.1:(\\d+)/").matcher(line);
        if (!m.find()) {
            server.destroy();
            throw new IllegalStateException("stand-in server did not start: " + line);
        }
        baseUrl = m.group(0);
        RuntimeEnvironment.getApplication().getSharedPreferences(RateSource.PREFS, 0).edit()
                .putString(RateSource.KEY_BASE_URL, baseUrl).commit();
        return server;
    }

    /** Stops a server that start gave, if there is one. */
    static void stop(Process server) throws InterruptedException {
        if (server != null) {
            server.destroy();
            server.waitFor();
        }
    }

    /** Copies stubs/data into the folder, so that a test can change what the stand-in serves. */
    static void copyData(Path into) throws IOException {
        Path from = Paths.get("stubs/data");
        try (Stream<Path> files = Files.walk(from)) {
            for (Path path : (Iterable<Path>) files::iterator) {
                Path target = into.resolve(from.relativize(path).toString());
                if (Files.isDirectory(path)) {
                    Files.createDirectories(target);
                } else {
                    Files.copy(path, target);
                }
            }
        }
    }
}
