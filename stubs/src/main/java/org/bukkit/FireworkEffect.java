// Stand-in for the Bukkit server API (stubs/): one firework explosion effect.
package org.bukkit;

import java.util.*;

public final class FireworkEffect {
  public enum Type { BALL, BALL_LARGE, STAR, BURST, CREEPER }

  private final Type type;
  private final boolean flicker, trail;
  private final List<Color> colors, fadeColors;

  private FireworkEffect(Type type, boolean flicker, boolean trail, List<Color> colors, List<Color> fadeColors) {
    if (colors.isEmpty()) throw new IllegalStateException("Cannot make FireworkEffect without any color");
    this.type = type; this.flicker = flicker; this.trail = trail;
    this.colors = Collections.unmodifiableList(colors); this.fadeColors = Collections.unmodifiableList(fadeColors);
  }

  public static Builder builder() { return new Builder(); }
  public Type getType() { return type; }
  public boolean hasFlicker() { return flicker; }
  public boolean hasTrail() { return trail; }
  public List<Color> getColors() { return colors; }
  public List<Color> getFadeColors() { return fadeColors; }
  @Override public String toString() { return "FireworkEffect:" + type + colors + fadeColors; }

  public static final class Builder {
    private Type type = Type.BALL;
    private boolean flicker, trail;
    private final List<Color> colors = new ArrayList<Color>(), fades = new ArrayList<Color>();

    Builder() {}
    public Builder with(Type type) { if (type == null) throw new IllegalArgumentException("type"); this.type = type; return this; }
    /**
     * Null colours are accepted here, whereas Bukkit rejects them with IllegalArgumentException.
     */
    public Builder withColor(Color... c) { colors.addAll(Arrays.asList(c)); return this; }
    /**
     * A non-Color element throws ClassCastException here, where Bukkit throws
     * IllegalArgumentException.
     */
    public Builder withColor(Iterable<?> c) { for (Object o : c) colors.add((Color) o); return this; }
    public Builder withFade(Color... c) { fades.addAll(Arrays.asList(c)); return this; }
    public Builder withFade(Iterable<?> c) { for (Object o : c) fades.add((Color) o); return this; }
    public Builder flicker(boolean b) { flicker = b; return this; }
    public Builder withFlicker() { return flicker(true); }
    public Builder trail(boolean b) { trail = b; return this; }
    public Builder withTrail() { return trail(true); }
    public FireworkEffect build() {
      return new FireworkEffect(type, flicker, trail, new ArrayList<Color>(colors), new ArrayList<Color>(fades));
    }
  }
}
