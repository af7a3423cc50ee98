package org.galrevio;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class RepositoryManager<T, R extends JsonRepository<T>> {

  private final String location;
  private final Class<R> repositoryClass;
  private final GsonBuilder gsonBuilder;
  private final JsonRepository<T> repository;

  /**
   * Instantiates a new repository manager.
   *
   * @param location the location of the repository
   * @param repositoryClass the repository class
   */
  public RepositoryManager(String location, Class<R> repositoryClass) {
    this.location = location;
    this.repositoryClass = repositoryClass;
    this.gsonBuilder = new GsonBuilder();
    // Loaded once in the constructor, so repository is null if loading fails, and later changes to
    // gsonBuilder do not affect this load.
    this.repository = accessRepository();
  }

  /**
   * Gets this repository's file information as a {@link JsonObject}.
   *
   * @return the {@link JsonObject} form of the repository
   */
  public JsonObject asJsonObject() {
    // Uses its own builder with IDENTITY naming so tree keys match field names, whatever settings
    // gsonBuilder holds.
    return (JsonObject) new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.IDENTITY).create()
        .toJsonTree(repository);
  }

  /**
   * Returns the specified value contained in the loaded json repository.
   *
   * @param memberName the json object key
   * @return the json object
   */
  public JsonObject readMember(String memberName) {
    // Expects an "entries" object in the tree; if it is absent, the chained call throws
    // NullPointerException.
    return asJsonObject().getAsJsonObject("entries").getAsJsonObject(memberName);
  }

  /**
   * Checks for a specified data structure key by its name.
   *
   * @param memberName the json object key
   * @return true if this repository has a json object associated with the given {@code memberName}
   */
  public boolean hasMember(String memberName) {
    return asJsonObject().getAsJsonObject("entries").has(memberName);
  }

  /**
   * Access the repository and return a DTO of the loaded repository's json data.
   *
   * @return the repository object
   */
  private JsonRepository<T> accessRepository() {
    try (InputStream in = new FileInputStream(location)) {
      final JsonReader reader = new JsonReader(new InputStreamReader(in));
      return gson().fromJson(reader, repositoryClass);
    } catch (FileNotFoundException e) {
      try {
        // Missing file: write a default repository and read it again. A write failure ends the
        // retry and returns null.
        createRepository();
        return accessRepository();
      } catch (IOException e1) {
        e1.printStackTrace();
      } catch (StackOverflowError e2) {
        System.out.println("Failed to Create Repository!");
      }
    } catch (IOException e) {
      e.printStackTrace();
    }

    // Null for any read failure, which callers receive through getRepository.
    return null;
  }

  /**
   * Write this repository's data to json file.
   */
  public void updateRepository() {
    // Serialized before the writer is opened, since FileWriter truncates the file on opening; a
    // serialization error leaves the old file intact.
    final String json = gson().toJson(repository);
    try (JsonWriter writer = new JsonWriter(new FileWriter(location))) {
      writer.jsonValue(json);
    } catch (IOException e) {
      e.printStackTrace();
    }
  }

  /**
   * Creates the repository.
   *
   * @throws IOException Signals that an I/O exception has occurred.
   */
  public void createRepository() throws IOException {
    final String json = gson().toJson(new DefaultRepository());
    try (JsonWriter writer = new JsonWriter(new FileWriter(location))) {
      writer.jsonValue(json);
    }
  }

  /**
   * The JSON util.
   *
   * @return a gson {@link Gson} object
   */
  public Gson gson() {
    // Builds a new Gson on each call, so settings added through getGsonBuilder apply to later
    // reads and writes.
    return gsonBuilder.create();
  }

  public GsonBuilder getGsonBuilder() {
    return gsonBuilder;
  }

  public JsonRepository<T> getRepository() {
    return repository;
  }
}
