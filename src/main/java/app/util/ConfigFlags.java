/*
 * Holds four boolean flags, all starting true, in one lazily created process-wide instance.
 * getInstance uses double-checked locking on the zero-length lock array, and instance is volatile
 * so other threads see a fully built object. firstFlag and thirdFlag have getters but no setters
 * here, though every field is public and can be written directly.
 */
package app.util;

public class ConfigFlags {

    public boolean firstFlag = true;
    public boolean secondFlag = true;
    public boolean thirdFlag = true;
    public boolean fourthFlag = true;
    public final static byte[] lock = new byte[0];
    public static volatile ConfigFlags instance;

    /**
     * 获得实例
     */
    public static ConfigFlags getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new ConfigFlags();
                }
            }
        }
        return instance;
    }
    /**
     * Empty body, so state changes have no effect on the flags.
     */
    public void onStateChanged(boolean isOnline) {}


    public void setFourthFlag(boolean isFourthFlag) {
        fourthFlag = isFourthFlag;
    }

    public boolean isFourthFlag() {
        return fourthFlag;
    }

    public void setSecondFlag(boolean secondFlag) {
        this.secondFlag = secondFlag;
    }


    public boolean isSecondFlag() {
        return secondFlag;
    }

    public boolean isFirstFlag() {
        return firstFlag;
    }

    public boolean isThirdFlag() {
        return thirdFlag;
    }
}
