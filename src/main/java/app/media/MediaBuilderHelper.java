/*
 * Static wrappers over platform media and text APIs. Some set one field each on a
 * TrackChangeEvent.Builder. Others declare decode support on an
 * ApplicationMediaCapabilities.Builder from createMediaCapabilitiesBuilder, in any order. The
 * glyph helpers chain: shape a space with a Paint, take that run's first font, and copy it with
 * createFontBuilder. The class holds no state.
 */
package app.media;

import android.annotation.SuppressLint;
import android.graphics.Paint;
import android.graphics.fonts.Font;
import android.graphics.text.PositionedGlyphs;
import android.graphics.text.TextRunShaper;
import android.media.ApplicationMediaCapabilities;
import android.media.metrics.TrackChangeEvent;

/**
 * detail: MediaBuilder Helper 类
 */
public final class MediaBuilderHelper {

    /**
     * NewApi lint is suppressed on every method here, so none guards the device API level; callers
     * must check it first.
     */
    @SuppressLint("NewApi")
    public static void applyCodecName(
            final TrackChangeEvent.Builder builder,
            final String codecName
    ) {
        // Each apply call sets one field on the shared builder, so calls accumulate and repeating
        // one keeps the last value.
        builder.setCodecName(codecName);
    }

    @SuppressLint("NewApi")
    public static void addHdr10PlusType(final ApplicationMediaCapabilities.Builder builder) {
        // Each add call declares one more HDR type on the same builder, so several types can be
        // collected.
        builder.addSupportedHdrType("android.media.feature.hdr.hdr10_plus");
    }

    @SuppressLint("NewApi")
    public static void applyChannelCount(
            final TrackChangeEvent.Builder builder,
            final int channelCount
    ) {
        builder.setChannelCount(channelCount);
    }

    @SuppressLint("NewApi")
    public static void addDolbyVisionType(final ApplicationMediaCapabilities.Builder builder) {
        builder.addSupportedHdrType("android.media.feature.hdr.dolby_vision");
    }

    @SuppressLint("NewApi")
    public static Font.Builder createFontBuilder(Font font) {
        // Seeds the builder from an existing font, so only the attributes a caller changes differ
        // from the source.
        return new Font.Builder(font);
    }

    @SuppressLint("NewApi")
    public static ApplicationMediaCapabilities.Builder createMediaCapabilitiesBuilder() {
        return new ApplicationMediaCapabilities.Builder();
    }

    @SuppressLint("NewApi")
    public static void addHevcMimeType(final ApplicationMediaCapabilities.Builder builder) {
        builder.addSupportedVideoMimeType("video/hevc");
    }

    @SuppressLint("NewApi")
    public static void applyBitrate(
            final TrackChangeEvent.Builder builder,
            final int bitrate
    ) {
        builder.setBitrate(bitrate);
    }

    @SuppressLint("NewApi")
    public static void applyContainerMimeType(
            final TrackChangeEvent.Builder builder,
            final String containerMimeType
    ) {
        builder.setContainerMimeType(containerMimeType);
    }

    @SuppressLint("NewApi")
    public static void addHlgType(final ApplicationMediaCapabilities.Builder builder) {
        builder.addSupportedHdrType("android.media.feature.hdr.hlg");
    }

    @SuppressLint("NewApi")
    public static void applyWidth(
            final TrackChangeEvent.Builder builder,
            final int width
    ) {
        builder.setWidth(width);
    }

    @SuppressLint("NewApi")
    public static PositionedGlyphs shapeSpaceGlyphs(Paint paint) {
        // Shapes the one-character string " " with start 0 and count 1 and context 0 to 1. It uses
        // zero x and y offsets and left-to-right direction, with the paint's typeface and size.
        return TextRunShaper.shapeTextRun(" ", 0, 1, 0, 1, 0, 0, false, paint);
    }

    @SuppressLint("NewApi")
    public static void applySampleMimeType(
            final TrackChangeEvent.Builder builder,
            final String sampleMimeType
    ) {
        builder.setSampleMimeType(sampleMimeType);
    }

    @SuppressLint("NewApi")
    public static void addHdr10Type(final ApplicationMediaCapabilities.Builder builder) {
        builder.addSupportedHdrType("android.media.feature.hdr.hdr10");
    }

    @SuppressLint("NewApi")
    public static void applyHeight(
            final TrackChangeEvent.Builder builder,
            final int height
    ) {
        builder.setHeight(height);
    }

    @SuppressLint("NewApi")
    public static Font getFirstFont(PositionedGlyphs glyphs) {
        // Index 0 must exist, so the glyphs must hold at least one glyph; fed from
        // shapeSpaceGlyphs, this is the font chosen for the space.
        return glyphs.getFont(0);
    }
}
