/*
 * Gathers standalone helpers: precondition checks that throw IllegalArgumentException,
 * IllegalStateException, NullPointerException or IndexOutOfBoundsException with messages built by
 * HexFormatKt.lenientFormat; character and string utilities; a backwards scan of a zip file for
 * its end-of-central-directory record; and Android window, resource, WebView, Glide, preferences
 * and serialization helpers. The functions hold no state of their own and work only on their
 * arguments and the platform objects those reach. The three scroll computations at the end share
 * one guard and one unit: item counts when the smooth scrollbar is off and pixels when it is on,
 * so offset, range and extent can be compared with each other.
 */
package kotlin.text

import android.content.Context
import android.content.res.ColorStateList
import android.content.res.TypedArray
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.os.Build
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.util.TypedValue
import android.view.View
import android.view.Window

import androidx.core.content.ContextCompat
import androidx.core.os.BuildCompat.Api30Impl
import androidx.core.view.MenuHostHelper
import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.protobuf.ByteString.LiteralByteString
import androidx.multidex.ZipUtil.CentralDirectory
import androidx.recyclerview.widget.RecyclerView
import androidx.room.RoomOpenDelegate
import androidx.webkit.internal.ApiFeature
import androidx.webkit.internal.ConditionallySupportedFeature
import androidx.webkit.internal.WebViewFeatureInternal

import com.bumptech.glide.module.GlideModule
import com.google.android.material.R.styleable
import com.zalnetix.NewsMore.R

import java.io.RandomAccessFile
import java.io.Serializable
import java.lang.reflect.InvocationTargetException
import java.net.MalformedURLException
import java.net.URL
import java.text.SimpleDateFormat
import java.util.Collections
import java.util.Date
import java.util.Locale
import java.util.regex.Matcher
import java.util.regex.Pattern
import java.util.zip.ZipException

import kotlinx.serialization.KSerializer
import kotlinx.serialization.internal.NullableSerializer

import okio.Timeout

import org.jsoup.Jsoup

inline fun checkArgument(condition: Boolean) {
    if (!condition) {
        throw IllegalArgumentException()
    }
}

inline fun checkArgument(message: String?, condition: Boolean) {
    if (!condition) {
        throw IllegalArgumentException(message)
    }
}

inline fun checkArgument(value: Int, message: String?, condition: Boolean) {
    if (!condition) {
        // The message is only formatted when the check fails, so a passing check costs just the
        // boolean test.
        throw IllegalArgumentException(HexFormatKt.lenientFormat(message, value))
    }
}

inline fun checkArgument(condition: Boolean, message: String?, value: Long) {
    if (!condition) {
        throw IllegalArgumentException(HexFormatKt.lenientFormat(message, value))
    }
}

inline fun checkArgument(condition: Boolean, message: String?, value: Any?) {
    if (!condition) {
        throw IllegalArgumentException(HexFormatKt.lenientFormat(message, value))
    }
}

inline fun checkState(message: String?, condition: Boolean) {
    if (!condition) {
        // A null message becomes the text "null" here, whereas the checkArgument overloads pass it
        // to the exception unchanged.
        throw IllegalStateException(message.toString())
    }
}

inline fun checkState(condition: Boolean, message: String?, value: Any?) {
    if (!condition) {
        throw IllegalStateException(HexFormatKt.lenientFormat(message, value))
    }
}

inline fun checkNotNull(reference: Any?, message: String?) {
    if (reference == null) {
        throw NullPointerException(message)
    }
}

inline fun checkPositionIndex(index: Int, size: Int) {
    // A position index may equal size, because it marks a gap between elements; for size 3,
    // indexes 0 through 3 pass.
    if (index < 0 || index > size) {
        throw IndexOutOfBoundsException(badPositionIndex(index, size, "index"))
    }
}

inline fun checkPositionIndexes(start: Int, end: Int, size: Int) {
    if (start < 0 || end < start || end > size) {
        // The message names the first rule that failed: start 5, end 3, size 10 passes both range
        // tests and reaches the "must not be less than start index" branch, while start -1 is
        // reported as the start index.
        throw IndexOutOfBoundsException(
            if (start < 0 || start > size) {
                badPositionIndex(
                    start,
                    size,
                    "start index"
                )
            } else if (end < 0 || end > size) {
                badPositionIndex(
                    end,
                    size,
                    "end index"
                )
            } else {
                HexFormatKt.lenientFormat(
                    "end index (%s) must not be less than start index (%s)",
                    end,
                    start
                )
            }
        )
    }
}

inline fun badPositionIndex(index: Int, size: Int, desc: String): String {
    // A negative size is only detected once the index is non-negative, and it throws
    // IllegalArgumentException instead of returning a message.
    if (index < 0) {
        return HexFormatKt.lenientFormat("%s (%s) must not be negative", desc, index)
    } else if (size < 0) {
        throw IllegalArgumentException("negative size: $size")
    } else {
        return HexFormatKt.lenientFormat(
            "%s (%s) must not be greater than size (%s)",
            desc,
            index,
            size
        )
    }
}

inline fun checkElementIndex(index: Int, size: Int) {
    // Unlike a position index, an element index must be strictly below size, so for size 3 the
    // index 3 fails with "must be less than size".
    if (index < 0 || index >= size) {
        val message = if (index < 0) {
            HexFormatKt.lenientFormat("%s (%s) must not be negative", "index", index)
        } else if (size < 0) {
            throw IllegalArgumentException("negative size: $size")
        } else {
            HexFormatKt.lenientFormat("%s (%s) must be less than size (%s)", "index", index, size)
        }
        throw IndexOutOfBoundsException(message)
    }
}

fun isWhitespace(c: Char): Boolean {
    // The union also accepts Unicode space characters that Java does not count as whitespace, such
    // as the no-break space.
    return Character.isWhitespace(c) || Character.isSpaceChar(c)
}

fun equals(a: Char, b: Char, ignoreCase: Boolean): Boolean {
    if (a == b) return true
    if (!ignoreCase) return false

    val upperCaseA = a.uppercaseChar()
    val upperCaseB = b.uppercaseChar()
    // Comparing the lowercase forms as well catches characters whose uppercase forms differ but
    // which lowercase to the same character.
    return upperCaseA == upperCaseB || upperCaseA.lowercaseChar() == upperCaseB.lowercaseChar()
}

@Suppress("unused")
inline fun checkRadix(radix: Int) {
    // Radix 2 through 36 covers every base whose digits can be written with 0-9 and a-z.
    if (!(radix in 2..36)) {
        throw IllegalArgumentException("radix $radix was not in valid range ${IntRange(2, 36)}")
    }
}

inline fun findCentralDirectory(raf: RandomAccessFile): CentralDirectory {
    // The end of central directory record is at least 22 bytes long
    val scanOffset: Long = raf.length() - 22
    if (scanOffset < 0) {
        throw ZipException("File too short to be a zip file: " + raf.length())
    }

    // It may be followed by a comment of up to 64 KiB
    val stopOffset: Long = if (scanOffset - 0x10000 >= 0) scanOffset - 0x10000 else 0L
    // RandomAccessFile reads ints big-endian while zip fields are little-endian, so the signature
    // is byte-reversed once here instead of reversing every int read.
    val endSig = Integer.reverseBytes(0x06054b50)
    var offset = scanOffset
    do {
        raf.seek(offset)
        if (raf.readInt() == endSig) {
            // disk numbers and entry counts
            raf.skipBytes(2)
            raf.skipBytes(2)
            raf.skipBytes(2)
            raf.skipBytes(2)

            val cdirSize = raf.readInt()
            val cdirSizeReversed = java.lang.Integer.reverseBytes(cdirSize)
            // Masking with 0xFFFFFFFF keeps sizes and offsets at or above 2 GiB positive instead
            // of letting them turn negative.
            val centralDirSize = cdirSizeReversed.toLong() and 0xFFFFFFFFL

            val offsetInt = raf.readInt()
            val offsetIntReversed = java.lang.Integer.reverseBytes(offsetInt)
            val centralDirOffset = offsetIntReversed.toLong() and 0xFFFFFFFFL

            return CentralDirectory().apply {
                this.size = centralDirSize
                this.offset = centralDirOffset
            }
        }
    } while (--offset >= stopOffset)
    throw ZipException("End Of Central Directory signature not found")
}

inline fun setDecorFitsSystemWindows(window: Window, decorFitsSystemWindows: Boolean) {
    if (Build.VERSION.SDK_INT >= 35) {
        Api30Impl.`setDecorFitsSystemWindows$1`(window, decorFitsSystemWindows)
    } else if (Build.VERSION.SDK_INT >= 30) {
        Api30Impl.setDecorFitsSystemWindows(window, decorFitsSystemWindows)
    } else {
        // Before API 30 the same effect is made with the deprecated system UI flags: fitting
        // clears the three layout flags, and not fitting sets them so content is laid out behind
        // the system bars.
        val decorView = window.decorView
        var systemUiVisibility = decorView.systemUiVisibility
        systemUiVisibility = if (decorFitsSystemWindows) {
            systemUiVisibility and (View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN).inv()
        } else {
            systemUiVisibility or (View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)
        }
        decorView.systemUiVisibility = systemUiVisibility
    }
}

fun defaultValueEqualsCommon(current: String, new: String?): Boolean {
    if (current == new) {
        return true
    }
    if (current.isEmpty()) {
        return false
    }
    // Accepts a default that is new wrapped in one pair of outer parentheses: "('a')" matches
    // "'a'", while "(1)+(2)" fails because its first ')' brings depth to zero before the last
    // character.
    var depth = 0
    for ((i, c) in current.withIndex()) {
        if (i == 0 && c != '(') {
            return false
        }

        if (c == '(') {
            depth++
        } else if (c == ')') {
            depth--
            // the outer parentheses may only close at the last character
            if (depth == 0 && i != current.length - 1) {
                return false
            }
        }
    }
    // An unbalanced value such as "((1)" ends with depth 1 and is rejected before the inner text
    // is compared.
    return (depth == 0) && (current.substring(1, current.length - 1).trim() == new)
}

fun escapeBytes(bytes: LiteralByteString): String {
    val builder = StringBuilder(bytes.size())
    for (i in 0 until bytes.size()) {
        // Bytes above 127 arrive sign-extended as negative ints; the masks below still give
        // correct octal digits, so 0xFF (-1) becomes "\377" and 0 becomes "\000".
        val value = bytes.byteAt(i).toInt()
        when (value) {
            34 -> builder.append("\\\"")
            39 -> builder.append("\\'")
            92 -> builder.append("\\\\")
            7 -> builder.append("\\a")
            8 -> builder.append("\\b")
            9 -> builder.append("\\t")
            10 -> builder.append("\\n")
            11 -> builder.append("\\v")
            12 -> builder.append("\\f")
            13 -> builder.append("\\r")
            else -> {
                if (value in 32..126) {
                    builder.append(value.toChar())
                } else {
                    // three-digit octal escape
                    builder.append('\\')
                    builder.append('0' + (value ushr 6 and 3))
                    builder.append('0' + (value ushr 3 and 7))
                    builder.append('0' + (value and 7))
                }
            }
        }
    }
    return builder.toString()
}

fun formatString(collection: Collection<*>): String {
    if (!collection.isEmpty()) {
        // A non-empty collection becomes one indented item per line, separated by commas and
        // framed by line breaks, followed by a closing "},"; an empty one collapses to " }".
        return collection.joinToString(",\n", "\n", "\n").prependIndent() + "},"
    }
    return " }"
}

@Suppress("UNCHECKED_CAST")
val <T : Any> KSerializer<T>.nullable: KSerializer<T?>
    get() {
        // A serializer that already accepts null is returned as is, so it is not wrapped in
        // NullableSerializer a second time.
        if (descriptor.isNullable) {
            return this as KSerializer<T?>
        }
        return NullableSerializer(this)
    }

fun MutablePreferences.getOrDefault(key: Preferences.Key<*>, defaultValue: Serializable?): Any? {
    var value: Any? = preferencesMap[key]
    if (value is ByteArray) {
        // The byte array is copied so a caller cannot change the value held in the preferences
        // map; a missing key or null value falls back to defaultValue.
        value = value.copyOf()
    }
    return value ?: defaultValue
}

fun isFeatureSupported(feature: String): Boolean {
    // loads WebViewFeatureInternal before ApiFeature.sValues is read
    WebViewFeatureInternal.WEB_MESSAGE_ARRAY_BUFFER
    val features = HashSet<ConditionallySupportedFeature>()
    // Several ApiFeature entries can share one public name, so every match is collected and the
    // feature counts as supported if any of them is supported by the framework or by the WebView.
    for (candidate in Collections.unmodifiableSet(ApiFeature.sValues)) {
        if ((candidate as ApiFeature).mPublicFeatureValue == feature) {
            features.add(candidate)
        }
    }
    if (features.isEmpty()) {
        throw RuntimeException("Unknown feature $feature")
    }
    for (candidate in features) {
        val apiFeature = candidate as ApiFeature
        if (apiFeature.isSupportedByFramework() || apiFeature.isSupportedByWebView()) {
            return true
        }
    }
    return false
}

fun parseModule(className: String): GlideModule {
    // A missing class becomes IllegalArgumentException, while every failure of the no-argument
    // constructor is wrapped in RuntimeException by the helper below.
    val clazz: Class<*> = try {
        Class.forName(className)
    } catch (e: ClassNotFoundException) {
        throw IllegalArgumentException("Unable to find GlideModule implementation", e)
    }
    val module: Any = try {
        clazz.getDeclaredConstructor().newInstance()
    } catch (e: InstantiationException) {
        throwInstantiateGlideModuleException(clazz, e)
    } catch (e: IllegalAccessException) {
        throwInstantiateGlideModuleException(clazz, e)
    } catch (e: NoSuchMethodException) {
        throwInstantiateGlideModuleException(clazz, e)
    } catch (e: InvocationTargetException) {
        throwInstantiateGlideModuleException(clazz, e)
    }
    // Reflection can build any class, so the result is checked before it is returned as a
    // GlideModule.
    if (module !is GlideModule) {
        throw RuntimeException("Expected instanceof GlideModule, but found: $module")
    }
    return module
}

/**
 * Returning Nothing lets the catch branches above stand as expressions of the try without a value
 * of their own.
 */
fun throwInstantiateGlideModuleException(clazz: Class<*>, e: ReflectiveOperationException): Nothing {
    throw RuntimeException("Unable to instantiate GlideModule implementation for $clazz", e)
}

inline fun getColorStateList(context: Context, a: TypedArray, index: Int): ColorStateList? {
    if (a.hasValue(index)) {
        val resourceId = a.getResourceId(index, 0)
        // A resource id of 0 means the attribute does not reference a resource, for example a
        // literal color, so the TypedArray's own conversion is used instead.
        if (resourceId != 0) {
            val value = ContextCompat.getColorStateList(context, resourceId)
            if (value != null) {
                return value
            }
        }
    }

    return a.getColorStateList(index)
}

/**
 * With a font scale of exactly 1.3 this returns true.
 */
inline fun isFontScaleAtLeast1_3(context: Context) = context.resources.configuration.fontScale >= 1.3f

inline fun getUnscaledLineHeight(context: Context, textAppearanceResId: Int): Int {
    var unscaledLineHeight = 0
    if (textAppearanceResId != 0) {
        val tvScaledAppearance =
            context.obtainStyledAttributes(
                textAppearanceResId,
                styleable.MaterialTextAppearance
            )

        val textSize = TypedValue()
        // The attribute at index 4 of MaterialTextAppearance is tried first, and index 2 only when
        // that one has no value.
        var hasValue = tvScaledAppearance.getValue(
            4,
            textSize
        )

        if (!hasValue) {
            hasValue = tvScaledAppearance.getValue(
                2,
                textSize
            )
        }
        // The TypedArray is recycled before the size is used; TypedValue already holds a copy of
        // the data.
        tvScaledAppearance.recycle()

        if (hasValue) {
            if (textSize.complexUnit == TypedValue.COMPLEX_UNIT_SP) {
                // If sp is used in XML, give the result in device pixel
                val textSizePx =
                    TypedValue.complexToFloat(textSize.data) * context.resources.displayMetrics.density
                unscaledLineHeight = Math.round(textSizePx)
            } else {
                unscaledLineHeight = TypedValue.complexToDimensionPixelSize(
                    textSize.data,
                    context.resources.displayMetrics
                )
            }
        }
    }
    // Returns 0 when no appearance is given or neither attribute has a value.
    return unscaledLineHeight
}

inline fun getDrawable(context: Context, a: TypedArray, index: Int): Drawable? {
    if (a.hasValue(index)) { //TypedArray에 index에 대한 값을 가지고 있는지 확인
        val resourceId = a.getResourceId(index, 0)
        // A resource id of 0 means the attribute holds no reference, so the lookup by id is
        // skipped.
        if (resourceId != 0) {
            val drawable = Timeout.getDrawable(context, resourceId)
            if (drawable != null) {
                return drawable
            }
        }
    }
    return a.getDrawable(index) //리소스로 불러오지 못하면 TypedArray의 Drawable을 그대로 반환
}

fun getColorStateList(context: Context, helper: MenuHostHelper, index: Int): ColorStateList? {
    // The TypedArray is read from helper.mMenuProviders, and the fallback asks the helper itself
    // for the color state list.
    val a = helper.mMenuProviders as TypedArray
    if (a.hasValue(index)) {
        val resourceId = a.getResourceId(index, 0)
        if (resourceId != 0) {
            val value = ContextCompat.getColorStateList(context, resourceId)
            if (value != null) {
                return value
            }
        }
    }
    return helper.getColorStateList(index)
}

public fun computeScrollOffset(
    state: RecyclerView.State,
    helper: RoomOpenDelegate,
    startChild: View?,
    endChild: View?,
    layoutManager: RecyclerView.LayoutManager,
    smoothScrollbarEnabled: Boolean,
    reverseLayout: Boolean
): Int {
    if (layoutManager.childCount == 0 || state.itemCount == 0 || startChild == null || endChild == null
    ) {
        return 0
    }
    // The two children may come in either order, so the lower and higher adapter positions are
    // taken explicitly.
    val minPosition: Int = Math.min(
        RecyclerView.LayoutManager.getPosition(startChild),
        RecyclerView.LayoutManager.getPosition(endChild)
    )
    val maxPosition: Int = Math.max(
        RecyclerView.LayoutManager.getPosition(startChild),
        RecyclerView.LayoutManager.getPosition(endChild)
    )
    // In a reverse layout the items hidden before the visible ones are those after the highest
    // position, so with 50 items and maxPosition 44 there are 5.
    val itemsBefore: Int = if (reverseLayout) Math.max(0, state.itemCount - maxPosition - 1) else Math.max(0, minPosition)
    if (!smoothScrollbarEnabled) {
        return itemsBefore
    }
    val laidOutArea: Int = Math.abs(helper.getDecoratedEnd(endChild) - helper.getDecoratedStart(startChild))
    val itemRange: Int = Math.abs(RecyclerView.LayoutManager.getPosition(startChild) - RecyclerView.LayoutManager.getPosition(endChild)) + 1
    val avgSizePerRow: Float = laidOutArea.toFloat() / itemRange
    // With positions 10 to 14 spanning 500 px, each row averages 100 px; 10 items before give
    // 1000, and a first child starting 30 px above the padding edge adds 30, for an offset of
    // 1030.
    return Math.round(itemsBefore * avgSizePerRow + (helper.getStartAfterPadding() - helper.getDecoratedStart(startChild)))
}

public fun computeScrollRange(
    state: RecyclerView.State,
    helper: RoomOpenDelegate,
    startChild: View?,
    endChild: View?,
    layoutManager: RecyclerView.LayoutManager,
    smoothScrollbarEnabled: Boolean
): Int {
    if (layoutManager.childCount == 0 || state.itemCount == 0 || startChild == null || endChild == null
    ) {
        return 0
    }
    if (!smoothScrollbarEnabled) {
        // Without the smooth scrollbar the range is the item count, matching the item-based offset
        // and extent.
        return state.itemCount
    }
    // smooth scrollbar enabled. try to estimate better.
    val laidOutArea: Int = helper.getDecoratedEnd(endChild) - helper.getDecoratedStart(startChild)
    val laidOutRange: Int = Math.abs(RecyclerView.LayoutManager.getPosition(startChild) - RecyclerView.LayoutManager.getPosition(endChild)) + 1
    // estimate a size for full list.
    return (laidOutArea.toFloat() / laidOutRange * state.itemCount).toInt()
}

public fun computeScrollExtent(
    state: RecyclerView.State,
    helper: RoomOpenDelegate,
    startChild: View?,
    endChild: View?,
    layoutManager: RecyclerView.LayoutManager,
    smoothScrollbarEnabled: Boolean
): Int {
    if (layoutManager.getChildCount() == 0 || state.itemCount == 0 || startChild == null || endChild == null
    ) {
        return 0
    }
    if (!smoothScrollbarEnabled) {
        // Without the smooth scrollbar the extent is the number of items from the start child to
        // the end child inclusive.
        return Math.abs(
            RecyclerView.LayoutManager.getPosition(startChild) - RecyclerView.LayoutManager.getPosition(
                endChild
            )
        ) + 1
    }
    val extend: Int = helper.getDecoratedEnd(endChild) - helper.getDecoratedStart(startChild)
    // The pixel extent is capped at the layout's total space, so 500 px of laid-out children in a
    // 400 px area yields 400.
    return Math.min(helper.getTotalSpace(), extend)
}
