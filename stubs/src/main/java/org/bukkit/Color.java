// Stand-in for the Bukkit server API (stubs/): an RGB colour (fireworks).
package org.bukkit;

public final class Color {
  private final int red, green, blue;

  private Color(int red, int green, int blue) {
    if (red < 0 || red > 255 || green < 0 || green > 255 || blue < 0 || blue > 255)
      throw new IllegalArgumentException("Colour components must be between 0 and 255");
    this.red = red; this.green = green; this.blue = blue;
  }

  public static Color fromRGB(int red, int green, int blue) { return new Color(red, green, blue); }
  /**
   * Bits above the low 24 are dropped here, whereas Bukkit's fromRGB(int) throws
   * IllegalArgumentException when any of them is set.
   */
  public static Color fromRGB(int rgb) { return new Color(rgb >> 16 & 255, rgb >> 8 & 255, rgb & 255); }
  public int getRed() { return red; }
  public int getGreen() { return green; }
  public int getBlue() { return blue; }
  public int asRGB() { return red << 16 | green << 8 | blue; }
  @Override public boolean equals(Object o) { return o instanceof Color && ((Color) o).asRGB() == asRGB(); }
  @Override public int hashCode() { return asRGB(); }
  @Override public String toString() { return "Color:[rgb0x" + Integer.toHexString(asRGB()).toUpperCase() + "]"; }
}
