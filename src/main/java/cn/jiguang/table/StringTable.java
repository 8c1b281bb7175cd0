package cn.jiguang.table;

import android.text.TextUtils;
import android.util.Base64;

import apkmanager.stringen.v1.StringDecoder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class StringTable {
    public static List<String> firstList = new ArrayList();
    public static List<String> secondList = new ArrayList();
    public static List<String> thirdList = new ArrayList();
    public static List<String> fourthList = new ArrayList();
    public static List<String> fifthList = new ArrayList();
    public static List<String> allValues = new ArrayList();
    static {
        String base64 = "";
        if (!TextUtils.isEmpty(base64)) {
            String tablestr = new String(Base64.decode(base64, 2));
            String[] keyvalue = tablestr.split(StringDecoder._se_v1("").intern());
            for(String kv : keyvalue)
            {
                String[] listkv = kv.split(StringDecoder._se_v1("").intern());
                if (listkv[0].equals(StringDecoder._se_v1("").intern())) {
                    firstList.addAll(Arrays.asList(listkv[1].split(StringDecoder._se_v1("").intern())));
                } else if (listkv[0].equals(StringDecoder._se_v1("").intern())) {
                    secondList.addAll(Arrays.asList(listkv[1].split(StringDecoder._se_v1("").intern())));
                } else if (listkv[0].equals(StringDecoder._se_v1("").intern())) {
                    thirdList.addAll(Arrays.asList(listkv[1].split(StringDecoder._se_v1("").intern())));
                } else if (listkv[0].equals(StringDecoder._se_v1("").intern())) {
                    fourthList.addAll(Arrays.asList(listkv[1].split(StringDecoder._se_v1("").intern())));
                } else if (listkv[0].equals(StringDecoder._se_v1("").intern())) {
                    fifthList.addAll(Arrays.asList(listkv[1].split(StringDecoder._se_v1("").intern())));
                }
            }
            allValues.addAll(fifthList);
            allValues.addAll(firstList);
            allValues.addAll(thirdList);
            allValues.addAll(secondList);
            allValues.addAll(fourthList);

        }
    }

    public static String getString(int func, int index) {
        switch(func) {
            case 0:
                if (index >= firstList.size()) {
                    return "";
                }
                return firstList.get(index);
            case 1:
                if (index >= thirdList.size()) {
                    return "";
                }
                return thirdList.get(index);
            case 2:
                if (index >= fourthList.size()) {
                    return "";
                }
                return fourthList.get(index);
            case 3:
                if (index >= secondList.size()) {
                    return "";
                }
                return secondList.get(index);
            case 4:
                if (index >= fifthList.size()) {
                    return "";
                }
                return fifthList.get(index);
        }
        return "";
    }

}
