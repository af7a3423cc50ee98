/*
 * Holds the state shared across one update run: the local file path, the remote URL, the stream
 * opened from it and the two checksums. The URL is parsed once in the constructor, while the
 * stream exists only after openConnection succeeds.
 */
package org.dalsazo.update;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import org.dalsazo.util.StringUtils;

public final class UpdateContext {

  private String localFile;
  private URL remoteFile;
  private InputStream remoteStream;
  private String localChecksum;
  private String remoteChecksum;

  public UpdateContext(String localFile, String remoteFile) {
    this.localFile = localFile;
    this.remoteFile = StringUtils.getURLFromString(remoteFile);
  }

  /**
   * If opening fails, the trace is printed and the stream keeps its previous value, which is null
   * on a first call, so getRemoteStream may return null.
   */
  public void openConnection() {
    try {
      this.remoteStream = remoteFile.openStream();
    } catch (IOException e) {
      e.printStackTrace();
    }
  }


  public String getLocalChecksum() {
    return localChecksum;
  }


  public String getRemoteChecksum() {
    return remoteChecksum;
  }


  public void setLocalChecksum(String localChecksum) {
    this.localChecksum = localChecksum;
  }


  public void setRemoteChecksum(String remoteChecksum) {
    this.remoteChecksum = remoteChecksum;
  }

  public void closeConnection() {
    this.remoteStream = null;
  }

  public String getLocalFile() {
    return localFile;
  }

  public void setLocalFile(String localFile) {
    this.localFile = localFile;
  }

  public void setRemoteFile(URL remoteFile) {
    this.remoteFile = remoteFile;
  }

  public URL getRemoteFile() {
    return remoteFile;
  }

  public InputStream getRemoteStream() {
    return remoteStream;
  }
}
