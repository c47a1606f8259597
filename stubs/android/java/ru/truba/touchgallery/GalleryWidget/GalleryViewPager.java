// Stand-in for the gallery library's GalleryViewPager, which no package registry serves: a plain
// ViewPager that pages through a report's images. The library's pinch-zoom handling is not rebuilt.
package ru.truba.touchgallery.GalleryWidget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * Pages through images with horizontal swipes; its pages come from the adapter it is given.
 */
public class GalleryViewPager extends ViewPager {

    public GalleryViewPager(Context context) {
        super(context);
    }

    public GalleryViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
