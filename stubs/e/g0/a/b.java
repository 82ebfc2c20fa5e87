// Stand-in for the emoji library's text field type (shrunk name): what the emoji popups type into.
package e.g0.a;

public interface b {
}
