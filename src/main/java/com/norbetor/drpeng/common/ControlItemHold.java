/*
 * RecyclerView row holder that finds the row's Button once at construction and forwards text, size
 * and colour changes to it.
 */
package com.norbetor.drpeng.common;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import com.android.mgwaiter.R;

public class ControlItemHold extends RecyclerView.ViewHolder {
	public Button button;

	public ControlItemHold(View itemView) {
		super(itemView);

		// The row layout must hold a Button with id button, since each setter below calls straight
		// through to it.
		if (button == null)
			button = (Button) itemView.findViewById(R.id.button);
	}

	public void setText(String text) {
		button.setText(text);
	}

	public void setTextSize(float size) {
		button.setTextSize(size);
	}

	public void setTextColor(int color) {
		button.setTextColor(color);
	}
}
