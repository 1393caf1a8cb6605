/*
 * Supplies ViewPager pages from categoryList, inflating the settings layout for position 0 and the
 * category layout for every later position. Each tappable view gets a PageClickListener that
 * carries its page position and a numeric click type, and every tap goes to the one
 * ItemClickListener, so the receiver tells controls apart by that number: 1 and 10 on category
 * pages, 2 to 9 and 11 to 13 on the settings page. Because getItemPosition returns POSITION_NONE,
 * notifyDataSetChanged rebuilds every page, and the settings page rereads preferences and the
 * live-wallpaper state each time.
 */
package app.wallpaper.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.dorridex.hdlivewp.R;
import com.dorridex.hdlivewp.activity.MainActivity;

import app.wallpaper.AppConstants;
import app.wallpaper.AppUtils;
import app.wallpaper.core.model.CategoryItem;

import java.util.ArrayList;

/**
 * One page per category. Page 0 is the settings page; every other page shows one category. Each
 * control reports its click type to clickListener, which MainActivity sets.
 */
public class CategoryPagerAdapter extends PagerAdapter {

    public ArrayList<CategoryItem> categoryList;
    public MainActivity activity;
    /**
     * Null until assigned; taps made while it is null are dropped.
     */
    public ItemClickListener clickListener;

    public CategoryPagerAdapter(ArrayList<CategoryItem> categoryList, MainActivity activity) {
        this.categoryList = categoryList;
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return categoryList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    /**
     * Every page is rebuilt on notifyDataSetChanged, so the settings controls follow the states.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view;
        // Position 0 is always the settings page, so categoryList's first element counts toward
        // getCount but is never read here.
        if (position == 0) {
            view = LayoutInflater.from(activity).inflate(R.layout.row_category_settings, container, false);
            bindSettingsPage(view);
        } else {
            view = LayoutInflater.from(activity).inflate(R.layout.row_category_page, container, false);
            bindCategoryPage(view, position);
        }
        // The page adds itself to the container and returns the view as its key; isViewFromObject
        // compares keys by identity, and destroyItem removes the view.
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    public void bindCategoryPage(View view, int position) {
        CategoryItem item = categoryList.get(position);

        ImageView pictureImage = (ImageView) view.findViewById(R.id.imgCategoryPicture);
        TextView nameText = (TextView) view.findViewById(R.id.txtCategoryName);
        TextView descriptionText = (TextView) view.findViewById(R.id.txtCategoryDescription);
        TextView countText = (TextView) view.findViewById(R.id.txtCategoryCount);
        TextView autoChangeText = (TextView) view.findViewById(R.id.txtCategoryAutoChange);

        try {
            // Wrapped so an invalid resource id is printed and the rest of the page still binds.
            pictureImage.setImageResource(item.categoryBackground);
        } catch (Exception e) {
            e.printStackTrace();
        }
        nameText.setText(item.categoryName);
        descriptionText.setText(item.categoryDescription);
        // Formats itemCount into the home_wallpaper_count string resource.
        countText.setText(activity.getString(R.string.home_wallpaper_count, item.itemCount));

        // A tap anywhere on the page reports type 1 and a tap on the auto-change text reports type
        // 10; both carry the category's position.
        view.setOnClickListener(new PageClickListener(position, 1));
        autoChangeText.setOnClickListener(new PageClickListener(position, 10));
    }

    public void bindSettingsPage(View view) {
        AppUtils prefs = activity.prefs;
        // Stop auto-change (type 3) is shown only when AppUtils reports an auto-change wallpaper
        // as set.
        boolean awcSet = prefs.isAwcWallpaperSet();
        // A stop control shows only while its own service is the active wallpaper.
        String activeFeature = MainActivity.detectLiveWallpaperType(activity) ? activity.activeFeatureType : "";
        // Needs both a YES preference and the matching active feature. For example, ripple set to
        // YES while the Borderlight service is active keeps stop magic touch hidden.
        boolean rippleOn = prefs.getPrefString("ENABLE_RIPPLE_EFFECT").equals("YES") && activeFeature.equals(AppConstants.featureMagicTouch);
        boolean borderOn = prefs.getPrefString("border_animation_status").equals("YES") && activeFeature.equals(AppConstants.featureBorderlight);
        // Music is on until it is turned off.
        boolean musicOff = prefs.getPrefString("music_status").equals("NO");

        // Controls that always show pass true, and every settings control reports page position 0.
        bindControl(view, R.id.txtSettingsAutoChange, 2, true);
        bindControl(view, R.id.txtSettingsStopAutoChange, 3, awcSet);
        bindControl(view, R.id.txtSettingsMagicTouch, 4, true);
        bindControl(view, R.id.txtSettingsStopMagicTouch, 5, rippleOn);
        bindControl(view, R.id.txtSettingsMusicOff, 6, !musicOff);
        // Exactly one of types 6 and 7 is visible: when music_status is NO, only type 7 shows;
        // otherwise only type 6 does.
        bindControl(view, R.id.txtSettingsMusicOn, 7, musicOff);
        bindControl(view, R.id.txtSettingsBorderLight, 8, true);
        bindControl(view, R.id.txtSettingsStopBorderLight, 9, borderOn);
        bindControl(view, R.id.txtSettingsOwnPhoto, 11, true);
        bindControl(view, R.id.txtSettingsNotWorking, 12, true);
        bindControl(view, R.id.txtSettingsPrivacyPolicy, 13, true);
    }

    public void bindControl(View page, int viewId, int clickType, boolean visible) {
        View control = page.findViewById(viewId);
        // GONE rather than INVISIBLE, so hidden controls take no layout space.
        control.setVisibility(visible ? View.VISIBLE : View.GONE);
        // The listener is attached even to hidden controls.
        control.setOnClickListener(new PageClickListener(0, clickType));
    }

    public class PageClickListener implements View.OnClickListener {
        /**
         * Fixed when the page is bound; a rebuild after notifyDataSetChanged creates new
         * listeners.
         */
        public int position, clickType;

        public PageClickListener(int position, int clickType) {
            this.position = position;
            this.clickType = clickType;
        }

        @Override
        public void onClick(View view) {
            // Reads the adapter's current clickListener at tap time.
            if (clickListener != null) {
                clickListener.onItemClick(position, view, clickType);
            }
        }
    }

    public interface ItemClickListener {
        void onItemClick(int categoryPosition, View view, int clickType);
    }
}
