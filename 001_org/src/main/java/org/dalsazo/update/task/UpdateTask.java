package org.dalsazo.update.task;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Timer;
import java.util.TimerTask;

import org.dalsazo.update.UpdateContext;
import org.dalsazo.util.FileUtils;

/**
 * The task instance that is executed on a separate thread to check for and download updates. The
 * updater uses the SHA1 hashing algorithm to compare local and remote file checksums.
 */
public class UpdateTask extends Task<Boolean> {

  /**
   * The context file that contains the necessary information for downloading and verifying updates.
   */
  private final UpdateContext context;

  public UpdateTask(UpdateContext context) {
    this.context = context;
  }

  /**
   * Generates a SHA1 byte digest with the associated input stream.
   *
   * @param in the stream that will be validated
   * @return the checksum string
   * @throws NoSuchAlgorithmException the no such algorithm exception
   */
  protected String checksum(final BufferedInputStream in)
      throws NoSuchAlgorithmException, IOException {
    MessageDigest messageDigest;
    int bytesRead = 0;
    messageDigest = MessageDigest.getInstance("SHA1");
    // Reads 1024 bytes at a time, so the whole input is never held in memory.
    final byte[] dataBytes = new byte[1024];

    while ((bytesRead = in.read(dataBytes)) != -1) {
      messageDigest.update(dataBytes, 0, bytesRead);
    }

    byte[] digestBytes = messageDigest.digest();
    StringBuffer sb = new StringBuffer();

    for (int i = 0; i < digestBytes.length; i++) {
      // Adding 0x100 forces three hex digits, and dropping the first leaves a zero-padded pair,
      // e.g. 0x0a becomes "10a" and then "0a".
      sb.append(Integer.toString((digestBytes[i] & 0xff) + 0x100, 16).substring(1));
    }

    return sb.toString();
  }

  /**
   * Gets the current checksum from the local files stored on the client application.
   *
   * @return the current checksum
   */
  private String getCurrentChecksum() {
    try (BufferedInputStream in = new BufferedInputStream(new FileInputStream(context.getLocalFile()))) {
      return checksum(in);
    } catch (FileNotFoundException e) {
      updateMessage("File missing.");
      e.printStackTrace();
    } catch (IOException e) {
      updateMessage("Failed to check local version.");
      e.printStackTrace();
    } catch (NoSuchAlgorithmException e) {
      updateMessage("Failed to encrypt checksum");
      e.printStackTrace();
    }

    // Null signals failure, and updated() then reports a mismatch.
    return null;
  }

  /**
   * Gets the remote checksum for the file that is hosted by the server.
   *
   * @return the remote checksum
   */
  private String getRemoteChecksum() {
    try {
      return checksum(new BufferedInputStream(context.getRemoteStream()));
    } catch (IOException e) {
      updateMessage("Failed to read web server data.");
      e.printStackTrace();
    } catch (NoSuchAlgorithmException e) {
      updateMessage("Failed to encrypt checksum.");
      e.printStackTrace();
    }
    
    return null;
  }

  /*
   * Checks if the local file matches the remote file.
   */
  private boolean updated() {
    updateMessage("Validating Checksums....");
    // A null on either side fails validation, and call() then takes the download path.
    if (context.getRemoteChecksum() == null || context.getLocalChecksum() == null) {
      updateMessage("Failed to validate checksum. Contact an Administrator.");
      return false;
    }
    return context.getLocalChecksum().equals(context.getRemoteChecksum());
  }

  /*
   * Downloads the updated file and replaces the current file on the client's machine.
   */
  private void downloadUpdates() {
    try (BufferedInputStream in = new BufferedInputStream(context.getRemoteFile().openStream());
        FileOutputStream fos = new FileOutputStream(context.getLocalFile() + ".part")) {
      byte data[] = new byte[1024];
      int count;

      int size = FileUtils.getFileSize(context.getRemoteFile());
      double percent = 0.0;
      while ((count = in.read(data, 0, 1024)) != -1) {
        fos.write(data, 0, count);

        // Counts bytes, not a percentage; updateProgress turns it into percent of size.
        percent += count;
        updateProgress(percent, size);
      }
      // Closed before the move so all bytes are flushed and the file is not held open while it is
      // renamed.
      fos.close();
      // Fewer bytes than the reported size means the stream ended early, so the current file is
      // left in place.
      if (percent < size) {
        throw new IOException("Download incomplete");
      }
      Files.move(Path.of(context.getLocalFile() + ".part"), Path.of(context.getLocalFile()),
          StandardCopyOption.REPLACE_EXISTING);

      updateMessage("Download Complete! Restart Application.");

      // The Timer thread is non-daemon and exits the JVM after five seconds, leaving time to show
      // the message.
      final Timer timer = new Timer();
      timer.schedule(new TimerTask() {
        @Override
        public void run() {
          System.exit(0);
        }
      }, 5000);
    } catch (Exception e) {
      updateMessage("Failed to download updates");
      e.printStackTrace();
    }
  }

  @Override
  public Boolean call() {
    updateMessage("Connecting...");
    // Must come before getRemoteChecksum, which reads the stream opened here.
    context.openConnection();
    updateMessage("Fetching Remote File...");
    context.setRemoteChecksum(getRemoteChecksum());
    updateMessage("Checking Local Version...");
    context.setLocalChecksum(getCurrentChecksum());
    updateMessage("Verifying...");

    if (updated()) {
      updateMessage("Up to date!");
      // Returns false when no download ran. The true below is returned whenever a download was
      // attempted, whether or not it succeeded.
      return false;
    } else {
      updateMessage("Update Found!");
      updateMessage("Downloading...");
      downloadUpdates();
      return true;
    }
    
  }
}
