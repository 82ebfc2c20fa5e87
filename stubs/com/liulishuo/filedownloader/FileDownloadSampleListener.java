// Stand-in for the file downloader's sample listener FileDownloadSampleListener: every callback does nothing.
package com.liulishuo.filedownloader;

public class FileDownloadSampleListener extends FileDownloadListener {
}
