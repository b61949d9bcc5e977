package com.zenrolio.listener;

/**
 * The buttons of AppExceptionHandling's Rate Us / Exit and OK / Cancel dialogs.
 */
public interface DialogClickListener {
    void onRateUsClick();

    void onNegativeClick();

    void onOkClick();
}
