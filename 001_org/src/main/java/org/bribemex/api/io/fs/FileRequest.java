package org.bribemex.api.io.fs;

import java.io.File;

/**
 * A path inside an application file system: its folders, then an optional file name and
 * extension. The file need not exist.
 */
public class FileRequest {

    private final String absolutePath;

    private FileRequest(String absolutePath) {
        this.absolutePath = absolutePath;
    }

    public String getAbsolutePath() {
        return absolutePath;
    }

    public File getFile() {
        return new File(absolutePath);
    }

    public static class FileRequestBuilder {

        private final ApplicationFileSystem fileSystem;

        private final StringBuilder path = new StringBuilder();

        private String fileName = "";

        private String extension = "";

        public FileRequestBuilder(ApplicationFileSystem fileSystem) {
            this.fileSystem = fileSystem;
        }

        /**
         * Appends a folder; a segment may come with or without its leading separator.
         */
        public FileRequestBuilder inDirectory(String directory) {
            // No separator goes before the first segment, so a leading root stays as given: "a",
            // "b", "/c" give "a/b/c".
            if (path.length() > 0 && !directory.startsWith(fileSystem.getSeparator())) {
                path.append(fileSystem.getSeparator());
            }
            path.append(directory);
            return this;
        }

        public FileRequestBuilder withFileName(String fileName) {
            this.fileName = fileName;
            return this;
        }

        /**
         * The extension with its dot, such as ".db".
         */
        public FileRequestBuilder withExtension(String extension) {
            this.extension = extension;
            return this;
        }

        public FileRequest build() {
            // Without a file name the extension is dropped, and the path names the folder itself.
            String file = fileName.isEmpty() ? "" : fileSystem.getSeparator() + fileName + extension;
            // A relative path is made absolute against the working directory. Nothing is created
            // on disk.
            return new FileRequest(new File(path + file).getAbsolutePath());
        }
    }
}
