/*
 * Animates a bitmap bursting into dots. The constructor samples a 15×15 grid of pixel colors and
 * makes one particle per sample, each with a random launch speed, size and lifetime window around
 * the center of the destination rectangle. The animator runs from 0 to 1.4 over 1024 ms on an
 * accelerating curve. Each draw call updates every particle from the current value, paints the
 * visible ones as circles and invalidates the view so another frame follows; draw does nothing
 * until start has been called.
 */
package app.ui.explode;

import android.animation.ValueAnimator;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Interpolator;

import java.util.Random;

public class ParticleExplosion extends ValueAnimator {
    public static final Interpolator interpolator = new AccelerateInterpolator(0.6f);

    /**
     * The dp sizes are rounded to whole pixels once, when the class loads.
     */
    public static final float smallRadius = BitmapUtils.dpToPx(5);
    public static final float spreadDistance = BitmapUtils.dpToPx(20);
    public static final float baseRadius = BitmapUtils.dpToPx(4);
    public static final float minRadius = BitmapUtils.dpToPx(1);

    public Particle[] particles;
    public Paint paint;
    public Rect bounds;

    public View view;

    public ParticleExplosion(View view, Bitmap bitmap, Rect destRect) {
        super();
        this.paint = new Paint();
        // A copy of the caller's rectangle, so later changes to that rectangle do not move the
        // explosion.
        this.bounds = new Rect(destRect);

        int segQty = 15;
        int segRows = segQty;
        int segCols = segQty;
        // Each side is cut into 17 segments, and the 15 inner boundaries are sampled so the edges
        // are skipped. For example, 170 px wide gives 10 px segments and samples at x = 10 to 150.
        // A bitmap narrower than 17 px gives 0, and every column then reads x = 0.
        int srcSegW = (bitmap.getWidth() / (segCols + 2));
        int srcSegH = (bitmap.getHeight() / (segRows + 2));

        int totalPoints = (segRows * segCols);
        particles = new Particle[totalPoints];
        // Seeded from the clock, so each explosion differs.
        Random random = new Random(System.currentTimeMillis());
        for (int row = 0; row < segRows; ++row) {
            float originalY = srcSegH * (1 + row);
            for (int col = 0; col < segCols; ++col) {
                float originalX = srcSegW * (1 + col);
                int pixel = bitmap.getPixel((int) originalX, (int) originalY);
                particles[row * segCols + col] = createParticle(pixel, random);
            }
        }

        this.view = view;
        // The value runs past 1.0. Particle.update divides it by 1.4 to get a 0..1 time, and the
        // extra 0.4 carries particles beyond the point where their arc lands.
        setFloatValues(0.0f, 1.4f);
        setInterpolator(interpolator);
        setDuration(1024);
    }

    public static float getBaseRadius() {
        return baseRadius;
    }

    /**
     * Returns false before start so the caller can tell nothing was drawn. Once the animator ends,
     * isStarted turns false and the invalidate loop stops.
     */
    public boolean draw(Canvas canvas) {
        if (!isStarted()) {
            return false;
        }

        float t = (Float) getAnimatedValue();
        for (Particle particle : particles) {
            particle.update(t);
            if (particle.alpha > 0) {
                paint.setColor(particle.color);
                // Particle alpha scales the sampled pixel's own alpha, so transparent pixels stay
                // invisible.
                paint.setAlpha((int) (Color.alpha(particle.color) * particle.alpha));
                canvas.drawCircle(particle.x, particle.y, particle.radius, paint);
            }
        }

        view.invalidate();
        return true;
    }

    public final Particle createParticle(int color, Random random) {
        Particle particle = new Particle();
        particle.color = color;
        particle.radius = baseRadius;
        float lowRadius;
        float highRadius;
        // One particle in five ends larger, between baseRadius and smallRadius (4 to 5 dp). The
        // rest shrink to between 1 and 4 dp.
        if (random.nextFloat() < 0.2f) {
            lowRadius = baseRadius;
            highRadius = smallRadius;
        } else {
            lowRadius = minRadius;
            highRadius = baseRadius;
        }
        particle.endRadius = lowRadius + (highRadius - lowRadius) * random.nextFloat();

        // One roll decides both the vertical boost and the horizontal damping
        float chance = random.nextFloat();
        // The rise height is 20% to 38% of the rectangle's height. When chance ≥ 0.2, it grows by
        // up to another 20%.
        float maxDistance = bounds.height() * (0.2f + (random.nextFloat() * 0.18f));
        particle.velocityY = maxDistance;
        if (chance >= 0.2f) {
            particle.velocityY += 0.2f * particle.velocityY * random.nextFloat();
        }

        // Horizontal speed spans ±90% of the height. The same roll then damps it to 60% for chance
        // in [0.2, 0.8) and to 30% from 0.8 up.
        particle.velocityX = bounds.height() * (random.nextFloat() - 0.5f) * 1.8f;
        if (chance >= 0.2f) {
            particle.velocityX *= chance < 0.8f ? 0.6f : 0.3f;
        }

        // These two values make the path a parabola. With dx = velocityX·p, y = startY −
        // 4·velocityY·p·(1 − p), so the particle rises by velocityY at p = 0.5 and is back at
        // startY at p = 1.
        particle.curveCoefficient = (particle.velocityY * 4) / particle.velocityX;
        particle.curveOffset = -particle.curveCoefficient / particle.velocityX;

        // Start points scatter up to half of spreadDistance (10 dp) on either side of the center.
        particle.startX = bounds.centerX() + (spreadDistance * (random.nextFloat() - 0.5f));
        particle.startY = bounds.centerY() + (spreadDistance * (random.nextFloat() - 0.5f));
        particle.x = particle.startX;
        particle.y = particle.startY;

        // fadeInStart delays the particle by up to 14% of the run, and fadeOutStart ends it up to
        // 40% early.
        particle.fadeInStart = 0.14f * random.nextFloat();
        particle.fadeOutStart = 0.4f * random.nextFloat();
        particle.alpha = 1.0f;

        return particle;
    }

    @Override
    public void start() {
        super.start();
        // Requests the first frame for the explosion area.
        view.invalidate(bounds);
    }

    public class Particle {

        public float x, y, startX, startY, alpha, velocityX, velocityY, radius, endRadius, curveCoefficient, curveOffset;
        public float fadeInStart, fadeOutStart;
        public int color;

        public Particle() {
        }

        public void update(float t) {
            // Maps the animator's 0..1.4 back to 0..1 before checking the particle's window.
            t /= 1.4f;
            // Hidden outside its own lifetime window
            if ((t < this.fadeInStart) || (t > (1.0f - this.fadeOutStart))) {
                this.alpha = 0.0f;
            } else {
                // Rescales time across the particle's own window to 0..1. progress then runs
                // 0..1.4, like the animator.
                t = (t - this.fadeInStart) / (1.0f - this.fadeInStart - this.fadeOutStart);
                float progress = t * 1.4f;

                // Fully opaque until 70% of the window, then a linear fade; e.g. t = 0.85 gives 1
                // − 0.15/0.3 = 0.5.
                this.alpha = 1.0f - (t >= 0.7f ? (t - 0.7f) / 0.3f : 0.0f);

                float dx = (this.velocityX * progress);
                this.x = this.startX + dx;
                // Past p = 1 the path keeps falling; at p = 1.4, y = startY + 2.24·velocityY.
                this.y = (float) (this.startY - this.curveOffset * Math.pow(dx, 2)) - (dx * this.curveCoefficient);
                // The radius moves linearly from baseRadius toward endRadius, reaching it at
                // progress 1 and continuing in the same direction after that.
                this.radius = getBaseRadius() + (this.endRadius - getBaseRadius()) * progress;
            }
        }
    }
}
