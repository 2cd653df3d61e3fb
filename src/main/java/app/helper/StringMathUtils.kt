/*
 * Gathers stateless string, arithmetic and map helpers in a companion object, alongside an
 * instance that forwards camera and view callbacks. The static helpers only concatenate, append to
 * caller-owned builders or maps, and compute small linear formulas. The instance stores only
 * `kind`, which selects the ViewHelper call in `accept`. The image and surface callbacks forward
 * regardless of `kind`.
 */
package app.helper

import android.util.Log
import android.view.View
import android.widget.EditText

import androidx.camera.core.ImageCapture
import androidx.camera.core.Preview
import androidx.camera.core.SurfaceRequest
import androidx.camera.core.impl.ImageReaderProxy
import androidx.camera.core.internal.CameraUseCaseAdapter
import androidx.constraintlayout.core.state.Interpolator
import androidx.fragment.app.Fragment
import androidx.media3.common.util.Util

import dev.utils.app.helper.view.ViewHelper
import dev.utils.common.ForUtils

import java.util.ArrayList
import java.util.HashMap

class StringMathUtils(
    @JvmField val kind: Int,
) : ForUtils.ConsumerSimple<Any?>,
    ImageReaderProxy.OnImageAvailableListener,
    Preview.SurfaceProvider,
    Interpolator {

    companion object {

        @JvmStatic
        fun concat(a: String, b: String): String = a + b

        /**
         * Computes a·b·c + d; for example, 2, 3, 4, 1 gives 25.
         */
        @JvmStatic
        fun scaleAndOffset(a: Float, b: Float, c: Float, d: Float): Float = a * b * c + d

        /**
         * Subtracts before scaling; for example, 5, 2, 3, 1 gives (5 − 2)·3 + 1 = 10.
         */
        @JvmStatic
        fun scaleOffset(a: Float, b: Float, c: Float, d: Float): Float = (a - b) * c + d

        /**
         * Int arithmetic wraps silently on overflow.
         */
        @JvmStatic
        fun scaleOffsetInt(a: Int, b: Int, c: Int, d: Int): Int = (a - b) * c + d

        /**
         * Indexes from the end, so i = 1 returns the last element. An i of 0, or one larger than
         * the size, throws IndexOutOfBoundsException.
         */
        @JvmStatic
        fun getFromEnd(i: Int, list: ArrayList<*>): Any? = list[list.size - i]

        /**
         * The prefix comes first; for example, (5, "id=") gives "id=5".
         */
        @JvmStatic
        fun concatInt(value: Int, prefix: String): String = "$prefix$value"

        @JvmStatic
        fun concatLong(value: Long, prefix: String): String = "$prefix$value"

        /**
         * The class is rendered by `Class.toString`, so it carries a leading "class " or
         * "interface ".
         */
        @JvmStatic
        fun concatClass(clazz: Class<*>, prefix: String): String = "$prefix$clazz"

        @JvmStatic
        fun concatFragment(prefix: String, fragment: Fragment, suffix: String): String =
            "$prefix$fragment$suffix"

        @JvmStatic
        fun concatClassWith(tag: String, clazz: Class<*>, exceptionTag: String): String =
            "$tag$clazz$exceptionTag"

        @JvmStatic
        fun concat3(s: String, s2: String, s3: String): String = "$s$s2$s3"

        @JvmStatic
        fun appendFour(
            sb: StringBuilder,
            query: String,
            rangeArg: String,
            mColumnName: String,
            operator: String,
        ) {
            sb.append(query)
            sb.append(rangeArg)
            sb.append(mColumnName)
            sb.append(operator)
        }

        /**
         * The append order is column, separator, number, then the last string, not the parameter
         * order; for example, (3, "age", ">=", "", sb) leaves "age>=3" in sb.
         */
        @JvmStatic
        fun appendAll(
            range1: Int,
            column: String,
            sep: String,
            unzipRange: String,
            sb: StringBuilder,
        ) {
            sb.append(column)
            sb.append(sep)
            sb.append(range1)
            sb.append(unzipRange)
        }

        /**
         * Maps columnName to start and mColumnName to end. When the two names are equal, end
         * overwrites start.
         */
        @JvmStatic
        fun putIntPair(
            start: Int,
            argss: HashMap<String, Int>,
            columnName: String,
            end: Int,
            mColumnName: String,
        ) {
            argss.put(columnName, start)
            argss.put(mColumnName, end)
        }

        /**
         * Returns the whole builder content, not just the appended character, and leaves the
         * builder changed.
         */
        @JvmStatic
        fun appendCharToString(sb: StringBuilder, c: Char, result: String): String {
            sb.append(c)
            return sb.toString()
        }

        /**
         * For example, a builder holding "a", with 7 and ',' gives "a7,".
         */
        @JvmStatic
        fun appendIntChar(sb: StringBuilder, int: Int, c: Char): String {
            sb.append(int)
            sb.append(c)
            return sb.toString()
        }

        @JvmStatic
        fun appendStringChar(sb: StringBuilder, s: String, c: Char): String {
            sb.append(s)
            sb.append(c)
            return sb.toString()
        }

        @JvmStatic
        fun newBuilderIntStrings(plus: Int, prefix: String, suffix: String): StringBuilder =
            StringBuilder(prefix).append(plus).append(suffix)

        @JvmStatic
        fun newBuilderLongStrings(plus: Long, prefix: String, suffix: String): StringBuilder =
            StringBuilder(prefix).append(plus).append(suffix)

        /**
         * Unlike its siblings, starts from an empty builder and then appends the prefix.
         */
        @JvmStatic
        fun newBuilderStrings(prefix: String, s: String): StringBuilder =
            StringBuilder().append(prefix).append(s)

        @JvmStatic
        fun newBuilder3Strings(prefix: String, middle: String, suffix: String): StringBuilder =
            StringBuilder(prefix).append(middle).append(suffix)

        @JvmStatic
        fun newBuilderMixed(
            prefix: String,
            s: String,
            s2: String,
            plus: Int,
            suffix: String
        ): StringBuilder = StringBuilder(prefix).append(s).append(s2).append(plus).append(suffix)

        /**
         * Calls `Util.I` once per value, in order a to e.
         */
        @JvmStatic
        fun checkIntValues(a: Int, b: Int, c: Int, d: Int, e: Int) {
            Util.I(a)
            Util.I(b)
            Util.I(c)
            Util.I(d)
            Util.I(e)
        }

        /**
         * The message precedes the number; for example, ("code=", 3) logs "code=3" at debug level
         * under the given tag.
         */
        @JvmStatic
        fun logDebug(exception: Int, msg: String, tag: String) {
            Log.d(tag, "$msg$exception")
        }
    }

    /**
     * Kinds 0 and 2 or higher expect an EditText, and kind 1 accepts any View. A mismatched
     * argument throws ClassCastException.
     */
    override fun accept(p0: Any?) {
        when (kind) {
            0 -> ViewHelper.y(p0 as EditText)
            1 -> ViewHelper.M1(p0 as View)
            else -> ViewHelper.E1(p0 as EditText)
        }
    }

    /**
     * Forwards the reader for any `kind`.
     */
    override fun onImageAvailable(p0: ImageReaderProxy) {
        ImageCapture.b(p0)
    }

    /**
     * Forwards the request for any `kind`.
     */
    override fun onSurfaceRequested(p0: SurfaceRequest) {
        CameraUseCaseAdapter.a(p0)
    }
}
