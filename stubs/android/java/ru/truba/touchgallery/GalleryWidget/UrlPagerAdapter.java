// Stand-in for the gallery library's UrlPagerAdapter, which no package registry serves: one page
// per image address, each shown in an ImageView that the app's image loader fills.
package ru.truba.touchgallery.GalleryWidget;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * Shows the images at the given addresses, one a page, in the order given. The list is the
 * caller's own: it is read each time a page is made.
 */
public class UrlPagerAdapter extends PagerAdapter {

    /** A missing image (an empty address, or one that fails to load) shows as a placeholder. */
    private static final DisplayImageOptions OPTIONS = new DisplayImageOptions.Builder()
            .showImageForEmptyUri(android.R.drawable.ic_menu_report_image)
            .showImageOnFail(android.R.drawable.ic_menu_report_image).build();

    private final Context context;
    private final List<String> urls;

    public UrlPagerAdapter(Context context, List<String> urls) {
        this.context = context;
        this.urls = urls;
    }

    @Override
    public int getCount() {
        return urls.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        container.addView(imageView);
        ImageLoader.getInstance().displayImage(urls.get(position), imageView, OPTIONS);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        View view = (View) object;
        ImageLoader.getInstance().cancelDisplayTask((ImageView) view);
        container.removeView(view);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
