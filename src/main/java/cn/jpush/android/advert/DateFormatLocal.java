package cn.jpush.android.advert;

import java.text.SimpleDateFormat;

// One SimpleDateFormat of a pattern per thread (DateUtils.getFormat).
class DateFormatLocal extends ThreadLocal {
    private final String pattern;

    DateFormatLocal(String pattern) {
        this.pattern = pattern;
    }

    @Override
    protected Object initialValue() {
        return new SimpleDateFormat(pattern);
    }
}
