package app.service;

import app.service.impl.DefaultServiceProvider;

/**
 * Holds the provider of the app's services that the start registers.
 */
public class ServiceRegistry {

    public static DefaultServiceProvider provider;

    public static void register(DefaultServiceProvider serviceProvider) {
        provider = serviceProvider;
    }
}
