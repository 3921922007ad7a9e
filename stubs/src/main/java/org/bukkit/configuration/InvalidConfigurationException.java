// Stand-in for the Bukkit server API (stubs/): a configuration file that is not valid.
package org.bukkit.configuration;

public class InvalidConfigurationException extends Exception {
  public InvalidConfigurationException(String msg) { super(msg); }
  public InvalidConfigurationException(String msg, Throwable cause) { super(msg, cause); }
}
