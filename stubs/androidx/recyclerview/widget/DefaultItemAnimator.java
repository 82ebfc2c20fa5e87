/*
 * Stand-in for androidx.recyclerview.widget.DefaultItemAnimator (AndroidX, served only as an AAR). The list
 * stand-in shows changes at once, so the animator only keeps its settings.
 */
package androidx.recyclerview.widget;

public class DefaultItemAnimator extends RecyclerView.ItemAnimator {
}
