package com.dalvirex.android.presentation.utils;

import android.util.Log;

import java.util.LinkedList;

public final class WorkStack {
	private final LinkedList<Runnable> stack;

	public WorkStack(int threads) {
		this.stack = new LinkedList<Runnable>();
		PoolWorker[] workers = new PoolWorker[threads];
		for (int i = 0; i < threads; i++) {
			workers[i] = new PoolWorker();
			workers[i].start();
		}
	}

	public void add(Runnable r) {
		synchronized (stack) {
			stack.addFirst(r);
			stack.notifyAll();
		}
	}

	/**
	 * Drops only tasks still queued; ones already taken keep running.
	 */
	public void clear() {
		synchronized (stack) {
			stack.clear();
		}
	}

	private class PoolWorker extends Thread {
		public void run() {
			Runnable r;

			while (true) {
				synchronized (stack) {
					while (stack.isEmpty()) {
						try {
							stack.wait();
						} catch (InterruptedException ie) {
							Log.d("PoolWorker", ie.toString());
							Thread.currentThread().interrupt();
						}
					}
					r = stack.removeFirst();
				}

				try {
					r.run();
				} catch (RuntimeException e) {
					// A failing task must not stop the worker
				}
			}
		}
	}
}
