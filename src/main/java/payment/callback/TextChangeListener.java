package payment.callback;

import e.u.ui.callback.SimpleTextWatcher;

/**
 * The payment dialogs' name for a text watcher that overrides only the callbacks it needs.
 */
public abstract class TextChangeListener extends SimpleTextWatcher {
}
