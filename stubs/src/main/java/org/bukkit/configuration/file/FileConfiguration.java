// Stand-in for the Bukkit server API (stubs/): a configuration that is loaded from and saved to a file.
package org.bukkit.configuration.file;

import java.io.*;
import java.nio.charset.StandardCharsets;
import org.bukkit.configuration.*;

public abstract class FileConfiguration extends MemorySection {
  private final FileConfigurationOptions options = new FileConfigurationOptions(this);

  public FileConfigurationOptions options() { return options; }
  boolean copyDefaultsFlag() { return copyDefaults; }
  void copyDefaultsFlag(boolean b) { copyDefaults = b; }

  public abstract String saveToString();
  public abstract void loadFromString(String contents) throws InvalidConfigurationException;

  public void save(File file) throws IOException {
    File dir = file.getAbsoluteFile().getParentFile();
    if (dir != null) dir.mkdirs();
    Writer w = new OutputStreamWriter(new java.io.FileOutputStream(file), StandardCharsets.UTF_8);
    try { w.write(saveToString()); } finally { w.close(); }
  }
  public void save(String file) throws IOException { save(new File(file)); }

  public void load(File file) throws IOException, InvalidConfigurationException {
    load(new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8));
  }
  public void load(String file) throws IOException, InvalidConfigurationException { load(new File(file)); }
  public void load(Reader reader) throws IOException, InvalidConfigurationException {
    StringBuilder sb = new StringBuilder();
    char[] buf = new char[4096];
    // Characters pass through unchanged here, whereas Bukkit reads line by line and rejoins the
    // lines with a newline, so CRLF text reaches loadFromString with its carriage returns kept.
    try { for (int n; (n = reader.read(buf)) > 0; ) sb.append(buf, 0, n); } finally { reader.close(); }
    loadFromString(sb.toString());
  }
}
