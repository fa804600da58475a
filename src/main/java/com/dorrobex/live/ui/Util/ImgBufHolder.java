/*
 * Passes objects between threads through one static queue bounded at 100 entries; push blocks
 * while it is full, and pop blocks while it is empty.
 */
package com.dorrobex.live.ui.Util;

import android.util.Log;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

public class ImgBufHolder {

	static BlockingQueue<Object> queues = new LinkedBlockingQueue<Object>(100);

	public static void push(Object buf) {
		try {
			queues.put(buf);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	};

	public static Object pop() {
		Object buf = null;
		try {
			buf = queues.take();
		} catch (InterruptedException e) {
			// If interrupted, pop returns null.
			Log.i("ImgBufHolder", "BlockingQueue poll exception");
		}
		return buf;
	}

}
