package com.philips.lighting.hue2.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.philips.lighting.hue2.R;
import com.philips.lighting.hue2.util.DimensionUtils;
import com.philips.lighting.hue2.common.v.IconRenderer;
import com.philips.lighting.hue2.common.v.RemoteAction;
import com.philips.lighting.hue2.common.v.WidgetEvent;

public class HueAppWidgetProvider_1x1 extends BaseHueAppWidgetProvider
{
    private final WidgetHelper helper = new WidgetHelper();

    /**
     * Densities above xhdpi (320 dpi) draw the icon at 85% of the widget's smaller side, others at
     * 75%.
     */
    private static float getIconScale(Context context)
    {
        // icons are drawn larger on screens denser than xhdpi
        final int currentDpi = context.getResources().getDisplayMetrics().densityDpi;
        return (currentDpi > DisplayMetrics.DENSITY_XHIGH) ? 0.85f : 0.75f;
    }

    @Override
    protected void handleEvent(Context context, WidgetEvent event, WidgetInfo widgetInfo)
    {
        super.handleEvent(context, event, widgetInfo);
        switch (event)
        {
            case SceneDeleted:
                // Only SceneDeleted shows a toast; every other event is handled by super alone.
                String toastMessage = context.getResources().getString(R.string.Toast_1x1WidgetEmpty);
                showToast(context, toastMessage, Toast.LENGTH_SHORT);
                break;
        }
    }

    @Override
    public boolean hasActiveWidgets(Context context)
    {
        return helper.getWidgetStore(context).hasWidgets(IconRenderer.WidgetType.Widget_1x1);
    }

    @Override
    public WidgetInfo getWidgetInfo(Context context)
    {
        return helper.getWidgetStore(context).getWidgetInfo(IconRenderer.WidgetType.Widget_1x1);
    }

    /**
     * Updates and invalidates a hueWidget with given id and given widgetInfo element.
     *
     * @param context       the current context
     * @param widgetInfo    the widgetInfo that should be written into the hueWidget
     * @param appWidgetBase the app widget manager that receives the new views
     */
    @Override
    public void updateWidget(Context context, WidgetInfo widgetInfo, AppWidgetManager appWidgetBase)
    {
        // With no stored remote action the widget is left as it is and no views are sent.
        RemoteAction remoteAction = helper.getWidgetStore(context).getRemoteAction(widgetInfo.appWidgetId);
        if (remoteAction == null)
        {
            return;
        }

        PendingIntent clickActionPendingIntent = BaseHueAppWidgetProvider.createActionPendingIntent(context, widgetInfo.nextWidgetAction, widgetInfo.appWidgetId, remoteAction.getId(), HueAppWidgetProvider_1x1.class);

        int layoutResId = R.layout.widget_cell;
        RemoteViews views = new RemoteViews(context.getPackageName(), layoutResId);

        Bitmap mScene = createSceneBitmap(context, remoteAction, widgetInfo.appWidgetId);
        views.setImageViewBitmap(R.id.image_view, mScene);
        views.setViewVisibility(R.id.progress_spinner, widgetInfo.showProgress ? View.VISIBLE : View.GONE);
        views.setViewVisibility(R.id.circle_overlay, widgetInfo.showOverlay ? View.VISIBLE : View.GONE);
        views.setOnClickPendingIntent(R.id.image_view, clickActionPendingIntent);
        views.setTextViewText(R.id.title, remoteAction.getName());

        // Title padding is only set when a scene bitmap exists, since the offset depends on its
        // height.
        if (mScene != null)
        {
            int offsetPx = computeTitleOffset(context, widgetInfo.appWidgetId, mScene.getHeight());
            views.setViewPadding(R.id.title_wrapper, 0, offsetPx, 0, 0);
        }

        // nextWidgetAction must be non-null here. The OFF label shows only when the next action is
        // the off action and the stored action id matches this remote action.
        if (widgetInfo.nextWidgetAction.equals("com.philips.lighting.hue2.widget.ACTION_WIDGET_OFF") && widgetInfo.remoteActionId == remoteAction.getId())
        {
            views.setViewVisibility(R.id.off_tx, View.VISIBLE);
            int minWidth = helper.getWidgetWidthDp(context, widgetInfo.appWidgetId);
            float textSizeScale = helper.getOffTextSize(minWidth, context.getResources());
            // The label size depends on the widget's width in dp and is applied in dip units.
            views.setTextViewTextSize(R.id.off_tx, TypedValue.COMPLEX_UNIT_DIP, textSizeScale);
        }
        else
        {
            views.setViewVisibility(R.id.off_tx, View.GONE);
        }

        appWidgetBase.updateAppWidget(widgetInfo.appWidgetId, views);
    }

    private int computeTitleOffset(Context context, int widgetId, int sceneBitmapHeight)
    {
        // compute the offset respecting the 10% margin rule and constraint that the title label should not be hidden
        Resources res = context.getResources();
        int labelMargin = res.getDimensionPixelSize(R.dimen.hue_app_widget_label_margin);
        int labelHeight = res.getDimensionPixelSize(R.dimen.hue_app_widget_label_height);

        // Converted from the widget's width in dp, which this method uses as the widget height.
        int widgetHeightPx = Math.round(DimensionUtils.dpToPx(helper.getWidgetWidthDp(context, widgetId), res));
        // Example: 300px widget and 8px label margin gives round(30) - 8 = 22px. Margins larger
        // than 10% clamp to 0.
        int desiredOffset = Math.max(Math.round(widgetHeightPx * 0.1f) - labelMargin, 0);
        // if not enough available space, take all what is available
        int maxOffset = widgetHeightPx - sceneBitmapHeight - labelMargin - labelHeight;
        // Example: 300px widget, 255px bitmap, 8px margin and 20px label height gives a maximum of
        // 17, so 17 is used instead of 22.
        return Math.min(desiredOffset, maxOffset);
    }

    /**
     * Stores the widgetInfo for the 1x1 widget type.
     *
     * @param context    the current context
     * @param widgetInfo the widget information
     */
    @Override
    public void saveWidgetInfo(Context context, WidgetInfo widgetInfo)
    {
        helper.getWidgetStore(context).saveWidgetInfo(widgetInfo, IconRenderer.WidgetType.Widget_1x1);
    }

    @Override
    public void resetWidget(Context context)
    {
        helper.getWidgetStore(context).reset(IconRenderer.WidgetType.Widget_1x1);
    }

    /**
     * Create a scene bitmap from the given RemoteAction for a given hueWidget id.
     *
     * @param context    the current context
     * @param remoteAction the RemoteAction
     * @param widgetId     the id of the hueWidget
     * @return the scene bitmap
     */
    public Bitmap createSceneBitmap(Context context, RemoteAction remoteAction, int widgetId)
    {
        IconRenderer renderer = helper.getIconRenderer(context);
        int widgetWidthDp = helper.getWidgetWidthDp(context, widgetId);
        int widgetHeightDp = helper.getWidgetHeightDp(context, widgetId);
        float iconScale = getIconScale(context);

        // The smaller side keeps the bitmap square and within the widget. Example: if the smaller
        // side converts to 160px, 0.75 scale gives 120px.
        int widgetSizePx = Math.round(DimensionUtils.dpToPx(Math.min(widgetHeightDp, widgetWidthDp), context.getResources()) * iconScale);

        // A size that rounds to 0 falls back to the renderer's unscaled bitmap.
        if (widgetSizePx == 0)
        {
            return renderer.createBitmap(remoteAction);
        }
        else
        {
            return renderer.createScaledBitmap(remoteAction, widgetSizePx, widgetSizePx);
        }
    }
}
