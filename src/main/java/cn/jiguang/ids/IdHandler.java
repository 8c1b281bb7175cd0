package cn.jiguang.ids;

import java.util.HashSet;
import java.util.Set;

// The ids that StatCache has reported (event 108): kept so that each is handled once.
public class IdHandler {
    private static final IdHandler INSTANCE = new IdHandler();
    private final Set<Integer> handled = new HashSet<>();

    public static IdHandler getInstance() {
        return INSTANCE;
    }

    public synchronized boolean handle(int id) {
        return handled.add(id);
    }
}
