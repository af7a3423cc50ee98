package testsupport;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.stream.Stream;

import org.junit.platform.launcher.LauncherSession;
import org.junit.platform.launcher.LauncherSessionListener;

/**
 * Surefire starts one JVM for each test class; this empties both programs' data folders under the
 * tests' user.home before that JVM runs anything, so no test class sees another's data.
 */
public class FreshDataFolders implements LauncherSessionListener {

    @Override
    public void launcherSessionOpened(LauncherSession session) {
        // Both folders are taken under whatever user.home the test JVM was given.
        Path home = Path.of(System.getProperty("user.home"));
        for (String folder : new String[] {"Library", ".bramefen"}) {
            Path path = home.resolve(folder);
            if (Files.exists(path)) {
                try (Stream<Path> files = Files.walk(path)) {
                    // Reverse order puts each file before its folder, so folders are empty when
                    // deleted. File::delete only returns false when it fails.
                    files.sorted(Comparator.reverseOrder()).map(Path::toFile).forEach(java.io.File::delete);
                } catch (IOException e) {
                    throw new UncheckedIOException(e);
                }
            }
        }
    }
}
