/*
 * Wraps an AlertDialog.Builder to show alert, error and ON/OFF choice dialogs whose buttons report
 * back to a listener. Each constructor wires a different button set: Rate Us and Exit, OK with an
 * optional Cancel, or OK and Cancel for an OptionDialogClickListener. A show method then sets the
 * title and content on the shared builder, creates the dialog and keeps it in the dialog field, so
 * button handlers can dismiss it when no listener was given. The builder is reused, so a title or
 * message set by one show call is still set for the next.
 */
package com.zenrolio.helper;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import com.zenrolio.biryanirecipes.Constants;
import com.zenrolio.listener.DialogClickListener;
import com.zenrolio.listener.OptionDialogClickListener;

public class AppExceptionHandling {

	private Context context;
	AlertDialog.Builder builder;
	DialogClickListener dialogListener = null;
	OptionDialogClickListener optionDialogListener = null;
	private Dialog dialog;
	private final int buttonMode = 1;

	public AppExceptionHandling(Context context, final DialogClickListener listener){
		this.context = context; 
		builder = new AlertDialog.Builder(context);
		dialogListener = listener;
		
		// With a null listener, each button falls back to dismissing the dialog created by the
		// last show call.
		builder.setPositiveButton("Rate Us", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface arg0, int arg1) {
				if(listener != null) {
					listener.onRateUsClick();
				} else {
					dialog.dismiss(); 
				}
			}
		});
		builder.setNegativeButton("Exit", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface arg0, int arg1) {
				if(listener != null) {
					listener.onNegativeClick();
				} else {
					dialog.dismiss(); 
				} 
			}
		});
	}


	public AppExceptionHandling(Context context,final DialogClickListener listener, boolean hasCancelButton){
		this.context = context; 
		builder = new AlertDialog.Builder(context);
		dialogListener = listener;

		builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface arg0, int arg1) {
				if(listener != null) {
					listener.onOkClick();
				} else {
					dialog.dismiss();
				} 
			}
		});
		// Without the flag, the dialog shows only OK.
		if(hasCancelButton) {
			builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface arg0, int arg1) {
					if(listener != null) {
						listener.onNegativeClick();
					} else {
						dialog.dismiss(); 
					} 
				}
			});
		}
	}

	public AppExceptionHandling(Context context,final OptionDialogClickListener listener){
		this.context = context; 
		builder = new AlertDialog.Builder(context);
		optionDialogListener = listener;

		builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface arg0, int arg1) {
				// These handlers read the field rather than the parameter, but both hold the same
				// listener.
				if(optionDialogListener != null) {
					optionDialogListener.onOkClick();
				} else {
					dialog.dismiss(); 
				}
			}
		});

		builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface arg0, int arg1) {
				if(optionDialogListener != null) {
					optionDialogListener.onCancelClick();
				} else {
					dialog.dismiss(); 
				}
			} 
		});
	}

	public void showOnOffDialog(boolean isSelectedOn){
		builder.setTitle(Constants.weeklyNotificationTitle);
		String[] items = {"ON", "OFF"};
		// Maps the flag to a list position: true checks "ON" at index 0, and false checks "OFF" at
		// index 1.
		int checkedItem=isSelectedOn?0:1;
		// Back presses and outside taps are ignored, so the dialog closes only through its
		// buttons.
		builder.setCancelable(false);
		builder.setSingleChoiceItems(items, checkedItem, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface arg0, int arg1) {
				// arg1 is the tapped row index, 0 for ON and 1 for OFF. Tapping a row does not
				// close the dialog.
				if(optionDialogListener != null)
					optionDialogListener.onOptionSelected(arg1);
			} 
		});
		 
		dialog = builder.create();
		dialog.show();
	}

	public void showErrorAlert(int errorCode){
		// An unknown code gives an empty message, so the alert shows only its title.
		String message = getErrorMessage(errorCode);
		builder.setTitle("Alert");
		builder.setMessage(message);
		dialog = builder.create();
		dialog.show();
	}

	public void showAlert(String title, String message){
		builder.setTitle(title);
		builder.setMessage(message);
		dialog = builder.create();
		dialog.show();
	}


	/**
	 * Only code 1 has text; it is the code DownloadVideoList passes to onErrorCode when a response
	 * is empty.
	 */
	public String getErrorMessage(int errorCode){
		String errorMsg = "";

		switch (errorCode) {
		case 1:
			errorMsg = "Error getting videos list, please try again.";
			break;

		default:
			break;
		}
		return errorMsg;
	}

}
