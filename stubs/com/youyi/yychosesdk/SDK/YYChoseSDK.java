// Stand-in for the YY picture chooser SDK (com.youyi.yychosesdk), which no registry serves.
package com.youyi.yychosesdk.SDK;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Environment;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.youyi.yychosesdk.models.album.entity.Photo;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/** Lists the images of the shared Pictures folder, newest first, and lets the user tick up to max. */
public class YYChoseSDK {
    private static final String[] IMAGE_EXTS = {".jpg", ".jpeg", ".png", ".webp", ".bmp"};
    private final Context mContext;

    public interface OnSelectListener {
        void onResult(ArrayList<Photo> photos, boolean isOriginal);

        void onCancel();
    }

    private YYChoseSDK(Context context) {
        mContext = context;
    }

    public static YYChoseSDK getInstance(Context context) {
        return new YYChoseSDK(context);
    }

    public void chosePic(boolean camera, int max, OnSelectListener listener) {
        chosePic(camera, null, null, max, listener);
    }

    // camera and dir (where a camera shot would be stored) are unused: this picker has no camera.
    public void chosePic(boolean camera, String title, String dir, final int max, final OnSelectListener listener) {
        final List<File> files = listImages(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES));
        final List<CheckBox> boxes = new ArrayList<>();
        LinearLayout list = new LinearLayout(mContext);
        list.setOrientation(LinearLayout.VERTICAL);
        int pad = (int) (16 * mContext.getResources().getDisplayMetrics().density);
        list.setPadding(pad, pad / 2, pad, pad / 2);
        if (files.isEmpty()) {
            TextView empty = new TextView(mContext);
            empty.setText("图片文件夹里没有图片");
            list.addView(empty);
        }
        for (File f : files) {
            final CheckBox box = new CheckBox(mContext);
            box.setText(f.getName());
            box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked && countChecked(boxes) > max) {
                        buttonView.setChecked(false);
                        Toast.makeText(mContext, "最多只能选择" + max + "张图片", Toast.LENGTH_SHORT).show();
                    }
                }
            });
            boxes.add(box);
            list.addView(box);
        }
        ScrollView scroll = new ScrollView(mContext);
        scroll.addView(list);

        new AlertDialog.Builder(mContext)
                .setTitle(title != null ? title : "选择图片")
                .setView(scroll)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ArrayList<Photo> photos = new ArrayList<>();
                        for (int i = 0; i < boxes.size(); i++) {
                            if (boxes.get(i).isChecked()) {
                                photos.add(new Photo(files.get(i).getAbsolutePath()));
                            }
                        }
                        // A confirm with nothing ticked is no choice.
                        if (photos.isEmpty()) {
                            listener.onCancel();
                        } else {
                            listener.onResult(photos, false);
                        }
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onCancel();
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        listener.onCancel();
                    }
                })
                .show();
    }

    private static int countChecked(List<CheckBox> boxes) {
        int n = 0;
        for (CheckBox b : boxes) {
            if (b.isChecked()) n++;
        }
        return n;
    }

    /** Image files under dir and its subfolders, newest first. */
    private static List<File> listImages(File dir) {
        List<File> out = new ArrayList<>();
        collect(dir, out);
        Collections.sort(out, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                int c = Long.compare(b.lastModified(), a.lastModified());
                return c != 0 ? c : a.getPath().compareTo(b.getPath());
            }
        });
        return out;
    }

    private static void collect(File dir, List<File> out) {
        File[] children = dir == null ? null : dir.listFiles();
        if (children == null) return;
        for (File f : children) {
            if (f.isDirectory()) {
                collect(f, out);
            } else if (isImage(f.getName())) {
                out.add(f);
            }
        }
    }

    private static boolean isImage(String name) {
        String lower = name.toLowerCase(Locale.ROOT);
        for (String ext : IMAGE_EXTS) {
            if (lower.endsWith(ext)) return true;
        }
        return false;
    }
}
