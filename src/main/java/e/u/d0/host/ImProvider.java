/*
 * Callback contract that yields a MessageChannel on demand through getIm.
 */
package e.u.d0.host;

import chat.router.MessageChannel;

public interface ImProvider {
    MessageChannel getIm();
}
