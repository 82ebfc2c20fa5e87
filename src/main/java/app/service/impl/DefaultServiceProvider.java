package app.service.impl;

/**
 * The app's service provider as the start registers it; no code of the app asks it for a service.
 */
public class DefaultServiceProvider {
}
