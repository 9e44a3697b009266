/*
 * The calls a room screen accepts from RoomPresenter: header content and colours, page and button
 * setup, errors, and the scene glow. Page and button indexes follow the order of the pages passed
 * to setPages.
 */
package com.philips.lighting.hue2.fragment.room;

import android.graphics.Bitmap;
import android.widget.CompoundButton;
import android.widget.SeekBar;

import com.philips.lighting.hue.sdk.wrapper.domain.HueError;
import com.philips.lighting.hue2.fragment.BaseFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * The room screen as its presenter drives it: the header (title, switch, brightness, colours),
 * the option buttons and the pages they show (0 lights, 1 scenes, 2 colours), and the glow of a
 * recalled scene.
 */
public interface RoomView {
    void setSliderListener(SeekBar.OnSeekBarChangeListener listener);

    void setSwitchListener(CompoundButton.OnCheckedChangeListener listener);

    /**
     * btnIndex uses the page indexes. RoomPresenter hides button 2 when the room has no colour
     * lights.
     */
    void setButtonVisible(int btnIndex, boolean enabled);

    void setPages(ArrayList<BaseFragment> fragments);

    void notifyPagesChanged();

    /**
     * index counts into the list given to setPages.
     */
    void selectPage(int index);

    void setColorButtonImage(boolean showColorButton);

    void setButtonSelected(int btnIndex, boolean selected);

    void setBadgeCount(int badgeCount);

    void setBadgeVisible2(boolean visible);

    void setTitle(String name, int textColor);

    /**
     * RoomPresenter passes brightness times 100 divided by Light.MAX_BRIGHTNESS, rounded down.
     */
    void setBrightnessPercentage(int briPercentage);

    void setBrightnessTextColor(int color);

    void fadeHeader(boolean isEditScene);

    void setLightsOn(boolean lightsOn);

    void setHeaderColor(int color);

    void setBrightness(int progress, boolean animate);

    void setHeaderImage(Bitmap bitmap);

    void setHeaderVisible(boolean show);

    void setHomeButtonColor(int color);

    void setMoreButtonColor(int color);

    void setLightStatusBar(int background);

    void refreshView();

    void showErrors(List<HueError> errors);

    /**
     * RoomPresenter passes the group's light colours and the values the scenes page reports for
     * the recalled scene.
     */
    void showGlow(int[] colors, int[] stops);

    void clearGlow();

    void setMoreEnabled(boolean enabled);
}
