/*
 * Declares an empty class with no fields, constructors or methods.
 */
package chat.contact.model;

public class ContactMarker {
}
