/*
 * Supplies one fixed AudioEngine through AudioEngineProvider. Each getEngine call first passes the
 * engine to RtcEngineHelper.asEngine, discards that call's result, and returns the constructor's
 * engine.
 */
package app.chatroom.main.presenter;

import app.audio.engine.AudioEngine;
import app.audio.engine.AudioEngineProvider;

public final class SupplierWrapper implements AudioEngineProvider {
    public final AudioEngine delegate;

    public SupplierWrapper(AudioEngine delegate) {
        this.delegate = delegate;
    }

    @Override
    public final AudioEngine getEngine() {
        AudioEngine engine = this.delegate;
        RtcEngineHelper.asEngine(engine);
        return engine;
    }
}
