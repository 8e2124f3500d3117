// Stand-in for the YY view SDK's dialogs (com.youyi.yyviewsdklibrary), which no registry serves.
package com.youyi.yyviewsdklibrary;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.widget.EditText;

import com.youyi.yyviewsdklibrary.Dialog.interfaces.OnCancelListener;
import com.youyi.yyviewsdklibrary.Dialog.interfaces.OnConfirmListener;
import com.youyi.yyviewsdklibrary.Dialog.interfaces.OnInputConfirmListener;

public class YYSDK {
    private static final YYSDK INSTANCE = new YYSDK();

    public static YYSDK getInstance() {
        return INSTANCE;
    }

    public void showSure(Context context, String title, String text, String cancel, String ok,
                         boolean cancelable, boolean showCancel,
                         final OnConfirmListener onConfirmListener, final OnCancelListener onCancelListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(text)
                .setCancelable(cancelable)
                .setPositiveButton(ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        onConfirmListener.onConfirm();
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        onCancelListener.onCancel();
                    }
                });
        if (showCancel) {
            builder.setNegativeButton(cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    onCancelListener.onCancel();
                }
            });
        }
        builder.show();
    }

    public void showEdit(Context context, String title, String hint, String text,
                         final OnInputConfirmListener listener) {
        final EditText editText = new EditText(context);
        editText.setSingleLine(true);
        editText.setHint(hint);
        editText.setText(text);
        if (text != null) {
            editText.setSelection(editText.getText().length());
        }
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setView(editText)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onConfirm(editText.getText().toString());
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    /** Lists the permissions this app requests, as its package info declares them. */
    public void jumpShareList(Context context) {
        PackageManager pm = context.getPackageManager();
        StringBuilder sb = new StringBuilder();
        try {
            PackageInfo info = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS);
            if (info.requestedPermissions != null) {
                for (String name : info.requestedPermissions) {
                    CharSequence label;
                    try {
                        label = pm.getPermissionInfo(name, 0).loadLabel(pm);
                    } catch (PackageManager.NameNotFoundException e) {
                        label = null;
                    }
                    if (sb.length() > 0) {
                        sb.append('\n');
                    }
                    if (label != null && !label.toString().equals(name)) {
                        sb.append(label).append("（").append(name).append("）");
                    } else {
                        sb.append(name);
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (sb.length() == 0) {
            sb.append("本应用未申请任何权限");
        }
        new AlertDialog.Builder(context)
                .setTitle("个人信息收集清单")
                .setMessage(sb.toString())
                .setPositiveButton("确定", null)
                .show();
    }

    public void jumpShareSDK(Context context) {
        new AlertDialog.Builder(context)
                .setTitle("第三方信息共享清单")
                .setMessage("本版本不向任何第三方共享数据：其中的外部服务均为本机的替代实现。")
                .setPositiveButton("确定", null)
                .show();
    }
}
