// Stand-in for the Bukkit server API (stubs/): the server's relocated Commons IO FileUtils, handing on to commons-io.
package org.bukkit.craftbukkit.libs.org.apache.commons.io;

import java.io.*;

public class FileUtils {
  public static void copyDirectory(File source, File destination) throws IOException {
    org.apache.commons.io.FileUtils.copyDirectory(source, destination);
  }
  public static void deleteDirectory(File directory) throws IOException {
    org.apache.commons.io.FileUtils.deleteDirectory(directory);
  }
}
