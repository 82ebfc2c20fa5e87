// Stand-in for Kotlin's Intrinsics under a second shrunk name: the same methods as k.v.c.Intrinsics.
package k.v.c;

public class l_2 extends Intrinsics {
}
