/*
 * Keeps named integer counters in a private SharedPreferences file and reuses one Editor for every
 * write.
 */
package cn.jpush.android.report;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import apkmanager.stringen.v1.H54dd08ac;

import java.util.Map;

public class CounterStore {

    private SharedPreferences prefs;
    private SharedPreferences.Editor editor;

    public CounterStore(Context context) {
        prefs = context.getSharedPreferences(H54dd08ac._se_v1("").intern(), Context.MODE_PRIVATE);
        editor = prefs.edit();
    }

    public Map getAll() {
        return prefs.getAll();
    }

    @SuppressLint("CommitPrefEdits")
    public void increment(String name) {
        // A name that is missing counts from 0, so its first increment stores 1.
        int count = prefs.getInt(name, 0);
        editor.putInt(name, ++count);
        editor.apply();
    }

    public void clear() {
        // Removes every counter in the file, not only those this instance incremented.
        editor.clear();
        editor.apply();
    }

}
