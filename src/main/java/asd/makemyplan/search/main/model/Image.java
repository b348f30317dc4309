/*
 * Plain data holder for one image entry, with an optional counter that starts null.
 */
package asd.makemyplan.search.main.model;

import android.graphics.drawable.Drawable;

public class Image {
    public String name;
    public String brief;
    public String image;
    public Drawable imageDrw;
    public Integer counter = null;
}
