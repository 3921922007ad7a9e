// Stand-in for the Bukkit server API (stubs/): a note (XSound builds them with Note.natural).
package org.bukkit;

public class Note {
  public enum Tone {
    G(1), A(3), B(5), C(6), D(8), E(10), F(11);
    private final int id;
    Tone(int id) { this.id = id; }
    public int getId() { return id; }
  }

  private final int id;

  public Note(int id) {
    if (id < 0 || id > 24) throw new IllegalArgumentException("The note id has to be between 0 and 24.");
    this.id = id;
  }

  public static Note natural(int octave, Tone tone) {
    // Octave 2 passes this check, where Bukkit rejects it for natural notes; the constructor then
    // throws anyway, since even G gives 2 * 12 + 1 = 25.
    if (octave < 0 || octave > 2) throw new IllegalArgumentException("Octave must be between 0 and 2");
    return new Note(octave * 12 + tone.getId());
  }
  public int getId() { return id; }
  public int getOctave() { return id / 12; }
  @Override public boolean equals(Object o) { return o instanceof Note && ((Note) o).id == id; }
  @Override public int hashCode() { return id; }
}
