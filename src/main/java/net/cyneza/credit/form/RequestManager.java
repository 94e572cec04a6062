/*
 * Singleton that turns API calls into network tasks, tags each one with a request id counting up
 * from 100000, and places them in a bounded queue of 32. Enqueuing starts a RequestWorker thread
 * if none is running. The worker drains the queue and clears the running flag when it finds the
 * queue empty. Each public request returns its id, or -1 when no task could be created.
 */
package net.cyneza.credit.form;

import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.atomic.AtomicInteger;

import net.cyneza.credit.core.AdTask;
import net.cyneza.credit.core.CreditManager;
import net.cyneza.credit.core.TaskFactory;

public final class RequestManager {
	private static final String TAG = "------------->";
	private static RequestManager instance = null;
	BlockingQueue queue = new ArrayBlockingQueue(32);
	Object lock = new Object();
	AdTask currentTask;
	boolean running = false;
	private final AtomicInteger requestIds = new AtomicInteger(100000);
	private Runnable worker = new RequestWorker(this);

	public static final synchronized RequestManager getInstance() {
		if (instance == null) {
			instance = new RequestManager();
		}

		return instance;
	}

	/**
	 * 创建网络任务
	 * 
	 * @param requestId
	 *            请求ID
	 * @param methodName
	 *            调用API的名称
	 * @param parameters
	 *            参数
	 */
	private static AdTask createTask(int requestId, String methodName, Bundle parameters) {
		// 创建网络任务
		Context context = CreditManager.getInstance().getContext();
		AdTask task = TaskFactory.createTask(context, methodName, parameters);
		task.setPoints(requestId);
		task.setCallback(null);
		return task;
	}

	private boolean enqueue(AdTask task) {
		if (task == null)
			return false;
		// 请求队列满，不能放入新的
		if (queue.remainingCapacity() <= 0)
			return false;
		try {
			// 放入请求队列
			queue.put(task);
			// 启动工作线程
			if (running == false) {
				running = true;
				Thread t = new Thread(worker, TAG);
				t.start();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			return false;
		}
		return true;
	}

	public final int requestForms(int minSide, int densityBucket, FormListener listener) {
		Bundle params = new Bundle();
		
		params.putInt("amount", 3);
		
		params.putInt("width", minSide);
		// The height parameter carries the density bucket (36, 50, 72 or 100), not a screen
		// height.
		params.putInt("height", densityBucket);
		if (listener != null) {
			ArrayList observer = new ArrayList();
			observer.add(listener);
			// The listener travels inside the task parameters as a serializable list under the key
			// observer.
			params.putSerializable("observer", observer);
		}
		int requestId = requestIds.getAndIncrement();
		// 创建网络任务
		AdTask task = createTask(requestId, "getForms", params);
		if (task == null) {
			requestId = -1;
		} else {
			// 任务进入队列
			enqueue(task);
		}

		return requestId;
	}

	
	public final int commitLogs() {
		int requestId = requestIds.getAndIncrement();
		// 创建网络任务
		AdTask task = createTask(requestId, "commitLogs", null);
		if (task == null) {
			requestId = -1;
		} else {
			// 任务进入队列
			enqueue(task);
		}

		return requestId;
	}
	
}
