/*
 * Finds a group class's icon by reflection, reading the drawable resource field named group_class_
 * plus the enum constant's name lowercased in the root locale.
 */
package hue.libraries.uicomponents.icons;

import com.philips.lighting.hue.sdk.wrapper.domain.resource.GroupClass;
import com.philips.lighting.hue2.R;

import java.util.Locale;

/**
 * Each class's icon is the drawable group_class_&lt;name&gt;.
 */
public final class GroupClassIconMapper implements IconMapper {
    @Override
    public int getIconRes(GroupClass groupClass) {
        try {
            return R.drawable.class.getField("group_class_" + groupClass.name().toLowerCase(Locale.ROOT)).getInt(null);
        } catch (ReflectiveOperationException e) {
            // A class with no such field fails with an unchecked exception.
            throw new IllegalArgumentException("No icon for " + groupClass, e);
        }
    }
}
