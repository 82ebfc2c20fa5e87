/*
 * An unchecked exception that adds nothing to RuntimeException.
 */
package app.errors;

public class ErrorException extends RuntimeException {
}
