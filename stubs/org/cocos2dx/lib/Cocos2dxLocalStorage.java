// Stand-in for the cocos engine's local storage: the name of its database.
package org.cocos2dx.lib;

public class Cocos2dxLocalStorage {
    public static String databaseName;

    public static void setDatabaseName(String name) {
        databaseName = name;
    }
}
