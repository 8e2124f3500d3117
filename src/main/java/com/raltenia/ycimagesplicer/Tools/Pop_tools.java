package com.raltenia.ycimagesplicer.Tools;

import android.app.Activity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;

/**
 * A popup menu of plain text items shown at an anchor view.
 */
public class Pop_tools {

    public interface Onpoptener {
        void result(boolean ok, MenuItem item);
    }

    /**
     * @param gravity where the menu lines up with the anchor (a Gravity value, e.g. 5 = RIGHT)
     */
    public static void showPopupMenu(Activity activity, View anchor, String[] items, int gravity, Onpoptener onpoptener) {
        PopupMenu popupMenu = new PopupMenu(activity, anchor, gravity);
        Menu menu = popupMenu.getMenu();
        for (int i = 0; i < items.length; i++) {
            // Each item's id and order are its index in items, so the listener learns the choice
            // from item.getItemId().
            menu.add(Menu.NONE, i, i, items[i]);
        }
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (onpoptener != null) {
                    // ok is always true here. Dismissing the menu without a pick calls nothing.
                    onpoptener.result(true, item);
                }
                return true;
            }
        });
        popupMenu.show();
    }
}
