// Stand-in for the unserved VoiceWaveView library: only the members this app calls.
package me.xfans.lib.voicewaveview;

/** UP_DOWN: the bars pulse in place. LEFT_RIGHT: the bar pattern scrolls sideways. */
public enum WaveMode {
    UP_DOWN,
    LEFT_RIGHT
}
