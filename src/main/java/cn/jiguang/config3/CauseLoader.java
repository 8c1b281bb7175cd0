package cn.jiguang.config3;

import cn.jiguang.model2.CauseRecord;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

// The live threads at the time of a crash; those whose ids are given are marked as crashed.
final class CauseLoader {

    CauseLoader(StackTraceParser parser) {
    }

    List<CauseRecord> loadCauses(List<Long> crashedIds) {
        List<CauseRecord> records = new ArrayList<>();
        Thread current = Thread.currentThread();
        for (Map.Entry<Thread, StackTraceElement[]> entry : Thread.getAllStackTraces().entrySet()) {
            Thread thread = entry.getKey();
            records.add(new CauseRecord(thread, crashedIds.contains(thread.getId()), thread == current));
        }
        return records;
    }
}
