/*
 * Member-free class whose instances carry no data, only their type.
 */
package app.model;

public class EmptyModel {
}
