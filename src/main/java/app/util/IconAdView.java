/*
 * Shows a full-screen dimmed overlay holding a panel of icon ads: a top bar, a close button and a
 * RecyclerView grid fed by IconsAdapter. receiveIconAdsData stores and sorts the items and tells
 * the listener of success once. showIconAds then builds the panel from those items and attaches it
 * to the Activity's content. The items, the adapter and the closed flag are shared by these paths,
 * and closing removes the overlay, notifies the listener and cancels the view's pending requests.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.common.common.utils.DevicesUtils;
import com.jh.utils.AppUtil;
import com.jh.utils.DAULogger;
import com.safedk.android.analytics.brandsafety.DetectTouchUtils;
import com.self.api.base.BaseView;
import com.self.api.icon.IconsAdapter;

import java.util.List;

public class IconAdView extends BaseView {

    private volatile AdInfo listener;
    /**
     * Guards the close handler against running twice; showIconAds resets it so a later show can be
     * closed again.
     */
    private volatile boolean closed = false;
    /**
     * Makes onReceiveIconsSuccess fire at most once per view, even when receiveIconAdsData is
     * called again with new items.
     */
    private volatile boolean successReported = false;
    private IconsAdapter iconsAdapter;
    private List<IconItem> iconItems;

    public IconAdView(final Context context, final int position, final String adAppId,
                      final String adCode, final AdInfo listener) {
        super(context, "icon", position, adAppId, adCode, listener);
        this.listener = listener;
    }

    /**
     * Size, column count and drawable names come from IconViewInfo, and iconItems must already be
     * set by receiveIconAdsData because the item loop below dereferences it.
     */
    private void buildIconContainer(final RelativeLayout container) {
        RelativeLayout parentLayout = new RelativeLayout(ctx);
        final IconViewInfo info = IconViewInfo.forContext(ctx);
        logDebug("icon container: isPad: " + info.pad + ", landscape: " + info.landscape);
        // Fallback height of 62dp, kept when the bar drawable cannot be loaded or measured.
        int topBarHeightPixel = DisplayUtils.dp2px(ctx, 62);
        RelativeLayout topBar = new RelativeLayout(ctx);
        // The bar needs an id so the grid layout can be placed under it with RelativeLayout.BELOW.
        topBar.setId(generateViewId());
        try {
            Drawable topBarDrawable = ctx.getResources().getDrawable(
                    ResourceHelper.getIdByName("drawable", info.backgroundName));
            topBar.setBackground(topBarDrawable);
            int w = topBarDrawable.getIntrinsicWidth();
            int h = topBarDrawable.getIntrinsicHeight();
            // Scales the bar to the panel width while keeping the drawable's aspect ratio: a width
            // of 918 and a 750x150 drawable give 918*150/750 = 183 after integer division. A zero
            // intrinsic width throws here and falls to the catch.
            topBarHeightPixel = info.width * h / w;
            logDebug("topBar w: " + info.width + ", h: " + topBarHeightPixel);
        } catch (Exception e) {
            logDebug("icon top background get fail: " + e);
            // On any failure the blue color replaces whatever background was set, and the bar
            // keeps the 62dp height.
            topBar.setBackgroundColor(Color.BLUE);
        }
        RelativeLayout.LayoutParams paramsTopBar = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, topBarHeightPixel);
        paramsTopBar.addRule(RelativeLayout.CENTER_HORIZONTAL);
        parentLayout.addView(topBar, paramsTopBar);

        View closeView;
        try {
            closeView = new View(ctx);
            closeView.setBackground(ctx.getResources().getDrawable(
                    ResourceHelper.getIdByName("drawable", info.closeIconName)));
        } catch (Exception e) {
            // If the close drawable is missing, a white TextView showing a blue "X" stands in as
            // the close button.
            TextView textView = new TextView(ctx);
            closeView = textView;
            closeView.setId(generateViewId());
            textView.setGravity(Gravity.CENTER);
            textView.setBackgroundColor(Color.WHITE);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            textView.setText("X");
            textView.setTextColor(Color.BLUE);
        }
        closeView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(final View v) {
                // closed is checked and set first so a second tap does nothing.
                if (closed) {
                    return;
                }
                closed = true;
                logDebug("点击关闭");
                // Removes the whole overlay, not just the panel, by detaching container from its
                // parent.
                if (container != null) {
                    container.removeAllViews();
                    ViewGroup parent = (ViewGroup) container.getParent();
                    if (parent != null) {
                        parent.removeView(container);
                    }
                }
                // The listener is told before the adapter is released and the tagged requests are
                // cancelled.
                listener.onClosedAd(null);
                releaseAdapter();
            }
        });
        // A 20dp square pinned to the top-right corner with 8dp top and right margins, drawn over
        // the bar because it is added after it.
        RelativeLayout.LayoutParams paramClose = new RelativeLayout.LayoutParams(
                DisplayUtils.dp2px(ctx, 20), DisplayUtils.dp2px(ctx, 20));
        paramClose.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        paramClose.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        paramClose.setMargins(0, DisplayUtils.dp2px(ctx, 8), DisplayUtils.dp2px(ctx, 8), 0);
        parentLayout.addView(closeView, paramClose);

        RelativeLayout childLayout = new RelativeLayout(ctx);
        childLayout.setBackgroundColor(info.backgroundColor);
        RelativeLayout.LayoutParams recyLayoutParam = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        recyLayoutParam.addRule(RelativeLayout.BELOW, topBar.getId());
        parentLayout.addView(childLayout, recyLayoutParam);

        int columns = info.columns;
        RecyclerView recyclerView = new RecyclerView(ctx);
        // The adapter shares the listener and the inherited volleySingleton, whose requests
        // releaseAdapter later cancels by tag.
        iconsAdapter = new IconsAdapter(ctx, listener, volleySingleton);
        GridLayoutManager layoutManager = new GridLayoutManager(ctx, columns);
        recyclerView.setAdapter(iconsAdapter);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setVerticalScrollBarEnabled(true);
        childLayout.addView(recyclerView, new ViewGroup.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        iconsAdapter.setIconViewInfo(info);
        iconsAdapter.setIconItems(iconItems);
        // Each non-null item is reported as shown; requiredNetwork is true only when the item is
        // online and AppUtil.canOnlineInstall accepts its package.
        for (IconItem item : iconItems) {
            if (item != null) {
                boolean requiredNetwork = item.isOnline()
                        && AppUtil.canOnlineInstall(ctx, item.getPackageName());
                listener.onShowIconView(item.getIconId(), requiredNetwork);
            }
        }
        // The panel takes its pixel size from IconViewInfo and is centred in the overlay.
        RelativeLayout.LayoutParams paramsIcon = new RelativeLayout.LayoutParams(info.width, info.height);
        paramsIcon.addRule(RelativeLayout.CENTER_IN_PARENT);
        container.addView(parentLayout, paramsIcon);
    }

    private void logDebug(String log) {
        DAULogger.LogDByDebug("iconView " + log);
    }

    /**
     * Bubble sort in place by ascending sortIndex; it swaps only on a strict greater-than, so
     * equal indexes keep their received order. For indexes [3, 1, 2], the first pass moves 3 to
     * the end to give [1, 2, 3]. Lists of zero or one item are left untouched.
     */
    private void sortIconItems(List<IconItem> items) {
        int length = items.size();
        for (int i = 0; i < length - 1; i++) {
            for (int j = 0; j < length - i - 1; j++) {
                if (items.get(j).getSortIndex() > items.get(j + 1).getSortIndex()) {
                    IconItem temp = items.get(j);
                    items.set(j, items.get(j + 1));
                    items.set(j + 1, temp);
                }
            }
        }
    }

    private void releaseAdapter() {
        // Cancels the queued Volley requests tagged "iconView" and drops this view's adapter
        // reference.
        volleySingleton.getRequestQueue().cancelAll("iconView");
        if (iconsAdapter != null) {
            iconsAdapter = null;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        boolean isVisible = true;
        if (!isVisible) {
            setMeasuredDimension(0, 0);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    /**
     * Builds a fresh overlay on each call; ctx must be an Activity because the overlay is attached
     * with addContentView, and receiveIconAdsData must have run first.
     */
    public void showIconAds() {
        logDebug("showIconAds" );
        closed = false;
        RelativeLayout layoutAll = new RelativeLayout(ctx);
        // An empty click listener makes the overlay consume taps so they do not reach the views
        // underneath.
        layoutAll.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        // Alpha 180 of 255 dims the screen behind the panel.
        layoutAll.setBackgroundColor(Color.argb(180, 30, 30, 30));
        buildIconContainer(layoutAll);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        ((Activity) ctx).addContentView(layoutAll, layoutParams);
    }

    /**
     * Keeps a reference to the caller's list and sorts it in place, so the caller sees the new
     * order too. If the panel is already built, the adapter gets the sorted items at once.
     */
    @Override
    public void receiveIconAdsData(List<IconItem> items) {
        logDebug("receiveIconAdsData: " + items);
        iconItems = items;
        sortIconItems(items);
        if (iconsAdapter != null) {
            iconsAdapter.setIconItems(iconItems);
        }
        if (!successReported) {
            listener.onReceiveIconsSuccess(null, iconItems);
            successReported = true;
        }
    }

    /**
     * Each touch goes to DetectTouchUtils before normal dispatch, and the result from super
     * decides whether it is consumed.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        DetectTouchUtils.viewOnTouch("com.android.billingclient", this, event);
        return super.dispatchTouchEvent(event);
    }

    /**
     * Pixel size, grid columns and resource names for the panel. The field defaults match phone
     * portrait except the size, which each factory sets.
     */
    public static class IconViewInfo {

        public int height;

        public int width;

        public int columns = 2;

        public boolean landscape = false;

        public boolean pad = false;

        public String backgroundName = "icon_back_bar";

        public String closeIconName = "icon_close";

        public int backgroundColor = Color.rgb(203, 220, 252);

        /**
         * Chooses one of four layouts from the tablet check and the orientation at the moment the
         * panel is built.
         */
        public static IconViewInfo forContext(final Context context) {
            boolean isLandscape = context.getResources().getConfiguration().orientation ==
                    Configuration.ORIENTATION_LANDSCAPE;
            if (DevicesUtils.isTablet(context)) {
                return isLandscape ? padLandscape(context) : padPortrait(context);
            }
            return isLandscape ? phoneLandscape(context) : phonePortrait(context);
        }

        public static IconViewInfo padLandscape(final Context context) {
            IconViewInfo info = new IconViewInfo();
            info.pad = true;
            info.landscape = true;
            info.columns = 4;
            info.backgroundName = "icon_back_bar_land_tab";
            info.width = (int) (DisplayUtils.getScreenWidth(context) * 0.7);
            info.height = (int) (DisplayUtils.getScreenHeight(context) * 0.85);
            return info;
        }

        public static IconViewInfo phoneLandscape(final Context context) {
            IconViewInfo info = new IconViewInfo();
            info.pad = false;
            info.landscape = true;
            info.columns = 4;
            info.backgroundName = "icon_back_bar_land";
            info.width = (int) (DisplayUtils.getScreenWidth(context) * 0.68);
            info.height = (int) (DisplayUtils.getScreenHeight(context) * 0.82);
            return info;
        }

        public static IconViewInfo padPortrait(final Context context) {
            IconViewInfo info = new IconViewInfo();
            info.pad = true;
            info.landscape = false;
            info.columns = 2;
            info.backgroundName = "icon_back_bar_tab";
            info.width = (int) (DisplayUtils.getScreenWidth(context) * 0.78);
            info.height = (int) (DisplayUtils.getScreenHeight(context) * 0.80);
            return info;
        }

        /**
         * Sizes are truncated to int: a 1080x2340 screen gives a width of 918 and a height of
         * 1989.
         */
        public static IconViewInfo phonePortrait(final Context context) {
            IconViewInfo info = new IconViewInfo();
            info.pad = false;
            info.landscape = false;
            info.columns = 2;
            info.backgroundName = "icon_back_bar";
            info.width = (int) (DisplayUtils.getScreenWidth(context) * 0.85);
            info.height = (int) (DisplayUtils.getScreenHeight(context) * 0.85);
            return info;
        }
    }
}
