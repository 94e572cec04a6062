package net.cyneza.credit.view.animation;

import android.view.View;
import android.view.ViewGroup;

/**
 * Define an execution contract for an Animation.
 */
public interface Transition {
	
	/**
	 * Plays a change from fromView to toView inside container. The shown implementations return
	 * without effect if either view is null.
	 */
	public void play(ViewGroup container, View fromView, View toView);
}
