/*
 * Stand-in for the Adpopcorn SDK's common dialogs: MessageDialog, a title, a message and one or
 * two buttons that run the given listeners, its width a share of the screen's. Logs what it shows.
 */
package com.igaworks.adpopcorn.activity.video;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class CommonDialog {
	public static class MessageDialog extends Dialog {
		private final String title, message;

		public MessageDialog(Context context, int theme, String title, String message, float widthRatio,
				String buttonText, View.OnClickListener listener,
				boolean closeOnTouchOutside, DialogInterface.OnDismissListener dismissListener) {
			this(context, theme, title, message, widthRatio, buttonText, listener, null, null,
					closeOnTouchOutside, dismissListener);
		}

		public MessageDialog(Context context, int theme, String title, String message, float widthRatio,
				String firstText, View.OnClickListener first, String secondText, View.OnClickListener second,
				boolean closeOnTouchOutside, DialogInterface.OnDismissListener dismissListener) {
			super(context, theme);
			this.title = title;
			this.message = message;
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			int pad = (int) (16 * context.getResources().getDisplayMetrics().density);

			LinearLayout root = new LinearLayout(context);
			root.setOrientation(LinearLayout.VERTICAL);
			root.setBackgroundColor(Color.WHITE);
			root.setPadding(pad, pad, pad, pad);
			TextView titleView = new TextView(context);
			titleView.setText(title);
			titleView.setTextColor(Color.BLACK);
			titleView.setTextSize(18);
			root.addView(titleView);
			TextView messageView = new TextView(context);
			messageView.setText(message);
			messageView.setTextColor(Color.DKGRAY);
			messageView.setPadding(0, pad, 0, pad);
			root.addView(messageView);

			LinearLayout buttons = new LinearLayout(context);
			buttons.setGravity(Gravity.END);
			buttons.addView(button(context, firstText, first));
			if (secondText != null)
				buttons.addView(button(context, secondText, second));
			root.addView(buttons);

			setContentView(root);
			getWindow().setLayout((int) (context.getResources().getDisplayMetrics().widthPixels * widthRatio),
					LayoutParams.WRAP_CONTENT);
			setCanceledOnTouchOutside(closeOnTouchOutside);
			setOnDismissListener(dismissListener);
		}

		private static Button button(Context context, String text, View.OnClickListener listener) {
			Button button = new Button(context);
			button.setText(text);
			button.setOnClickListener(listener);
			return button;
		}

		@Override
		public void show() {
			android.util.Log.i("AdpopcornSDK", "dialog " + title + ": " + message);
			super.show();
		}
	}
}
