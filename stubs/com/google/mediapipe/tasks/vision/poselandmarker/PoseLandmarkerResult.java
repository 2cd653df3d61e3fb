// Stand-in for the unserved MediaPipe Tasks library (no ML engine): only the members this app calls.
package com.google.mediapipe.tasks.vision.poselandmarker;

import com.google.mediapipe.tasks.components.containers.NormalizedLandmark;

import java.util.Collections;
import java.util.List;

/** Detected poses of one frame: one landmark list per pose. */
public final class PoseLandmarkerResult {

    private final List<List<NormalizedLandmark>> landmarks;
    private final long timestampMs;

    private PoseLandmarkerResult(List<List<NormalizedLandmark>> landmarks, long timestampMs) {
        this.landmarks = landmarks;
        this.timestampMs = timestampMs;
    }

    public static PoseLandmarkerResult create(List<List<NormalizedLandmark>> landmarks, long timestampMs) {
        return new PoseLandmarkerResult(Collections.unmodifiableList(landmarks), timestampMs);
    }

    public List<List<NormalizedLandmark>> landmarks() {
        return landmarks;
    }

    public long timestampMs() {
        return timestampMs;
    }
}
