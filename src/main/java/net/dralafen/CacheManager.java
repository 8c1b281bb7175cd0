package net.dralafen;

import anet.channel.util.ALog;

import apkmanager.stringen.v1.H54dd08ac;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class CacheManager {

    private static final ReentrantReadWriteLock lock = new ReentrantReadWriteLock();
    private static List tasks = new ArrayList();
    private static final ReentrantReadWriteLock.ReadLock readLock = lock.readLock();
    private static final ReentrantReadWriteLock.WriteLock writeLock = lock.writeLock();


    public static void addTask(Clearable task, Owner owner, int priority) {
        try {
            writeLock.lock();
            tasks.add(new PriorityClearTask(task, owner, priority));
            Collections.sort(tasks);
        } finally {
            writeLock.unlock();
        }
    }

    public static void clearAll() {

        ALog.w(H54dd08ac._se_v1("")
                        .intern(),
                H54dd08ac._se_v1("")
                        .intern(), null);


        Iterator it = tasks.iterator();
        while (it.hasNext()) {
            PriorityClearTask task = (PriorityClearTask) it.next();
            try {
                task.clearable.clear();
            } catch (Exception e) {

            }
        }
    }
}
