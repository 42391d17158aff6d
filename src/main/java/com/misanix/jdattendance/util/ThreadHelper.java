/*
 * Shares one cached thread pool through a lazily created singleton. addThread hands each runnable
 * to the pool, which reuses idle threads and makes new ones on demand; tasks run with no set
 * order.
 */
package com.misanix.jdattendance.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 共用的后台线程池
 */
public class ThreadHelper {

	private static ThreadHelper instance;

	private final ExecutorService executor = Executors.newCachedThreadPool();

	public static synchronized ThreadHelper getInstance() {
		if (instance == null) {
			instance = new ThreadHelper();
		}
		return instance;
	}

	public void addThread(Runnable runnable) {
		executor.execute(runnable);
	}
}
