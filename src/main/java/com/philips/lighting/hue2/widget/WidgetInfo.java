/*
 * Parcelable snapshot of one widget's state: its id, the remote action it points at, the next
 * action string sent on click, and whether progress and an overlay are shown. All fields are
 * public and mutable.
 */
package com.philips.lighting.hue2.widget;

import android.os.Parcel;
import android.os.Parcelable;

public class WidgetInfo implements Parcelable
{
    public int appWidgetId;
    public long remoteActionId;
    public String nextWidgetAction;
    public boolean showProgress;
    public boolean showOverlay;

    public static final Creator<WidgetInfo> CREATOR = new Creator<WidgetInfo>()
    {
        @Override
        public WidgetInfo createFromParcel(Parcel in)
        {
            return new WidgetInfo(in);
        }

        @Override
        public WidgetInfo[] newArray(int size)
        {
            return new WidgetInfo[size];
        }
    };

    public WidgetInfo(final int appWidgetId, final long remoteActionId, final String nextWidgetAction, final boolean showProgress, final boolean showOverlay)
    {
        this.appWidgetId = appWidgetId;
        this.remoteActionId = remoteActionId;
        this.nextWidgetAction = nextWidgetAction;
        this.showProgress = showProgress;
        this.showOverlay = showOverlay;
    }

    /**
     * Compares this widgetInfo with another one.
     *
     * @param otherWidgetInfo the other widgetInfo
     * @return true if the widgetInfo is the same
     */
    public boolean isSameAs(WidgetInfo otherWidgetInfo)
    {
        // Sameness uses only the widget id and the remote action id. The next action and both
        // flags are ignored, and null is never the same.
        if (otherWidgetInfo == null)
        {
            return false;
        }
        else
        {
            return appWidgetId == otherWidgetInfo.appWidgetId
                && remoteActionId == otherWidgetInfo.remoteActionId;
        }
    }

    @Override
    public String toString()
    {
        return "WidgetInfo{" + "appWidgetId=" + appWidgetId + ", remoteActionId=" + remoteActionId + ", nextWidgetAction='" + nextWidgetAction + "', showProgress=" + showProgress + ", showOverlay=" + showOverlay + '}';
    }

    @Override
    public int describeContents()
    {
        // Zero signals that this object holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // The order and types written here must match the Parcel constructor exactly, or each
        // later field would be read from the wrong bytes.
        dest.writeInt(appWidgetId);
        dest.writeLong(remoteActionId);
        dest.writeString(nextWidgetAction);
        // Each boolean travels as one byte, 1 or 0, and the reader treats any nonzero byte as
        // true.
        dest.writeByte((byte) (showProgress ? 1 : 0));
        dest.writeByte((byte) (showOverlay ? 1 : 0));
    }

    protected WidgetInfo(Parcel in)
    {
        appWidgetId = in.readInt();
        remoteActionId = in.readLong();
        nextWidgetAction = in.readString();
        showProgress = in.readByte() != 0;
        showOverlay = in.readByte() != 0;
    }

}
