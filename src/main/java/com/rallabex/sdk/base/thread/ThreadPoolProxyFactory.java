package com.rallabex.sdk.base.thread;

import java.util.concurrent.Executors;

public class ThreadPoolProxyFactory {

    private static ThreadPoolProxy normalThreadPoolProxy;

    public static synchronized ThreadPoolProxy getNormalThreadPoolProxy() {
        if (normalThreadPoolProxy == null) {
            normalThreadPoolProxy = new ThreadPoolProxy(Executors.newFixedThreadPool(5));
        }
        return normalThreadPoolProxy;
    }
}
