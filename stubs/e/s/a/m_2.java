// Stand-in for the file downloader's sample listener under its shrunk name: every callback does nothing.
package e.s.a;

public class m_2 extends i_2 {
}
