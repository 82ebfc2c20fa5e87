package net.zenvenix.network;

public class ApiConfig {

    public static String getBaseUrl(){
        return "https://api.gamehost.example/game/";
    }
}
