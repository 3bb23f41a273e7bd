/*
 * Lets a Window.Callback serve as the KeyEventDispatcher component by passing each key event
 * straight to the callback's dispatchKeyEvent and returning its result.
 */
package app.ui;

import android.view.KeyEvent;

import android.view.Window;

import androidx.core.view.KeyEventDispatcher;

// Forwards key events to the window delegate.
public final class KeyEventForwarder implements KeyEventDispatcher.Component {
    public final Window.Callback delegate;

    public KeyEventForwarder(Window.Callback delegate) {
        this.delegate = delegate;
    }

    @Override
    public final boolean superDispatchKeyEvent(KeyEvent event) {
        return this.delegate.dispatchKeyEvent(event);
    }
}
