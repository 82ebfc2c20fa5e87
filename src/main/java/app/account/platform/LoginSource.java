/*
 * Supplies a source name; a non-empty one marks a platform as bound.
 */
package app.account.platform;

public interface LoginSource {

    String getSourceName();
}
