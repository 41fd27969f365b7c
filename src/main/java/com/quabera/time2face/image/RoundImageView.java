package com.quabera.time2face.image;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

/**
 * An ImageView drawn as a circle: its image and its background are both cut to the largest
 * centred circle, with a smooth edge.
 */
public class RoundImageView extends ImageView {

	private static final Paint MASK = new Paint(Paint.ANTI_ALIAS_FLAG);
	static {
		MASK.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
	}

	public RoundImageView(Context context) {
		super(context);
	}

	public RoundImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RoundImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void draw(Canvas canvas) {
		int save = beginRound(canvas, this);
		super.draw(canvas);
		endRound(canvas, this, save);
	}

	/** Starts an offscreen layer for view v; pass the result to endRound after drawing. */
	@SuppressWarnings("deprecation")
	public static int beginRound(Canvas canvas, View v) {
		return canvas.saveLayer(0, 0, v.getWidth(), v.getHeight(), null, Canvas.ALL_SAVE_FLAG);
	}

	/** Clears everything outside the view's centred circle and draws the layer. */
	public static void endRound(Canvas canvas, View v, int save) {
		Path outside = new Path();
		outside.addCircle(v.getWidth() / 2f, v.getHeight() / 2f,
				Math.min(v.getWidth(), v.getHeight()) / 2f, Path.Direction.CW);
		outside.setFillType(Path.FillType.INVERSE_WINDING);
		canvas.drawPath(outside, MASK);
		canvas.restoreToCount(save);
	}
}
