/*
 * Declares an empty public class with no fields or methods.
 */
package net.dortatra.sz.flycam;

public class NotifyReceiver {
}
