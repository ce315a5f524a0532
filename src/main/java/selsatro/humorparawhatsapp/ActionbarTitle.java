/*
 * A TextView subclass used as an action bar title; its three constructors only pass their
 * arguments to TextView's matching constructors, adding no behavior.
 */
package selsatro.humorparawhatsapp;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class ActionbarTitle extends TextView {

	public ActionbarTitle(Context context) {
		super(context);
	}
	
	public ActionbarTitle(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public ActionbarTitle(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
