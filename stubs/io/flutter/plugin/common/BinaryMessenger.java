// Stand-in for the Flutter embedding's io.flutter.plugin.common.BinaryMessenger: the link a method
// channel is bound to (no binary messages are passed here).
package io.flutter.plugin.common;

public interface BinaryMessenger {
}
