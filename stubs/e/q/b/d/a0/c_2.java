// Stand-in for ExoPlayer's DefaultExtractorsFactory under its shrunk name: the stand-in player reads only an MP4
// file's duration (see e.q.b.d.d0.c_2).
package e.q.b.d.a0;

public class c_2 {
}
