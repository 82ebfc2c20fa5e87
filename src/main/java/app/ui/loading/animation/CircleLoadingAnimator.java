/*
 * Sequences the loading circle animation: each component view reports a CircleAnimationState to
 * onStateChanged, which then starts the next components' steps. bindViews must run first, because
 * it stores the views and registers this object as listener on all of them except the percent
 * indicator. The state field holds the outcome: markFailed or a finish event sets it, and reset
 * clears it. It decides whether a filled circle finishes or loops again, which result view
 * appears, and the success flag passed to the listener at the end.
 */
package app.ui.loading.animation;

import androidx.annotation.RequiresApi;

import com.cocos.vs.platform.view.AnimatedCircleLoadingView;
import com.cocos.vs.platform.view.component.ComponentViewAnimation;
import com.cocos.vs.platform.view.component.InitialCenterCircleView;
import com.cocos.vs.platform.view.component.MainCircleView;
import com.cocos.vs.platform.view.component.PercentIndicatorView;
import com.cocos.vs.platform.view.component.RightCircleView;
import com.cocos.vs.platform.view.component.SideArcsView;
import com.cocos.vs.platform.view.component.TopCircleBorderView;
import com.cocos.vs.platform.view.component.finish.FinishedFailureView;
import com.cocos.vs.platform.view.component.finish.FinishedOkView;

/**
 * Drives the loading circle components by reacting to their animation state changes.
 */
public class CircleLoadingAnimator implements
    ComponentViewAnimation.StateListener {

    public AnimatedCircleLoadingView.AnimationListener listener;

    /**
     * Null while loading goes on; FINISHED_OK or FINISHED_FAILURE once an outcome is known.
     */
    public CircleAnimationState state;
    /**
     * When true, the next event is dropped whatever its state, and the flag clears itself, so only
     * one event is lost.
     */
    public boolean skipNextEvent;

    public InitialCenterCircleView centerCircle;
    public RightCircleView rightCircle;
    public SideArcsView sideArcs;
    public TopCircleBorderView topBorder;
    public MainCircleView mainCircle;
    public FinishedOkView finishedOk;
    public FinishedFailureView finishedFailure;

    public PercentIndicatorView percentIndicator;


    @Override
    @RequiresApi(api = 11)
    public void onStateChanged(CircleAnimationState state) {
        if (skipNextEvent) {
            skipNextEvent = false;
            return;
        }

        switch (state) {
            case MAIN_CIRCLE_TRANSLATED_TOP:
                onMainCircleTranslatedTop();
                break;
            case MAIN_CIRCLE_SCALED_DISAPPEAR:
                onMainCircleScaledDisappear();
                break;
            case MAIN_CIRCLE_FILLED_TOP:
                onMainCircleFilled();
                break;
            case SIDE_ARCS_RESIZED_TOP:
                onSideArcsResized();
                break;
            case MAIN_CIRCLE_DRAWN_TOP:
                drawMainCircleTop();
                break;
            // Both outcomes share finishWithState, which stores the incoming state so that later
            // steps can tell them apart.
            case FINISHED_OK:
            case FINISHED_FAILURE:
                finishWithState(state);
                break;
            case MAIN_CIRCLE_TRANSLATED_CENTER:
                onMainCircleTranslatedCenter();
                break;
            case ANIMATION_END:
                notifyAnimationEnd();
                break;
            // SECONDARY_CIRCLE_FINISHED has no case and is ignored here.
            default:
                break;
        }
    }

    public void setListener(final AnimatedCircleLoadingView.AnimationListener listener) {
        this.listener = listener;
    }

    /**
     * Only records the failure; the views react when the next MAIN_CIRCLE_FILLED_TOP event finds a
     * state set and re-dispatches it.
     */
    public void markFailed() {
        state = CircleAnimationState.FINISHED_FAILURE;
    }

    public void bindViews(InitialCenterCircleView centerCircle,
                          RightCircleView rightCircle, SideArcsView sideArcs,
                          TopCircleBorderView topBorder, MainCircleView mainCircle,
                          FinishedOkView finishedOk, FinishedFailureView finishedFailure, PercentIndicatorView percentIndicatorView) {
        this.centerCircle = centerCircle;
        this.rightCircle = rightCircle;
        this.sideArcs = sideArcs;
        this.topBorder = topBorder;
        this.mainCircle = mainCircle;
        this.finishedOk = finishedOk;
        this.finishedFailure = finishedFailure;
        this.percentIndicator = percentIndicatorView;

        registerListeners();
    }

    /**
     * All seven views must be non-null. percentIndicator gets no listener and is only called from
     * onMainCircleFilled.
     */
    public final void registerListeners() {
        centerCircle.setStateListener(this);
        rightCircle.setStateListener(this);
        sideArcs.setStateListener(this);
        topBorder.setStateListener(this);
        mainCircle.setStateListener(this);
        finishedOk.setStateListener(this);
        finishedFailure.setStateListener(this);
    }


    @RequiresApi(api = 11)
    public final void finishWithState(CircleAnimationState state) {
        topBorder.a();
        mainCircle.a();
        this.state = state;
        this.centerCircle.c();
        this.centerCircle.i();
    }

    /**
     * True once any outcome is stored, success and failure alike.
     */
    public final boolean hasState() {
        return state != null;
    }

    public final void notifyAnimationEnd() {
        if (listener != null) {
            // Only FINISHED_OK yields true; a failure or a null state yields false. Without a
            // listener, the end goes unreported.
            boolean success = state == CircleAnimationState.FINISHED_OK;
            listener.onAnimationEnd(success);
        }
    }


    @RequiresApi(api = 11)
    public final void drawMainCircleTop() {
        mainCircle.c();
        mainCircle.f();
    }

    @RequiresApi(api = 11)
    public final void onMainCircleFilled() {
        // With an outcome set, the event is re-dispatched through onStateChanged() as that state. If
        // skipNextEvent is true at that moment, the finish is swallowed. Without an outcome, the
        // views are driven through another pass.
        if (hasState()) {
            onStateChanged(state);
            percentIndicator.b();
        } else {
            topBorder.a();
            mainCircle.a();
            centerCircle.c();
            centerCircle.h();
            centerCircle.g();
        }
    }

    @RequiresApi(api = 11)
    public final void onMainCircleScaledDisappear() {
        centerCircle.a();
        sideArcs.c();
        sideArcs.g();
        sideArcs.f();
    }

    @RequiresApi(api = 11)
    public final void onMainCircleTranslatedCenter() {
        // A null state also takes the failure branch, so only an explicit FINISHED_OK shows the
        // success view.
        if (state == CircleAnimationState.FINISHED_OK) {
            finishedOk.c();
            finishedOk.d();
        } else {
            finishedFailure.c();
            finishedFailure.d();
        }
        centerCircle.a();
    }

    @RequiresApi(api = 11)
    public final void onMainCircleTranslatedTop() {
        centerCircle.h();
        centerCircle.g();
    }

    @RequiresApi(api = 11)
    public final void onSideArcsResized() {
        topBorder.c();
        topBorder.f();
        sideArcs.a();
    }

    @RequiresApi(api = 11)
    public void reset() {
        // Clearing the outcome means the next filled circle runs another pass instead of
        // finishing.
        state = null;
        centerCircle.c();
        centerCircle.j();
        centerCircle.f();


        rightCircle.c();
        rightCircle.e();
    }

}
