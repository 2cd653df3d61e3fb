/*
 * Gathers small static wrappers over Android platform APIs. Most set a named boolean or list
 * parameter on a MediaParser, and the rest read from its InputReader, query the SDK extension
 * version or fetch historical process exit reasons.
 */
package app.torleno;

import android.app.ActivityManager;
import android.app.ApplicationExitInfo;
import android.media.MediaParser;
import android.os.ext.SdkExtensions;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.List;

public final class MediaParserCompat {
    public static void enableDummySeekMap(MediaParser mediaParser) {
        mediaParser.setParameter("android.media.mediaparser.exposeDummySeekMap", true);
    }

    public static void enableChunkIndexFormat(MediaParser mediaParser) {
        mediaParser.setParameter("android.media.mediaParser.exposeChunkIndexAsMediaFormat", true);
    }

    public static void enableInBandCaptionOverride(MediaParser mediaParser) {
        mediaParser.setParameter("android.media.mediaParser.overrideInBandCaptionDeclarations", true);
    }


    /**
     * @return The SDK extension version for API level 30.
     */
    public static int getSdkExtensionVersion() {
        return SdkExtensions.getExtensionVersion(30);
    }

    /**
     * The checked IOException from read is rethrown wrapped in an UncheckedIOException, so callers
     * need no throws clause; otherwise read's return value passes through unchanged.
     */
    public static int readInput(MediaParser.InputReader inputReader, byte[] buffer, int offset, int length) {
        try {
            return inputReader.read(buffer, offset, length);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static long getInputLength(MediaParser.InputReader inputReader) {
        return inputReader.getLength();
    }

    /**
     * A plain cast: a non-reader argument throws ClassCastException, and null comes back as null.
     */
    public static MediaParser.InputReader toInputReader(Object obj) {
        return (MediaParser.InputReader) obj;
    }

    public static List<ApplicationExitInfo> getProcessExitReasons(ActivityManager activityManager) {
        // A null package name selects the calling app's own package, pid 0 matches every process,
        // and maxNum 0 returns all available records.
        return activityManager.getHistoricalProcessExitReasons(null, 0, 0);
    }

    public static void disableMatroskaCuesSeeking(MediaParser mediaParser) {
        mediaParser.setParameter("android.media.mediaparser.matroska.disableCuesSeeking", true);
    }

    public static void setCaptionFormats(MediaParser mediaParser, ArrayList<?> arrayList) {
        mediaParser.setParameter("android.media.mediaParser.exposeCaptionFormats", arrayList);
    }
}
