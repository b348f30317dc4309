/*
 * Builds, fills and shows a popup menu in one constructor call, and forces its item icons to
 * display.
 */
package asd.makemyplan.common.utils;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.PopupMenu;

import java.lang.reflect.Field;

/* Custom popup menu class to add icon to menu items */
public class MyPopupMenu {
    private Context mContext;
    public PopupMenu popupMenu;

    public MyPopupMenu(@NonNull Context mContext, @NonNull View anchor,
                       int menuLayout, PopupMenu.OnMenuItemClickListener listener){
        popupMenu = new PopupMenu(mContext,anchor);
        popupMenu.inflate(menuLayout);
        // Icons are forced after inflating the menu and before show().
        showIcons(popupMenu);
        popupMenu.setOnMenuItemClickListener(listener);
        popupMenu.show();
    }

    /**
     * Reads PopupMenu's private mPopup field and calls its setForceShowIcon(true) through
     * reflection. If either is missing or inaccessible, the error is printed and the menu shows
     * without icons.
     */
    public void showIcons(PopupMenu popupMenu){
        try {
            Field fieldPopup = PopupMenu.class.getDeclaredField("mPopup");
            fieldPopup.setAccessible(true);
            Object mPopup = fieldPopup.get(popupMenu);
            mPopup.getClass().getDeclaredMethod("setForceShowIcon",boolean.class)
                    .invoke(mPopup,true);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
