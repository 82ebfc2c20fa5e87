/*
 * Routes JavaScript prompt() calls whose message starts with "NDB" or "ndb" to BridgeRouter
 * through the held connector, and answers the prompt with the router's return value. It also logs
 * console errors, and passes every other prompt and console message to the parent client. Once the
 * connector is null or its WebView is gone, every prompt is swallowed.
 */
package jsbridge;

import android.util.Log;
import android.webkit.ConsoleMessage;
import android.webkit.JsPromptResult;
import android.webkit.WebView;

import app.util2.Logger;

public class BridgeChromeClient extends SafeChromeClient {

    public final BridgeConnector connector;

    public BridgeChromeClient(BridgeConnector connector) {
        super();
        this.connector = connector;
    }

    public void release() {
        if (connector != null) {
            connector.detach();
        }
    }

    /**
     * Logs only when Logger.enabled is set, and uses an empty tag.
     */
    public void logConsoleError(final ConsoleMessage consoleMessage) {
        if (!Logger.enabled) return;
        final String sourceId = consoleMessage.sourceId();
        final int lineNumber = consoleMessage.lineNumber();
        final String errorMessage = consoleMessage.message();
        Log.e("", "### js error => source : " + sourceId + ", line num : " + lineNumber + ", reason : " + errorMessage);
    }

    @Override
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        if (consoleMessage != null && consoleMessage.messageLevel() == ConsoleMessage.MessageLevel.ERROR) {
            logConsoleError(consoleMessage);
        }
        return super.onConsoleMessage(consoleMessage);
    }

    @Override
    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
        // Confirming with an empty string and returning true closes the prompt without showing a
        // dialog, so a page that keeps calling after release() gets an empty answer.
        if (connector == null || connector.isDetached()) {
            if (result != null) result.confirm("");
            return true;
        }
        if (message == null || !(message.startsWith("NDB") || message.startsWith("ndb"))) {
            return super.onJsPrompt(view, url, message, defaultValue, result);
        }
        final String res = BridgeRouter.dispatchCall(connector, message);
        result.confirm(res);
        return true;
    }
}
