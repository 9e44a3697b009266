package hue.libraries.uicomponents.icons;

import com.philips.lighting.hue.sdk.wrapper.domain.resource.GroupClass;

/**
 * The icon (drawable resource) that stands for a room or zone of a class.
 */
public interface IconMapper {
    int getIconRes(GroupClass groupClass);
}
