/*
 * Resolves a per-user application data folder and derives an apps directory and a shared resources
 * directory beneath it, creating all three when an instance is constructed. Archive methods open
 * ZIP files by appending a caller-supplied name directly to the apps path, so names must begin
 * with a separator. The common variants insert the resources directory first, and images are found
 * by case-insensitive entry name inside the shared img archive.
 */
package org.bribemex.api.io.fs;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.FileSystems;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ApplicationFileSystem {

	/**
	 * Computed during class initialization, so getAppHome runs as soon as this class is first
	 * used.
	 */
	public static final String 
		BASE_DIRECTORY = getAppHome() + FileSystems.getDefault().getSeparator() + ".bramefen",
		APP_DIRECTORY = FileSystems.getDefault().getSeparator() + "apps",
		COMMON_RESOURCE_DIRECTORY = FileSystems.getDefault().getSeparator() + "resources";

	public ApplicationFileSystem() {
		initialize();
	}
	
	public static String getAppHome() {
		final var OS = System.getProperty("os.name").toUpperCase();
		String workingDirectory;
		
		// An OS name containing WIN uses APPDATA; every other OS gets the user home plus
		// /Library/Application Support.
		if (OS.contains("WIN")) {
			workingDirectory =  System.getenv("APPDATA");
		} else {
			workingDirectory = System.getProperty("user.home");
			workingDirectory += "/Library/Application Support";
		}
		
		return workingDirectory;
	}
	
	protected void initialize() {
		// mkdirs also creates missing parents and returns false when the directory already exists,
		// so running this again changes nothing.
		requireFile(Path.of(BASE_DIRECTORY));
		requireFile(Path.of(BASE_DIRECTORY + APP_DIRECTORY));
		requireFile(Path.of(BASE_DIRECTORY + APP_DIRECTORY + COMMON_RESOURCE_DIRECTORY));
	}
	
	public ZipFile getArchive(String archive) throws IOException {
		return new ZipFile(BASE_DIRECTORY + APP_DIRECTORY + archive);
	}
	
	public ZipFile getCommonArchive(String archive) throws IOException {
		return getArchive(COMMON_RESOURCE_DIRECTORY + archive);
	}
	
	/**
	 * Lists the img archive's entries, then opens the archive again to read the matching one; no
	 * match throws FileNotFoundException carrying the requested name.
	 */
	public InputStream getCommonArchivedImage(String image) throws IOException {
		return getCommonArchive("/img")
			.getInputStream(getCommonArchiveData("/img")
				.stream()
				.filter(zipEntry -> zipEntry.getName().equalsIgnoreCase(image))
				.findAny()
				.orElseThrow(() -> new FileNotFoundException(image)));
	}
	
	/**
	 * An IOException is printed and yields null instead of being thrown.
	 */
	public List<ZipEntry> getArchiveData(String archive) {
		
		try {
			ZipFile zipFile = new ZipFile(BASE_DIRECTORY + APP_DIRECTORY + archive);
			List<ZipEntry> archivedData = new ArrayList<>();

			var entries = zipFile.entries();

			while (entries.hasMoreElements()) {
				archivedData.add(entries.nextElement());
			}

			return archivedData;
		} catch (IOException e) {
			e.printStackTrace();
		}

		return null;
	}
	
	public List<ZipEntry> getCommonArchiveData(String archive) {
		return getArchiveData(COMMON_RESOURCE_DIRECTORY + archive);
	}
	
	protected boolean requireFile(Path path) {
		return path.toFile().mkdirs();
	}
	
	public FileRequest.FileRequestBuilder buildFileRequest() {
		return new FileRequest.FileRequestBuilder(this).inDirectory(BASE_DIRECTORY);
	}
	
	public String getSeparator() {
		return FileSystems.getDefault().getSeparator();
	}
}
