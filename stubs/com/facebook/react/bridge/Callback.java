// Stand-in for React Native's callback: the JavaScript function a native method answers through.
package com.facebook.react.bridge;

public interface Callback {
    void invoke(Object... args);
}
