/*
 * Runs effects one at a time on a single SVGA view. An effect that arrives while the view is
 * animating waits in arrival order; otherwise it plays at once. Each effect's callback pulls the
 * next waiting one when its overlay finishes.
 */
package app.chatroom.effect;

import app.chat.room.util.SvgaLoader;
import app.chatroom.model.RoomPanelData;

import com.opensource.svgaplayer.SVGAImageView;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * Effects for one SVGA view. When isAnimating() returns true the effect waits in pendingEffects, otherwise
 * it plays now.
 */
public class EffectQueue {

    /**
     * Once the view is collected, enqueue, playNext and playEffect all return without doing
     * anything.
     */
    public final WeakReference<SVGAImageView> viewRef;

    public final List<RoomPanelData> pendingEffects = new LinkedList<>();

    public EffectQueue(SVGAImageView view) {
        this.viewRef = new WeakReference<>(view);
    }

    public void enqueue(RoomPanelData effectData) {
        SVGAImageView svgaView = viewRef.get();
        if (svgaView == null) {
            return;
        }

        // Whether the view is busy is checked only at arrival time.
        if (svgaView.isAnimating()) {
            pendingEffects.add(effectData);
        } else {
            playEffect(svgaView, effectData);
        }
    }

    public final void playNext() {
        SVGAImageView svgaView = viewRef.get();
        if (svgaView == null) {
            return;
        }

        // Only the head of the list is taken, and only if it is non-null.
        Iterator<RoomPanelData> iterator = pendingEffects.iterator();
        if (iterator.hasNext()) {
            RoomPanelData effectData = iterator.next();
            if (effectData != null) {
                iterator.remove();
                playEffect(viewRef.get(), effectData);
            }
        }
    }

    public final void playEffect(SVGAImageView svgaView, RoomPanelData effectData) {
        if (svgaView == null) {
            return;
        }

        // The callback is installed before playback starts, so this animation's finish reaches it.
        // Its onEffectFinished chains to playNext.
        svgaView.setCallback(new DiceNumberEffect(svgaView, effectData) {
            @Override
            public void onEffectFinished() {
                playNext();
            }
        });
        SvgaLoader.playUrl(svgaView, effectData.name);
    }

}
