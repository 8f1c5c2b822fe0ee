package com.teltario.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.teltario.listener.CYJHSdkCallBackResultListener;
import com.teltario.toolspublic.CYJHToolClass;

/**
 * The SDK's message dialog on the layout cyjh_common_layout_view. Buttons 1 and 2 share a row and
 * button 3 stands alone; a button with an empty label is hidden, and tapping button N reports
 * onCallback(N). The type (1 a notice, 2 a question) leaves the layout as it is. cancelable lets the back key close the dialog, outsideCancel a tap outside it, and
 * dismissOnClick closes it after a button's report.
 */
public class CYJHDialogCommon extends Dialog {
	private final CYJHSdkCallBackResultListener listener;
	private final boolean dismissOnClick;

	public CYJHDialogCommon(Context context, CYJHSdkCallBackResultListener listener, int type, String message,
							String button1, String button2, String button3,
							boolean cancelable, boolean outsideCancel, boolean dismissOnClick) {
		super(context, CYJHToolClass.getIdByName("hooyou_style_dialog", "style", context.getPackageName(), context));
		this.listener = listener;
		this.dismissOnClick = dismissOnClick;
		setContentView(CYJHToolClass.getIdByName("cyjh_common_layout_view", "layout", context.getPackageName(), context));
		setCancelable(cancelable);
		setCanceledOnTouchOutside(outsideCancel);
		((TextView) findViewById(id("chenyou_id_dialog_message"))).setText(message);
		boolean two = bind("chenyou_close_button", button1, 1) | bind("chenyou_down_button", button2, 2);
		findViewById(id("chenyou_linear_layout_two")).setVisibility(two ? View.VISIBLE : View.GONE);
		boolean one = bind("chenyou_one_close", button3, 3);
		findViewById(id("chenyou_linear_layout_one")).setVisibility(one ? View.VISIBLE : View.GONE);
	}

	private int id(String name) {
		return CYJHToolClass.getIdByName(name, "id", getContext().getPackageName(), getContext());
	}

	private boolean bind(String name, String label, final int msgType) {
		TextView button = findViewById(id(name));
		boolean shown = label != null && !label.isEmpty();
		button.setVisibility(shown ? View.VISIBLE : View.GONE);
		button.setText(label);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (dismissOnClick) {
					dismiss();
				}
				listener.onCallback(msgType, new Bundle());
			}
		});
		return shown;
	}
}
