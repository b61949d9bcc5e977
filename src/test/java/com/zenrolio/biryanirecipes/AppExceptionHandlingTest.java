/*
 * Opens each kind of AppExceptionHandling dialog on an AboutActivity, presses its buttons through
 * MainScreenTest.press, and records in heard which listener methods fire. Each step presses a
 * button on the latest dialog before the next dialog opens, so the order of heard follows the
 * order of the calls. The second test passes null listeners and checks that the buttons still
 * dismiss the dialog.
 */
package com.zenrolio.biryanirecipes;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static com.zenrolio.biryanirecipes.MainScreenTest.press;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import com.zenrolio.helper.AppExceptionHandling;
import com.zenrolio.listener.DialogClickListener;
import com.zenrolio.listener.OptionDialogClickListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

/** Each dialog's buttons reach the listener they were built with, or just close without one. */
@RunWith(RobolectricTestRunner.class)
public class AppExceptionHandlingTest {

    /**
     * Any running activity can serve as the dialogs' context; JUnit builds a new instance, and so
     * a new AboutActivity, for each test.
     */
    private final Activity activity = Robolectric.setupActivity(AboutActivity.class);
    private final List<String> heard = new ArrayList<>();

    private final DialogClickListener dialogListener = new DialogClickListener() {
        @Override public void onRateUsClick() { heard.add("rate"); }
        @Override public void onNegativeClick() { heard.add("negative"); }
        @Override public void onOkClick() { heard.add("ok"); }
    };

    private final OptionDialogClickListener optionListener = new OptionDialogClickListener() {
        @Override public void onOkClick() { heard.add("ok"); }
        @Override public void onCancelClick() { heard.add("cancel"); }
        @Override public void onOptionSelected(int position) { heard.add("option " + position); }
    };

    @Test
    public void buttonsReachTheirListeners() {
        // In the alert, the positive button gives rate and the negative button gives negative.
        new AppExceptionHandling(activity, dialogListener).showAlert("t", "m");
        press(BUTTON_POSITIVE);
        new AppExceptionHandling(activity, dialogListener).showAlert("t", "m");
        press(BUTTON_NEGATIVE);
        // With true and code 1 the message is the videos-list error, and negative is still
        // available.
        new AppExceptionHandling(activity, dialogListener, true).showErrorAlert(1);
        assertEquals("Error getting videos list, please try again.",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        press(BUTTON_NEGATIVE);
        // With false and code 2 the message is empty and the negative button is hidden, so only
        // positive can be pressed, which gives ok.
        new AppExceptionHandling(activity, dialogListener, false).showErrorAlert(2);
        assertEquals("", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertEquals(View.GONE, ShadowAlertDialog.getLatestAlertDialog().getButton(BUTTON_NEGATIVE).getVisibility());
        press(BUTTON_POSITIVE);
        new AppExceptionHandling(activity, optionListener).showOnOffDialog(false);
        // Picking row 0 reports option 0 before OK reports ok.
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 0, 0);
        press(BUTTON_POSITIVE);
        // No row is picked here, so cancel is the only thing heard.
        new AppExceptionHandling(activity, optionListener).showOnOffDialog(true);
        press(BUTTON_NEGATIVE);
        assertEquals(List.of("rate", "negative", "negative", "ok", "option 0", "ok", "cancel"), heard);
    }

    @Test
    public void withoutAListenerButtonsJustClose() {
        // The casts choose a constructor overload, since a bare null would fit both listener
        // types.
        new AppExceptionHandling(activity, (DialogClickListener) null).showAlert("t", "m");
        press(BUTTON_NEGATIVE);
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        new AppExceptionHandling(activity, null, true).showErrorAlert(1);
        press(BUTTON_NEGATIVE);
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        new AppExceptionHandling(activity, (OptionDialogClickListener) null).showOnOffDialog(true);
        press(BUTTON_POSITIVE);
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }
}
