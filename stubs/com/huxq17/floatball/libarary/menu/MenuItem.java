// Stand-in for the floatball library's menu item (com.huxq17.floatball), which no registry here serves.
package com.huxq17.floatball.libarary.menu;

public class MenuItem {
}
