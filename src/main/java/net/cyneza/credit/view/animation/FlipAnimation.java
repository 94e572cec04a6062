/*
 * A 3D turn around the vertical axis. Each frame rotates a Camera to the angle interpolated
 * between fromDegrees and toDegrees and moves it along z by up to 310 units. The result is written
 * into the frame's matrix, centered on the given pivot. initialize creates the Camera, so it must
 * run before the first frame.
 */
package net.cyneza.credit.view.animation;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public final class FlipAnimation extends Animation {

	private final float fromDegrees;
	private final float toDegrees;
	private final float pivotX;
	private final float pivotY;
	private final boolean reverse;
	private final float depth;
	private Camera camera;

	public FlipAnimation(float fromDegrees, float toDegrees, float centerX,
			float centerY, boolean reverse) {
		this.fromDegrees = fromDegrees;
		this.toDegrees = toDegrees;
		this.pivotX = centerX;
		this.pivotY = centerY;
		this.depth = 310.0F;
		this.reverse = reverse;
	}

	@Override
	protected final void applyTransformation(float interpolatedTime,
			Transformation transformation) {
		// Going from 0 to 90 degrees, an interpolated time of 0.5 gives 45 degrees.
		float degrees = fromDegrees
				+ (toDegrees - fromDegrees) * interpolatedTime;
		float centerX = this.pivotX;
		float centerY = this.pivotY;
		Camera camera = this.camera;
		Matrix matrix = transformation.getMatrix();
		camera.save();
		// With reverse, the depth grows from 0 to 310 as the turn goes on; without it, the depth
		// shrinks from 310 to 0.
		if (reverse)
			camera.translate(0.0f, 0.0f, depth * interpolatedTime);
		else
			camera.translate(0.0f, 0.0f, depth * (1.0f - interpolatedTime));
		camera.rotateY(degrees);
		camera.getMatrix(matrix);
		camera.restore();
		// Moves the pivot to the origin before the camera matrix and back after it, so the turn
		// happens around the pivot rather than the top-left corner.
		matrix.preTranslate(-centerX, -centerY);
		matrix.postTranslate(centerX, centerY);
	}

	@Override
	public final void initialize(int width, int height, int parentWidth,
			int parentHeight) {
		super.initialize(width, height, parentWidth, parentHeight);
		this.camera = new Camera();
	}
}
