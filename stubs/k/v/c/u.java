// Stand-in for Kotlin's kotlin.jvm.internal.StringCompanionObject under its shrunk name: a = INSTANCE.
package k.v.c;

public final class u {

    public static final u a = new u();
}
