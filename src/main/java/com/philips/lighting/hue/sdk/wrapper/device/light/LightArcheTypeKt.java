/*
 * Maps each light archetype to an Android drawable resource id for its icon and to a string
 * resource id for its text, using two parallel switches over the same constants. Both are static
 * functions that take the archetype as their receiver parameter; the light point helpers resolve
 * an archetype first and then pass it here. Adding an archetype means adding a case to both
 * switches, or the call falls through to the default and throws.
 */
package com.philips.lighting.hue.sdk.wrapper.device.light;

import com.philips.lighting.hue.sdk.wrapper.domain.clip.LightArchetype;

import kotlin.NoWhenBranchMatchedException;

import ui.resources.common.R;

public final class LightArcheTypeKt {

    /**
     * Returns the icon resource id. Several archetypes share one drawable family: the bulb shapes
     * and the vintage bulb all use bulbs_ drawables, while named product shapes use heroes_
     * drawables. A null argument fails with a NullPointerException before any case is tested,
     * because switching on an enum reads its ordinal.
     */
    public static final int getIcon(LightArchetype $this$icon) {
        switch ($this$icon) {
            case BOLLARD:
                return R.drawable.archetypes_bollard;
            case CEILING_ROUND:
                return R.drawable.archetypes_ceiling_round;
            case CEILING_SQUARE:
                return R.drawable.archetypes_ceiling_square;
            // FLEXIBLE_LAMP uses the desk lamp drawable and GROUND_SPOT below uses the floor spot
            // drawable, so drawable names do not always match constant names.
            case FLEXIBLE_LAMP:
                return R.drawable.archetypes_desk_lamp;
            case DOUBLE_SPOT:
                return R.drawable.archetypes_double_spot;
            case RECESSED_CEILING:
                return R.drawable.archetypes_recessed_ceiling;
            case FLOOR_SHADE:
                return R.drawable.archetypes_floor_shade;
            case FLOOR_LANTERN:
                return R.drawable.archetypes_floor_lantern;
            case GROUND_SPOT:
                return R.drawable.archetypes_floor_spot;
            case PENDANT_LONG:
                return R.drawable.archetypes_pendant_long;
            case PENDANT_ROUND:
                return R.drawable.archetypes_pendant_round;
            case RECESSED_FLOOR:
                return R.drawable.archetypes_recessed_floor;
            case SINGLE_SPOT:
                return R.drawable.archetypes_single_spot;
            case TABLE_SHADE:
                return R.drawable.archetypes_table_shade;
            case TABLE_WASH:
                return R.drawable.archetypes_table_wash;
            case WALL_SHADE:
                return R.drawable.archetypes_wall_shade;
            case WALL_LANTERN:
                return R.drawable.archetypes_wall_lantern;
            case WALL_SPOT:
                return R.drawable.archetypes_wall_spot;
            case CLASSIC_BULB:
                return R.drawable.bulbs_classic;
            case FLOOD_BULB:
                return R.drawable.bulbs_flood;
            case CANDLE_BULB:
                return R.drawable.bulbs_candle;
            case SULTAN_BULB:
                return R.drawable.bulbs_sultan;
            case SPOT_BULB:
                return R.drawable.bulbs_spot;
            case PLUG:
                return R.drawable.devices_plug;
            case HUE_BLOOM:
                return R.drawable.heroes_bloom;
            case HUE_GO:
                return R.drawable.heroes_huego;
            case HUE_PLAY:
                return R.drawable.heroes_hueplay;
            case HUE_IRIS:
                return R.drawable.heroes_iris;
            case HUE_LIGHT_STRIP:
                return R.drawable.heroes_lightstrip;
            case HUE_CENTRIS:
                return R.drawable.heroes_centris;
            case VINTAGE_BULB:
                return R.drawable.bulbs_filament;
            case CHRISTMAS_TREE:
                return R.drawable.other_christmas_tree;
            // UNKNOWN falls back to the same icon as CLASSIC_BULB, so a light with no reported
            // archetype still shows a bulb.
            case UNKNOWN:
                return R.drawable.bulbs_classic;
            // Reached only for a constant that has no case above; it signals at run time that the
            // mapping is incomplete.
            default:
                throw new NoWhenBranchMatchedException();
        }
    }

    /**
     * Returns the string resource id that describes the archetype. The cases follow the same order
     * as getIcon, so each icon keeps its matching text, and a null argument fails in the same way.
     */
    public static final int getIconDescription(LightArchetype $this$iconDescription) {
        switch ($this$iconDescription) {
            case BOLLARD:
                return R.string.Archetype_bollard;
            case CEILING_ROUND:
                return R.string.Archetype_ceilingRound;
            case CEILING_SQUARE:
                return R.string.Archetype_ceilingSquare;
            case FLEXIBLE_LAMP:
                return R.string.Archetype_flexibleLamp;
            case DOUBLE_SPOT:
                return R.string.Archetype_doubleSpot;
            case RECESSED_CEILING:
                return R.string.Archetype_recessedCeiling;
            case FLOOR_SHADE:
                return R.string.Archetype_floorShade;
            case FLOOR_LANTERN:
                return R.string.Archetype_floorLantern;
            case GROUND_SPOT:
                return R.string.Archetype_groundSpot;
            case PENDANT_LONG:
                return R.string.Archetype_pendantLong;
            case PENDANT_ROUND:
                return R.string.Archetype_pendantRound;
            case RECESSED_FLOOR:
                return R.string.Archetype_recessedFloor;
            case SINGLE_SPOT:
                return R.string.Archetype_singleSpot;
            case TABLE_SHADE:
                return R.string.Archetype_tableShade;
            case TABLE_WASH:
                return R.string.Archetype_tableWash;
            case WALL_SHADE:
                return R.string.Archetype_wallShade;
            case WALL_LANTERN:
                return R.string.Archetype_wallLantern;
            case WALL_SPOT:
                return R.string.Archetype_wallSpot;
            case CLASSIC_BULB:
                return R.string.Archetype_classicBulb;
            case FLOOD_BULB:
                return R.string.Archetype_floodBulb;
            case CANDLE_BULB:
                return R.string.Archetype_candleBulb;
            case SULTAN_BULB:
                return R.string.Archetype_sultanBulb;
            case SPOT_BULB:
                return R.string.Archetype_spotBulb;
            case PLUG:
                return R.string.Archetype_plug;
            case HUE_BLOOM:
                return R.string.Archetype_hueBloom;
            case HUE_GO:
                return R.string.Archetype_hueGo;
            case HUE_PLAY:
                return R.string.Archetype_huePlay;
            case HUE_IRIS:
                return R.string.Archetype_hueIris;
            case HUE_LIGHT_STRIP:
                return R.string.Archetype_hueLightStrip;
            case HUE_CENTRIS:
                return R.string.Archetype_Centris;
            case VINTAGE_BULB:
                return R.string.Archetype_vintagebulb;
            case CHRISTMAS_TREE:
                return R.string.Archetype_christmasTree;
            // UNKNOWN reuses the classic bulb text, which matches the classic bulb icon that
            // getIcon chooses for it.
            case UNKNOWN:
                return R.string.Archetype_classicBulb;
            // As in getIcon, only a constant missing from this list lands here, and the call
            // throws instead of returning a resource id.
            default:
                throw new NoWhenBranchMatchedException();
        }
    }
}
