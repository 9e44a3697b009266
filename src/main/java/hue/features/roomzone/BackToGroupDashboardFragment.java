/*
 * Acts as a navigation end point that closes the hosting activity and returns whether a group was
 * deleted. When the fragment resumes it reads its navigation arguments, puts the groupDeleted flag
 * into a result intent under GROUP_DELETED_ARG, sets RESULT_OK and finishes the activity. It
 * defines no layout of its own.
 */
package hue.features.roomzone;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.navigation.NavArgsLazy;

import kotlin.jvm.internal.Reflection;

import timber.log.Timber;

import java.util.HashMap;

public final class BackToGroupDashboardFragment extends Fragment {
    /**
     * Arguments are parsed from the fragment's bundle on first access through getNavArgs;
     * ArgumentsProvider throws IllegalStateException if the fragment has no arguments.
     */
    private final NavArgsLazy<BackToGroupDashboardFragmentArgs> argsDelegate$delegate = new NavArgsLazy<>(Reflection.getOrCreateKotlinClass(BackToGroupDashboardFragmentArgs.class), new ArgumentsProvider(this));
    private HashMap _$_findViewCache;

    @Override
    public void onResume() {
        super.onResume();
        Timber.d("zonesetup::BackToGroupDashboardFragment is reached, groupDeleted=" + getNavArgs().getGroupDeleted(), new Object[0]);
        Intent putExtra = new Intent().putExtra("GROUP_DELETED_ARG", getNavArgs().getGroupDeleted());
        // Throws NullPointerException when resumed while not attached to an activity.
        Activity activity = getActivity();
        if (activity != null) {
            // The result must be set before finish() to reach the caller.
            activity.setResult(Activity.RESULT_OK, putExtra);
            Activity activity2 = getActivity();
            if (activity2 != null) {
                activity2.finish();
            } else {
                throw new NullPointerException();
            }
        } else {
            throw new NullPointerException();
        }
    }

    public void _$_clearFindViewByIdCache() {
        HashMap hashMap = this._$_findViewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    public final BackToGroupDashboardFragmentArgs getNavArgs() {
        NavArgsLazy<BackToGroupDashboardFragmentArgs> argsLazy = this.argsDelegate$delegate;
        return (BackToGroupDashboardFragmentArgs) argsLazy.getValue();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        _$_clearFindViewByIdCache();
    }
}
