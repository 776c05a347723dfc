package com.rallabex.sdk.base.thread;

import java.util.concurrent.ExecutorService;

/**
 * 线程池代理
 */
public class ThreadPoolProxy {

    private final ExecutorService executor;

    ThreadPoolProxy(ExecutorService executor) {
        this.executor = executor;
    }

    public void execute(Runnable task) {
        executor.execute(task);
    }
}
