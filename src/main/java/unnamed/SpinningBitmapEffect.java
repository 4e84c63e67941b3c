package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;

public class SpinningBitmapEffect extends BaseEffect{
    /** Position of the bitmap on the bounds. */
    private final Point position;
    /** Direction trajectory. */
    private float direction;
    /** Rectangle with the bounds of the effect. */
    private Rect bounds;
    /** Current angle. */
    private int angle = 0;
    /** Values used for generating random values. */
    private final com.obrobex.funnyad.effects.RandomGenerator random;
    /** Horizontal drift added on each step. */
    private float jitter;
    /** The bitmap shown. */
    private Bitmap bitmap;
    /** Distance moved on each step. */
    private final float radius;
    /** Bitmap transformation matrix. */
    private Matrix matrix;
    /** Generator for bitmaps. */
    private com.obrobex.funnyad.effects.BitmapProvider bitmapSource;
    /** Reference to the context. */
    private Context context;
    /** Creates the effect and loads its bitmap. */
    SpinningBitmapEffect(com.obrobex.funnyad.effects.RandomGenerator random, com.obrobex.funnyad.effects.BitmapProvider bitmapSource, Point position, float direction, float radius, Rect bounds, Context context) {
        this.random = random;
        this.position = position;
        this.direction = direction;
        this.radius = radius;
        this.context = context;
        this.bitmapSource = bitmapSource;
        this.bounds = bounds;
        initBitmap();
    }
    public static SpinningBitmapEffect create(com.obrobex.funnyad.effects.BitmapProvider bitmapFactory, Rect bounds, Context context) {
        com.obrobex.funnyad.effects.RandomGenerator random = new com.obrobex.funnyad.effects.RandomGenerator();
        Point position = new Point(random.nextInt(bounds.width()), random.nextInt(bounds.height()));
        float direction = (float)(Math.PI / 2) +(random.nextFloat(25f) / 25f) * 0.1f - 0.05f;
        float randomRadius = random.nextFloatBetween(2f, 4f);
        float radius = com.obrobex.funnyad.effects.DisplayUtil.dpToPx(context, randomRadius) / 2;
        return new SpinningBitmapEffect(random, bitmapFactory, position, direction, radius, bounds, context);
    }
    /** Initializes the bitmap.*/
    private void initBitmap() {
        int id = (int) random.nextFloatBetween(0f, bitmapSource.getBitmapCount());
        matrix = new Matrix();
        bitmap = bitmapSource.getBitmap(id);
        jitter = random.nextFloatBetween(0f, 10f) / 10f;
    }
    /** Places the bitmap on the screen in a new position.
     * @param width the width of the screen. */
    private void resetPosition(int width) {
        position.x = random.nextInt(width);
        position.y = -1;
        direction = (float)(Math.PI / 2) +(random.nextFloat(25f) / 25f) * 0.1f - 0.05f;
    }
    /** Moves the effect. */
    private void move() {
        int x = (int) (position.x + radius * Math.cos(direction) + jitter);
        int y = (int) (position.y + 2 * radius * Math.sin(direction));
        direction += random.nextFloatBetween(-25f, 25f) / 10000f;
        position.set(x, y);
        if (!isInside(bounds.width(), bounds.height())) {
            resetPosition(bounds.width());
        }
    }
    /** Returns true if the effect fits in the rectangle with given dimensions.
     * @param width the maximum width of the rectangle.
     * @param height the maximum height of the rectangle.
     * @return true if the effect is inside, false if not. */
    private boolean isInside(int width, int height) {
        int x = position.x;
        int y = position.y;
        return (x >= -1 && x <= width) && (y >= -1 && y < height);
    }
    @Override
    public void draw(Canvas canvas, Paint paint) {
        if (bitmap == null) {
            initBitmap();
        }
        canvas.drawBitmap(bitmap, matrix, paint);
    }
    @Override
    protected void update(float elapsed) {
        move();
        angle++;
        matrix.reset();
        matrix.postRotate(angle);
        matrix.postTranslate(position.x, position.y);
    }
}
