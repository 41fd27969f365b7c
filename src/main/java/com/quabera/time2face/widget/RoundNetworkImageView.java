/*
 * Clips a Volley network image to a circle by putting the normal draw between
 * RoundImageView.beginRound and endRound.
 */
package com.quabera.time2face.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.android.volley.toolbox.NetworkImageView;
import com.quabera.time2face.image.RoundImageView;

/** A Volley NetworkImageView drawn as a circle, like image.RoundImageView. */
public class RoundNetworkImageView extends NetworkImageView {

	public RoundNetworkImageView(Context context) {
		super(context);
	}

	public RoundNetworkImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RoundNetworkImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void draw(Canvas canvas) {
		// The value from beginRound must be passed back to endRound, so the two calls stay paired
		// around super.draw.
		int save = RoundImageView.beginRound(canvas, this);
		super.draw(canvas);
		RoundImageView.endRound(canvas, this, save);
	}
}
