/*
 * Presents the bridge's timers to a list view and turns the view's events into bridge calls. A
 * tapped row opens its timer through the navigator. The toggle sends the opposite of the row's
 * enabled state. A swipe raises the dragging flag and asks the notifier to confirm; the answer
 * then either deletes the timer or redraws the list. Every bridge reply comes through one shared
 * callback, which posts a view refresh to the main thread through the runner.
 */
package com.philips.lighting.hue2.fragment.routines.timers;

import com.philips.lighting.hue.sdk.wrapper.connection.BridgeResponseCallback;
import com.philips.lighting.hue.sdk.wrapper.domain.resource.Schedule;
import com.philips.lighting.hue2.R;
import com.philips.lighting.hue2.fragment.routines.ReorderCallback;
import com.philips.lighting.hue2.fragment.routines.Routine;
import com.philips.lighting.hue2.fragment.routines.RoutineActionHandler;
import com.philips.lighting.hue2.state.NavigationHelper;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import platform.hue.core.tasks.BackgroundRunner;

/**
 * The timers list: a row opens its timer, its button starts or stops it, a swipe deletes it once
 * confirmed. While a swiped row waits for its answer the list is not rebuilt under it.
 */
public class TimersPresenter implements ReorderCallback.RoutineSwipeListener<Routine.TimerItem>, RoutineActionHandler {
    private final TimersView view;
    private final TimersRepository repository;
    private final TimerNotifier notifier;
    private final NavigationHelper navigator;
    private final BackgroundRunner runner;
    /**
     * Set by a swipe and cleared as soon as the notifier answers; the view reads it through
     * isDragging.
     */
    private boolean dragging;

    /**
     * One callback shared by toggling and deleting. It ignores the return code, responses and
     * errors, so the list refreshes after a failed change too.
     */
    private final BridgeResponseCallback refreshWhenDone;

    public TimersPresenter(TimersView view, TimersRepository repository, TimerNotifier notifier,
            NavigationHelper navigator, BackgroundRunner runner) {
        this.view = view;
        this.repository = repository;
        this.notifier = notifier;
        this.navigator = navigator;
        this.runner = runner;
        // The refresh is routed through runOnMain so that the view is always touched on the main
        // thread, whatever thread the bridge reply arrives on.
        refreshWhenDone = (bridge, returnCode, responses, errors) -> runOnMain(view::refreshTimers);
    }

    public Function2<Routine.TimerItem, Integer, Unit> getItemListener() {
        return (item, position) -> {
            navigator.openTimer(item.getId());
            return Unit.INSTANCE;
        };
    }

    public List<Schedule> getTimers() {
        return repository.getTimers();
    }

    public boolean isDragging() {
        return dragging;
    }

    public String getScreenInfo() {
        return "timers_overview";
    }

    @Override
    public void onTimerToggled(Routine.TimerItem item) {
        // The new state is the inverse of the row's state. For example, an enabled row sends
        // running=false, which stops that timer.
        repository.setRunning(item.getId(), !item.isEnabled(), refreshWhenDone);
    }

    @Override
    public void onItemSwiped(final Routine.TimerItem item) {
        dragging = true;
        notifier.confirm(confirmed -> {
            // Cleared before acting, so the refresh that follows either answer already sees the
            // list as not dragging.
            dragging = false;
            if (Boolean.TRUE.equals(confirmed)) {
                repository.delete(item.getId(), refreshWhenDone);
            } else {
                // Declining makes no bridge call; the list is only redrawn from the current
                // timers.
                view.refreshTimers();
            }
        }, R.string.FromOtherApps_DeleteConfirmation);
    }

    private void runOnMain(Runnable task) {
        // The runner takes a Kotlin function that returns Unit, so the Runnable is wrapped in one.
        runner.runOnMain(() -> {
            task.run();
            return Unit.INSTANCE;
        });
    }
}
