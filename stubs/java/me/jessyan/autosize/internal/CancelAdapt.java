// Stand-in for AndroidAutoSize's CancelAdapt (not served by Maven Central): the marker an activity
// implements to opt out of screen-size adaptation. Nothing here adapts sizes, so it carries nothing.
package me.jessyan.autosize.internal;

public interface CancelAdapt {
}
