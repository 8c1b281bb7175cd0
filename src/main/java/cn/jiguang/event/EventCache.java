/*
 * Collects selected events into a process-wide in-memory map and later sends them in numbered
 * batches, after which a persisted flag stops further collection and sending. onEvent filters by
 * code and type, checks that it runs in the main process, that the flag is unset and that a cache
 * switch preference is on, then runs cacheEvent away from the main thread. cacheEvent asks
 * resolveEventValue for the event's name, a long ordered chain of type, code, action and extras
 * tests whose result passes through translate, and stores a timestamped entry unless the name is
 * empty or the same event is already stored. tryFlush, under the same flag and switch check, runs
 * reportCachedEvents, which snapshots the map, splits it into chunks, sends each one, then sets
 * and persists the flag.
 */
package cn.jiguang.event;

import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecryptor;

import cn.jiguang.action.ActionHelper2;
import cn.jiguang.config4.ConfigEntry;
import cn.jiguang.config4.PrefsStore;
import cn.jiguang.device.CommonUtils;
import cn.jiguang.device.ContextHolder;
import cn.jiguang.device.DeviceInfo;
import cn.jiguang.report2.LogHelper;
import common.util.log.helper.ErrorLogger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Used as a singleton through getInstance; every instance would share the static map below, so
 * entries added through any path end up in the same flush.
 */
public class EventCache {
    /**
     * Shared event store keyed by the Integer hash of an event's full description, with JSONObject
     * entries holding the resolved name and the time it was first seen. A ConcurrentHashMap is
     * used because cacheEvent may run on the caller's thread or on a posted task while
     * reportCachedEvents copies the map. Being private and static, only this class touches it, and
     * nothing here removes entries, so they stay until the process ends.
     */
    private static ConcurrentHashMap eventCache = new ConcurrentHashMap();
    private static String logTag = "";
    /**
     * Taken from ContextHolder once at construction and reused for every preference read,
     * preference write and send.
     */
    private Context context;
    /**
     * When true, both onEvent and tryFlush return at once, so nothing more is cached or sent. It
     * starts from the persisted value read in the constructor and is set to true only after
     * reportCachedEvents has gone through every batch. It is volatile because that write happens
     * on a background thread while onEvent reads it from whatever thread delivers events.
     */
    private volatile boolean enabled;

    /**
     * The JVM initializes Holder only when INSTANCE is first read, and only once, so the
     * constructor runs a single time even if several threads call getInstance together.
     */
    public static class Holder {
        public static final EventCache INSTANCE = new EventCache();
    }

    /**
     * Runs on whichever thread first calls getInstance, and that thread pays for the preference
     * read below.
     */
    EventCache() {
        this.context = ContextHolder.getContext();
        // Restores the flag across process restarts, so a flush done in an earlier run keeps this
        // run from caching; the cast relies on PrefsStore returning a Boolean for this entry.
        this.enabled = ((Boolean) PrefsStore.getValue(this.context, ConfigEntry.newBoolFalse())).booleanValue();
    }

    /**
     * Returns the lazily created single instance held by Holder.
     */
    public static EventCache getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * Resolves the event's name, builds a timestamped entry and stores it once per distinct event
     * description. onEvent calls it either directly on a non-main thread or from a posted task.
     * Any Throwable, including ones thrown inside resolveEventValue, is logged and the event is
     * dropped, so a malformed event never reaches the map.
     */
    final void cacheEvent(String type, int code, String action, Bundle bundle, Object[] args) {
        try {
            // An empty name means none of the resolution rules matched, or the match had no entry
            // in translate; such events are ignored entirely.
            String eventValue = resolveEventValue(type, code, action, bundle, args);
            if (TextUtils.isEmpty(eventValue)) {
                return;
            }
            // Arrays.toString gives a stable text form of the arguments, so two calls with equal
            // argument values produce the same key text.
            String argsText = Arrays.toString(args);
            JSONObject bundleJson = CommonUtils.bundleToJson(bundle);
            JSONObject entry = new JSONObject();
            // The entry carries two fields under constant names: the resolved event name here and
            // the capture time in milliseconds on the next line.
            entry.put(StringDecryptor._se_v1("").intern(), eventValue);
            entry.put(StringDecryptor._se_v1("").intern(), System.currentTimeMillis());
            // The key text joins type, code, action, bundle JSON and argument text with no
            // separators; for example type "t", code 3, action "a", bundle {"k":1} and args [1]
            // give t3a{"k":1}[1].
            String eventKey = type + code + action + bundleJson + argsText;
            // Only the hash of the key text is stored, and a repeat of the same event is skipped,
            // so each entry keeps the timestamp of the first occurrence rather than the latest.
            if (eventCache.containsKey(Integer.valueOf(eventKey.hashCode()))) {
                return;
            }
            eventCache.put(Integer.valueOf(eventKey.hashCode()), entry);
        } catch (Throwable th) {
            ErrorLogger.error("", th, logTag);
        }
    }

    // Maps an event to the name it is cached under; an empty result means the event is not cached.
    private String resolveEventValue(String type, int code, String action, Bundle bundle, Object... args) {
        // A copy of the arguments, read only by the code 14 rule below, which expects a JSONObject
        // first. A null args array makes Arrays.asList throw here, which cacheEvent catches, so
        // such events are never cached.
        ArrayList argList = new ArrayList(Arrays.asList(args));
        // Bundle extras as a map; most rules below test it only for key presence, while the state
        // rules compare specific values.
        HashMap extras = CommonUtils.bundleToMap(bundle);
        // Nearly every rule requires the type to equal this constant; the exceptions are the
        // code-only rules for codes 8, 73, 96, 109, 119 and 74, which accept any type, and the
        // codes 70 and 71 rules, which compare the type with other constants.
        String eventType = StringDecryptor._se_v1("").intern();
        boolean typeMatches = eventType.equals(type);
        // Initial name, kept on two paths that assign nothing: a code 111 event of the main type
        // carrying all four keys tested first below, and a code 3 event of the main type whose
        // action equals firstVariantKey once every earlier rule has failed.
        String result = StringDecryptor._se_v1("").intern();
        String directAction = StringDecryptor._se_v1("").intern();
        // The labelled block lets a rule whose outer test matched but whose inner value check also
        // matched jump straight to translate; when the inner check fails, evaluation falls through
        // to the next rules instead of ending.
        resolve:
        {
            // For this action the name is the action string itself, passed through translate like
            // every other result.
            if (typeMatches && 3 == code && directAction.equals(action)) {
                result = directAction;
            } else {
                boolean typeMatchesFirstVariant = eventType.equals(type);
                String firstVariantKey = StringDecryptor._se_v1("").intern();
                String extraKey = StringDecryptor._se_v1("").intern();
                String pairedKey = StringDecryptor._se_v1("").intern();
                String baseKey = StringDecryptor._se_v1("").intern();
                // Negated test: if type, code 111 and all four keys baseKey, pairedKey, extraKey
                // and firstVariantKey are present, no branch runs and result keeps its initial
                // value. The second and third variants are tried only when this one fails, so an
                // event carrying several variant keys takes the first variant's name.
                if (!typeMatchesFirstVariant || 111 != code || !extras.containsKey(baseKey) || !extras.containsKey(pairedKey)
                        || !extras.containsKey(extraKey) || !extras.containsKey(firstVariantKey)) {
                    boolean typeMatchesSecondVariant = eventType.equals(type);
                    String secondVariantKey = StringDecryptor._se_v1("").intern();
                    // Same test with secondVariantKey in place of the first variant key; a match
                    // lands on the else branch far below, which assigns this variant's name.
                    if (!typeMatchesSecondVariant || 111 != code || !extras.containsKey(baseKey) || !extras.containsKey(pairedKey)
                            || !extras.containsKey(extraKey) || !extras.containsKey(secondVariantKey)) {
                        boolean typeMatchesThirdVariant = eventType.equals(type);
                        String thirdVariantKey = StringDecryptor._se_v1("").intern();
                        // Third variant of the code 111 test; a match assigns the name in its else
                        // branch far below.
                        if (!typeMatchesThirdVariant || 111 != code || !extras.containsKey(baseKey) || !extras.containsKey(pairedKey)
                                || !extras.containsKey(extraKey) || !extras.containsKey(thirdVariantKey)) {
                            // A code 111 event carrying only baseKey and pairedKey, without the
                            // full set of a variant, gets this name; code 111 events lacking
                            // either key fall through to the later rules.
                            if (eventType.equals(type) && 111 == code && extras.containsKey(baseKey) && extras.containsKey(pairedKey)) {
                                result = StringDecryptor._se_v1("").intern();
                            } else if (eventType.equals(type) && 3 == code && StringDecryptor._se_v1("").intern().equals(action) && extras.containsKey(extraKey)) {
                                result = StringDecryptor._se_v1("").intern();
                            } else {
                                boolean typeMatchesRepeated = eventType.equals(type);
                                // repeatedAction is also used by the first code 56 rule further
                                // down, so one action string yields different names for codes 3
                                // and 56.
                                String repeatedAction = StringDecryptor._se_v1("").intern();
                                if (typeMatchesRepeated && 3 == code && repeatedAction.equals(action)) {
                                    result = StringDecryptor._se_v1("").intern();
                                } else {
                                    boolean typeMatchesState = eventType.equals(type);
                                    // The state rules below share one action and two extras keys;
                                    // each picks a name from the pair of values found under
                                    // firstStateKey and secondStateKey.
                                    String stateValue = StringDecryptor._se_v1("").intern();
                                    String secondStateKey = StringDecryptor._se_v1("").intern();
                                    String firstStateKey = StringDecryptor._se_v1("").intern();
                                    String stateAction = StringDecryptor._se_v1("").intern();
                                    if (typeMatchesState && 3 == code && stateAction.equals(action)) {
                                        // Calling equals on the constant makes a missing key or a
                                        // non-String value compare as false rather than throw.
                                        Object value = extras.get(firstStateKey);
                                        if (StringDecryptor._se_v1("").intern().equals(value) && stateValue.equals(extras.get(secondStateKey))) {
                                            result = StringDecryptor._se_v1("").intern();
                                            // The pair matched, so the name is final; without the
                                            // break the following rules could overwrite it.
                                            break resolve;
                                        }
                                    }
                                    // From here the first rule that matches decides the name, so
                                    // the order matters: a rule testing only type, code and action
                                    // shadows any later rule that tests the same action with an
                                    // extra key.
                                    if (eventType.equals(type) && 3 == code && StringDecryptor._se_v1("").intern().equals(action)) {
                                        result = StringDecryptor._se_v1("").intern();
                                    } else if (eventType.equals(type) && 9 == code) {
                                        result = StringDecryptor._se_v1("").intern();
                                    } else if (eventType.equals(type) && 3 == code && StringDecryptor._se_v1("").intern().equals(action)
                                            && extras.containsKey(StringDecryptor._se_v1("").intern())) {
                                        result = StringDecryptor._se_v1("").intern();
                                    } else if (eventType.equals(type) && 3 == code && StringDecryptor._se_v1("").intern().equals(action)
                                            && extras.containsKey(StringDecryptor._se_v1("").intern())) {
                                        result = StringDecryptor._se_v1("").intern();
                                    } else if (eventType.equals(type) && 3 == code && StringDecryptor._se_v1("").intern().equals(action)) {
                                        result = StringDecryptor._se_v1("").intern();
                                    } else if (eventType.equals(type) && 3 == code && StringDecryptor._se_v1("").intern().equals(action)) {
                                        result = StringDecryptor._se_v1("").intern();
                                    } else if (8 == code) {
                                        result = StringDecryptor._se_v1("").intern();
                                    } else if (73 == code) {
                                        result = StringDecryptor._se_v1("").intern();
                                    } else if (96 == code) {
                                        result = StringDecryptor._se_v1("").intern();
                                    } else if (109 == code) {
                                        result = StringDecryptor._se_v1("").intern();
                                    } else if (119 == code) {
                                        result = StringDecryptor._se_v1("").intern();
                                    } else if (eventType.equals(type) && 3 == code && StringDecryptor._se_v1("").intern().equals(action)
                                            && extras.containsKey(StringDecryptor._se_v1("").intern())) {
                                        result = StringDecryptor._se_v1("").intern();
                                    } else if (eventType.equals(type) && 3 == code && StringDecryptor._se_v1("").intern().equals(action)) {
                                        result = StringDecryptor._se_v1("").intern();
                                    } else if (!eventType.equals(type) || 3 != code || !StringDecryptor._se_v1("").intern().equals(action)
                                            || !extras.containsKey(StringDecryptor._se_v1("").intern())) {
                                        if (eventType.equals(type) && 3 == code && StringDecryptor._se_v1("").intern().equals(action)
                                                && extras.containsKey(StringDecryptor._se_v1("").intern())
                                                && ((Integer) extras.get(StringDecryptor._se_v1("").intern())).intValue() == 0) {
                                            result = StringDecryptor._se_v1("").intern();
                                        } else if (eventType.equals(type) && 3 == code && StringDecryptor._se_v1("").intern().equals(action)
                                                && extras.containsKey(StringDecryptor._se_v1("").intern())) {
                                            result = StringDecryptor._se_v1("").intern();
                                        } else {
                                            boolean typeMatchesNextState = eventType.equals(type);
                                            String nextStateValue = StringDecryptor._se_v1("").intern();
                                            // State matrix, tried in order: next with state, next
                                            // with third, next with fourth, third with fourth,
                                            // third with third, third with next, third with three
                                            // single values, fourth with fourth, fourth with next,
                                            // fourth with one single value, where the first value
                                            // is read under firstStateKey and the second under
                                            // secondStateKey.
                                            if (typeMatchesNextState && 3 == code && stateAction.equals(action) && nextStateValue.equals(extras.get(firstStateKey))
                                                    && stateValue.equals(extras.get(secondStateKey))) {
                                                result = StringDecryptor._se_v1("").intern();
                                            } else {
                                                boolean typeMatchesThirdState = eventType.equals(type);
                                                String thirdStateValue = StringDecryptor._se_v1("").intern();
                                                if (typeMatchesThirdState && 3 == code && stateAction.equals(action) && nextStateValue.equals(extras.get(firstStateKey))
                                                        && thirdStateValue.equals(extras.get(secondStateKey))) {
                                                    result = StringDecryptor._se_v1("").intern();
                                                } else {
                                                    boolean typeMatchesFourthState = eventType.equals(type);
                                                    String fourthStateValue = StringDecryptor._se_v1("").intern();
                                                    if (typeMatchesFourthState && 3 == code && stateAction.equals(action) && nextStateValue.equals(extras.get(firstStateKey))
                                                            && fourthStateValue.equals(extras.get(secondStateKey))) {
                                                        result = StringDecryptor._se_v1("").intern();
                                                    } else if (eventType.equals(type) && 3 == code && stateAction.equals(action)
                                                            && thirdStateValue.equals(extras.get(firstStateKey)) && fourthStateValue.equals(extras.get(secondStateKey))) {
                                                        result = StringDecryptor._se_v1("").intern();
                                                    } else if (eventType.equals(type) && 3 == code && stateAction.equals(action)
                                                            && thirdStateValue.equals(extras.get(firstStateKey)) && thirdStateValue.equals(extras.get(secondStateKey))) {
                                                        result = StringDecryptor._se_v1("").intern();
                                                    } else if (eventType.equals(type) && 3 == code && stateAction.equals(action)
                                                            && thirdStateValue.equals(extras.get(firstStateKey)) && nextStateValue.equals(extras.get(secondStateKey))) {
                                                        result = StringDecryptor._se_v1("").intern();
                                                    } else {
                                                        // Each of these three blocks accepts thirdStateValue
                                                        // under the first key and tests one more constant
                                                        // under the second key; a failed inner check falls
                                                        // through to the next block rather than ending
                                                        // resolution.
                                                        if (eventType.equals(type) && 3 == code && stateAction.equals(action)
                                                                && thirdStateValue.equals(extras.get(firstStateKey))) {
                                                            Object value = extras.get(secondStateKey);
                                                            if (StringDecryptor._se_v1("").intern().equals(value)) {
                                                                result = StringDecryptor._se_v1("").intern();
                                                                break resolve;
                                                            }
                                                        }
                                                        if (eventType.equals(type) && 3 == code && stateAction.equals(action)
                                                                && thirdStateValue.equals(extras.get(firstStateKey))) {
                                                            Object value = extras.get(secondStateKey);
                                                            if (StringDecryptor._se_v1("").intern().equals(value)) {
                                                                result = StringDecryptor._se_v1("").intern();
                                                                break resolve;
                                                            }
                                                        }
                                                        if (eventType.equals(type) && 3 == code && stateAction.equals(action)
                                                                && thirdStateValue.equals(extras.get(firstStateKey))) {
                                                            Object value = extras.get(secondStateKey);
                                                            if (StringDecryptor._se_v1("").intern().equals(value)) {
                                                                result = StringDecryptor._se_v1("").intern();
                                                                break resolve;
                                                            }
                                                        }
                                                        // Fourth-value rows of the matrix, again requiring
                                                        // the main type, code 3 and stateAction.
                                                        if (eventType.equals(type) && 3 == code && stateAction.equals(action)
                                                                && fourthStateValue.equals(extras.get(firstStateKey)) && fourthStateValue.equals(extras.get(secondStateKey))) {
                                                            result = StringDecryptor._se_v1("").intern();
                                                        } else if (eventType.equals(type) && 3 == code && stateAction.equals(action)
                                                                && fourthStateValue.equals(extras.get(firstStateKey)) && nextStateValue.equals(extras.get(secondStateKey))) {
                                                            result = StringDecryptor._se_v1("").intern();
                                                        } else {
                                                            // Matched only when the second key holds this
                                                            // constant; otherwise evaluation continues with the
                                                            // plain action rules below.
                                                            if (eventType.equals(type) && 3 == code && stateAction.equals(action)
                                                                    && fourthStateValue.equals(extras.get(firstStateKey))) {
                                                                Object value = extras.get(secondStateKey);
                                                                if (StringDecryptor._se_v1("").intern().equals(value)) {
                                                                    result = StringDecryptor._se_v1("").intern();
                                                                    break resolve;
                                                                }
                                                            }
                                                            if (eventType.equals(type) && 3 == code && StringDecryptor._se_v1("").intern().equals(action)) {
                                                                result = StringDecryptor._se_v1("").intern();
                                                            } else {
                                                                boolean typeMatchesField = eventType.equals(type);
                                                                String fieldKey = StringDecryptor._se_v1("").intern();
                                                                // Code 14 events are judged by the first argument
                                                                // rather than the extras: its fieldKey text must
                                                                // equal one of two constants and a numeric field
                                                                // must be 1028. optString gives an empty string and
                                                                // optInt gives 0 for absent fields, so an argument
                                                                // lacking them matches neither rule.
                                                                if (typeMatchesField && 14 == code) {
                                                                    try {
                                                                        // An empty argument list or a first argument that is
                                                                        // not a JSONObject throws here, and the catch below
                                                                        // turns that into the same result as a non-match
                                                                        // instead of failing the whole event.
                                                                        JSONObject firstArg = (JSONObject) argList.get(0);
                                                                        if (StringDecryptor._se_v1("").intern().equals(firstArg.optString(fieldKey))
                                                                                && 1028 == firstArg.optInt(StringDecryptor._se_v1("").intern())) {
                                                                            result = StringDecryptor._se_v1("").intern();
                                                                        } else if (StringDecryptor._se_v1("").intern().equals(firstArg.optString(fieldKey))
                                                                                && 1028 == firstArg.optInt(StringDecryptor._se_v1("").intern())) {
                                                                            result = StringDecryptor._se_v1("").intern();
                                                                        } else {
                                                                            result = "";
                                                                        }
                                                                    } catch (Throwable th) {
                                                                        result = "";
                                                                    }
                                                                } else if (eventType.equals(type) && 3 == code && StringDecryptor._se_v1("").intern().equals(action)) {
                                                                    result = StringDecryptor._se_v1("").intern();
                                                                } else if (eventType.equals(type) && 56 == code && repeatedAction.equals(action)) {
                                                                    result = StringDecryptor._se_v1("").intern();
                                                                } else if (eventType.equals(type) && 56 == code && StringDecryptor._se_v1("").intern().equals(action)) {
                                                                    result = StringDecryptor._se_v1("").intern();
                                                                } else if (eventType.equals(type) && 56 == code && StringDecryptor._se_v1("").intern().equals(action)) {
                                                                    result = StringDecryptor._se_v1("").intern();
                                                                } else if (eventType.equals(type) && 56 == code && StringDecryptor._se_v1("").intern().equals(action)) {
                                                                    result = StringDecryptor._se_v1("").intern();
                                                                } else if (eventType.equals(type) && 56 == code && StringDecryptor._se_v1("").intern().equals(action)) {
                                                                    result = StringDecryptor._se_v1("").intern();
                                                                } else if (StringDecryptor._se_v1("").intern().equals(type) && 70 == code) {
                                                                    result = StringDecryptor._se_v1("").intern();
                                                                } else if (StringDecryptor._se_v1("").intern().equals(type) && 71 == code) {
                                                                    result = StringDecryptor._se_v1("").intern();
                                                                } else if (eventType.equals(type) && 3 == code && StringDecryptor._se_v1("").intern().equals(action)) {
                                                                    result = StringDecryptor._se_v1("").intern();
                                                                } else if (eventType.equals(type) && 3 == code && StringDecryptor._se_v1("").intern().equals(action)) {
                                                                    result = StringDecryptor._se_v1("").intern();
                                                                } else if (eventType.equals(type) && 3 == code && StringDecryptor._se_v1("").intern().equals(action)) {
                                                                    result = StringDecryptor._se_v1("").intern();
                                                                } else if (eventType.equals(type) && 3 == code && StringDecryptor._se_v1("").intern().equals(action)
                                                                        && 5 == ((Integer) extras.get(StringDecryptor._se_v1("").intern())).intValue()) {
                                                                    result = StringDecryptor._se_v1("").intern();
                                                                } else if (eventType.equals(type) && 3 == code && StringDecryptor._se_v1("").intern().equals(action)) {
                                                                    result = StringDecryptor._se_v1("").intern();
                                                                } else if (eventType.equals(type) && 3 == code && StringDecryptor._se_v1("").intern().equals(action)) {
                                                                    result = StringDecryptor._se_v1("").intern();
                                                                } else if (eventType.equals(type) && 3 == code && StringDecryptor._se_v1("").intern().equals(action)) {
                                                                    result = StringDecryptor._se_v1("").intern();
                                                                } else if (eventType.equals(type) && 3 == code && StringDecryptor._se_v1("").intern().equals(action)) {
                                                                    result = StringDecryptor._se_v1("").intern();
                                                                } else if (!eventType.equals(type) || 3 != code || !firstVariantKey.equals(action)) {
                                                                    // The second and third variant keys act here as
                                                                    // action strings, separate from their use as extras
                                                                    // keys in the code 111 rules.
                                                                    if (eventType.equals(type) && 3 == code && secondVariantKey.equals(action)) {
                                                                        result = StringDecryptor._se_v1("").intern();
                                                                    } else if (eventType.equals(type) && 3 == code && thirdVariantKey.equals(action)) {
                                                                        result = StringDecryptor._se_v1("").intern();
                                                                    } else if (eventType.equals(type) && 3 == code && StringDecryptor._se_v1("").intern().equals(action)) {
                                                                        result = StringDecryptor._se_v1("").intern();
                                                                    } else if (eventType.equals(type) && 3 == code && StringDecryptor._se_v1("").intern().equals(action)) {
                                                                        result = StringDecryptor._se_v1("").intern();
                                                                    } else if (eventType.equals(type) && 3 == code && StringDecryptor._se_v1("").intern().equals(action)) {
                                                                        result = StringDecryptor._se_v1("").intern();
                                                                    } else if (74 == code && extras.containsKey(fieldKey)) {
                                                                        result = StringDecryptor._se_v1("").intern();
                                                                    } else {
                                                                        boolean typeMatchesLateAction = eventType.equals(type);
                                                                        String lateAction = StringDecryptor._se_v1("").intern();
                                                                        // lateAction rules: fieldKey first, then two other
                                                                        // extras keys, then the action alone, so a bundle
                                                                        // holding several of these keys takes the earliest
                                                                        // rule's name.
                                                                        if (typeMatchesLateAction && 3 == code && lateAction.equals(action)
                                                                                && extras.containsKey(fieldKey)) {
                                                                            result = StringDecryptor._se_v1("").intern();
                                                                        } else if (eventType.equals(type) && 3 == code && lateAction.equals(action)
                                                                                && extras.containsKey(StringDecryptor._se_v1("").intern())) {
                                                                            result = StringDecryptor._se_v1("").intern();
                                                                        } else if (eventType.equals(type) && 3 == code && lateAction.equals(action)
                                                                                && extras.containsKey(StringDecryptor._se_v1("").intern())) {
                                                                            result = StringDecryptor._se_v1("").intern();
                                                                        } else if (eventType.equals(type) && 3 == code && lateAction.equals(action)) {
                                                                            result = StringDecryptor._se_v1("").intern();
                                                                        } else if (eventType.equals(type) && 3 == code && StringDecryptor._se_v1("").intern().equals(action)) {
                                                                            result = StringDecryptor._se_v1("").intern();
                                                                        } else if (eventType.equals(type) && 3 == code && StringDecryptor._se_v1("").intern().equals(action)) {
                                                                            result = StringDecryptor._se_v1("").intern();
                                                                        } else if (eventType.equals(type) && 3 == code && StringDecryptor._se_v1("").intern().equals(action)) {
                                                                            result = StringDecryptor._se_v1("").intern();
                                                                        } else if (eventType.equals(type) && 3 == code && StringDecryptor._se_v1("").intern().equals(action)) {
                                                                            result = StringDecryptor._se_v1("").intern();
                                                                        } else if (eventType.equals(type) && 3 == code && StringDecryptor._se_v1("").intern().equals(action)) {
                                                                            result = StringDecryptor._se_v1("").intern();
                                                                        } else if (eventType.equals(type) && 3 == code && StringDecryptor._se_v1("").intern().equals(action)) {
                                                                            result = StringDecryptor._se_v1("").intern();
                                                                        } else if (eventType.equals(type) && 3 == code && StringDecryptor._se_v1("").intern().equals(action)) {
                                                                            result = StringDecryptor._se_v1("").intern();
                                                                        } else if (eventType.equals(type) && 75 == code) {
                                                                            result = StringDecryptor._se_v1("").intern();
                                                                        } else if (eventType.equals(type) && 76 == code) {
                                                                            result = StringDecryptor._se_v1("").intern();
                                                                        } else if (eventType.equals(type) && 3 == code && stateAction.equals(action)
                                                                                && (stateValue.equals(extras.get(firstStateKey))
                                                                                && stateValue.equals(extras.get(secondStateKey)))) {
                                                                            result = StringDecryptor._se_v1("").intern();
                                                                        } else {
                                                                            // No rule matched, so the event is not cached.
                                                                            result = "";
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    } else {
                                        result = StringDecryptor._se_v1("").intern();
                                    }
                                }
                            }
                        } else {
                            result = StringDecryptor._se_v1("").intern();
                        }
                    } else {
                        result = StringDecryptor._se_v1("").intern();
                    }
                }
            }
        }
        // Every path ends here, including the breaks, so the chosen internal name is always mapped
        // through translate before returning.
        return translate(result);
    }

    /**
     * Sends every cached entry once, in chunks, then turns caching off for good. A failure at any
     * step is logged and leaves the flag unchanged.
     */
    private void reportCachedEvents() {
        try {
            // Copying first gives a fixed set to iterate and count; entries added by cacheEvent
            // after this copy stay in the map but are not part of this send.
            ConcurrentHashMap snapshot = new ConcurrentHashMap(eventCache);
            if (snapshot.isEmpty()) {
                return;
            }
            JSONArray events = new JSONArray();
            for (Object obj : snapshot.values()) {
                events.put(obj);
            }
            // Chunking is left to EventReporter.splitIntoChunks; a null or empty result returns
            // before the flag is set, so a later tryFlush tries again.
            ArrayList batches = EventReporter.splitIntoChunks(events);
            if (batches == null || batches.isEmpty()) {
                return;
            }
            // The total is fixed before sending so every payload can carry the same count.
            int size = batches.size();
            int i = 0;
            while (i < size) {
                JSONObject payload = new JSONObject();
                JSONArray batch = (JSONArray) batches.get(i);
                // Each record holds a constant tag, the chunk, a one-element array with the send
                // time and a second constant field, and becomes the only element of the payload's
                // records array.
                JSONObject record = new JSONObject();
                new JSONObject().put(StringDecryptor._se_v1("").intern(), batch);
                record.put(StringDecryptor._se_v1("").intern(), StringDecryptor._se_v1("").intern());
                record.put(StringDecryptor._se_v1("").intern(), batch);
                JSONArray timestamps = new JSONArray();
                timestamps.put(System.currentTimeMillis());
                record.put(StringDecryptor._se_v1("").intern(), timestamps);
                record.put(StringDecryptor._se_v1("").intern(), StringDecryptor._se_v1("").intern());
                JSONArray records = new JSONArray();
                records.put(record);
                // Chunk numbers run from 1 to size; with three chunks the payloads carry 1 of 3, 2
                // of 3 and 3 of 3, which lets the receiver tell when it has all of them.
                payload.put(StringDecryptor._se_v1("").intern(), i + 1);
                payload.put(StringDecryptor._se_v1("").intern(), size);
                payload.put(StringDecryptor._se_v1("").intern(), records);
                LogHelper.debug(logTag, StringDecryptor._se_v1("").intern() + payload);
                // Each payload is handed to ActionHelper2.sendJson under a constant name; the loop
                // moves on without inspecting any outcome of that call.
                ActionHelper2.sendJson(this.context, payload, StringDecryptor._se_v1("").intern());
                i++;
            }
            // Reached only after the loop finishes without throwing. An exception earlier jumps to
            // the catch and leaves the flag unset, so a later tryFlush sends the whole map again,
            // including chunks already sent.
            this.enabled = true;
            // Persists the same entry the constructor reads, so future processes start with
            // caching and flushing already off.
            PrefsStore.putValues(this.context, new ConfigEntry[]{ConfigEntry.newBoolFalse().setValue(Boolean.TRUE)});
            LogHelper.debug(logTag, StringDecryptor._se_v1("").intern() + this.enabled);
        } catch (Throwable th) {
            ErrorLogger.error(StringDecryptor._se_v1("").intern(), th, logTag);
        }
    }

    /**
     * Maps an internal event name to the name that is cached. The ternary chain compares the key
     * with each constant in turn and returns the paired value of the first match; a key matching
     * none of them yields an empty string, which makes cacheEvent skip the event.
     */
    private String translate(String key) {
        return StringDecryptor._se_v1("").intern().equals(key) ? StringDecryptor._se_v1("").intern()
                : StringDecryptor._se_v1("").intern().equals(key) ? StringDecryptor._se_v1("").intern()
                : StringDecryptor._se_v1("").intern().equals(key) ? StringDecryptor._se_v1("").intern()
                : StringDecryptor._se_v1("").intern().equals(key) ? StringDecryptor._se_v1("").intern()
                : StringDecryptor._se_v1("").intern().equals(key) ? StringDecryptor._se_v1("").intern()
                : StringDecryptor._se_v1("").intern().equals(key) ? StringDecryptor._se_v1("").intern()
                : StringDecryptor._se_v1("").intern().equals(key) ? StringDecryptor._se_v1("").intern()
                : StringDecryptor._se_v1("").intern().equals(key) ? StringDecryptor._se_v1("").intern()
                : StringDecryptor._se_v1("").intern().equals(key) ? StringDecryptor._se_v1("").intern()
                : StringDecryptor._se_v1("").intern().equals(key) ? StringDecryptor._se_v1("").intern()
                : StringDecryptor._se_v1("").intern().equals(key) ? StringDecryptor._se_v1("").intern()
                : StringDecryptor._se_v1("").intern().equals(key) ? StringDecryptor._se_v1("").intern()
                : StringDecryptor._se_v1("").intern().equals(key) ? StringDecryptor._se_v1("").intern()
                : StringDecryptor._se_v1("").intern().equals(key) ? StringDecryptor._se_v1("").intern()
                : StringDecryptor._se_v1("").intern().equals(key) ? StringDecryptor._se_v1("").intern()
                : StringDecryptor._se_v1("").intern().equals(key) ? StringDecryptor._se_v1("").intern()
                : StringDecryptor._se_v1("").intern().equals(key) ? StringDecryptor._se_v1("").intern()
                : StringDecryptor._se_v1("").intern().equals(key) ? StringDecryptor._se_v1("").intern()
                : StringDecryptor._se_v1("").intern().equals(key) ? StringDecryptor._se_v1("").intern()
                : StringDecryptor._se_v1("").intern().equals(key) ? StringDecryptor._se_v1("").intern()
                : StringDecryptor._se_v1("").intern().equals(key) ? StringDecryptor._se_v1("").intern()
                : StringDecryptor._se_v1("").intern().equals(key) ? StringDecryptor._se_v1("").intern()
                : StringDecryptor._se_v1("").intern().equals(key) ? StringDecryptor._se_v1("").intern()
                : StringDecryptor._se_v1("").intern().equals(key) ? StringDecryptor._se_v1("").intern()
                : StringDecryptor._se_v1("").intern().equals(key) ? StringDecryptor._se_v1("").intern()
                : StringDecryptor._se_v1("").intern().equals(key) ? StringDecryptor._se_v1("").intern()
                : StringDecryptor._se_v1("").intern().equals(key) ? StringDecryptor._se_v1("").intern()
                : StringDecryptor._se_v1("").intern().equals(key) ? StringDecryptor._se_v1("").intern()
                : StringDecryptor._se_v1("").intern().equals(key) ? StringDecryptor._se_v1("").intern()
                : StringDecryptor._se_v1("").intern().equals(key) ? StringDecryptor._se_v1("").intern()
                : StringDecryptor._se_v1("").intern().equals(key) ? StringDecryptor._se_v1("").intern()
                : StringDecryptor._se_v1("").intern().equals(key) ? StringDecryptor._se_v1("").intern()
                : StringDecryptor._se_v1("").intern().equals(key) ? StringDecryptor._se_v1("").intern()
                : StringDecryptor._se_v1("").intern().equals(key) ? StringDecryptor._se_v1("").intern()
                : StringDecryptor._se_v1("").intern().equals(key) ? StringDecryptor._se_v1("").intern()
                : StringDecryptor._se_v1("").intern().equals(key) ? StringDecryptor._se_v1("").intern()
                : StringDecryptor._se_v1("").intern().equals(key) ? StringDecryptor._se_v1("").intern()
                : StringDecryptor._se_v1("").intern().equals(key) ? StringDecryptor._se_v1("").intern()
                : StringDecryptor._se_v1("").intern().equals(key) ? StringDecryptor._se_v1("").intern()
                : StringDecryptor._se_v1("").intern().equals(key) ? StringDecryptor._se_v1("").intern()
                : StringDecryptor._se_v1("").intern().equals(key) ? StringDecryptor._se_v1("").intern()
                : StringDecryptor._se_v1("").intern().equals(key) ? StringDecryptor._se_v1("").intern()
                : StringDecryptor._se_v1("").intern().equals(key) ? StringDecryptor._se_v1("").intern()
                : StringDecryptor._se_v1("").intern().equals(key) ? StringDecryptor._se_v1("").intern()
                : StringDecryptor._se_v1("").intern().equals(key) ? StringDecryptor._se_v1("").intern()
                : StringDecryptor._se_v1("").intern().equals(key) ? StringDecryptor._se_v1("").intern()
                : StringDecryptor._se_v1("").intern().equals(key) ? StringDecryptor._se_v1("").intern()
                : StringDecryptor._se_v1("").intern().equals(key) ? StringDecryptor._se_v1("").intern()
                : StringDecryptor._se_v1("").intern().equals(key) ? StringDecryptor._se_v1("").intern()
                : StringDecryptor._se_v1("").intern().equals(key) ? StringDecryptor._se_v1("").intern()
                : StringDecryptor._se_v1("").intern().equals(key) ? StringDecryptor._se_v1("").intern()
                : StringDecryptor._se_v1("").intern().equals(key) ? StringDecryptor._se_v1("").intern()
                : StringDecryptor._se_v1("").intern().equals(key) ? StringDecryptor._se_v1("").intern()
                : StringDecryptor._se_v1("").intern().equals(key) ? StringDecryptor._se_v1("").intern()
                : StringDecryptor._se_v1("").intern().equals(key) ? StringDecryptor._se_v1("").intern()
                : StringDecryptor._se_v1("").intern().equals(key) ? StringDecryptor._se_v1("").intern()
                : StringDecryptor._se_v1("").intern().equals(key) ? StringDecryptor._se_v1("").intern()
                : StringDecryptor._se_v1("").intern().equals(key) ? StringDecryptor._se_v1("").intern()
                : StringDecryptor._se_v1("").intern().equals(key) ? StringDecryptor._se_v1("").intern()
                : StringDecryptor._se_v1("").intern().equals(key) ? StringDecryptor._se_v1("").intern()
                : StringDecryptor._se_v1("").intern().equals(key) ? StringDecryptor._se_v1("").intern()
                : StringDecryptor._se_v1("").intern().equals(key) ? StringDecryptor._se_v1("").intern()
                : StringDecryptor._se_v1("").intern().equals(key) ? StringDecryptor._se_v1("").intern()
                : StringDecryptor._se_v1("").intern().equals(key) ? StringDecryptor._se_v1("").intern()
                : StringDecryptor._se_v1("").intern().equals(key) ? StringDecryptor._se_v1("").intern()
                : StringDecryptor._se_v1("").intern().equals(key) ? StringDecryptor._se_v1("").intern()
                : StringDecryptor._se_v1("").intern().equals(key) ? StringDecryptor._se_v1("").intern()
                : StringDecryptor._se_v1("").intern().equals(key) ? StringDecryptor._se_v1("").intern()
                : StringDecryptor._se_v1("").intern().equals(key) ? StringDecryptor._se_v1("").intern()
                : StringDecryptor._se_v1("").intern().equals(key) ? StringDecryptor._se_v1("").intern()
                : StringDecryptor._se_v1("").intern().equals(key) ? StringDecryptor._se_v1("").intern()
                : "";
    }

    /**
     * Entry point for incoming events. It drops excluded codes and types, then caches only in the
     * main process while the flag is unset and the cache switch is on. Errors are logged, never
     * rethrown to the caller.
     */
    public void onEvent(final String type, final int code, final String action, final Bundle bundle, final Object[] args) {
        // Code 18 events are never cached, whatever their type.
        if (18 == code) {
            return;
        }
        // For this one type only codes 70 and 71 continue; other codes of that type are dropped
        // here, before any preference is read.
        if (StringDecryptor._se_v1("").intern().equals(type) && 70 != code && 71 != code) {
            return;
        }
        try {
            // The cache is a static map in this process, so events seen in other processes are
            // ignored rather than stored where no flush would read them.
            if (DeviceInfo.isInMainProcess(this.context)) {
                // The switch is read from preferences on every event, so changing it takes effect
                // without rebuilding the singleton.
                boolean booleanValue = ((Boolean) PrefsStore.getValue(this.context, ConfigEntry.cacheSwitch())).booleanValue();
                LogHelper.debug(logTag, StringDecryptor._se_v1("").intern() + this.enabled);
                LogHelper.debug(logTag, StringDecryptor._se_v1("").intern() + booleanValue);
                // Nothing is cached once a flush has completed (the flag is set) or while the
                // switch is off.
                if (this.enabled || !booleanValue) {
                    return;
                }
                // Off the main thread the event is cached at once; on it, the resolution and JSON
                // work is handed to ActionHelper2.postTask instead of being done in the caller.
                if (Looper.getMainLooper().getThread() != Thread.currentThread()) {
                    cacheEvent(type, code, action, bundle, args);
                } else {
                    // The task captures the final parameters by reference, so changes the caller
                    // makes to the Bundle or the args array before the task runs are what gets
                    // resolved and stored.
                    ActionHelper2.postTask(new Runnable() {
                        @Override
                        public void run() {
                            cacheEvent(type, code, action, bundle, args);
                        }
                    });
                }
            }
        } catch (Throwable th) {
            ErrorLogger.error(StringDecryptor._se_v1("").intern(), th, logTag);
        }
    }

    /**
     * Triggers the one-time send under the same flag and switch check as onEvent, but without the
     * main-process test. It runs reportCachedEvents directly off the main thread, or posts it when
     * called on the main thread. Exceptions here are swallowed without logging.
     */
    public void tryFlush() {
        try {
            // Read fresh each time, so turning the switch off before a flush keeps the cache from
            // being sent.
            boolean booleanValue = ((Boolean) PrefsStore.getValue(this.context, ConfigEntry.cacheSwitch())).booleanValue();
            LogHelper.debug(logTag, StringDecryptor._se_v1("").intern() + this.enabled);
            LogHelper.debug(logTag, StringDecryptor._se_v1("").intern() + booleanValue);
            if (this.enabled || !booleanValue) {
                return;
            }
            if (Looper.getMainLooper().getThread() != Thread.currentThread()) {
                reportCachedEvents();
            } else {
                ActionHelper2.postTask(new Runnable() {
                    @Override
                    public void run() {
                        reportCachedEvents();
                    }
                });
            }
        } catch (Throwable th) {
        }
    }
}
