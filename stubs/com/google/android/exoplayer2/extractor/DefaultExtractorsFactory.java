// Stand-in for ExoPlayer's DefaultExtractorsFactory: the stand-in player reads only an MP4 file's duration (see
// ExtractorMediaSource).
package com.google.android.exoplayer2.extractor;

public class DefaultExtractorsFactory {
}
