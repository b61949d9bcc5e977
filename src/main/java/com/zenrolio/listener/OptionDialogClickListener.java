package com.zenrolio.listener;

/**
 * The buttons and choices of AppExceptionHandling's option dialog.
 */
public interface OptionDialogClickListener {
    void onOkClick();

    void onCancelClick();

    void onOptionSelected(int position);
}
