/*
 * Closes a FrameView on tap by hiding its overlay and posting closeAction to run later on the
 * view's queue. Nothing happens when closeAction is null.
 */
package net.cyneza.credit.view;

import android.view.View;

/**
 * 广告浮动框关闭事件监听器
 */
final class FrameCloseListener implements View.OnClickListener {
	private FrameView frameView;

	FrameCloseListener(FrameView frameView) {
		this.frameView = frameView;
	}

	@Override
	final public void onClick(View view) {
		if (frameView.closeAction != null) {
			frameView.overlay.setVisibility(View.INVISIBLE);
			frameView.post(frameView.closeAction);
		}
	}
}
