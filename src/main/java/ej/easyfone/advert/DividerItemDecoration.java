/*
 * Adds no behaviour; its constructor hands context and orientation unchanged to the support
 * library class.
 */
package ej.easyfone.advert;

import android.content.Context;

/**
 * 列表分割线，即support库的DividerItemDecoration（orientation为列表方向，1为竖直列表）
 */
public class DividerItemDecoration extends android.support.v7.widget.DividerItemDecoration {

	public DividerItemDecoration(Context context, int orientation) {
		super(context, orientation);
	}
}
