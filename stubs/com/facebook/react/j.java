// Stand-in for React Native's application interface (obfuscated name kept): the app hands out
// its React host.
package com.facebook.react;

public interface j {
    m a();
}
