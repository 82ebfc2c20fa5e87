// Stand-in for the Luban image compressor's listener OnCompressListener (the compressor is an Android library
// served only as an AAR): told of the compressed file, or the failure.
package top.zibin.luban;

import java.io.File;

public interface OnCompressListener {
    void onSuccess(File file);

    void onError(Throwable e);
}
