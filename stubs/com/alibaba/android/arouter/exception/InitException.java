// Stand-in for ARouter's InitException: thrown when the router is used before init.
package com.alibaba.android.arouter.exception;

public class InitException extends RuntimeException {

    public InitException(String message) {
        super(message);
    }
}
