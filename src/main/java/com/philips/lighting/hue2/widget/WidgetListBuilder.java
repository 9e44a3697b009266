/*
 * Builds the RemoteViews rows of a widget that shows several actions. The actions are laid out in
 * order, columnCount to a row, for at most cellSize rows. Each cell gets the action's icon and
 * name, plus a tap broadcast to the 4x1 provider. Only the cell whose id matches the saved
 * WidgetInfo shows its progress, overlay or off label.
 */
package com.philips.lighting.hue2.widget;

import android.content.Context;
import android.view.View;
import android.widget.RemoteViews;

import com.philips.lighting.hue2.R;
import com.philips.lighting.hue2.common.v.IconRenderer;
import com.philips.lighting.hue2.common.v.RemoteAction;

import java.util.ArrayList;
import java.util.List;

/**
 * The cells of a widget of several actions, a row of cells per row of the widget, one cell an
 * action in the actions' order. The cell of the action last tapped shows that tap's state.
 */
public class WidgetListBuilder {
    private final Context context;
    private final IconRenderer renderer;

    public WidgetListBuilder(Context context) {
        this.context = context;
        // One renderer draws every cell's icon for this builder.
        this.renderer = new WidgetHelper().getIconRenderer(context);
    }

    public List<RemoteViews> buildRows(WidgetListParams params, WidgetInfo widgetInfo) {
        List<RemoteViews> rows = new ArrayList<>();
        // Rows stop at cellSize, so actions past rows times columns are not shown. With 7 actions,
        // 4 columns and 2 rows, the rows hold actions 0-3 and 4-6. With 1 row, only actions 0-3
        // are shown.
        for (int first = 0; first < params.remoteActions.size() && rows.size() < params.cellSize; first += params.columnCount) {
            RemoteViews row = new RemoteViews(context.getPackageName(), R.layout.widget_row);
            // The last row may be short.
            for (int index = first; index < Math.min(first + params.columnCount, params.remoteActions.size()); index++) {
                row.addView(R.id.widget_row, buildCell(params.appWidgetId, params.remoteActions.get(index), widgetInfo));
            }
            rows.add(row);
        }
        return rows;
    }

    private RemoteViews buildCell(int appWidgetId, RemoteAction remoteAction, WidgetInfo widgetInfo) {
        // Matching is by remote action id. A cell that was not tapped always offers a recall.
        boolean tapped = widgetInfo.remoteActionId == remoteAction.getId();
        String nextAction = tapped ? widgetInfo.nextWidgetAction : BaseHueAppWidgetProvider.ACTION_WIDGET_RECALL;
        RemoteViews cell = new RemoteViews(context.getPackageName(), R.layout.widget_cell);
        cell.setImageViewBitmap(R.id.image_view, renderer.createBitmap(remoteAction));
        cell.setTextViewText(R.id.title, remoteAction.getName());
        cell.setViewVisibility(R.id.progress_spinner, tapped && widgetInfo.showProgress ? View.VISIBLE : View.GONE);
        cell.setViewVisibility(R.id.circle_overlay, tapped && widgetInfo.showOverlay ? View.VISIBLE : View.GONE);
        // The off label appears only on the tapped cell when its next tap turns lights off.
        cell.setViewVisibility(R.id.off_tx, tapped && BaseHueAppWidgetProvider.ACTION_WIDGET_OFF.equals(nextAction) ? View.VISIBLE : View.GONE);
        // The intent carries the next action, so each tap alternates between recall and off for
        // that cell.
        cell.setOnClickPendingIntent(R.id.image_view, BaseHueAppWidgetProvider.createActionPendingIntent(context, nextAction,
                appWidgetId, remoteAction.getId(), HueAppWidgetProvider_4x1.class));
        return cell;
    }

    /** The widget's rows (cellSize) and columns of cells, and its actions. */
    public static class WidgetListParams {
        /**
         * cellSize is the number of rows.
         */
        final int cellSize;
        final int columnCount;
        final int appWidgetId;
        final List<RemoteAction> remoteActions;

        public WidgetListParams(int cellSize, int columnCount, int appWidgetId, List<RemoteAction> remoteActions) {
            this.cellSize = cellSize;
            this.columnCount = columnCount;
            this.appWidgetId = appWidgetId;
            this.remoteActions = remoteActions;
        }
    }
}
