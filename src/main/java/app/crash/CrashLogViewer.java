/*
 * Lists crash log files from the crash directory in a dialog, lets the user pick one, reads it on
 * a background thread and shows its text in a second dialog with Close and Copy buttons.
 * showLogList drives the flow: it reloads logFiles, sorts them newest first by comparing path
 * strings, and selects the first entry. It then trims the list to the newest entries before
 * building the choice dialog. selectedLog is the state shared between the list dialog's click
 * handlers and loadLogAsync.
 */
package app.crash;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.brivotec.crashhandler.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import app.core.util.io.FileUtils;
import app.core.util.io.IoUtils;
import app.lib.utils.io.StreamUtil;

public class CrashLogViewer {

    public List<String> logFiles = new ArrayList<>();
    public String selectedLog;

    /**
     * 获取log文件
     */
    public final void loadLogFiles(File crashDir) {
        // listFiles returns null when the directory cannot be read. In that case, or when the
        // directory is empty, logFiles keeps its previous contents instead of being cleared.
        File[] files = crashDir.listFiles();
        if (files != null && files.length > 0) {
            logFiles.clear();

            for (File f : files) {
                logFiles.add(f.getPath());
            }
        }
    }

    /**
     * Returns the whole file as a string, or an empty string if opening or reading fails; the
     * stream is closed in the finally block.
     */
    public final String readFile(String filePath) {
        String content = "";
        InputStream fis = null;
        try {
            File file = new File(filePath);
            fis = new FileInputStream(file);
            content = StreamUtil.readString(fis);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            IoUtils.closeQuietly(fis);
        }

        return content;
    }

    /**
     * 删除过期的日志
     */
    public final void deleteOldLogs() {
        // Expects logFiles sorted newest first. Files are deleted from index 9 on, but only when
        // there are more than 10. For example, 12 logs delete indices 9 to 11 and keep 9. With
        // exactly 10, nothing is deleted. The deleted paths are also removed from the list.
        if (logFiles.size() > 10) {
            for (int i = 9; i < logFiles.size(); i++) {
                File f = new File(logFiles.get(i));
                if (f.isFile() && f.exists()) {
                    f.delete();
                }
            }
            logFiles.subList(9, logFiles.size()).clear();
        }
    }

    public final void showLogDialog(final Context context, final String content) {
        View view = LayoutInflater.from(context).inflate(R.layout.crash_log_dialog, null);
        TextView tv = view.findViewById(R.id.crash_log_tv);
        tv.setText(content);

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(view);
        builder.setTitle("Crash Log");
        builder.setPositiveButton("Close", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        builder.setNegativeButton("Copy", new DialogInterface.OnClickListener() {
            @SuppressWarnings("deprecation")
            public void onClick(DialogInterface dialog, int which) {
                String toast;
                // Empty content gets a notice toast instead of a clipboard write; the dialog is
                // dismissed in both cases.
                if (TextUtils.isEmpty(content)) {
                    toast = "没有可复制的内容";
                } else {
                    ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                    cm.setText(content);
                    toast = "复制成功";
                }
                Toast.makeText(context, toast, Toast.LENGTH_LONG).show();
                dialog.dismiss();
            }
        });

        AlertDialog dialog = builder.create();
        dialog.show();
    }

    public void showLogList(final Activity context) {
        final File file = CrashFiles.getCrashDir(context);
        loadLogFiles(file);

        // Descending string order puts the newest log first because file names embed a
        // yyyy-MM-dd-HH:mm:ss timestamp after a fixed prefix. For example, a name ending
        // -10:05:00.txt sorts ahead of one ending -09:59:59.txt.
        Collections.sort(logFiles, new Comparator<String>() {
            @Override
            public int compare(String o1, String o2) {
                // 进行降序排列
                return o2.compareTo(o1);
            }
        });

        if (logFiles.size() > 0) {
            selectedLog = logFiles.get(0);
        }

        // Runs after sorting, so the entries removed from index 9 on are the oldest ones.
        deleteOldLogs();

        String[] array = new String[logFiles.size()];
        for (int i = 0; i < logFiles.size(); i++) {
            String dst = logFiles.get(i);
            // Only the file name is shown, meaning the text after the last '/'.
            dst = dst.substring(dst.lastIndexOf("/") + 1);
            array[i] = dst;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Crash Log");
        // Item 0 is preselected, which matches the selectedLog chosen after sorting.
        builder.setSingleChoiceItems(array, 0, new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
                selectedLog = logFiles.get(which);
            }
        });
        builder.setPositiveButton("View", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
                // If nothing was listed, selectedLog can be null, and the empty check in
                // loadLogAsync then skips reading.
                loadLogAsync(selectedLog, context);
                dialog.dismiss();
            }
        });
        builder.setNeutralButton("Clear", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
                // Passes the crash directory itself to FileUtils.delete and empties the in-memory
                // list; getCrashDir recreates the directory when it is next requested.
                FileUtils.delete(file);
                if (logFiles != null) {
                    logFiles.clear();
                }
            }
        });
        builder.create().show();
    }

    public final void loadLogAsync(final String selectedFile, final Context context) {

        // readFile runs off the main thread on the shared pool. The dialog is shown from
        // onPostExecute, and only when the file had content.
        new AsyncTask<Void, Void, String>() {

            @Override
            protected String doInBackground(Void... params) {
                String str = "";
                if (!TextUtils.isEmpty(selectedFile)) {
                    str = readFile(selectedFile);
                }

                return str;
            }

            @Override
            protected void onPostExecute(String result) {
                if (!TextUtils.isEmpty(result)) {
                    showLogDialog(context, result);
                }
            }

        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

}
