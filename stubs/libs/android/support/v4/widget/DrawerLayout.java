/*
 * Stand-in for the support library's DrawerLayout (not served by Maven Central): just the type,
 * since processActivity only declares a field of it.
 */
package android.support.v4.widget;

/**
 * A plain class here, unlike the library's, which is a ViewGroup.
 */
public class DrawerLayout {
}
