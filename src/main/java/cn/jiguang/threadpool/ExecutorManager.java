package cn.jiguang.threadpool;

import apkmanager.stringen.v1.H54dd08ac;

import cn.jiguang.appinfo2.SdkSwitch;
import cn.jiguang.appinfo2.SwitchManager;
import cn.jiguang.report2.LogHelper;

import common.util.log.helper.ErrorLogger;

import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ExecutorManager {

    private static final HashMap executors = new HashMap<String, ExecutorService>();
    private static final HashMap poolNames = new HashMap<String, String>();

    static {
        poolNames.put(H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern());
        poolNames.put(H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern());
        poolNames.put(H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern());
        poolNames.put(H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern());
        poolNames.put(H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern());
        poolNames.put(H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern());
        poolNames.put(H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern());
        poolNames.put(H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern());
        poolNames.put(H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern());
        String key = H54dd08ac._se_v1("").intern();
        String sharedName = H54dd08ac._se_v1("").intern();
        poolNames.put(key, sharedName);
        poolNames.put(H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern());
        poolNames.put(H54dd08ac._se_v1("").intern(), sharedName);
        poolNames.put(H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern());
        poolNames.put(H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern());
    }

    public static void shutdown(String key) {
        try {
            ExecutorService executor = getExecutor(key);
            shutdownService(executor);
        } catch (Throwable th) {
            String msg = H54dd08ac._se_v1("").intern() + key + H54dd08ac._se_v1("").intern() + th;
            LogHelper.error(H54dd08ac._se_v1("").intern(), msg);
        }
    }

    public static boolean execute(String key, Runnable runnable) {
        return executeDelayed(key, runnable, 0, true);
    }

    public static void executeDelayed(String key, Runnable runnable, int delay) {
        executeDelayed(key, runnable, delay, true);
    }

    // true once the runnable is handed to an executor
    public static boolean executeDelayed(String key, Runnable runnable, int delay, boolean withSwitch) {
        try {
            if (withSwitch && (SwitchManager.isActive() || SdkSwitch.isEnabled())) {
                return false;
            }
            ExecutorService executor = getExecutor(key);
            if (executor != null) {
                if (delay <= 0 || !(executor instanceof ScheduledExecutorService)) {
                    executor.execute(runnable);
                } else {
                    ((ScheduledExecutorService) executor).schedule(runnable, delay, TimeUnit.MILLISECONDS);
                }
                return true;
            }
        } catch (Throwable th) {
            ErrorLogger.logThrowable("", th, "");
        }
        return false;
    }

    public static void execute(String key, Runnable runnable, boolean withSwitch) {
        executeDelayed(key, runnable, 0, withSwitch);
    }


    private static void shutdownService(ExecutorService executorService) {
        String TAG = H54dd08ac._se_v1("").intern();
        if (executorService == null) {
            return;
        }
        try {

            executorService.shutdown();
            if (!executorService.awaitTermination(100, TimeUnit.MILLISECONDS)) {
                executorService.shutdownNow();
                if (!executorService.awaitTermination(100, TimeUnit.MILLISECONDS))
                    LogHelper.verbose(
                            TAG, H54dd08ac._se_v1("").intern()
                    );
            }
        } catch (InterruptedException e) {
            executorService.shutdownNow();
            LogHelper.verbose(
                    TAG, H54dd08ac._se_v1("").intern()
            );
            Thread.currentThread().interrupt();
        } catch (Throwable th) {
            ErrorLogger.logError(H54dd08ac._se_v1("").intern(), th, TAG);
        }
    }

    public static boolean isRunning(String paramKey) {
        try {
            ExecutorService executor = getExecutor(paramKey);
            return null != executor && !executor.isShutdown() && !executor.isTerminated();
        } catch (Throwable th) {
            String msg = H54dd08ac._se_v1("").intern() + paramKey + H54dd08ac._se_v1("").intern() + th;
            LogHelper.error(H54dd08ac._se_v1("").intern(), msg);
        }
        return false;
    }


    private static ExecutorService getExecutor(String paramKey) {
        if (null == poolNames.get(paramKey)) {
            paramKey = H54dd08ac._se_v1("").intern();
        }
        String name = (String) poolNames.get(paramKey);
        ExecutorService executorService = (ExecutorService) executors.get(paramKey);
        int size = 3;
        if (executorService == null || executorService.isShutdown()) {
            synchronized (ExecutorManager.class) {
                executorService = (ExecutorService) executors.get(paramKey);
                if (executorService == null || executorService.isShutdown()) {
                    // keys are matched by hash first, then by value
                    int poolType = -1;
                    switch (paramKey.hashCode()) {
                        case -1761572955:
                            if (paramKey.equals(H54dd08ac._se_v1("").intern())) {
                                poolType = 7;
                            }
                            break;
                        case -1642909390:
                            if (paramKey.equals(H54dd08ac._se_v1("").intern())) {
                                poolType = 8;
                            }
                            break;
                        case -1155811197:
                            if (paramKey.equals(H54dd08ac._se_v1("").intern())) {
                                poolType = 10;
                            }
                            break;
                        case -1132229919:
                            if (paramKey.equals(H54dd08ac._se_v1("").intern())) {
                                poolType = 12;
                            }
                            break;
                        case -657461836:
                            if (paramKey.equals(H54dd08ac._se_v1("").intern())) {
                                poolType = 4;
                            }
                            break;
                        case -96658502:
                            if (paramKey.equals(H54dd08ac._se_v1("").intern())) {
                                poolType = 2;
                            }
                            break;
                        case 183091307:
                            if (paramKey.equals(H54dd08ac._se_v1("").intern())) {
                                poolType = 3;
                            }
                            break;
                        case 467326238:
                            if (paramKey.equals(H54dd08ac._se_v1("").intern())) {
                                poolType = 5;
                            }
                            break;
                        case 528640557:
                            if (paramKey.equals(H54dd08ac._se_v1("").intern())) {
                                poolType = 9;
                            }
                            break;
                        case 1082250773:
                            if (paramKey.equals(H54dd08ac._se_v1("").intern())) {
                                poolType = 0;
                            }
                            break;
                        case 1350548607:
                            if (paramKey.equals(H54dd08ac._se_v1("").intern())) {
                                poolType = 1;
                            }
                            break;
                        case 1553188395:
                            if (paramKey.equals(H54dd08ac._se_v1("").intern())) {
                                poolType = 6;
                            }
                            break;
                        case 1677919873:
                            if (paramKey.equals(H54dd08ac._se_v1("").intern())) {
                                poolType = 11;
                            }
                            break;
                        case 1921363421:
                            if (paramKey.equals(H54dd08ac._se_v1("").intern())) {
                                poolType = 13;
                            }
                            break;
                        default:
                            break;
                    }
                    switch (poolType) {
                        case 0:
                        case 1:
                        case 2:
                        case 3:
                            executorService = new ThreadPoolExecutor(
                                    2,
                                    2,
                                    0,
                                    TimeUnit.MILLISECONDS,
                                    new LinkedBlockingDeque(),
                                    new NamedThreadFactory(name)
                            );
                            size = 1;

                            break;
                        case 4:
                            executorService = new ThreadPoolExecutor(
                                    1,
                                    1,
                                    15,
                                    TimeUnit.MILLISECONDS,
                                    new LinkedBlockingDeque(),
                                    new NamedThreadFactory(name)
                            );
                            size = 1;

                            break;
                        case 5:
                        case 6:
                        case 7:
                            executorService = new ThreadPoolExecutor(
                                    1,
                                    1,
                                    15,
                                    TimeUnit.SECONDS,
                                    new LinkedBlockingDeque(),
                                    new NamedThreadFactory(name)
                            );
                            size = 1;

                            break;
                        case 8:
                        case 9:
                            executorService = new ThreadPoolExecutor(
                                    2,
                                    2,
                                    10,
                                    TimeUnit.SECONDS,
                                    new LinkedBlockingDeque(),
                                    new NamedThreadFactory(name));
                            ((ThreadPoolExecutor) executorService).allowCoreThreadTimeOut(true);
                            size = 1;
                            break;
                        case 10:
                            executorService = new ThreadPoolExecutor(
                                    1,
                                    1,
                                    3,
                                    TimeUnit.SECONDS,
                                    new LinkedBlockingDeque(),
                                    new NamedThreadFactory(name)
                            );
                            ((ThreadPoolExecutor) executorService).allowCoreThreadTimeOut(true);
                            size = 1;
                            break;
                        case 12:
                            size = 1;
                            executorService = Executors.newScheduledThreadPool(size, new NamedThreadFactory(name));

                            break;
                        case 11:
                            executorService = new ThreadPoolExecutor(
                                    3,
                                    3,
                                    15,
                                    TimeUnit.SECONDS,
                                    new LinkedBlockingDeque(5),
                                    new NamedThreadFactory(name));
                            ((ThreadPoolExecutor) executorService).allowCoreThreadTimeOut(true);
                            break;
                        default:
                            executorService = new ThreadPoolExecutor(
                                    1,
                                    5,
                                    1,
                                    TimeUnit.SECONDS,
                                    new LinkedBlockingDeque(2),
                                    new NamedThreadFactory(name)
                            );
                            size = 1;

                            break;
                    }
                    ((ThreadPoolExecutor) executorService).setRejectedExecutionHandler(
                            new FallbackRejectionHandler(name, size)
                    );
                    executors.put(paramKey, executorService);
                }
            }

            return executorService;
        } else
            return executorService;
    }
}
