// Stand-in for the unserved MediaPipe Tasks library (no ML engine): only the members this app calls.
package com.google.mediapipe.tasks.core;

/** Where inference would run. */
public enum Delegate {
    CPU,
    GPU
}
