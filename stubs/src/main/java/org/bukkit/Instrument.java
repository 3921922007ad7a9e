// Stand-in for the Bukkit server API (stubs/): note block instruments (XSound's playNote takes one).
package org.bukkit;

public enum Instrument { PIANO, BASS_DRUM, SNARE_DRUM, STICKS, BASS_GUITAR, FLUTE, BELL, GUITAR, CHIME, XYLOPHONE }
