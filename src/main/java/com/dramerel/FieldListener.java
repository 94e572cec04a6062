package com.dramerel;

/**
 * What the field reports to its listener.
 */
public interface FieldListener {
	/** A ball hit a growing line: a life is lost. */
	void onLifeLost();

	/** The field has its size and its model is ready. */
	void onFieldReady(BallView ballView);

	/** A finished line changed the filled share. */
	void onAreaFilled(BallView ballView);
}
