/*
 * Draws a scan overlay on a transparent surface: a dimmed mask around a scan rectangle, corner
 * brackets, a border, a moving scan line, and a flash toggle icon above a tip label.
 * surfaceCreated starts a thread whose run loop repeatedly locks the canvas, clears it and calls
 * drawOverlay, sleeping 5 ms between passes until running is cleared. drawOverlay recomputes
 * scanRect on each pass, and the label and icon rectangles derived from it are what onClick tests
 * against, using the point onTouchEvent recorded on ACTION_UP. surfaceDestroyed stops and joins
 * that thread before recycling the cached bitmaps.
 */
package com.zalvonix.plateid.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.zalvonix.plateid.PlateIdResources;
import com.zalvonix.plateid.utils.ScanRegion;
import com.zalvonix.plateid.utils.SizeUtils;
import com.solnorix.utils.app.DisplayUtils;

public final class ScanOverlayView extends SurfaceView implements
        SurfaceHolder.Callback, View.OnClickListener, Runnable {
    private final Paint maskPaint;
    private final Paint borderPaint;
    private Bitmap flashOffBitmap;
    private Bitmap flashOnBitmap;
    private Bitmap scanLineBitmap;
    private SurfaceHolder surfaceHolder;
    /**
     * Size supplied by the constructor, not measured; the mask, the frame width and the centred
     * layout are all computed from it.
     */
    public int viewWidth, viewHeight;
    public Rect scanRect;

    /**
     * Recomputed on every drawOverlay pass from autoLayout and the view size.
     */
    public int scanLeft, scanTop, scanWidth, scanHeight;

    /**
     * 为 true 时按 ScanRegion 定制扫描框的位置和宽高，否则扫描框居中，宽高为视图的一半
     */
    private boolean autoLayout = true;

    /**
     * A negative value makes the scan line restart at the frame top on the next pass;
     * startScanThread resets it to -1.
     */
    float scanLineY = -1;
    private Paint textPaint;
    private String flashTip;
    private Rect flashTextRect;
    private final float cornerThickness;
    private final float cornerLength;
    private final float strokeWidth;
    private float density;
    /**
     * volatile because the UI thread clears it in surfaceDestroyed while the render thread polls
     * it.
     */
    volatile boolean running;
    Thread renderThread;
    boolean flashOn;
    /**
     * Last ACTION_UP position, read by onClick to decide whether the flash zone was tapped.
     */
    float touchX, touchY;
    private FlashClickListener flashListener;
    Rect flashRect;

    /**
     * Converts the corner and stroke sizes to pixels once. Registering the click listener also
     * makes the view clickable, so onClick fires after a tap.
     */
    public ScanOverlayView(Context context, int width, int height,
                           boolean useLayout, FlashClickListener listener) {
        super(context);
        initHolder();
        maskPaint = new Paint();
        borderPaint = new Paint();
        this.viewWidth = width;
        this.viewHeight = height;
        this.autoLayout = useLayout;
        this.flashListener = listener;
        density = context.getResources().getDisplayMetrics().density;
        cornerThickness = DisplayUtils.dp2px(getContext(), 4);
        cornerLength = DisplayUtils.dp2px(getContext(), 18);
        strokeWidth = DisplayUtils.dp2px(getContext(), 1);
        setOnClickListener(this);
    }

    private void initHolder() {
        surfaceHolder = getHolder();
        surfaceHolder.addCallback(this);
        surfaceHolder.setFormat(PixelFormat.TRANSPARENT);
        setFocusable(true);
        setFocusableInTouchMode(true);
        setKeepScreenOn(true);
    }

    public void drawOverlay(Canvas canvas) {

        // With autoLayout off, a 1080x1920 view gives left 270, top 480, width 540 and height 960,
        // so the rect is (270, 480, 810, 1440).
        if (autoLayout) {
            scanLeft = ScanRegion.getScanLeft();
            scanTop = ScanRegion.getScanTop();
            scanWidth = viewWidth - ScanRegion.getScanLeft()
                    - ScanRegion.getScanSideMargin();
            scanHeight = ScanRegion.getScanHeight();
        } else {
            scanLeft = viewWidth / 4;
            scanTop = viewHeight / 4;
            scanWidth = viewWidth / 2;
            scanHeight = viewHeight / 2;
        }

        scanRect = new Rect(scanLeft, scanTop, scanLeft + scanWidth, scanTop
                + scanHeight);
        // 4个蒙层：上、左、右、下
        maskPaint.setColor(Color.argb(100, 0, 0, 0));
        // The four bands tile the area outside scanRect without overlapping, so the alpha-100 dim
        // is applied exactly once. The top and bottom bands span the full width; the left and
        // right bands cover only the frame's height.
        canvas.drawRect(0, 0, viewWidth, scanRect.top, maskPaint);
        canvas.drawRect(0, scanRect.top, scanRect.left, scanRect.bottom,
                maskPaint);
        canvas.drawRect(scanRect.right, scanRect.top, viewWidth,
                scanRect.bottom, maskPaint);
        canvas.drawRect(0, scanRect.bottom, viewWidth, viewHeight, maskPaint);
        // reset restores the fill style, which the previous pass left as STROKE; without it the
        // corner bars would be drawn as outlines. Each corner is then two filled bars,
        // cornerLength by cornerThickness, one horizontal and one vertical, forming an L inside
        // the frame.
        borderPaint.reset();
        borderPaint.setAntiAlias(true);
        borderPaint.setColor(0xff239efe);
        // top left
        canvas.drawRect(scanRect.left, scanRect.top, scanRect.left
                + cornerLength, scanRect.top + cornerThickness, borderPaint);
        canvas.drawRect(scanRect.left, scanRect.top, scanRect.left
                + cornerThickness, scanRect.top + cornerLength, borderPaint);
        // top right
        canvas.drawRect(scanRect.right - cornerLength, scanRect.top,
                scanRect.right, scanRect.top + cornerThickness, borderPaint);
        canvas.drawRect(scanRect.right - cornerThickness, scanRect.top,
                scanRect.right, scanRect.top + cornerLength, borderPaint);
        // bottom left
        canvas.drawRect(scanRect.left, scanRect.bottom - cornerThickness,
                scanRect.left + cornerLength, scanRect.bottom, borderPaint);
        canvas.drawRect(scanRect.left, scanRect.bottom - cornerLength,
                scanRect.left + cornerThickness, scanRect.bottom, borderPaint);
        // bottom right
        canvas.drawRect(scanRect.right - cornerLength, scanRect.bottom
                - cornerThickness, scanRect.right, scanRect.bottom, borderPaint);
        canvas.drawRect(scanRect.right - cornerThickness, scanRect.bottom
                - cornerLength, scanRect.right, scanRect.bottom, borderPaint);

        // The border is a 1 dp outline over the same rect, so the corner bars stay thicker than
        // the edges.
        borderPaint.setStyle(Paint.Style.STROKE);//围绕图形划线
        borderPaint.setStrokeWidth(strokeWidth);
        canvas.drawRect(scanRect.left, scanRect.top, scanRect.right,
                scanRect.bottom, borderPaint);//圈出四条边
        // drawFlashText must run before drawFlashIcon, because the icon is positioned from
        // flashTextRect.
        drawScanLine(canvas);
        drawFlashText(canvas, scanRect);
        drawFlashIcon(canvas, scanRect, borderPaint);
    }

    /**
     * 画扫描线
     *
     * @param canvas
     */
    private void drawScanLine(Canvas canvas) {
        float margin = DisplayUtils.dp2px(getContext(),26);
        // Scaled once to the frame width minus 26 dp on each side and cached; a later change in
        // scanRect width does not rescale it.
        if (scanLineBitmap == null) {
            Bitmap b = BitmapFactory.decodeResource(getResources(),
                    PlateIdResources.Drawable2.icon_scan_line);
            //新建缩小的bitmap
            scanLineBitmap = Bitmap.createScaledBitmap(b, (int) (scanRect.right - scanRect.left - 2 * margin),
                    b.getHeight(), true);
            b.recycle();
        }
        // Advances 3 px per pass and wraps to the top once past the bottom. A 300 px tall frame
        // takes about 100 passes per sweep, so at least half a second given the 5 ms sleep.
        if (scanLineY < 0) {
            scanLineY = scanRect.top;
        } else {
            scanLineY = scanLineY + 3;
        }
        scanLineY = scanLineY > scanRect.bottom ? scanRect.top : scanLineY;
        canvas.drawBitmap(scanLineBitmap, scanRect.left + margin, scanLineY, borderPaint);
    }

    /**
     * 绘制闪光灯开关图标，位于提示文字上方
     */
    private void drawFlashIcon(Canvas canvas, Rect frame, Paint paint) {
        Bitmap flashBitmap = getCurrentFlashBitMap();
        // Centred horizontally on the frame, with its bottom 5 dp above the tip label's top.
        flashRect = new Rect(
                (frame.centerX() - flashBitmap.getWidth() / 2),
                flashTextRect.top - flashBitmap.getHeight() - DisplayUtils.dp2px(getContext(), 5),
                (frame.centerX() + flashBitmap.getWidth() / 2),
                flashTextRect.top - DisplayUtils.dp2px(getContext(), 5));// 图片间距5
        canvas.drawBitmap(flashBitmap, flashRect.left, flashRect.top, paint);
    }

    /**
     * 绘制闪光灯提示文字
     */
    private void drawFlashText(Canvas canvas, Rect frame) {

        // The label rectangle is built only once, from scanRect as it stands on the first pass:
        // centred, with its bottom 28 dp above the frame bottom.
        if (textPaint == null) {
            textPaint = new Paint();
            textPaint.setColor(Color.WHITE);
            textPaint.setTextSize(SizeUtils.sp2px(getContext(), 12));//文字大小

            flashTip = getResources().getString(
                    PlateIdResources.String.flash_on_tip);
            Rect tmp = new Rect();
            textPaint.getTextBounds(flashTip, 0, flashTip.length(), tmp);
            flashTextRect = new Rect(
                    frame.centerX() - tmp.width() / 2,
                    scanRect.bottom
                            - tmp.height()
                            - DisplayUtils.dp2px(getContext(), 28),
                    frame.centerX() + tmp.width() / 2,
                    scanRect.bottom
                            - DisplayUtils.dp2px(getContext(), 28));
        }
        // drawText places text by its baseline, so the label's bottom edge is passed as y.
        canvas.drawText(flashTip, flashTextRect.left, flashTextRect.bottom,
                textPaint);
    }

    /**
     * Each icon is decoded on first use and cached until surfaceDestroyed recycles it.
     */
    private Bitmap getCurrentFlashBitMap() {
        if (flashOn) {
            if (flashOnBitmap == null)
                flashOnBitmap = BitmapFactory.decodeResource(getResources(),
                        PlateIdResources.Drawable2.icon_flash_on);
            return flashOnBitmap;
        } else {
            if (flashOffBitmap == null)
                flashOffBitmap = BitmapFactory.decodeResource(getResources(),
                        PlateIdResources.Drawable2.icon_flash_off);
            return flashOffBitmap;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only the release point is kept. super.onTouchEvent then triggers the click, so onClick
        // sees this position.
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                touchX = event.getX();
                touchY = event.getY();
                break;
            default:
                break;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void onClick(View v) {
        // The hit zone spans the label's width horizontally and runs from the icon top to the
        // label bottom vertically. The rects are null until the first overlay pass, so earlier
        // taps are ignored. The listener's return value becomes the flash state drawn by the next
        // pass.
        if (equals(v) && scanRect != null && flashRect != null
                && flashTextRect != null
                && (touchX > flashTextRect.left && touchX < flashTextRect.right)
                && (touchY > flashRect.top && touchY < flashTextRect.bottom)) {

            flashOn = flashListener.toggleFlash();
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // running must be set before the thread starts, or its loop would exit at once.
        running = true;
        startScanThread();
    }

    private void startScanThread() {
        // A live thread is interrupted so that its sleep throws and its loop breaks, leaving one
        // drawing thread.
        if (renderThread != null && renderThread.isAlive()) {
            renderThread.interrupt();
        }
        scanLineY = -1;
        renderThread = new Thread(this);
        renderThread.start();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width,
                               int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Stops the render loop and waits for the thread to finish. Any exception during recycling is ignored.
        running = false;
        // Joining before recycling keeps the render thread from drawing a bitmap after it has been
        // recycled; an interrupted join restores the interrupt flag and carries on.
        if (renderThread != null) {
            try {
                renderThread.join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        try {
            if (flashOnBitmap != null) {
                flashOnBitmap.recycle();
                flashOnBitmap = null;
            }
            if (flashOffBitmap != null) {
                flashOffBitmap.recycle();
                flashOffBitmap = null;
            }
            if (scanLineBitmap != null) {
                scanLineBitmap.recycle();
                scanLineBitmap = null;
            }
        } catch (Exception e) {

        }
    }

    @Override
    public void run() {
        // 每次绘制后休眠5毫秒
        while (running) {
            try {
                // The first pass locks the whole surface and so draws the mask everywhere. Later
                // passes lock only scanRect, so only the frame area is cleared and redrawn.
                Canvas canvas = scanRect != null ? surfaceHolder
                        .lockCanvas(scanRect) : surfaceHolder.lockCanvas();
                try {
                    clearCanvas(canvas);
                    drawOverlay(canvas);
                } finally {
                    if (canvas != null) {
                        surfaceHolder.unlockCanvasAndPost(canvas);
                    }
                }
                // Any exception, including the InterruptedException raised by an interrupt during
                // this sleep, ends the loop without clearing running.
                Thread.sleep(5);
            } catch (Exception e) {
                e.printStackTrace();
                break;
            }
        }
    }

    /**
     * Interrupts the render thread so it stops at its next sleep, then clears the frame area once;
     * renderThread must already exist.
     */
    public void redraw() {
        try {
            renderThread.interrupt();
            Canvas canvas = scanRect != null ? surfaceHolder
                    .lockCanvas(scanRect) : surfaceHolder.lockCanvas();
            clearCanvas(canvas);
            surfaceHolder.unlockCanvasAndPost(canvas);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * CLEAR erases the pixels to transparent, so with the surface's transparent format whatever
     * lies beneath the view shows through.
     */
    private void clearCanvas(Canvas canvas) {
        Paint p = new Paint();
        p.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        canvas.drawPaint(p);
        p.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
    }

    /**
     * Returns the flash state after toggling; the overlay adopts it for its icon.
     */
    public interface FlashClickListener {
        public boolean toggleFlash();
    }
}
