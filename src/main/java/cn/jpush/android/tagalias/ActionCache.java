package cn.jpush.android.tagalias;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import apkmanager.stringen.v1.H54dd08ac;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.cache.SettingsCache;
import cn.jpush.android.helper.Logger;

import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class ActionCache {

    private static final Object lock = new Object();
    private static volatile ActionCache instance = null;

    private ConcurrentHashMap pendingActions = new ConcurrentHashMap<Long, CacheEntry>();

    public static ActionCache getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new ActionCache();
                }
            }
        }
        return instance;
    }

    public void addAction(int op, int type, long id, ArrayList list, String name, Map attrs) {
        CacheEntry action = new CacheEntry(this, op, type, id, list, attrs, name);
        Logger.d(H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern() + action);
        pendingActions.put(id, action);
    }

    public CacheEntry takeAction(Context ctx, long id, int code) {
        String tag = H54dd08ac._se_v1("").intern();
        Logger.d(tag, H54dd08ac._se_v1("").intern() + id + H54dd08ac._se_v1("").intern() + code);
        CacheEntry action = (CacheEntry) pendingActions.get(id);
        Logger.d(tag, H54dd08ac._se_v1("").intern() + action);
        pendingActions.remove(id);
        if (action == null) {
            Logger.w(tag, H54dd08ac._se_v1("").intern());
            return action;
        }
        if (retryIfNeeded(ctx, code, action)) {
            Logger.d(tag, H54dd08ac._se_v1("").intern());
            return null;
        }
        return action;
    }

    public Intent handleResultWithData(Context ctx, long id, int code, JSONObject obj, Intent intent) {
        String tag = H54dd08ac._se_v1("").intern();
        Logger.d(tag, H54dd08ac._se_v1("").intern() + id + H54dd08ac._se_v1("").intern() + code
                + H54dd08ac._se_v1("").intern() + intent);
        CacheEntry action = (CacheEntry) pendingActions.get(id);
        Logger.d(tag, H54dd08ac._se_v1("").intern() + action);
        pendingActions.remove(id);
        if (obj == null) {
            Logger.w(tag, H54dd08ac._se_v1("").intern());
            return intent;
        }
        if (action == null) {
            Logger.w(tag, H54dd08ac._se_v1("").intern());
            return intent;
        }
        if (retryIfNeeded(ctx, code, action)) {
            Logger.d(tag, H54dd08ac._se_v1("").intern());
            return null;
        }
        if (code != 0) {
            if (code == 100) {
                long freq = obj.optLong(H54dd08ac._se_v1("").intern(), -1L);
                Logger.ww(tag, H54dd08ac._se_v1("").intern() + freq + H54dd08ac._se_v1("").intern());
                if (freq > 0L) {
                    SettingsCache.setIntervalSeconds(ctx, freq);
                }
            }
            int errCode = mapErrorCode(action.op, code);
            intent.putExtra(H54dd08ac._se_v1("").intern(), errCode);
            Logger.d(tag, H54dd08ac._se_v1("").intern() + errCode);
            return intent;
        }
        action.hits = 0;
        if (action.type == 5) {
            action.limit = obj.optInt(H54dd08ac._se_v1("").intern(), -1);
            action.mark = obj.optInt(H54dd08ac._se_v1("").intern(), -1);
            fillFromJson(obj, action);
        }
        // results arrive in pages; request the next one while any are left
        if (canContinue(ctx, action)) {
            action.mark++;
            Logger.d(tag, H54dd08ac._se_v1("").intern() + action.mark
                    + H54dd08ac._se_v1("").intern() + action.limit);
            if (handleUnavailable(ctx, action.op, action.id, action.type)) {
                return null;
            }
            if (dispatchAction(ctx, action)) {
                Logger.d(tag, H54dd08ac._se_v1("").intern());
                return null;
            }
        }
        if (action.type == 5) {
            if (action.op == 1) {
                if (action.tags.size() > 0) {
                    intent.putStringArrayListExtra(H54dd08ac._se_v1("").intern(), action.tags);
                }
            } else if (action.op == 2) {
                if (action.alias != null) {
                    intent.putExtra(H54dd08ac._se_v1("").intern(), action.alias);
                }
            }
        } else if (action.type == 6) {
            if (action.op == 1) {
                String key = H54dd08ac._se_v1("").intern();
                intent.putExtra(key, obj.optBoolean(key, false));
            } else {
                Logger.w(tag, H54dd08ac._se_v1("").intern());
            }
        }
        return intent;
    }

    public Intent handleResult(Context ctx, long id, int code, Intent intent) {
        String tag = H54dd08ac._se_v1("").intern();
        Logger.d(tag, H54dd08ac._se_v1("").intern() + id + H54dd08ac._se_v1("").intern() + code
                + H54dd08ac._se_v1("").intern() + intent);
        CacheEntry action = (CacheEntry) pendingActions.get(id);
        Logger.d(tag, H54dd08ac._se_v1("").intern() + action);
        pendingActions.remove(id);
        if (action == null) {
            Logger.w(tag, H54dd08ac._se_v1("").intern());
            return intent;
        }
        if (retryIfNeeded(ctx, code, action)) {
            Logger.d(tag, H54dd08ac._se_v1("").intern());
            return null;
        }
        if (code != 0) {
            int errCode = mapErrorCode(action.op, code);
            intent.putExtra(H54dd08ac._se_v1("").intern(), errCode);
            Logger.d(tag, H54dd08ac._se_v1("").intern() + errCode);
        }
        return intent;
    }

    public int removeAndGetType(long id) {
        String tag = H54dd08ac._se_v1("").intern();
        Logger.d(tag, H54dd08ac._se_v1("").intern() + id);
        CacheEntry action = (CacheEntry) pendingActions.remove(id);
        Logger.d(tag, H54dd08ac._se_v1("").intern() + action);
        if (action != null) {
            return action.op;
        }
        return 0;
    }

    public int mapErrorCode(int op, int code) {
        if (op == 0) {
            return code;
        }
        try {
            switch (code) {
                case 1:
                case 2:
                    return JPushInterface.ErrorCode.ERROR_CODE_TOO_BUSY;
                case 3:
                    return JPushInterface.ErrorCode.ERROR_CODE_BLACKLIST;
                case 4:
                    return JPushInterface.ErrorCode.ERROR_CODE_INVALIDUSER;
                case 5:
                    return JPushInterface.ErrorCode.ERROR_CODE_INVALIDREQ;
                case 6:
                    return JPushInterface.ErrorCode.ERROR_CODE_INTERNEL_SERVER_ERROR;
                case 7:
                case 8:
                    return JPushInterface.ErrorCode.ERROR_CODE_GET_FAILED;
                case 9:
                    return JPushInterface.ErrorCode.ERROR_CODE_TOO_MANY_TAGS;
                case 17:
                    return JPushInterface.ErrorCode.ERROR_CODE_ALIAS_LIMIT;
                case 100:
                    return JPushInterface.ErrorCode.ERROR_CODE_SERVER_UNAVAILABLE;
                case 1013:
                    return JPushInterface.ErrorCode.ERROR_CODE_APPKEY_NOT_AUTH_TO_SET_PROPERTY;
                case 1014:
                    return JPushInterface.ErrorCode.ERROR_CODE_PROPERTY_ERROR;
            }
        } catch (Throwable t) {
            return JPushInterface.ErrorCode.ERROR_CODE_INVALIDREQ;
        }
        return code;
    }

    private boolean dispatchAction(Context ctx, CacheEntry action) {
        String tag = H54dd08ac._se_v1("").intern();
        Logger.d(tag, H54dd08ac._se_v1("").intern() + action);
        if (action == null) {
            Logger.w(tag, "");
            return false;
        }
        String payload = null;
        if (action.op == 1) {
            payload = TagAliasHelper.buildTagPayload(ctx, action.tags, action.id, action.type, action.limit, action.mark);
        } else if (action.op == 2) {
            payload = TagAliasHelper.buildAliasPayload(ctx, action.alias, action.id, action.type);
        } else if (action.op == 3) {
            payload = TagAliasHelper.buildPropertiesPayload(ctx, null, action.id, action.type);
        } else if (action.op == 4) {
            payload = H54dd08ac._se_v1("").intern();
        } else {
            Logger.d(tag, "");
            return false;
        }
        if (payload != null) {
            // give up on an action that has already been sent too often
            if (action.hits > 200) {
                pendingActions.remove(action.id);
                TagAliasHelper.dispatchResult(ctx, action.op, JPushInterface.ErrorCode.ERROR_CODE_TOO_BUSY, action.id, action.type);
                Logger.d(tag, "");
            } else {
                if (action.op == 3) {
                    TagAliasHelper.sendValueRequest(ctx, action.id, payload, action.type);
                } else if (action.op == 4) {
                    TagAliasHelper.sendStatusRequest(ctx, action.id, action.type);
                } else {
                    TagAliasHelper.sendTagAliasRequest(ctx, action.op, action.id, payload);
                }
                action.hits++;
                pendingActions.put(action.id, action);
                Logger.d(tag, "");
            }
            return true;
        }
        return false;
    }

    protected boolean handleUnavailable(Context ctx, int opCode, long id, int type) {
        if (opCode == 1 || opCode == 2 || opCode == 3 || opCode == 4) {
            if (SettingsCache.checkAndResetTimeout(ctx)) {
                Logger.w(H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern());
                TagAliasHelper.dispatchResult(ctx, opCode, JPushInterface.ErrorCode.ERROR_CODE_SERVER_UNAVAILABLE, id, type);
                return true;
            }
            return false;
        }
        return false;
    }

    private CacheEntry fillFromJson(JSONObject obj, CacheEntry action) {
        String tag = H54dd08ac._se_v1("").intern();
        Logger.d(tag, H54dd08ac._se_v1("").intern() + obj + H54dd08ac._se_v1("").intern() + action);
        if (action == null) {
            Logger.w(tag, H54dd08ac._se_v1("").intern());
            return null;
        }
        if (TextUtils.equals(obj.optString(H54dd08ac._se_v1("").intern()), H54dd08ac._se_v1("").intern())) {
            if (action.op == 1) {
                try {
                    JSONArray list = obj.optJSONArray(H54dd08ac._se_v1("").intern());
                    if (list != null && list.length() != 0) {
                        ArrayList<String> tags = new ArrayList<String>();
                        for (int i = 0; i < list.length(); i++) {
                            String tag1 = list.getString(i);
                            tags.add(tag1);
                        }
                        if (tags.size() > 0) {
                            action.tags.addAll(tags);
                        }
                    }
                } catch (Throwable t) {
                    Logger.e(tag, H54dd08ac._se_v1("").intern() + t);
                }
            } else {
                String alias = obj.optString(H54dd08ac._se_v1("").intern());
                if (alias != null) {
                    action.alias = alias;
                }
            }
        }
        return action;
    }

    private boolean canContinue(Context ctx, CacheEntry action) {
        String tag = H54dd08ac._se_v1("").intern();
        String msg;
        if (action == null) {
            msg = H54dd08ac._se_v1("").intern();
        } else {
            Logger.d(tag, H54dd08ac._se_v1("").intern() + action);
            if (action.mark < action.limit) {
                return true;
            }
            msg = H54dd08ac._se_v1("").intern();
        }
        Logger.d(tag, msg);
        return false;
    }

    // resends an action once when the server answered with code 1
    private boolean retryIfNeeded(Context c, int code, CacheEntry action) {
        String tag = H54dd08ac._se_v1("").intern();
        Logger.d(tag, H54dd08ac._se_v1("").intern() + code + H54dd08ac._se_v1("").intern() + action);
        if (code == 1) {
            int hits = action.hits;
            if (hits == 0) {
                action.hits = hits + 1;
                if (handleUnavailable(c, action.op, action.id, action.type)) {
                    return true;
                }
                return dispatchAction(c, action);
            }
        }
        return false;
    }

    public void dispatchAll(Context ctx) {
        try {
            if (pendingActions != null && pendingActions.size() > 0) {
                for (Object objObj : pendingActions.entrySet()) {
                    Map.Entry entry = (Map.Entry) objObj;
                    CacheEntry pa = (CacheEntry) entry.getValue();
                    dispatchAction(ctx, pa);
                }
            }
        } catch (Throwable t) {
        }
    }

    public boolean isTypeAbsent(int type) {
        if (pendingActions != null && !pendingActions.isEmpty()) {
            for (Object objObj : pendingActions.entrySet()) {
                Map.Entry entry = (Map.Entry) objObj;
                CacheEntry pa = (CacheEntry) entry.getValue();
                if (pa != null && pa.op == type) {
                    return false;
                }
            }
        }
        return true;
    }
}
