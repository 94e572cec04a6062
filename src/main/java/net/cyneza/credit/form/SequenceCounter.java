/*
 * Persistent counter stored in MyNumerator.dat. Each nextId call builds a fresh instance whose
 * constructor reads the last saved value (0 if the file is missing or unreadable). It then
 * increments that value, writes the object back and returns the new value, so ids continue across
 * restarts; e.g. a stored 7 yields 8.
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

import net.cyneza.credit.core.CreditManager;

/**
 * 定序器
 */
public final class SequenceCounter implements Serializable {
	/**
	 * Transient, so only counter is stored; the deserialized copy's fileName is null, and only its
	 * counter is read.
	 */
	private transient String fileName = "MyNumerator.dat";
	private int counter = 0;

	private SequenceCounter() {
		try (FileInputStream in = CreditManager.getInstance().getContext().openFileInput(this.fileName);
				ObjectInputStream objIn = new ObjectInputStream(in)) {

			// 获取当前序号
			this.counter = ((SequenceCounter) objIn.readObject()).counter;
		} catch (FileNotFoundException e) {
		} catch (StreamCorruptedException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获取下一个序号，线程安全，严格有序递增，从1开始
	 */
	public static synchronized int nextId() {
		SequenceCounter numerator = new SequenceCounter();
		int id = ++numerator.counter;

		try (FileOutputStream out = CreditManager.getInstance().getContext().openFileOutput(numerator.fileName, Activity.MODE_PRIVATE);
				ObjectOutputStream objOut = new ObjectOutputStream(out)) {

			objOut.writeObject(numerator);
			objOut.flush();
		} catch (IOException ex) {
			ex.printStackTrace();
		}

		return id;
	}

}
