// Stand-in for the YY view SDK (com.youyi.yyviewsdklibrary), which no registry serves.
package com.youyi.yyviewsdklibrary.Dialog.interfaces;

public interface OnInputConfirmListener {
    void onConfirm(String text);
}
