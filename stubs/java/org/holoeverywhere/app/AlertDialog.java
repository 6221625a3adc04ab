/*
 * Stand-in for HoloEverywhere's AlertDialog: its Builder hands on to Android's AlertDialog.Builder and
 * the dialog it creates is Android's own.
 */
package org.holoeverywhere.app;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.ListAdapter;

/**
 * Unlike the library's AlertDialog, this is not a Dialog itself; it wraps Android's dialog and
 * offers only show().
 */
public class AlertDialog {
	private final android.app.AlertDialog mDialog;

	private AlertDialog(android.app.AlertDialog dialog) {
		mDialog = dialog;
	}

	public void show() {
		mDialog.show();
	}

	public static class Builder {
		private final android.app.AlertDialog.Builder mBuilder;

		public Builder(Context context) {
			mBuilder = new android.app.AlertDialog.Builder(context);
		}

		public Builder setTitle(int titleId) {
			mBuilder.setTitle(titleId);
			return this;
		}

		public Builder setMessage(int messageId) {
			mBuilder.setMessage(messageId);
			return this;
		}

		public Builder setAdapter(ListAdapter adapter, DialogInterface.OnClickListener listener) {
			mBuilder.setAdapter(adapter, listener);
			return this;
		}

		public Builder setPositiveButton(int textId, DialogInterface.OnClickListener listener) {
			mBuilder.setPositiveButton(textId, listener);
			return this;
		}

		public Builder setNegativeButton(int textId, DialogInterface.OnClickListener listener) {
			mBuilder.setNegativeButton(textId, listener);
			return this;
		}

		public AlertDialog create() {
			return new AlertDialog(mBuilder.create());
		}
	}
}
