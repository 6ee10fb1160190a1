/*
 * Detects screenshots by watching the external images collection. startListen records the start
 * time and registers an observer on the main thread. On each change the observer reads the newest
 * image and passes its path to the listener when it is newer than the start, looks like a
 * screenshot and differs from the last path reported. stopListen unregisters the observer. Two
 * helpers decode a file into a bitmap and write a bitmap out as PNG.
 */
package weltatra.superniu.web.utils;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Locale;
import java.util.regex.Pattern;

/** Watches the media store for new screenshots and hands each one's path to the listener. */
public class ScreenShotListenManager {
    public interface OnScreenShotListener {
        void onShot(String imagePath);
    }

    /**
     * Matched anywhere in the lowercased path: "Screenshots/a.png", "screen_cap" and "screen-shot"
     * match, while "screens/a.png" doesn't.
     */
    private static final Pattern SCREENSHOT_PATH = Pattern.compile("screen[ _-]?(shot|cap)|截屏");
    /**
     * checkNewestImage reads these by index, the path as column 0 and the time added in seconds as
     * column 1, so their order matters.
     */
    private static final String[] PROJECTION = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.DATE_ADDED};

    private final Context context;
    private OnScreenShotListener listener;
    private ContentObserver observer;
    /**
     * Kept in seconds to compare with DATE_ADDED.
     */
    private long startSeconds;
    /**
     * Lets repeated change events for the same image report it only once.
     */
    private String lastPath;

    public ScreenShotListenManager(Context context) {
        this.context = context;
    }

    public void setListener(OnScreenShotListener listener) {
        this.listener = listener;
    }

    public void startListen() {
        // DATE_ADDED is stored in seconds, so the clock is divided to match; images added before
        // this moment are ignored.
        startSeconds = System.currentTimeMillis() / 1000;
        // The main-looper handler makes onChange, and so the listener, run on the main thread.
        observer = new ContentObserver(new Handler(Looper.getMainLooper())) {
            @Override
            public void onChange(boolean selfChange) {
                checkNewestImage();
            }
        };
        // true also notifies for changes to rows below this URI, such as single images.
        context.getContentResolver().registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true, observer);
    }

    public void stopListen() {
        // stopListen does nothing before startListen or when called a second time.
        if (observer != null) {
            context.getContentResolver().unregisterContentObserver(observer);
            observer = null;
        }
    }

    private void checkNewestImage() {
        // Newest first, so only the first row is read; try-with-resources closes the cursor, on
        // the early return too.
        try (Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                PROJECTION, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC")) {
            // The query may give null when the provider can't be reached, or no rows when there
            // are no images.
            if (cursor == null || !cursor.moveToFirst()) {
                return;
            }
            String path = cursor.getString(0);
            // Example: started at 1000 s, an image added at 999 is old; one added at 1005 with
            // path P counts as new unless P was the last path reported.
            boolean isNew = cursor.getLong(1) >= startSeconds && path != null && !path.equals(lastPath);
            // lastPath moves only when something is reported, so a new image that isn't a
            // screenshot, or a missing listener, leaves it as it was.
            if (isNew && SCREENSHOT_PATH.matcher(path.toLowerCase(Locale.ROOT)).find() && listener != null) {
                lastPath = path;
                listener.onShot(path);
            }
        } catch (SecurityException e) {
            LogUtil.getInstance().log("no permission to read the media store: " + e.getMessage());
        }
    }

    public Bitmap createScreenShotBitmap(Context context, String path) {
        // Gives null when the file can't be decoded.
        return BitmapFactory.decodeFile(path);
    }

    /** Writes the bitmap as a PNG file at the path. */
    public void saveBitmap(Context context, Bitmap bitmap, String path) throws IOException {
        // The stream is closed even if compress throws; a path that can't be opened throws
        // IOException.
        try (FileOutputStream out = new FileOutputStream(path)) {
            // The quality value has no effect for lossless PNG.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
