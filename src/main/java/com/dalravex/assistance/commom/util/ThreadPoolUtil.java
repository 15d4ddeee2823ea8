package com.dalravex.assistance.commom.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 线程池工具：下载池（多线程）和单线程池，全应用共用
 */
public class ThreadPoolUtil {
    private static final ThreadPoolProxy downloadPool = new ThreadPoolProxy(3);
    private static final ThreadPoolProxy singlePool = new ThreadPoolProxy(1);

    public static ThreadPoolProxy getDownloadPool() {
        return downloadPool;
    }

    public static ThreadPoolProxy getSinglePool() {
        return singlePool;
    }

    /**
     * 线程池代理：shutdown 之后再 execute 会重新建池
     */
    public static class ThreadPoolProxy {
        private final int size;
        private ExecutorService executor;

        ThreadPoolProxy(int size) {
            this.size = size;
        }

        public synchronized void execute(Runnable runnable) {
            if (executor == null || executor.isShutdown()) {
                executor = Executors.newFixedThreadPool(size);
            }
            executor.execute(runnable);
        }

        public synchronized void shutdown() {
            if (executor != null) {
                executor.shutdown();
                executor = null;
            }
        }
    }
}
