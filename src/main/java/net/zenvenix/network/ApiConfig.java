/*
 * Builds the game API base URL by appending game/ to the shared base URL.
 */
package net.zenvenix.network;

import app.core.config.ApiConstants;

public class ApiConfig {

    public static String getBaseUrl(){
        return ApiConstants.BASE_URL + "game/";
    }
}
