// Stand-in for the platform's EGL entry point under the host (see EGL10 beside it): getEGL() hands out an EGL
// without a GPU. It has one display; configs, contexts and surfaces are plain handles and every call succeeds, but
// nothing is drawn into them (under the host the GLES calls do nothing either).
package javax.microedition.khronos.egl;

import javax.microedition.khronos.opengles.GL;

public abstract class EGLContext {
    private static final EGL EGL_INSTANCE = new HostEgl();

    public static EGL getEGL() {
        return EGL_INSTANCE;
    }

    public abstract GL getGL();

    /** A context handle; it has no GL of its own. */
    static class Handle extends EGLContext {
        @Override
        public GL getGL() {
            return null;
        }
    }

    static class HostEgl implements EGL10 {
        private final EGLDisplay display = new EGLDisplay() {
        };

        @Override
        public boolean eglChooseConfig(EGLDisplay display, int[] attributes, EGLConfig[] configs, int size, int[] count) {
            if (configs != null && size > 0) {
                configs[0] = new EGLConfig() {
                };
            }
            count[0] = 1;
            return true;
        }

        @Override
        public EGLContext eglCreateContext(EGLDisplay display, EGLConfig config, EGLContext share, int[] attributes) {
            return new Handle();
        }

        @Override
        public EGLSurface eglCreateWindowSurface(EGLDisplay display, EGLConfig config, Object window, int[] attributes) {
            return new EGLSurface() {
            };
        }

        @Override
        public boolean eglDestroyContext(EGLDisplay display, EGLContext context) {
            return true;
        }

        @Override
        public boolean eglDestroySurface(EGLDisplay display, EGLSurface surface) {
            return true;
        }

        @Override
        public EGLDisplay eglGetDisplay(Object nativeDisplay) {
            return display;
        }

        @Override
        public int eglGetError() {
            return EGL_SUCCESS;
        }

        @Override
        public boolean eglInitialize(EGLDisplay display, int[] version) {
            if (version != null && version.length >= 2) {
                version[0] = 1;
                version[1] = 0;
            }
            return true;
        }

        @Override
        public boolean eglMakeCurrent(EGLDisplay display, EGLSurface draw, EGLSurface read, EGLContext context) {
            return true;
        }

        @Override
        public boolean eglSwapBuffers(EGLDisplay display, EGLSurface surface) {
            return true;
        }

        @Override
        public boolean eglTerminate(EGLDisplay display) {
            return true;
        }
    }
}
