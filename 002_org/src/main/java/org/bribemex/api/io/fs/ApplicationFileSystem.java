/*
 * Sets up a folder under the user's home, then an apps folder and a resources folder inside it,
 * one level at a time, and opens zip archives held there. Because mkdir makes only one level, the
 * three folders are made parent first; folders that already exist are left as they are. Archive
 * names are appended straight onto the apps path, so they must begin with the separator: "/img"
 * through getCommonArchive opens apps/resources/img. The common variants insert the resources
 * folder before the name. buildFileRequest starts a request builder in the base folder.
 */
package org.bribemex.api.io.fs;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.FileSystems;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ApplicationFileSystem
{
	public static final String BASE_DIRECTORY = System.getProperty("user.home") + FileSystems.getDefault().getSeparator() + ".bramefen";
	public static final String APP_DIRECTORY = FileSystems.getDefault().getSeparator() + "apps";
	public static final String COMMON_RESOURCE_DIRECTORY = FileSystems.getDefault().getSeparator() + "resources";

	public ApplicationFileSystem()
	{
		initialize();
	}

	protected void initialize()
	{
		requireFile(Path.of(BASE_DIRECTORY));
		requireFile(Path.of(BASE_DIRECTORY + APP_DIRECTORY));
		requireFile(Path.of(BASE_DIRECTORY + APP_DIRECTORY + COMMON_RESOURCE_DIRECTORY));
	}

	public ZipFile getArchive(String archive) throws IOException
	{
		// The archive argument must begin with a separator, because it is appended straight onto
		// the apps path.
		return new ZipFile(BASE_DIRECTORY + APP_DIRECTORY + archive);
	}

	public ZipFile getCommonArchive(String archive) throws IOException
	{
		return getArchive(COMMON_RESOURCE_DIRECTORY + archive);
	}

	public InputStream getCommonArchivedImage(String image) throws IOException
	{
		// Opens the common "/img" archive and returns the entry whose name matches without regard
		// to case. An unmatched name throws FileNotFoundException.
		return getCommonArchive("/img")
				.getInputStream(getCommonArchiveData("/img")
						.stream()
						.filter(zipEntry -> zipEntry.getName().equalsIgnoreCase(image))
						.findAny()
						.orElseThrow(() -> new FileNotFoundException(image)));
	}

	public List<ZipEntry> getArchiveData(String archive)
	{
		try
		{
			// Lists every entry in the archive; if the archive cannot be read, the error is
			// printed and null is returned.
			ZipFile zipFile = new ZipFile(BASE_DIRECTORY + APP_DIRECTORY + archive);
			List<ZipEntry> archivedData = new ArrayList<>();
			Enumeration<? extends ZipEntry> entries = zipFile.entries();
			while(entries.hasMoreElements())
			{
				archivedData.add(entries.nextElement());
			}
			return archivedData;
		}
		catch(IOException e)
		{
			e.printStackTrace();
		}
		return null;
	}

	public List<ZipEntry> getCommonArchiveData(String archive)
	{
		return getArchiveData(COMMON_RESOURCE_DIRECTORY + archive);
	}

	protected boolean requireFile(Path path)
	{
		// Returns false when the folder already exists or its parent is missing.
		return path.toFile().mkdir();
	}

	public FileRequest.FileRequestBuilder buildFileRequest()
	{
		return new FileRequest.FileRequestBuilder(this).inDirectory(BASE_DIRECTORY);
	}

	public String getSeparator()
	{
		return FileSystems.getDefault().getSeparator();
	}
}
