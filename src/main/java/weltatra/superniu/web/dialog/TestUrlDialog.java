/*
 * Shows a modal prompt with one text field and one button. Pressing the button passes the field's
 * text, trimmed, to the listener.
 */
package weltatra.superniu.web.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.EditText;

/** Test mode: asks for the game URL to load. */
public class TestUrlDialog {
    public interface UrlListener {
        void onUrl(String url);
    }

    private final AlertDialog dialog;

    public TestUrlDialog(Context context, UrlListener listener) {
        EditText urlField = new EditText(context);
        urlField.setHint("https://");
        // Not cancellable, so back or an outside touch can't dismiss it; the button is the only
        // way out and hands on the text even when it is empty.
        dialog = new AlertDialog.Builder(context).setTitle("测试游戏地址").setView(urlField).setCancelable(false)
                .setPositiveButton("加载", (d, which) -> listener.onUrl(urlField.getText().toString().trim())).create();
    }

    public void show() {
        dialog.show();
    }
}
