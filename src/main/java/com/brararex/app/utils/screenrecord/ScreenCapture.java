/*
 * Declares an empty class with no fields or methods.
 */
package com.brararex.app.utils.screenrecord;

public class ScreenCapture {
}
