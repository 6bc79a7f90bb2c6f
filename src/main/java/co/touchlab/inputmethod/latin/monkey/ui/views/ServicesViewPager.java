/*
 * Keyboard panel that pages through service categories in a ViewPager, with an action bar holding
 * two alphabet-switch keys and a space key whose presses go to a KeyboardActionListener.
 * Construction reads key backgrounds and indicator colors from styled attributes and builds a
 * ServiceCategory from an emoji-subtype keyboard layout. Child views are wired only once inflation
 * has finished and both the category cache and the service list are non-empty, so initViews is
 * retried from startMonkeyPalettes and notifyCategoriesOrServicesChanged. The selected page is
 * kept in mCurrentPagerPosition so it can be restored whenever the adapter is attached again.
 */
package co.touchlab.inputmethod.latin.monkey.ui.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.os.Build;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import co.touchlab.inputmethod.keyboard.KeyboardActionListener;
import co.touchlab.inputmethod.keyboard.KeyboardLayoutSet;
import co.touchlab.inputmethod.keyboard.internal.KeyDrawParams;
import co.touchlab.inputmethod.keyboard.internal.KeyVisualAttributes;
import co.touchlab.inputmethod.keyboard.internal.KeyboardIconsSet;
import co.touchlab.inputmethod.latin.MonkeyInputMethodService;
import co.touchlab.inputmethod.latin.R;
import co.touchlab.inputmethod.latin.SubtypeSwitcher;
import co.touchlab.inputmethod.latin.monkey.cache.CategoryMemoryCache;
import co.touchlab.inputmethod.latin.monkey.cache.DataManager;
import co.touchlab.inputmethod.latin.utils.LogExt;
import co.touchlab.inputmethod.latin.utils.ResourceUtils;

/**
 * View class for Services selector.
 */
public class ServicesViewPager extends LinearLayout implements ViewPager.OnPageChangeListener,
        View.OnClickListener, View.OnTouchListener
{
    private ViewPager mPager;
    private ServicePalettesAdapter mPalettesAdapter;
    private ServiceCategoryPageIndicatorView mCategoryIndicatorView;

    private TextView mAlphabetKeyLeft;
    private TextView mAlphabetKeyRight;
    private View mSpacebar;
    private View mSpacebarIcon;

    private int mFunctionalKeyBackgroundId;
    private int mSpacebarBackgroundId;

    private int mCategoryPageIndicatorColor;
    private int mCategoryPageIndicatorBackground;
    private int mPageTextColor;

    private ServiceCategory mCategory;
    private ServiceLayoutParams mLayoutParams;
    /**
     * Last selected page, restored each time the adapter is attached in initViews or
     * startMonkeyPalettes.
     */
    private int mCurrentPagerPosition = 0;
    /**
     * Set in onFinishInflate; before that initViews does nothing because the child views do not
     * yet exist.
     */
    private boolean isFinishedInflating = false;

    /**
     * Defaults to the empty listener, so onTouch and onClick can call it before
     * setKeyboardActionListener without null checks.
     */
    private KeyboardActionListener mKeyboardActionListener = KeyboardActionListener.EMPTY_LISTENER;

    public ServicesViewPager(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs, defStyle);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ServicesViewPager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes)
    {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs, defStyleAttr);
    }

    public ServicesViewPager(Context context) {
        this(context, null);
    }

    public ServicesViewPager(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent's result is overridden by a fixed size: width is the default keyboard width
        // plus horizontal padding, and height is the default keyboard height plus the suggestion
        // strip height plus vertical padding.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        final Resources res = getContext().getResources();
        final int widthSize = ResourceUtils.getDefaultKeyboardWidth(res)
                + getPaddingLeft() + getPaddingRight();
        final int heightSize = ResourceUtils.getDefaultKeyboardHeight(res)
                + res.getDimensionPixelSize(R.dimen.config_suggestions_strip_height)
                + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(widthSize, heightSize);
    }

    private void init(Context context, AttributeSet attrs, int defStyle) {
        final TypedArray keyboardViewAttr = context.obtainStyledAttributes(attrs,
                R.styleable.KeyboardView, defStyle, R.style.KeyboardView);
        // The functional key and spacebar backgrounds fall back to keyBackground when they are
        // unset, and keyBackground itself falls back to 0, meaning no resource.
        final int keyBackgroundId = keyboardViewAttr.getResourceId(
                R.styleable.KeyboardView_keyBackground, 0);
        mFunctionalKeyBackgroundId = keyboardViewAttr.getResourceId(
                R.styleable.KeyboardView_functionalKeyBackground, keyBackgroundId);
        mSpacebarBackgroundId = keyboardViewAttr.getResourceId(
                R.styleable.KeyboardView_spacebarBackground, keyBackgroundId);
        keyboardViewAttr.recycle();

        final KeyboardLayoutSet.Builder builder = new KeyboardLayoutSet.Builder(context, null);
        final Resources res = context.getResources();
        // mLayoutParams must exist before the geometry call, which reads mEmojiKeyboardHeight from
        // it.
        mLayoutParams = new ServiceLayoutParams(res);
        builder.setSubtype(SubtypeSwitcher.getInstance().getEmojiSubtype());
        builder.setKeyboardGeometry(ResourceUtils.getDefaultKeyboardWidth(res),
                mLayoutParams.mEmojiKeyboardHeight);
        final KeyboardLayoutSet layoutSet = builder.build();

        final TypedArray palettesViewAttr = context.obtainStyledAttributes(attrs,
                R.styleable.EmojiPalettesView, defStyle, R.style.EmojiPalettesView);
        // ServiceCategory reads palettesViewAttr here, which must happen before the recycle call
        // further down, since a TypedArray cannot be used after it is recycled.
        mCategory = new ServiceCategory(
                PreferenceManager.getDefaultSharedPreferences(context), res, layoutSet,
                palettesViewAttr);
        mCategoryPageIndicatorColor = palettesViewAttr.getColor(
                R.styleable.EmojiPalettesView_categoryPageIndicatorColor, 0);
        mCategoryPageIndicatorBackground = palettesViewAttr.getColor(
                R.styleable.EmojiPalettesView_categoryPageIndicatorBackground, 0);
        mPageTextColor = palettesViewAttr.getColor(R.styleable.EmojiPalettesView_pageTextColor, 0);
        palettesViewAttr.recycle();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        isFinishedInflating = true;
        initViews();
    }

    public void initViews() {
        LogExt.i(ServicesViewPager.class, "initViews");
        // A successful pass creates a new adapter and wires every listener again, so repeated
        // calls rebuild the pager state.
        if(isFinishedInflating && !CategoryMemoryCache.getInstance().isEmpty()
                && !DataManager.gi().isAllServicesEmpty())
        {
            mPalettesAdapter = new ServicePalettesAdapter(getContext(), mCategory);
            mPalettesAdapter.setTextColor(mPageTextColor);

            mPager = findViewById(R.id.emoji_keyboard_pager);
            mPager.setAdapter(mPalettesAdapter);
            mPager.setOnPageChangeListener(this);
            // ViewPager raises limits below 1 to 1, so neighbouring pages are still kept.
            mPager.setOffscreenPageLimit(0);
            mPager.setPersistentDrawingCache(ViewPager.PERSISTENT_NO_CACHE);
            mPager.setCurrentItem(mCurrentPagerPosition);
            mLayoutParams.setPagerProperties(mPager);

            final LinearLayout actionBar = findViewById(R.id.emoji_action_bar);
            mLayoutParams.setActionBarProperties(actionBar);

            mCategoryIndicatorView = findViewById(R.id.emoji_category_page_id_view);
            mCategoryIndicatorView.setColors(mCategoryPageIndicatorColor,
                    mCategoryPageIndicatorBackground);
            mLayoutParams.setCategoryPageIdViewProperties(mCategoryIndicatorView);

            mAlphabetKeyLeft = findViewById(R.id.emoji_keyboard_alphabet_left);
            mAlphabetKeyLeft.setBackgroundResource(mFunctionalKeyBackgroundId);
            // The tag holds the key code that onTouch and onClick read back as an Integer.
            mAlphabetKeyLeft.setTag(MonkeyInputMethodService.CODE_SWITCH_ALPHA);
            mAlphabetKeyLeft.setOnTouchListener(this);
            mAlphabetKeyLeft.setOnClickListener(this);

            mAlphabetKeyRight = findViewById(R.id.emoji_keyboard_alphabet_right);
            mAlphabetKeyRight.setBackgroundResource(mFunctionalKeyBackgroundId);
            mAlphabetKeyRight.setTag(MonkeyInputMethodService.CODE_SWITCH_ALPHA);
            mAlphabetKeyRight.setOnTouchListener(this);
            mAlphabetKeyRight.setOnClickListener(this);

            mSpacebar = findViewById(R.id.emoji_keyboard_space);
            mSpacebar.setBackgroundResource(mSpacebarBackgroundId);
            // The space key sends the character value of a space, 32.
            mSpacebar.setTag((int) ' ');
            mSpacebar.setOnTouchListener(this);
            mSpacebar.setOnClickListener(this);
            mLayoutParams.setKeyProperties(mSpacebar);
            // This icon view gets its background from the icon set in startMonkeyPalettes.
            mSpacebarIcon = findViewById(R.id.emoji_keyboard_space_icon);
        }
    }

    /**
     * Does nothing while initViews has built no views: if inflation has not finished or either
     * cache is empty, the pager and key fields are still null.
     */
    public void startMonkeyPalettes(final String switchToAlphaLabel, KeyVisualAttributes attributes,
            final KeyboardIconsSet iconsSet) {
        initViews();
        if (mPager == null) {
            return;
        }

        // The action bar height serves as the key height when label sizes are computed.
        final int keyHeight = mLayoutParams.getActionBarHeight();

        final int spacebarIcon = iconsSet.getIconResourceId("space_key");
        // An id of 0 means the icon set has no space icon, so the layout's default stays.
        if (spacebarIcon != 0) {
            mSpacebarIcon.setBackgroundResource(spacebarIcon);
        }

        final KeyDrawParams params = new KeyDrawParams();
        params.updateParams(keyHeight, attributes);
        setupAlphabetKey(mAlphabetKeyLeft, switchToAlphaLabel, params);
        setupAlphabetKey(mAlphabetKeyRight, switchToAlphaLabel, params);
        // The adapter is attached again because stopMonkeyPalettes clears it, and the saved page
        // is restored afterwards.
        mPager.setAdapter(mPalettesAdapter);
        mPager.setCurrentItem(mCurrentPagerPosition);
    }

    private static void setupAlphabetKey(TextView alphabetKey, String label, KeyDrawParams params) {
        alphabetKey.setText(label);
        alphabetKey.setTextColor(params.mFunctionalTextColor);
        alphabetKey.setTextSize(TypedValue.COMPLEX_UNIT_PX, params.mLabelSize);
        alphabetKey.setTypeface(params.mTypeface);
    }

    public void setKeyboardActionListener(final KeyboardActionListener listener) {
        mKeyboardActionListener = listener;
    }

    public void stopMonkeyPalettes() {
        if (mPager != null)
        {
            // Only the adapter is cleared; mPager is kept, so startMonkeyPalettes can attach it
            // again.
            mPager.setAdapter(null);
        }
    }

    public void notifyCategoriesOrServicesChanged()
    {
        initViews();
        // Still null when initViews has not yet succeeded, so there is nothing to notify.
        if(mPalettesAdapter != null)
        {
            mPalettesAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public boolean onTouch(final View v, final MotionEvent event)
    {
        // Only ACTION_DOWN reports a press; returning false lets the view carry on handling the
        // touch, so onClick still fires.
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN)
        {
            final Object tag = v.getTag();
            if (tag instanceof Integer)
            {
                final int code = (Integer) tag;
                mKeyboardActionListener.onPressKey(code, 0, true);
            }
        }
        return false;
    }

    @Override
    public void onClick(final View v)
    {
        final Object tag = v.getTag();
        if (tag instanceof Integer)
        {
            final int code = (Integer) tag;
            // No touch coordinates for these keys
            mKeyboardActionListener.onCodeInput(code, -1, -1, false);
            // The release follows the code input, completing the press that onTouch started.
            mKeyboardActionListener.onReleaseKey(code, false);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // The indicator gets the page count and a fractional position; for example, page 1
        // scrolled a quarter of the way toward page 2 gives 1.25.
        mCategoryIndicatorView.setLineOffset(
                mPalettesAdapter.getCount(), position + positionOffset);
    }

    @Override
    public void onPageSelected(int pagerPosition) {
        // The new page is recorded both in the category and locally, so a later adapter attach
        // returns to it.
        mCategory.setCurrentCategoryPageId(pagerPosition);
        mCurrentPagerPosition = pagerPosition;
    }

    @Override
    public void onPageScrollStateChanged(int state) {}
}
