/*
 * Builds a Message2 from a type string and content; the registry keys these by type.
 */
package e.u.d0.message.factory;

import e.u.d0.message.Message2;

public interface MessageFactory {
    Message2 create(String type, String content);
}
