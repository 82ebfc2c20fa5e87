// Stand-in for Kotlin's DefaultConstructorMarker under a second shrunk name: a marker type only.
package k.v.c;

public final class g_2 {
}
