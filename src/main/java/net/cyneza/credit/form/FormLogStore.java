/*
 * Singleton buffer of display records, persisted in MyFormLogs.dat as a count followed by each
 * record. Every add or discard rewrites the whole file while holding the lock. The constructor
 * reloads the file and treats a missing file as empty. At most 50 records are held; later addLog
 * calls return false until discardLogs trims the oldest entries from the front.
 */
package net.cyneza.credit.form;

import android.app.Activity;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.io.StreamCorruptedException;
import java.util.ArrayList;

import net.cyneza.credit.core.CreditManager;

public final class FormLogStore {
	private static final String TAG = "------------->";
	private static FormLogStore instance = null;
	private ArrayList logs = new ArrayList();
	private Object lock = new Object();

	private FormLogStore() {
		try {
			loadLogs();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	// 获取全局静态实例
	public static final synchronized FormLogStore getInstance() {
		if (instance == null) {
			instance = new FormLogStore();
		}

		return instance;
	}

	private void loadLogs() throws ClassNotFoundException {
		this.logs.clear();
		try (FileInputStream in = CreditManager.getInstance().getContext().openFileInput("MyFormLogs.dat");
				ObjectInputStream objIn = new ObjectInputStream(in)) {
			int c = objIn.readInt();

			for (int i = 0; i < c; i++) {
				AdRecord log = (AdRecord) objIn.readObject();
				logs.add(log);
			}
		} catch (FileNotFoundException e) {
			// 日志文件不存在
		} catch (StreamCorruptedException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private void saveLogs() {
		try (FileOutputStream out = CreditManager.getInstance().getContext().openFileOutput("MyFormLogs.dat", Activity.MODE_PRIVATE);
				ObjectOutputStream objOut = new ObjectOutputStream(out)) {
			objOut.writeInt(this.logs.size());
			for (int i = 0; i < this.logs.size(); i++) {
				if (this.logs.get(i) instanceof Serializable) {
					objOut.writeObject(this.logs.get(i));
				} else {
					// Non-serializable entries are written as null, so the stored count still
					// matches the records that follow.
					objOut.writeObject(null);
				}
			}
			objOut.flush();
		} catch (IOException ex) {
			ex.printStackTrace();
		}
	}

	public final void discardLogs(int amount) {
		synchronized (lock) {
			if (logs.size() > 0 && amount > 0) {
				// The amount is clamped to the list size, e.g. discarding 10 of 4 records clears
				// all 4.
				amount = java.lang.Math.min(logs.size(), amount);
				if (amount != logs.size()) {
					while (amount-- > 0) {
						logs.remove(0);
					}
				} else {
					logs.clear();
				}
				try {
					saveLogs();
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		}
	}

	public final boolean addLog(AdRecord log) {
		synchronized (lock) {
			// Records beyond the cap of 50 are refused, not rotated, so the oldest ones are kept.
			if (logs.size() >= 50)
				return false;

			boolean result = logs.add(log);
			if (result) {
				try {
					saveLogs();
				} catch (Exception ex) {
					ex.printStackTrace();
					return false;
				}
				return true;
			}

			return false;
		}
	}

	/**
	 * Returns the live list without taking the lock, so callers see later additions and removals.
	 */
	public final ArrayList getLogs() {
		return logs;
	}
	
	public final int getLogCount() {
		return logs.size();
	}
	
}
