/*
 * Handler that links an OnBackPressedCallback to a NavigationEventDispatcher and keeps an
 * effective enabled flag. Method b stores whether the owner wants the handler enabled and, when
 * the combined flag changes, asks the shared processor to refresh its enabled handlers. Method a
 * detaches the handler, reaching into the dispatcher and processor state by field name through
 * Hidden.
 */
package d;

import androidx.activity.OnBackPressedCallback;
import androidx.navigationevent.NavigationEventDispatcher;
import androidx.navigationevent.NavigationEventInfo;
import androidx.navigationevent.NavigationEventProcessor;
import app.util.Hidden;
import java.util.Collection;
import java.util.Set;
import kotlin.collections.EmptyList;

public final class q_2 {
    /**
     * This stays null until code outside this class assigns it; while it is null, a does nothing
     * and b only updates its flags.
     */
    public NavigationEventDispatcher e;
    public final NavigationEventInfo a;
    public final EmptyList b;
    public final EmptyList c;
    /**
     * Effective state: the callback's isEnabled combined with the last wish given to b, so a wish
     * of true with a disabled callback gives false.
     */
    public boolean d;
    public final OnBackPressedCallback f;
    public boolean g;

    public q_2(OnBackPressedCallback callback, NavigationEventInfo dispatcher) {
        boolean enabled = callback.isEnabled();
        this.a = dispatcher;
        EmptyList initial = EmptyList.INSTANCE;
        this.b = initial;
        this.c = initial;
        this.d = enabled;
        this.f = callback;
        this.g = true;
    }

    public final void a() {
        NavigationEventDispatcher owner = this.e;
        // The result of the set removal gates all the steps below, so a repeated call, or a call
        // for a handler that was never added, changes nothing.
        if (owner != null && Hidden.<Set<?>>get(owner, "handlers").remove(this)) {
            NavigationEventProcessor dispatcher = owner.getSharedProcessor$navigationevent();
            dispatcher.getClass();
            if (equals(Hidden.get(dispatcher, "inProgressHandler"))) {
                // If this handler owns an in-progress gesture with direction -1, the callback gets
                // handleOnBackCancelled before the in-progress fields are cleared.
                if (Hidden.<Integer>get(dispatcher, "inProgressDirection") == -1) {
                    this.f.handleOnBackCancelled();
                }
                Hidden.set(dispatcher, "inProgressHandler", null);
                Hidden.set(dispatcher, "inProgressDirection", 0);
                Hidden.set(dispatcher, "inProgressInput", null);
            }
            Hidden.<Collection<?>>get(dispatcher, "overlayHandlers").remove(this);
            Hidden.<Collection<?>>get(dispatcher, "defaultHandlers").remove(this);
            this.e = null;
            dispatcher.refreshEnabledHandlers();
        }
    }

    public final void b(boolean wantsEnabled) {
        this.g = wantsEnabled;
        boolean enabled = wantsEnabled && this.f.isEnabled();
        // A refresh runs only on a real change, so calling b(false) twice triggers at most one
        // refresh.
        if (this.d != enabled) {
            this.d = enabled;
            NavigationEventDispatcher owner = this.e;
            if (owner != null) {
                NavigationEventProcessor dispatcher = owner.getSharedProcessor$navigationevent();
                if (dispatcher != null) {
                    dispatcher.refreshEnabledHandlers();
                }
            }
        }
    }
}
