/*
 * Holds one on-disk JSON cache file whose named entry array must be non-empty; otherwise the file
 * is deleted and the factories return null. fromFile picks the extra fields from the parsed JSON
 * using the given set and leaves the object clean. fromFileWith takes the extra JSON from the
 * caller and marks the object to be merged and saved. mergeOrSave either absorbs another file's
 * entries while the combined on-disk size stays within 40 KiB, or writes this file into outDir.
 */
package cn.jiguang.report3;

import android.text.TextUtils;

import apkmanager.stringen.v1.H54dd08ac;

import cn.jiguang.device.JsonUtils;
import cn.jiguang.device.SafeFileStore;

import java.io.File;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsonCacheFile {
    /**
     * 40 * 1024 = 40960 bytes, the limit on the summed on-disk sizes of files merged together.
     */
    private static final long MAX_CACHE_SIZE=40*1024;
    private File file;
    private JSONObject json;
    private boolean dirty;
    private boolean merge;
    /**
     * Starts as the file's byte length and grows by each absorbed file's size, so it tracks the
     * source files rather than the serialized merged JSON.
     */
    public long size;
    public JSONObject extraJson;

    private JsonCacheFile(File file, JSONObject json, JSONObject extraJson, boolean saveNeeded) {
        this.file=file;
        this.json=json;
        this.extraJson=extraJson;
        this.size=file.length();
        // Both flags come from saveNeeded. merge folds extraJson into the JSON on save, and dirty
        // forces a write even when the file is not moved.
        merge = saveNeeded;
        dirty = saveNeeded;
    }

    public static JsonCacheFile fromFile(File file, Set set) {

        JSONObject json = readJson(file);
        if (json != null) {
            JSONObject extraJson = JsonUtils.pick(json,set);
            return new JsonCacheFile(file,json,extraJson,false);
        } else {
            // A missing, empty or unparsable file, or one without entries, is removed so it will
            // not be read again.
            SafeFileStore.deleteRecursive(file);
            return null;
        }
    }

    public static JsonCacheFile fromFileWith(File file, JSONObject extraJson) {

        JSONObject json = readJson(file);
        if (json != null) {
            return new JsonCacheFile(file,json,extraJson,true);
        } else {
            SafeFileStore.deleteRecursive(file);
            return null;
        }
    }

    public static JSONObject readJson(File file){
        try {
            String json=SafeFileStore.readFileText(file);
            // Returns null for empty text, parse errors, a missing array or an empty array; every
            // Throwable is swallowed.
            if(!TextUtils.isEmpty(json)){
                JSONObject jsonObject=new JSONObject(json);
                JSONArray entries=jsonObject.optJSONArray(H54dd08ac._se_v1("").intern());
                if(entries!=null&&entries.length()>0){
                    return jsonObject;
                }
            }
        } catch(Throwable ignored) {}
        return null;
    }

    public boolean mergeOrSave(JsonCacheFile other, File outDir){
        String arrayKey= H54dd08ac._se_v1("").intern();
        try {
            // With sizes of 25600 and 15360 the sum is 40960, so the files merge; at 25600 and
            // 16384 the sum is 41984, so this file is saved instead.
            if(other!=null&&(size+other.size)<=MAX_CACHE_SIZE){
                JSONArray array=this.json.getJSONArray(arrayKey);
                JSONArray otherArray=other.json.getJSONArray(arrayKey);
                for(int i=0;i<otherArray.length();i++){
                    array.put(otherArray.getJSONObject(i));
                }
                this.size+=other.size;
                this.dirty = true;
                // Only the other file is deleted here; this object's merged entries reach disk on
                // a later call that takes the save branch.
                SafeFileStore.deleteRecursive(other.file);
                return true;
            }else{
                if(!outDir.exists())outDir.mkdirs();
                File out = new File(outDir,file.getName());
                if(merge){
                    JsonUtils.merge(json,extraJson);
                }
                // File.equals compares paths. A file already in outDir is rewritten only if dirty,
                // and a file elsewhere is written to outDir and its original deleted.
                boolean differentDir = !file.equals(out);
                if(dirty||differentDir) SafeFileStore.writeFileAtomic(out,json.toString());
                if(differentDir) SafeFileStore.deleteRecursive(file);
            }
        } catch(Throwable ignored) {
        }
        // False on the save branch and whenever any step throws, so true means only that a merge
        // happened.
        return false;
    }
}
