/*
 * Ties a subclass's broadcast handling to a HostActivity's context, or works on a b1 object paired
 * with a CancellationSignal. The constructor used decides which methods apply: register and
 * unregister cast owner to HostActivity, while release and matchesWindowState cast receiver to b1.
 * Broadcasts arrive through a DispatchReceiver of kind 0, which calls onEvent on this object.
 */
package app.ui;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;

import androidx.core.os.CancellationSignal;
import androidx.fragment.app.b1;

// Holds either a broadcast receiver registered through a HostActivity, or an operation paired with its signal.
public abstract class BroadcastRegistration {
    public final Object owner;
    public Object receiver;

    /**
     * Clears receiver even when the platform reports it was not registered, so a later register
     * always builds a fresh DispatchReceiver.
     */
    public final void unregister() {
        Object currentReceiver = this.receiver;
        if (currentReceiver == null) {
            return;
        }
        try {
            ((HostActivity) this.owner).context.unregisterReceiver((BroadcastReceiver) currentReceiver);
        } catch (IllegalArgumentException e) {
            // Ignore since it is already unregistered
        }
        this.receiver = null;
    }

    /**
     * Calls b() only when this owner was actually removed from the collection in field e and that
     * removal left it empty. A second release for the same owner, or one while other owners
     * remain, returns early.
     */
    public final void release() {
        b1 stateRegistry = (b1) this.receiver;
        Object currentOwner = this.owner;
        if (!stateRegistry.e.remove(currentOwner) || !stateRegistry.e.isEmpty()) {
            return;
        }
        stateRegistry.b();
    }

    /**
     * True when the code taken from the view of field c equals field a, or when neither of them is
     * 2. For example, current 1 with a 0 gives true, while current 2 with a 0 gives false.
     */
    public final boolean matchesWindowState() {
        int visibleCode = 2;
        int currentCode = androidx.activity.Helpers.stateCode(((b1) this.receiver).c.getView());
        return (currentCode == ((b1) this.receiver).a || (currentCode != visibleCode && ((b1) this.receiver).a != visibleCode));
    }

    public final void register() {
        // Unregistering first prevents the same object being registered twice, and it also empties
        // receiver, so the null check below always creates a new receiver.
        this.unregister();
        IntentFilter filter = this.createIntentFilter();
        // A null filter, or one with no actions, leaves nothing registered and receiver null.
        if (filter == null || filter.countActions() == 0) {
            return;
        }
        if (this.receiver == null) {
            this.receiver = new DispatchReceiver(this, 0);
        }
        ((HostActivity) this.owner).context.registerReceiver((BroadcastReceiver) this.receiver, filter);
    }

    public BroadcastRegistration(HostActivity host) {
        this.owner = host;
    }

    public BroadcastRegistration(b1 stateRegistry, CancellationSignal owner) {
        this.receiver = stateRegistry;
        this.owner = owner;
    }

    public abstract IntentFilter createIntentFilter();

    public abstract int getRole();

    public abstract void onEvent();
}
