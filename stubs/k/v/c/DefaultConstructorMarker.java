// Stand-in for Kotlin's kotlin.jvm.internal.DefaultConstructorMarker under its shrunk package: a marker type only.
package k.v.c;

public final class DefaultConstructorMarker {
}
