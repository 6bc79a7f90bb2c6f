/*
 * Builds the pages of the service keyboard for a ViewPager: services are ordered most recently
 * used first, their ids are split into consecutive slices of a configured page size, and each page
 * is a grid of icon and name cells. Tapping an icon saves the current page through ServiceCategory
 * and posts a ServiceSelectedEvent carrying the service's key code; a long press shows its name in
 * a toast.
 */
package co.touchlab.inputmethod.latin.monkey.ui.views;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.util.Log;
import android.util.SparseArray;
import android.view.HapticFeedbackConstants;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.TextView;
import android.widget.Toast;

import co.touchlab.android.threading.eventbus.EventBusExt;
import co.touchlab.inputmethod.latin.MonkeyApplication;
import co.touchlab.inputmethod.latin.R;
import co.touchlab.inputmethod.latin.monkey.ImageUtils;
import co.touchlab.inputmethod.latin.monkey.cache.CategoryMemoryCache;
import co.touchlab.inputmethod.latin.monkey.cache.DataManager;
import co.touchlab.inputmethod.latin.monkey.events.ServiceSelectedEvent;
import co.touchlab.inputmethod.latin.monkey.model.RServiceItem;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * A {@link PagerAdapter} that manages the service palettes.
 */
final class ServicePalettesAdapter extends PagerAdapter {

    private final static String TAG = ServicePalettesAdapter.class.getSimpleName();
    private static final boolean DEBUG_PAGER = false;

    private final ServiceCategory mCategory;
    private final SparseArray<View> mActiveKeyboardViews = new SparseArray<View>();
    /**
     * Taken from the service store's size rather than from mServiceIds, and drives getCount;
     * instantiateItem clamps its slices to mServiceIds instead.
     */
    private final int mServiceCount;
    private final int[] mServiceIds;
    private LayoutInflater inflater;
    /**
     * Zero means no override, so cells keep the color set by the layout.
     */
    private int textColor;

    private int maxServicesPerPage;

    public ServicePalettesAdapter(Context context, ServiceCategory category) {
        inflater = LayoutInflater.from(MonkeyApplication.getInstance());
        mCategory = category;
        List<RServiceItem> items = DataManager.gi().getAllServices();
        // Most recently used services first
        Collections.sort(items, new Comparator<RServiceItem>() {
            @Override
            public int compare(RServiceItem lhs, RServiceItem rhs) {
                // Compares explicitly instead of subtracting, so long timestamps cannot overflow
                // an int result; larger, more recent values sort first.
                return lhs.getLastUsed() > rhs.getLastUsed() ? -1 : (lhs.getLastUsed() < rhs.getLastUsed() ? 1 : 0);
            }
        });

        mServiceIds = CategoryMemoryCache.getServiceIds(items);
        mServiceCount = DataManager.gi().allServicesSize();

        maxServicesPerPage = context.getResources().getInteger(
                R.integer.config_monkey_keyboard_max_page_source_count);
    }

    @Override
    public int getCount() {
        // Same rounding as ServiceCategory's page count: 25 services at 12 per page give 3 pages.
        return (int)Math.ceil(((float)mServiceCount)/maxServicesPerPage);
    }

    @Override
    public Object instantiateItem(final ViewGroup container, int position) {
        // Page 2 with 12 per page covers indexes 24 to 36, clamped to 25 ids, so that last page
        // gets a single service.
        final int indexStart = maxServicesPerPage * position;
        int indexEnd = indexStart + maxServicesPerPage;
        if(indexEnd > mServiceIds.length)
            indexEnd = mServiceIds.length;

        int[] pageIds = Arrays.copyOfRange(mServiceIds, indexStart, indexEnd);

        View v = inflater.inflate(R.layout.layout_source_page, container, false);
        GridLayout grid = v.findViewById(R.id.gridlayout);

        for (int i : pageIds) {
            // Each id is resolved again through the data manager when the page is built.
            final RServiceItem service = DataManager.gi().getServiceById(i);

            View child = inflater.inflate(R.layout.pager_item_service, grid, false);

            final SimpleDraweeView icon = child.findViewById(R.id.icon);
            ImageUtils.showColoredImage(icon, service);
            icon.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    v.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
                    Toast.makeText(v.getContext(), service.getNameOrSlash(), Toast.LENGTH_SHORT).show();
                    return true;
                }
            });
            icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Records the current page for the current category before the selection event
                    // is posted.
                    mCategory.saveLastTypedCategoryPage();
                    v.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
                    EventBusExt.getDefault().post(new ServiceSelectedEvent(service.getKeyCode()));
                }
            });

            TextView tv = child.findViewById(R.id.title);
            tv.setText(service.getName());
            if (textColor != 0) {
                tv.setTextColor(textColor);
            }
            grid.addView(child);
        }

        container.addView(v);
        // Keeps built pages by position until destroyItem drops them.
        mActiveKeyboardViews.put(position, v);

        return v;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as its key, so identity is the match test.
        return view == object;
    }

    @Override
    public void destroyItem(final ViewGroup container, int position, final Object object) {
        final View v = mActiveKeyboardViews.get(position);
        if( v != null) {
            mActiveKeyboardViews.remove(position);
        }

        // Only View keys are expected, since that is all instantiateItem returns; anything else is
        // logged and left in place.
        if (object instanceof View) {
            final View view = (View)object;
            container.removeView(view);
        } else {
            Log.w(TAG, "Warning!!! Emoji palette may be leaking. " + object);
        }
    }

    public void setTextColor(int textColor) {
        // Read in instantiateItem, so it applies to pages built after this call.
        this.textColor = textColor;
        notifyDataSetChanged();
    }
}
