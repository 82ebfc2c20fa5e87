// Stand-in for the emoji library's emoji category (shrunk name), shown as a tab.
package e.g0.a.t;

public interface b extends app.emoji.core.model.Emoji {
}
