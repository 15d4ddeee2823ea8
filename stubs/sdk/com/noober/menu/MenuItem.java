/** Stand-in for noober's FloatMenu (not served by any registry): one menu entry's text. */
package com.noober.menu;

public class MenuItem {
    String item;

    public void setItem(String item) {
        this.item = item;
    }
}
