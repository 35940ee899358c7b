/*
 * Lets the user pan and pinch-zoom a picture beneath a fixed clip frame and cut out the framed
 * area. onCreate reads the source uri and output size from the intent and routes touches on the
 * image to onTouch, which rebuilds the image matrix from a saved matrix on every move. The layout
 * and head-click listeners are given this activity; initClipView, taking a top bar height, decodes
 * the picture and lays the clip frame over the screen, and captureClip snapshots the window and
 * crops the frame's rectangle out of it.
 */
package com.alvatro.business.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import com.alvatro.business.util.BitmapUtil;
import com.alvatro.business.widget.ClipView;
import com.alvatro.business.widget.HeadView;
import com.alvatro.multi.R;

public class ClipPictureActivity extends Activity implements View.OnTouchListener {

    /** 源图片的uri */
    Uri imageUri;
    /** 输出的图片宽 */
    int outputX;
    /** 输出的图片高 */
    int outputY;

    ImageView sourceImageView;
    ClipView clipView;
    private HeadView headView;
    /**
     * Current transform of the source image; onTouch writes it to the ImageView after every touch
     * event.
     */
    Matrix matrix = new Matrix();
    Bitmap bitmap;
    /**
     * Copy of matrix taken when a gesture starts; each move restarts from it, so translation and
     * scale are relative to the gesture's start rather than added up event by event.
     */
    private Matrix savedMatrix = new Matrix();
    private static final int TOUCH_MODE_NONE = 0;
    private static final int TOUCH_MODE_DRAG = 1;
    private static final int TOUCH_MODE_ZOOM = 2;
    /**
     * Gesture state: DRAG after the first finger goes down, ZOOM once a second finger lands more
     * than 10px from the first, NONE after any finger lifts.
     */
    private int touchMode = TOUCH_MODE_NONE;

    // Remember some things for zooming
    private PointF startPoint = new PointF();
    /**
     * Pivot for scaling, fixed at the midpoint of the two fingers when zoom starts.
     */
    private PointF midPoint = new PointF();
    /**
     * Finger distance at zoom start; each move scales by new distance over this, e.g. 100 growing
     * to 150 gives 1.5.
     */
    private float oldDistance = 1f;

    /**
     * 多点触控时，计算最先触控的两点间的距离
     */
    private float spacing(MotionEvent event) {
        // Straight-line distance between pointers 0 and 1, e.g. (0,0) and (30,40) give 50; callers
        // use it only while a second pointer is down.
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * 剪切图片，返回剪切后的bitmap对象
     */
    final Bitmap captureClip() {
        // The crop is taken from what is currently drawn in the whole window, so the picture
        // appears at its present pan and zoom.
        View view = this.getWindow().getDecorView();
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache();
        Rect rect = new Rect();
        Window window = this.getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(rect);
        // The clip's top margin is shifted by the visible frame's top (the status bar height) to
        // give the y coordinate inside the cached window bitmap.
        final int statusBarHeight = rect.top; // 状态栏高度
        // activity得到屏幕截图 ，去除标题栏状态栏 ，获取View中的图片Bitmap
        // 按裁剪框的位置和大小裁剪位图
        Bitmap croppedImage = Bitmap.createBitmap(view.getDrawingCache(), clipView.getClipLeftMargin(),
                statusBarHeight + clipView.getClipTopMargin(), clipView.getClipWidth(), clipView.getClipHeight());
        // The cache must still exist while createBitmap reads it, so it is released only after the
        // crop is made.
        view.destroyDrawingCache();
        return croppedImage;
    }

    void initClipView(int topBarHeight) {
        // Decodes the source picture into bitmap through BitmapUtil, passing 0 for both size
        // arguments.
        bitmap = BitmapUtil.decodeUri(this, imageUri, 0, 0);
        clipView = new ClipView(ClipPictureActivity.this);
        // The frame is one pixel larger than the requested output on each side, e.g. outputX 300
        // gives a clip width of 301; missing extras (-1) give a size of 0.
        clipView.setClipHeight(outputY + 1);
        clipView.setClipWidth(outputX + 1);
        clipView.setCustomTopBarHeight(topBarHeight);
        clipView.setClipCallback(new ClipCallback(this));
        // Added on top of the existing layout at full size, so the frame overlays the source image
        // rather than replacing it.
        addContentView(clipView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * 多点触摸时，计算两点的中点坐标
     *
     * @param point （输入，输出参数）两点的中点坐标
     * @param event 触摸事件
     */
    private void calculateMidPoint(PointF point, MotionEvent event) {
        // Averages the two pointers' coordinates, e.g. (0,0) and (100,50) give (50,25), and writes
        // the result into point in place.
        float x = (event.getX(0) + event.getX(1)) / 2;
        float y = (event.getY(0) + event.getY(1)) / 2;
        point.set(x, y);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.clip_picture_layout);
        final Intent data = getIntent();
        imageUri = data.getData();
        // Missing size extras default to -1.
        outputX = data.getIntExtra("outputX", -1);
        outputY = data.getIntExtra("outputY", -1);
        // 获取原图
        sourceImageView = (ImageView) findViewById(R.id.src_pic);
        sourceImageView.setOnTouchListener(this);
        // The listener is given this activity and fires on each global layout pass of the image
        // view's tree, once its size is known.
        sourceImageView.getViewTreeObserver().addOnGlobalLayoutListener(new ClipGlobalLayoutListener(this));

        headView = (HeadView) findViewById(R.id.head);
        headView.setOnClickListener(new ClipClickListener(this));
        headView.setRightText(getString(R.string.complete));
        headView.setTitle("剪切图片");
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        ImageView imageView = (ImageView) view;
        switch (event.getAction() & MotionEvent.ACTION_MASK) { // 多点触摸时，去掉触点索引值
        case MotionEvent.ACTION_DOWN:
            // Start of a drag: keep the current matrix and finger position so moves translate
            // relative to them.
            savedMatrix.set(matrix);
            startPoint.set(event.getX(), event.getY());
            touchMode = TOUCH_MODE_DRAG;
            break;
        case MotionEvent.ACTION_POINTER_DOWN: // 多点触摸时，触摸点增加
            oldDistance = spacing(event);
            // A second finger within 10px is ignored so a near-zero starting distance cannot yield
            // huge scale factors; the mode then stays DRAG.
            if (oldDistance > 10f) {
                savedMatrix.set(matrix);
                calculateMidPoint(midPoint, event);
                touchMode = TOUCH_MODE_ZOOM;
            }
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_POINTER_UP: // 多点触摸时，触摸点减少
            // Lifting any finger ends the gesture; moves after that do nothing until a new
            // ACTION_DOWN starts a drag.
            touchMode = TOUCH_MODE_NONE;
            break;
        case MotionEvent.ACTION_MOVE:
            if (touchMode == TOUCH_MODE_DRAG) {
                matrix.set(savedMatrix);
                // Offset is measured from the start point and applied to the saved matrix, e.g.
                // start (100,100) and finger at (130,90) shift the picture (30,-10) from where the
                // drag began.
                matrix.postTranslate(event.getX() - startPoint.x, event.getY() - startPoint.y);
            } else if (touchMode == TOUCH_MODE_ZOOM) {
                float newDistance = spacing(event);
                // Moves with the fingers 10px apart or closer are skipped, keeping the last
                // matrix.
                if (newDistance > 10f) {
                    matrix.set(savedMatrix);
                    float scale = newDistance / oldDistance;
                    matrix.postScale(scale, scale, midPoint.x, midPoint.y);
                }
            }
            break;
        }
        // The matrix is reapplied on every event, down and up included; returning true keeps the
        // rest of the gesture coming to this listener.
        imageView.setImageMatrix(matrix);
        return true;
    }

}
