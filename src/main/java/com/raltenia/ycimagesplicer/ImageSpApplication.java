/*
 * Serves as the process-wide hub of the app. onCreate stores the instance, the screen size and a
 * greenDAO session for imagesp.db, and initialises the helper libraries; other code reaches these
 * through getInstance or getContext. Settings are int and boolean values kept in one private
 * SharedPreferences file. Pictures are written as PNG under the app's files folder, shared through
 * FileProvider content URIs, and can be copied to the public Pictures folder for the media
 * scanner. Activities added through addActivity can all be finished by exit.
 */
package com.raltenia.ycimagesplicer;

import android.app.Activity;
import android.app.Application;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;

import androidx.core.content.FileProvider;

import com.raltenia.ycimagesplicer.Handle.Dialog_Custom;
import com.raltenia.ycimagesplicer.Utils.Floatmanager;
import com.raltenia.ycimagesplicer.greenDao.DaoMaster;
import com.raltenia.ycimagesplicer.greenDao.DaoSession;
import com.youyi.yypermissionlibrary.SDK.YYPerUtils;
import com.youyi.yyviewsdklibrary.Dialog.util.ToastUtil;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * The application: settings in SharedPreferences, the saved pictures in greenDAO, image files and
 * sharing, and the list of open screens.
 */
public class ImageSpApplication extends Application {
    /**
     * Set in onCreate, so getInstance and getContext rely on the application having been created.
     */
    private static ImageSpApplication instance;
    /** Screen size in px. */
    public static int mWidth;
    public static int mHeight;
    /**
     * Entries stay in the list until removeActivity is called for them.
     */
    private final List<Activity> activities = new ArrayList<>();
    private DaoSession daoSession;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        mWidth = getResources().getDisplayMetrics().widthPixels;
        mHeight = getResources().getDisplayMetrics().heightPixels;
        // A single writable session, opened here, serves every data method below.
        daoSession = new DaoMaster(new DaoMaster.DevOpenHelper(this, "imagesp.db").getWritableDb()).newSession();
        ToastUtil.init(this);
        YYPerUtils.init(this);
        Floatmanager.init(this);
        Dialog_Custom.init(this);
    }

    public static ImageSpApplication getInstance() {
        return instance;
    }

    public static Context getContext() {
        return instance.getApplicationContext();
    }

    public int getIntegerData(String key) {
        // A missing key reads as 0, and all settings share the ImageSp file.
        return getSharedPreferences("ImageSp", MODE_PRIVATE).getInt(key, 0);
    }

    public void setIntegerData(String key, int value) {
        // apply writes in the background, while a read straight after still sees the new value
        // from memory.
        getSharedPreferences("ImageSp", MODE_PRIVATE).edit().putInt(key, value).apply();
    }

    public boolean getBooleanData(String key) {
        // A missing key reads as false.
        return getSharedPreferences("ImageSp", MODE_PRIVATE).getBoolean(key, false);
    }

    public void setBooleanData(String key, boolean value) {
        getSharedPreferences("ImageSp", MODE_PRIVATE).edit().putBoolean(key, value).apply();
    }

    public void CopyToClipboard(String text) {
        ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        // The app name labels the clip, and the text replaces the current clipboard content.
        clipboard.setPrimaryClip(ClipData.newPlainText(getString(R.string.app_name), text));
    }

    /**
     * Writes the bitmap as PNG to files/&lt;name&gt;.png, replacing a file of that name, and returns
     * its absolute path, or null when it cannot be written.
     */
    public String saveBitmpToAPPFile(Bitmap bitmap, String name) {
        File file = new File(getFilesDir(), name + ".png");
        try (OutputStream out = new FileOutputStream(file)) {
            // The quality value has no effect for lossless PNG; try-with-resources closes the
            // stream on every path.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return file.getAbsolutePath();
    }

    /** Inserts the entity, or replaces the record with its id. */
    public void insertData(Object obj) {
        // An entity with a null id is inserted as a new row, and one whose id exists overwrites
        // that row.
        daoSession.insertOrReplace(obj);
    }

    /** Every record of the class ordered by the property: 1 newest (descending) first. */
    public <T> List<T> queryAll(Class<T> cls, Property property, int order) {
        QueryBuilder<T> builder = daoSession.queryBuilder(cls);
        // Any order other than 1 sorts ascending; for example, 0 gives oldest first when the
        // property is the time.
        if (order == 1) {
            builder.orderDesc(property);
        } else {
            builder.orderAsc(property);
        }
        return builder.list();
    }

    public void deleteData(Object obj) {
        daoSession.delete(obj);
    }

    /** Deletes the records of the class that match the condition, built over the given ids. */
    public void deleteById(Set<Long> ids, Class<?> cls, WhereCondition condition) {
        // The delete runs in the database without touching cached entities, so the session cache
        // is cleared next to stop later loads from returning deleted records.
        daoSession.queryBuilder(cls).where(condition).buildDelete().executeDeleteWithoutDetachingEntities();
        daoSession.clear();
    }

    public void Share_img(Context context, String path) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        // The file must lie under a path configured for the FileProvider, or getUriForFile throws
        // IllegalArgumentException.
        intent.putExtra(Intent.EXTRA_STREAM, uriOf(path));
        startShare(context, intent);
    }

    public void Share_imgs(Context context, List<String> paths) {
        ArrayList<Uri> uris = new ArrayList<>();
        for (String path : paths) {
            uris.add(uriOf(path));
        }
        Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
        intent.setType("image/*");
        intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        startShare(context, intent);
    }

    private Uri uriOf(String path) {
        // The authority is the package name plus ".fileprovider", and it must match the provider
        // declared for the app.
        return FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", new File(path));
    }

    private void startShare(Context context, Intent intent) {
        // The read grant travels with the content URIs so the receiving app can open them.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        Intent chooser = Intent.createChooser(intent, "分享图片");
        if (!(context instanceof Activity)) {
            // Starting an activity from a non-activity context, such as the application, requires
            // a new task.
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(chooser);
    }

    /** Copies the image into the shared Pictures folder and announces it to the media scanner. */
    public void noticSystem(String path) {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // If the folder cannot be created, opening the output fails and the method returns before
        // any scan.
        dir.mkdirs();
        // The source file name is kept, so copying the same file twice overwrites the earlier
        // copy.
        File target = new File(dir, new File(path).getName());
        try (InputStream in = new FileInputStream(path); OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        // The scan makes the copy visible to gallery apps; the MIME type given is PNG, the format
        // saveBitmpToAPPFile writes.
        MediaScannerConnection.scanFile(this, new String[]{target.getAbsolutePath()}, new String[]{"image/png"}, null);
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    /** Finishes every open screen. */
    public void exit() {
        // A copy of the list is iterated, so changes such as removeActivity calls cannot break the
        // loop.
        for (Activity activity : new ArrayList<>(activities)) {
            activity.finish();
        }
    }
}
