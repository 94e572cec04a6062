package com.dramerel;

/**
 * What the field reports to its listener.
 */
public interface Observable {
	/** A ball hit a growing line: a life is lost. */
	void notifyChanged();

	/** The field has its size and its model is ready. */
	void addObserver(BallView v1);

	/** A finished line changed the filled share. */
	void removeObserver(BallView v1);
}
