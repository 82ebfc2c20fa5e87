// Stand-in for ExoPlayer's SimpleCache under its shrunk name: one file per key in a folder, bounded by its evictor.
package e.q.b.d.g0.u;

import java.io.File;

public class j_2 implements a_2 {

    public final File dir;
    public final i_2 evictor;

    public j_2(File dir, i_2 evictor) {
        this.dir = dir;
        this.evictor = evictor;
    }

    @Override
    public File getFile(String key) {
        return new File(dir, Integer.toHexString(key.hashCode()) + "_" + Math.abs((long) key.length()));
    }

    @Override
    public boolean isCached(String key) {
        return getFile(key).isFile();
    }

    @Override
    public synchronized void commit(String key, File written) {
        dir.mkdirs();
        File target = getFile(key);
        target.delete();
        if (written.renameTo(target)) {
            target.setLastModified(System.currentTimeMillis());
            evictor.evict(dir);
        }
    }
}
