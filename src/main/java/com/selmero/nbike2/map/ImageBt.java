/*
 * A LinearLayout that inflates cus_btn into itself on construction and keeps its icon and label
 * views. Screens then set the picture and text through the two setters.
 */
package com.selmero.nbike2.map;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selmero.nbike2.R;

/**
 * 自定义的图片按钮
 * 
 */
public class ImageBt extends LinearLayout {
	// ~ Instance fields
	// --------------------------------------------------------

	private ImageView icon;
	private TextView label;

	// ~ Constructors
	// -----------------------------------------------------------
	public ImageBt(Context context) {
		// Passes null attributes to the two-argument constructor, so both constructors inflate the
		// same layout.
		this(context, null);
	}

	public ImageBt(Context context, AttributeSet attrs) {
		super(context, attrs);
		// attachToRoot true makes the inflated views children of this layout, so the findViewById
		// calls below find them here.
		LayoutInflater.from(context).inflate(R.layout.cus_btn, this, true);
		icon = (ImageView) findViewById(R.id.iv);
		label = (TextView) findViewById(R.id.tv);
	}

	// ~ Methods
	// --------------------------------------------------------------
	public final void setIconResource(final int id) {
		this.icon.setImageResource(id);
	}

	public final void setLabel(String label) {
		this.label.setText(label);
	}
}
