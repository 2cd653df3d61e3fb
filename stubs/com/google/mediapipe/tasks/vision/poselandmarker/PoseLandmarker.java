// Stand-in for the unserved MediaPipe Tasks library (no ML engine): only the members this app calls.
package com.google.mediapipe.tasks.vision.poselandmarker;

import android.content.Context;

import com.google.mediapipe.framework.image.MPImage;
import com.google.mediapipe.tasks.core.BaseOptions;
import com.google.mediapipe.tasks.vision.core.RunningMode;

import java.util.Collections;

/**
 * Pose landmark detector. No inference engine or model is bundled with this stand-in: every
 * detection returns a result with no poses (an empty landmarks list).
 */
public final class PoseLandmarker implements AutoCloseable {

    private final PoseLandmarkerOptions options;
    private boolean closed;

    private PoseLandmarker(PoseLandmarkerOptions options) {
        this.options = options;
    }

    /**
     * Nothing is loaded here, and the model path and delegate in the options are never read;
     * MediaPipe loads the model when the landmarker is created and fails at that point if it
     * cannot.
     */
    public static PoseLandmarker createFromOptions(Context context, PoseLandmarkerOptions options) {
        return new PoseLandmarker(options);
    }

    /** Detects poses in a video frame; the result holds no landmarks (no engine). */
    public PoseLandmarkerResult detectForVideo(MPImage image, long timestampMs) {
        if (closed) throw new IllegalStateException("PoseLandmarker is closed");
        if (options.runningMode != RunningMode.VIDEO) {
            throw new IllegalArgumentException("Task is not initialized with the video mode");
        }
        // The image is never read and timestamps are not checked, whereas MediaPipe rejects a
        // video frame whose timestamp does not increase over the previous call.
        return PoseLandmarkerResult.create(Collections.emptyList(), timestampMs);
    }

    @Override
    public void close() {
        closed = true;
    }

    /** Options of a PoseLandmarker. */
    public static final class PoseLandmarkerOptions {
        final BaseOptions baseOptions;
        final RunningMode runningMode;
        final int numPoses;
        final float minPoseDetectionConfidence;
        final float minPosePresenceConfidence;
        final float minTrackingConfidence;

        private PoseLandmarkerOptions(Builder b) {
            baseOptions = b.baseOptions;
            runningMode = b.runningMode;
            numPoses = b.numPoses;
            minPoseDetectionConfidence = b.minPoseDetectionConfidence;
            minPosePresenceConfidence = b.minPosePresenceConfidence;
            minTrackingConfidence = b.minTrackingConfidence;
        }

        public static Builder builder() {
            return new Builder();
        }

        public static final class Builder {
            private BaseOptions baseOptions;
            private RunningMode runningMode = RunningMode.IMAGE;
            private int numPoses = 1;
            private float minPoseDetectionConfidence = 0.5f;
            private float minPosePresenceConfidence = 0.5f;
            private float minTrackingConfidence = 0.5f;

            private Builder() {
            }

            public Builder setBaseOptions(BaseOptions baseOptions) {
                this.baseOptions = baseOptions;
                return this;
            }

            public Builder setRunningMode(RunningMode runningMode) {
                this.runningMode = runningMode;
                return this;
            }

            public Builder setNumPoses(int numPoses) {
                this.numPoses = numPoses;
                return this;
            }

            public Builder setMinPoseDetectionConfidence(float value) {
                this.minPoseDetectionConfidence = value;
                return this;
            }

            public Builder setMinPosePresenceConfidence(float value) {
                this.minPosePresenceConfidence = value;
                return this;
            }

            public Builder setMinTrackingConfidence(float value) {
                this.minTrackingConfidence = value;
                return this;
            }

            public PoseLandmarkerOptions build() {
                return new PoseLandmarkerOptions(this);
            }
        }
    }
}
