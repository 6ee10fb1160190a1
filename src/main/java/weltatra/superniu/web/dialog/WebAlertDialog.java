/*
 * Builds and shows an alert on the given activity with a title, a message and one button, and
 * calls the listener when that button is pressed.
 */
package weltatra.superniu.web.dialog;

import android.app.Activity;
import android.app.AlertDialog;

/** A one-button alert that can't be cancelled. */
public class WebAlertDialog {
    public interface DialogListen {
        void click();
    }

    private final Activity activity;

    public WebAlertDialog(Activity activity) {
        this.activity = activity;
    }

    public void showDialog(String title, String message, String buttonText, DialogListen listen) {
        // A new dialog is built on every call, so two calls show two dialogs; back can't dismiss
        // it.
        new AlertDialog.Builder(activity).setTitle(title).setMessage(message).setCancelable(false)
                .setPositiveButton(buttonText, (dialog, which) -> listen.click()).show();
    }
}
