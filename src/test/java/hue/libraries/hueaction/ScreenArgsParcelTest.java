/*
 * Tests that screen arguments passed in intents survive being written to a Parcel and read back
 * through each class's CREATOR. roundTrip writes the value, rewinds the parcel to position 0,
 * reads a new instance and always recycles the parcel. The tests compare the copies by equals, or
 * by identity for a singleton.
 */
package hue.libraries.hueaction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.os.Parcel;
import android.os.Parcelable;

import hue.features.roomzone.Mode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The arguments that screens hand to each other in intents survive the parcel between them. */
@RunWith(RobolectricTestRunner.class)
public class ScreenArgsParcelTest {

    private static <T> T roundTrip(Parcelable value, Parcelable.Creator<T> creator) {
        Parcel parcel = Parcel.obtain();
        try {
            value.writeToParcel(parcel, 0);
            // Without rewinding, the read would start at the end of the written data.
            parcel.setDataPosition(0);
            // The returned object is a new instance built by the creator from the parcel's bytes.
            return creator.createFromParcel(parcel);
        } finally {
            parcel.recycle();
        }
    }

    @Test
    public void colorPickerArgsKeepEveryField() {
        ColorPickerArgs.LightColorPickerArgs args = new ColorPickerArgs.LightColorPickerArgs(
                "7", 0xff3366cc, SpectrumArg.ColorTemperature, 128, HeaderExtra.OnOffSwitchWithContextualButton);
        ColorPickerArgs.LightColorPickerArgs copy = (ColorPickerArgs.LightColorPickerArgs)
                roundTrip(args, ColorPickerArgs.LightColorPickerArgs.CREATOR);
        // Equality covers the data class as a whole; the getter checks pin down the colour and
        // brightness themselves.
        assertEquals(args, copy);
        assertEquals(0xff3366cc, copy.getRgbColor());
        assertEquals(128, copy.getBrightness());
    }

    @Test
    public void roomZoneModeKeepsItsIdentity() {
        // assertSame requires ZoneCreation's CREATOR to return the existing INSTANCE rather than a
        // new object.
        assertSame(Mode.ZoneCreation.INSTANCE, roundTrip(Mode.ZoneCreation.INSTANCE, Mode.ZoneCreation.CREATOR));
        // Edit carries its group id, so its copy is compared by equals rather than identity.
        assertEquals(new Mode.Edit(5), roundTrip(new Mode.Edit(5), Mode.Edit.CREATOR));
    }
}
