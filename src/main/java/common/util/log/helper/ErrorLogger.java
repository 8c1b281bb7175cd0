// The outlined StringBuilder and log helpers that the app's code calls from every package.
package common.util.log.helper;

import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

/**
 * Stateless static helpers: the log methods write one line through Log.println at the priority
 * fixed in each body, and the builder and concat methods return new text joined from their
 * arguments. Many methods share one body, so the name alone does not tell the priority; ERROR,
 * WARN and DEBUG are the only ones used.
 */
public final class ErrorLogger {
    /**
     * Private and never called here, so no instance is made; every member is static.
     */
    private ErrorLogger() {
    }

    /**
     * A null tag or message becomes an empty string, so Log.println always gets non-null text.
     */
    private static void print(int priority, String tag, String message) {
        Log.println(priority, tag == null ? "" : tag, message == null ? "" : message);
    }

    /**
     * Appends the throwable's toString to the caller's builder and logs the whole text. That is
     * its class name and message, such as java.io.IOException: disk full, not its stack trace. The
     * builder is changed in place and keeps that suffix. A null throwable appends the text null,
     * while a null builder throws NullPointerException before any output.
     */
    private static void print(int priority, Throwable t, StringBuilder sb, String tag) {
        print(priority, tag, sb.append(t).toString());
    }

    /**
     * Example: log(e, newBuilder("save failed: "), "Db"), with e an IOException carrying disk
     * full, logs at ERROR under tag Db the line save failed: java.io.IOException: disk full.
     */
    public static void log(Throwable t, StringBuilder sb, String tag) {
        print(Log.ERROR, t, sb, tag);
    }

    public static void logAppended(Throwable t, StringBuilder sb, String tag) {
        print(Log.ERROR, t, sb, tag);
    }

    public static void logFailure(Throwable t, StringBuilder sb, String tag) {
        print(Log.ERROR, t, sb, tag);
    }

    /**
     * Logs at WARN; of the methods taking a Throwable then a builder, only this one and
     * warnWithMessage go below ERROR.
     */
    public static void logWarning(Throwable t, StringBuilder sb, String tag) {
        print(Log.WARN, t, sb, tag);
    }

    /**
     * Each call returns a new builder holding s, so builders are not shared between calls, and a
     * null s gives the text null. Every one-String builder method down to s has this same body.
     */
    public static StringBuilder newBuilder(String s) {
        return new StringBuilder().append(s);
    }

    public static StringBuilder builder(String s) {
        return new StringBuilder().append(s);
    }

    public static StringBuilder builderOf(String s) {
        return new StringBuilder().append(s);
    }

    public static StringBuilder createBuilder(String s) {
        return new StringBuilder().append(s);
    }

    public static StringBuilder messageBuilder(String s) {
        return new StringBuilder().append(s);
    }

    public static StringBuilder startBuilder(String s) {
        return new StringBuilder().append(s);
    }

    public static StringBuilder startMessage(String s) {
        return new StringBuilder().append(s);
    }

    /**
     * Replaces no placeholders; its result is the same as newBuilder's.
     */
    public static StringBuilder format(String s) {
        return new StringBuilder().append(s);
    }

    public static StringBuilder formatTag(String s) {
        return new StringBuilder().append(s);
    }

    public static StringBuilder tag(String s) {
        return new StringBuilder().append(s);
    }

    public static StringBuilder tagOf(String s) {
        return new StringBuilder().append(s);
    }

    public static StringBuilder message(String s) {
        return new StringBuilder().append(s);
    }

    public static StringBuilder messageOf(String s) {
        return new StringBuilder().append(s);
    }

    public static StringBuilder newMessage(String s) {
        return new StringBuilder().append(s);
    }

    public static StringBuilder newStringBuilder(String s) {
        return new StringBuilder().append(s);
    }

    public static StringBuilder prefix(String s) {
        return new StringBuilder().append(s);
    }

    public static StringBuilder start(String s) {
        return new StringBuilder().append(s);
    }

    public static StringBuilder startWith(String s) {
        return new StringBuilder().append(s);
    }

    public static StringBuilder withPrefix(String s) {
        return new StringBuilder().append(s);
    }

    public static StringBuilder singleBuilder(String s) {
        return new StringBuilder().append(s);
    }

    public static StringBuilder buildMessage(String s) {
        return new StringBuilder().append(s);
    }

    public static StringBuilder createMessage(String s) {
        return new StringBuilder().append(s);
    }

    public static StringBuilder s(String s) {
        return new StringBuilder().append(s);
    }

    /**
     * logFailure, logWarning, logThrowable, logError and logException each also have a
     * message-first form below. Java picks by argument types: a Throwable first selects this form,
     * and a String first selects the other.
     */
    public static void logThrowable(Throwable t, StringBuilder sb, String tag) {
        print(Log.ERROR, t, sb, tag);
    }

    public static void logError(Throwable t, StringBuilder sb, String tag) {
        print(Log.ERROR, t, sb, tag);
    }

    public static void logException(Throwable t, StringBuilder sb, String tag) {
        print(Log.ERROR, t, sb, tag);
    }

    public static void logWithMessage(Throwable t, StringBuilder sb, String tag) {
        print(Log.ERROR, t, sb, tag);
    }

    /**
     * Logs at WARN, the same as logWarning.
     */
    public static void warnWithMessage(Throwable t, StringBuilder sb, String tag) {
        print(Log.WARN, t, sb, tag);
    }

    public static void report(Throwable t, StringBuilder sb, String tag) {
        print(Log.ERROR, t, sb, tag);
    }

    public static void j(Throwable t, StringBuilder sb, String tag) {
        print(Log.ERROR, t, sb, tag);
    }

    public static void k(Throwable t, StringBuilder sb, String tag) {
        print(Log.ERROR, t, sb, tag);
    }

    public static void logCloseError(Throwable t, StringBuilder sb, String tag) {
        print(Log.ERROR, t, sb, tag);
    }

    public static void reportError(Throwable t, StringBuilder sb, String tag) {
        print(Log.ERROR, t, sb, tag);
    }

    public static void reportThrowable(Throwable t, StringBuilder sb, String tag) {
        print(Log.ERROR, t, sb, tag);
    }

    public static void appendAndLog(Throwable t, StringBuilder sb, String tag) {
        print(Log.ERROR, t, sb, tag);
    }

    public static void appendAndReport(Throwable t, StringBuilder sb, String tag) {
        print(Log.ERROR, t, sb, tag);
    }

    public static void logThrowableWithMessage(Throwable t, StringBuilder sb, String tag) {
        print(Log.ERROR, t, sb, tag);
    }

    /**
     * Logs at ERROR, the same as log.
     */
    public static void logThrowableQuiet(Throwable t, StringBuilder sb, String tag) {
        print(Log.ERROR, t, sb, tag);
    }

    public static void logWithBuilder(Throwable t, StringBuilder sb, String tag) {
        print(Log.ERROR, t, sb, tag);
    }

    public static void logExceptionDetail(Throwable t, StringBuilder sb, String tag) {
        print(Log.ERROR, t, sb, tag);
    }

    /**
     * Message-first overloads wrap the message in a builder made here, so no caller builder
     * changes. For example, logError("open ", e, "Io") logs open followed by e's toString at
     * ERROR, and a null message prints as null.
     */
    public static void logError(String message, Throwable t, String tag) {
        print(Log.ERROR, t, new StringBuilder().append(message), tag);
    }

    public static void logThrowable(String message, Throwable t, String tag) {
        print(Log.ERROR, t, new StringBuilder().append(message), tag);
    }

    public static void logException(String message, Throwable t, String tag) {
        print(Log.ERROR, t, new StringBuilder().append(message), tag);
    }

    public static void logFailure(String message, Throwable t, String tag) {
        print(Log.ERROR, t, new StringBuilder().append(message), tag);
    }

    /**
     * Logs at WARN; among the message-then-Throwable overloads, only this one and logDebug are not
     * at ERROR.
     */
    public static void logWarning(String message, Throwable t, String tag) {
        print(Log.WARN, t, new StringBuilder().append(message), tag);
    }

    public static void reportException(String message, Throwable t, String tag) {
        print(Log.ERROR, t, new StringBuilder().append(message), tag);
    }

    public static void logPrefixedException(String message, Throwable t, String tag) {
        print(Log.ERROR, t, new StringBuilder().append(message), tag);
    }

    public static void logCaught(String message, Throwable t, String tag) {
        print(Log.ERROR, t, new StringBuilder().append(message), tag);
    }

    public static void error(String message, Throwable t, String tag) {
        print(Log.ERROR, t, new StringBuilder().append(message), tag);
    }

    public static void e(String message, Throwable t, String tag) {
        print(Log.ERROR, t, new StringBuilder().append(message), tag);
    }

    public static void logWithCause(String message, Throwable t, String tag) {
        print(Log.ERROR, t, new StringBuilder().append(message), tag);
    }

    public static void logPrefixedError(String message, Throwable t, String tag) {
        print(Log.ERROR, t, new StringBuilder().append(message), tag);
    }

    public static void logMessageWithThrowable(String message, Throwable t, String tag) {
        print(Log.ERROR, t, new StringBuilder().append(message), tag);
    }

    public static void logExceptionWithTag(String message, Throwable t, String tag) {
        print(Log.ERROR, t, new StringBuilder().append(message), tag);
    }

    /**
     * Logs at DEBUG, the lowest priority used in this class.
     */
    public static void logDebug(String message, Throwable t, String tag) {
        print(Log.DEBUG, t, new StringBuilder().append(message), tag);
    }

    /**
     * Joins message and value with no separator and logs at DEBUG, the priority of all eight
     * message-and-value overloads. Concatenation turns null into text, so log("id=", null, "T")
     * logs id=null.
     */
    public static void log(String message, String value, String tag) {
        print(Log.DEBUG, tag, message + value);
    }

    public static void logDetail(String message, String value, String tag) {
        print(Log.DEBUG, tag, message + value);
    }

    public static void logValue(String message, String value, String tag) {
        print(Log.DEBUG, tag, message + value);
    }

    public static void logPrefixedValue(String message, String value, String tag) {
        print(Log.DEBUG, tag, message + value);
    }

    public static void logMessage(String message, String value, String tag) {
        print(Log.DEBUG, tag, message + value);
    }

    public static void logConcat(String message, String value, String tag) {
        print(Log.DEBUG, tag, message + value);
    }

    public static void logConcatenated(String message, String value, String tag) {
        print(Log.DEBUG, tag, message + value);
    }

    public static void logAction(String message, String value, String tag) {
        print(Log.DEBUG, tag, message + value);
    }

    /**
     * Appends value, the char, then next, and returns the same builder for chaining. append(char)
     * adds the character itself, not its code, so appendField(sb, "k", '=', "v") adds k=v. The
     * four append methods share this body.
     */
    public static StringBuilder appendField(StringBuilder sb, String value, char quote, String next) {
        return sb.append(value).append(quote).append(next);
    }

    public static StringBuilder appendFieldNoComma(StringBuilder sb, String value, char quote, String next) {
        return sb.append(value).append(quote).append(next);
    }

    public static StringBuilder appendQuoted(StringBuilder sb, String value, char quote, String next) {
        return sb.append(value).append(quote).append(next);
    }

    public static StringBuilder appendValue(StringBuilder sb, String value, char quote, String next) {
        return sb.append(value).append(quote).append(next);
    }

    /**
     * Plain concatenation, so null parts print as null: concat("a", null) returns anull. m and
     * pairConcat give the same result.
     */
    public static String concat(String a, String b) {
        return a + b;
    }

    public static String m(String a, String b) {
        return a + b;
    }

    public static String pairConcat(String a, String b) {
        return a + b;
    }

    /**
     * Joins in argument order with no separator, as the other three-String joins do. concatPath
     * adds no slash, so concatPath("/data", "x", ".log") gives /datax.log.
     */
    public static String concat(String a, String b, String c) {
        return a + b + c;
    }

    public static String tripleConcat(String a, String b, String c) {
        return a + b + c;
    }

    public static String concatPath(String a, String b, String c) {
        return a + b + c;
    }

    public static String formatTarget(String a, String b, String c) {
        return a + b + c;
    }

    /**
     * Appends to the caller's builder and returns all its text, so earlier content stays in front
     * and the builder keeps the new parts. With sb holding k= and parts "1" and "", the result is
     * k=1.
     */
    public static String concat(StringBuilder sb, String a, String b) {
        return sb.append(a).append(b).toString();
    }

    public static String appendAndBuild(StringBuilder sb, String a, String b) {
        return sb.append(a).append(b).toString();
    }

    public static String joinParts(StringBuilder sb, String a, String b) {
        return sb.append(a).append(b).toString();
    }

    public static String r(StringBuilder sb, String a, String b) {
        return sb.append(a).append(b).toString();
    }

    public static String appendPair(StringBuilder sb, String a, String b) {
        return sb.append(a).append(b).toString();
    }

    /**
     * Returns a new builder rather than a String so callers can keep appending; the two- and
     * three-part builder methods below differ only in their part count.
     */
    public static StringBuilder pairBuilder(String a, String b) {
        return new StringBuilder().append(a).append(b);
    }

    public static StringBuilder joinBuilder(String a, String b) {
        return new StringBuilder().append(a).append(b);
    }

    public static StringBuilder joinedBuilder(String a, String b) {
        return new StringBuilder().append(a).append(b);
    }

    public static StringBuilder tripleBuilder(String a, String b, String c) {
        return new StringBuilder().append(a).append(b).append(c);
    }

    public static StringBuilder concatBuilder(String a, String b, String c) {
        return new StringBuilder().append(a).append(b).append(c);
    }

    public static StringBuilder joinToBuilder(String a, String b, String c) {
        return new StringBuilder().append(a).append(b).append(c);
    }

    public static StringBuilder concatToBuilder(String a, String b, String c) {
        return new StringBuilder().append(a).append(b).append(c);
    }

    /**
     * Decimal text of n after s, sign included: concatLong("len=", -1) gives len=-1.
     */
    public static String concatLong(String s, long n) {
        return s + n;
    }

    /**
     * Same for an int; concatNumber, concatCode and formatMessage share this body, and
     * formatMessage applies no format pattern.
     */
    public static String concat(String s, int n) {
        return s + n;
    }

    public static String concatNumber(String s, int n) {
        return s + n;
    }

    public static String concatCode(String s, int n) {
        return s + n;
    }

    public static String formatMessage(String s, int n) {
        return s + n;
    }

    /**
     * True when s is empty after every occurrence of target becomes replacement. For example,
     * isEmptyWithout("--", "-", "") is true and isEmptyWithout("a-", "-", "") is false. s, target
     * and replacement must be non-null, or NullPointerException is thrown.
     */
    public static boolean isEmptyWithout(String s, String target, String replacement) {
        return TextUtils.isEmpty(s.replace(target, replacement));
    }

    /**
     * apply updates the in-memory values at once and writes to disk in the background without
     * reporting failure; a null value removes the key.
     */
    public static void putString(SharedPreferences prefs, String key, String value) {
        prefs.edit().putString(key, value).apply();
    }
}
