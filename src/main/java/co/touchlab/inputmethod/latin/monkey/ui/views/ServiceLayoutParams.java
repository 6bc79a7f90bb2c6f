/*
 * Computed once from resources. The palette calls the set methods to give each child its height
 * and each key its side gaps.
 */
package co.touchlab.inputmethod.latin.monkey.ui.views;

import android.content.res.Resources;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import co.touchlab.inputmethod.latin.R;
import co.touchlab.inputmethod.latin.utils.ResourceUtils;

/**
 * Splits the palette's height (keyboard plus suggestion strip) into the pager, the page indicator
 * and an action bar one key row high.
 */
final class ServiceLayoutParams {
    private static final int KEY_ROWS = 4;
    public final int mEmojiKeyboardHeight;
    private final int mEmojiActionBarHeight;
    private final int mCategoryPageIdViewHeight;
    private final int mKeyHorizontalGap;

    public ServiceLayoutParams(Resources res) {
        final int keyboardHeight = ResourceUtils.getDefaultKeyboardHeight(res);
        // Integer division: a 900-pixel keyboard gives a 225-pixel action bar.
        mEmojiActionBarHeight = keyboardHeight / KEY_ROWS;
        mCategoryPageIdViewHeight = res.getDimensionPixelSize(R.dimen.config_category_page_id_height);
        mKeyHorizontalGap = res.getDimensionPixelSize(R.dimen.config_key_horizontal_gap);
        // The pager gets what remains. A 900 keyboard plus a 120 strip, minus a 225 bar and a 30
        // indicator, leaves 765, so the three heights add up to keyboard plus strip.
        mEmojiKeyboardHeight = keyboardHeight
                + res.getDimensionPixelSize(R.dimen.config_suggestions_strip_height)
                - mEmojiActionBarHeight - mCategoryPageIdViewHeight;
    }

    public int getActionBarHeight() {
        return mEmojiActionBarHeight;
    }

    public void setPagerProperties(ViewPager vp) {
        setHeight(vp, mEmojiKeyboardHeight);
    }

    public void setCategoryPageIdViewProperties(View v) {
        setHeight(v, mCategoryPageIdViewHeight);
    }

    public void setActionBarProperties(LinearLayout ll) {
        setHeight(ll, mEmojiActionBarHeight);
    }

    public void setKeyProperties(View v) {
        // The cast requires v to sit in a LinearLayout; any other parent's params throw
        // ClassCastException.
        final LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) v.getLayoutParams();
        // Half the gap on each side puts neighbors one full gap apart; an odd gap loses one pixel.
        lp.leftMargin = mKeyHorizontalGap / 2;
        lp.rightMargin = mKeyHorizontalGap / 2;
        v.setLayoutParams(lp);
    }

    private static void setHeight(View v, int height) {
        // v must already have layout params. Setting them back makes the view request a new
        // layout, which changing the field alone would not.
        final ViewGroup.LayoutParams lp = v.getLayoutParams();
        lp.height = height;
        v.setLayoutParams(lp);
    }
}
