// Stand-in for the unserved MediaPipe Tasks library (no ML engine): only the members this app calls.
package com.google.mediapipe.tasks.vision.core;

/** Input mode of a vision task. */
public enum RunningMode {
    IMAGE,
    VIDEO,
    LIVE_STREAM
}
