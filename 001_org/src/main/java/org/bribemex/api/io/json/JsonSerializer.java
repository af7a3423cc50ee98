package org.bribemex.api.io.json;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.logging.Logger;

import com.google.gson.Gson;

/**
 * Turns objects of one type into JSON text and back, and reads and writes that text as files.
 */
public class JsonSerializer<T> {

    /**
     * One Gson per serializer; Gson instances keep no per-call state and can be shared between
     * threads.
     */
    private final Gson gson = new Gson();

    private final Class<T> type;

    public JsonSerializer(Class<T> type) {
        this.type = type;
    }

    public String serialize(T t) {
        // The declared type, not the object's runtime class, decides which fields are written.
        return gson.toJson(t, type);
    }

    public T deserialize(String json) {
        // Null text gives null rather than an exception.
        return gson.fromJson(json, type);
    }

    public T read(File file) throws IOException {
        // Always read as UTF-8, matching write; unlike write, a read failure reaches the caller.
        return deserialize(Files.readString(file.toPath(), StandardCharsets.UTF_8));
    }

    /**
     * Writes the text to the file, replacing what it held; a failure is logged.
     */
    public void write(File file, String json) {
        try {
            Files.writeString(file.toPath(), json, StandardCharsets.UTF_8);
        } catch (IOException e) {
            // Only the message is logged, and the caller is not told the write failed.
            Logger.getLogger("Json Serializer").warning(e.getMessage());
        }
    }
}
