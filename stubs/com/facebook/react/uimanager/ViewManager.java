// Stand-in for React Native's base of native views; this app provides none.
package com.facebook.react.uimanager;

/**
 * Empty and not generic, unlike React Native's base.
 */
public abstract class ViewManager {
}
