/*
 * Empty marker interface that declares no methods.
 */
package push.config;

public interface PushTag {
}
