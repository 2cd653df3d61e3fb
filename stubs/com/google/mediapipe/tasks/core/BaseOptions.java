// Stand-in for the unserved MediaPipe Tasks library (no ML engine): only the members this app calls.
package com.google.mediapipe.tasks.core;

/** Model asset and delegate of a task. */
public final class BaseOptions {

    private final String modelAssetPath;
    private final Delegate delegate;

    private BaseOptions(Builder builder) {
        this.modelAssetPath = builder.modelAssetPath;
        this.delegate = builder.delegate;
    }

    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder {
        private String modelAssetPath;
        private Delegate delegate = Delegate.CPU;

        private Builder() {
        }

        public Builder setModelAssetPath(String modelAssetPath) {
            this.modelAssetPath = modelAssetPath;
            return this;
        }

        public Builder setDelegate(Delegate delegate) {
            this.delegate = delegate;
            return this;
        }

        public BaseOptions build() {
            return new BaseOptions(this);
        }
    }
}
