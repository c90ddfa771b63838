/*
 * Shows a draggable round image over an Activity's content view and parks it half off the left or
 * right edge whenever it is released. show() builds a transparent full-size FrameLayout tagged for
 * cleanup, adds one ArcTextImageView to it and waits for the first layout with a non-zero size to
 * dock the image on the right. A single touch listener on the container hit-tests each press
 * against a cached screen box, moves the view only after the finger passes a 15px per-axis
 * threshold, runs the click Runnable for short releases and then animates docking. Arc-text
 * settings are stored in pending fields so they can be set before or after show(), and destroy()
 * sets a flag that the touch listener, layout listener and animation end action check before
 * touching views.
 */
package com.dornelia.common;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Build;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.common.decrypt_string;

/**
 * 熊猫悬浮框帮助类
 * 功能：显示悬浮图片(60dp)，支持拖动/单击，松手后贴左右边缘
 * 透明度：初始/拖拽时为100%，回边缘后为50%
 * 贴边状态：50%透明度 + 0.8倍缩放 + 旋转50°
 * 贴边动画：250毫秒
 * 贴边逻辑：根据x坐标中心自动判断左/右边缘
 *           贴边形象通过参数传入（左边用leftSideResId，右边用rightSideResId）
 * 旋转规则：左边贴边时顺时针旋转50°，右边贴边时逆时针旋转50°
 */
public class PandaFloatHelper {
    private final Activity activity;
    private ViewGroup rootView;
    private FrameLayout touchContainer; // 填充屏幕的触摸容器

    // 唯一可拖动的大图（圆形）
    private ArcTextImageView ivPanda;

    // ============== 弧形文字 ==============
    private String  pendingArcText           = null;   // 缺省为空
    /**
     * Negative means no style was set; show() pushes size, colour and radius ratio only when this
     * is above zero, so the three travel together.
     */
    private float   pendingTextSizePx        = -1f;
    private int     pendingTextColor         = 0;
    private float   pendingRadiusRatio       = -1f;
    private boolean pendingHeadToCenter      = false;
    private boolean pendingKeepUpright       = false;
    /**
     * Sweep handed to setArcRange; one branch uses it as given with a 270° start, the other uses
     * its absolute value from -90°, so the default -180 becomes 180 there.
     */
    private float   arcSweepDeg              = -180f;
    // =======================================================

    private int viewSizePx;  // 控件尺寸（像素）
    /**
     * Side length of the square view in dp; dp2px turns it into viewSizePx, e.g. 60dp at density 3
     * gives 180px.
     */
    private static final int viewSizeDp = 60;
    /**
     * Screen-space box of the image, filled by updatePandaLocationCache from getLocationOnScreen
     * plus viewSizePx; ACTION_DOWN hit-tests against it with a 3px margin.
     */
    private float pandaLeft, pandaRight, pandaTop, pandaBottom; // 缓存的图片位置
    private boolean isTouchingPanda = false;

    // 按下时的触摸坐标
    private float downRawX = 0f;
    private float downRawY = 0f;

    // 贴边状态
    private boolean isAttachedToSide = false;
    /**
     * Holds a decoded side marker; attachToSide and the first docking overwrite it, and
     * setArcSweepDeg and switchImage compare against it to choose between their two arc ranges or
     * image ids.
     */
    private String currentSide = decrypt_string.decrypt(new int[]{43379, 1, 26, 20, 27, 7});

    // 熊猫动画状态控制
    private static final float SIDE_ROTATION_ANGLE = 50f;
    /**
     * Together with 0.8 scale and ±50° rotation this alpha makes the docked look; NORMAL_ALPHA
     * with scale 1 and rotation 0 is the full look restored on press or expand().
     */
    private static final float SIDE_ALPHA = 0.5f;
    private static final float NORMAL_ALPHA = 1f;

    // ========== 点击事件监听 ==========
    private Runnable clickListener;

    // ========== 拖动相关变量 ==========
    private static final float CLICK_MAX_OFFSET = 15f; // 点击允许的最大移动距离
    private float lastRawX, lastRawY;
    /**
     * False until the first cache update and again after destroy(); ACTION_DOWN passes presses on
     * while it is false.
     */
    private boolean hasLocationCache = false; // 位置缓存标记

    // 图片资源ID
    private int normalResId = 0;
    private int leftSideResId = 0;
    private int rightSideResId = 0;

    // ========== 内部类：动画管理 ==========
    private static class Animator {
    }
    /**
     * Non-null from the start of a docking animation until its end action runs or cancelAnimation
     * clears it.
     */
    private Animator animator;

    // 标记是否已销毁，避免销毁后操作
    private boolean isDestroyed = false;

    // ========== 图片类型标记 ==========
    // -1=未设置, 0/1=图片类型
    private int currentImageType = -1;

    // ========== 缓存屏幕尺寸 ==========
    private int realScreenWidth = 0;
    /**
     * Real display size including system bars, read by updateRealScreenSize; zero when reading
     * failed, and only used while the content view has no size.
     */
    private int realScreenHeight = 0;

    public PandaFloatHelper(Activity activity) {
        this.activity = activity;
        // Reading the display now gives the size getters a fallback before the content view has
        // been laid out.
        updateRealScreenSize(); // 初始化时缓存屏幕尺寸
    }

    public void setOnPandaClickListener(Runnable listener) {
        // Run from ACTION_UP when the release counts as a click, before docking starts.
        this.clickListener = listener;
    }

    /**
     * 设置圆形弧形文字（show() 之前设置的会在显示时应用）
     */
    public void setArcText(String text) {
        // Stored as well as applied, so a call before show() still reaches the view created there.
        pendingArcText = text;
        if (ivPanda != null) ivPanda.setArcText(text);
    }

    /**
     * 设置弧形文字样式（文字大小单位为像素）
     */
    public void setArcTextStyle(float textSizePx, int textColor, float radiusRatio) {
        pendingTextSizePx  = textSizePx;
        pendingTextColor   = textColor;
        pendingRadiusRatio = radiusRatio;
        if (ivPanda != null) {
            ivPanda.setTextSizePx(textSizePx);
            ivPanda.setTextColorInt(textColor);
            ivPanda.setRadiusRatio(radiusRatio);
        }
    }

    /** 是否让文字头部朝向中心 */
    public void setArcTextHeadToCenter(boolean headToCenter) {
        pendingHeadToCenter = headToCenter;
        if (ivPanda != null) ivPanda.setHeadToCenter(headToCenter);
    }

    /** 是否保持文字直立 */
    public void setArcTextKeepUpright(boolean keepUpright) {
        pendingKeepUpright = keepUpright;
        if (ivPanda != null) ivPanda.setKeepUpright(keepUpright);
    }

    /** 文字阴影开关 */
    public void setArcTextShadowEnabled(boolean enabled) {
        // Unlike the other arc setters this keeps nothing, so a call before show() has no effect.
        if (ivPanda != null) ivPanda.setArcTextShadowEnabled(enabled);
    }

    /** 设置弧长（绘制角度范围，度）。示例：180f、270f、360f */
    public void setArcSweepDeg(float degrees) {
        this.arcSweepDeg = degrees;
        if (ivPanda != null) {
            // On a match with the decoded marker the arc starts at -90° with the absolute sweep,
            // otherwise at 270° with the sweep as passed, mirroring the two branches of
            // attachToSide.
            if (decrypt_string.decrypt(new int[]{18486, 90, 83, 80, 66}).equals(currentSide)) {
                ivPanda.setArcRange(-90f, Math.abs(degrees));
            } else {
                ivPanda.setArcRange(270f, degrees);
            }
        }
    }

    /**
     * 设置圆形熊猫图片资源（通过外部传入）
     * @param defaultResId 默认图片
     * @param leftSideResId 左边贴边形象id，0则使用默认图片
     * @param rightSideResId 右边贴边形象id，0则使用默认图片
     */
    public void setPandaImages(int defaultResId,
                               int leftSideResId,
                               int rightSideResId) {
        // Only stores ids; show() replaces zeros with fallbacks, and the view picks the ids up on
        // the next press, docking or expand().
        this.normalResId = defaultResId;
        this.leftSideResId = leftSideResId;
        this.rightSideResId = rightSideResId;
    }

    /**
     * 显示悬浮窗（布局完成后缩小贴到右侧边缘）
     * @param imageType 图片类型：0 或 1
     */
    public void show(int imageType) {
        // The flag never resets, so after destroy() a new helper is needed to show the image
        // again.
        if (isDestroyed) return;

        // A second show() keeps the existing views and only swaps images, so listeners and
        // position survive.
        if (touchContainer != null && ivPanda != null) {
            // 已经显示了，切换图片
            switchImage(imageType);
            return;
        }

        // 确保屏幕尺寸已缓存
        updateRealScreenSize();

        // Resource descriptor decoded at runtime and resolved through getIdentifier; a descriptor
        // that does not resolve yields id 0.
        String defaultImageName = decrypt_string.decrypt(new int[]{38582, 228, 152, 210, 196, 215, 193, 215, 212, 218,
                211, 152, 223, 213, 213, 233, 198, 215, 216, 210, 215});


        // Types other than 0 and 1 leave the ids from any earlier setPandaImages call untouched.
        if (imageType == 0 ) {
            setPandaImages(
                    getIdentifier(activity, defaultImageName),
                    getIdentifier(activity, defaultImageName),
                    getIdentifier(activity, defaultImageName)
            );

        } else if (imageType == 1 ) {
            String otherImageName = decrypt_string.decrypt(new int[]{44713, 251, 135, 205, 219, 200, 222, 200, 203, 197,
                    204, 135, 192, 202, 202, 246, 202, 200, 221});
            setPandaImages(
                    getIdentifier(activity, otherImageName),
                    getIdentifier(activity, otherImageName),
                    getIdentifier(activity, otherImageName)
            );
        }
        currentImageType = imageType;

        // Views go into the content FrameLayout, so every position below is in content view
        // coordinates.
        rootView = activity.getWindow().getDecorView().findViewById(android.R.id.content);
        viewSizePx = dp2px(viewSizeDp);

        // Tag marking containers made by this class; the loop below removes any earlier one so two
        // overlays never stack in the content view.
        String containerTag = decrypt_string.decrypt(new int[]{36063, 175, 190, 177, 187, 190, 128, 185, 179, 176, 190,
                171, 128, 188, 176, 177, 171, 190, 182, 177, 186, 173});

        // 清理旧容器，避免重复
        if (rootView instanceof ViewGroup) {
            // Iterates backwards so removeViewAt does not shift the indexes still to be visited.
            for (int i = rootView.getChildCount() - 1; i >= 0; i--) {
                View child = rootView.getChildAt(i);
                if (child instanceof FrameLayout && containerTag.equals(child.getTag())) {
                    rootView.removeViewAt(i);
                }
            }
        }

        // ---------- 触摸容器：填满屏幕，拦截全屏触摸 ----------
        touchContainer = new FrameLayout(activity);
        // Full-size and on top, the container sees each touch first; touches its listener does not
        // claim fall through to the views beneath.
        ViewGroup.LayoutParams containerParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        touchContainer.setLayoutParams(containerParams);
        touchContainer.setBackgroundColor(Color.TRANSPARENT);
        // Clipping is off here and on the root so drawing outside the container's bounds is not
        // cut.
        touchContainer.setClipChildren(false);
        touchContainer.setClipToPadding(false);
        touchContainer.setTag(containerTag);

        // 唯一可拖动的大图容器（圆形）
        ivPanda = new ArcTextImageView(activity);
        FrameLayout.LayoutParams pandaParams = new FrameLayout.LayoutParams(viewSizePx, viewSizePx);
        ivPanda.setLayoutParams(pandaParams);
        ivPanda.setElevation(20f);
        ivPanda.setScaleType(ImageView.ScaleType.FIT_CENTER);
        ivPanda.setClipToOutline(false);
        // 设置旋转中心为图片中心
        ivPanda.setPivotX(viewSizePx / 2f);
        ivPanda.setPivotY(viewSizePx / 2f);

        // 优先通过代码传入的图片资源，默认图片兜底
        if (normalResId == 0) {
            normalResId = getIdentifier(activity, defaultImageName);
        }
        if (leftSideResId == 0) {
            leftSideResId = normalResId;
        }
        if (rightSideResId == 0) {
            rightSideResId = normalResId;
        }

        ivPanda.setImageResource(normalResId);
        ivPanda.setAlpha(NORMAL_ALPHA);

        // ================= 下发弧形文字配置 =================
        if (pendingArcText != null) ivPanda.setArcText(pendingArcText);
        if (pendingTextSizePx > 0) {
            ivPanda.setTextSizePx(pendingTextSizePx);
            ivPanda.setTextColorInt(pendingTextColor);
            ivPanda.setRadiusRatio(pendingRadiusRatio);
        }
        ivPanda.setHeadToCenter(pendingHeadToCenter);
        ivPanda.setKeepUpright(pendingKeepUpright);
        // Starts with the 270° arc range, matching the right-side docking done after the first
        // layout.
        ivPanda.setArcRange(270f, arcSweepDeg);
        // ======================================================

        touchContainer.addView(ivPanda);

        rootView.addView(touchContainer);
        if (rootView instanceof ViewGroup) {
            rootView.setClipChildren(false);
            rootView.setClipToPadding(false);
        }

        // ========== 触摸监听（带销毁检查） ==========
        touchContainer.setOnTouchListener((v, event) -> {
            // 避免销毁后访问控件
            if (ivPanda == null || rootView == null || isDestroyed) {
                return false;
            }


            float rawX = event.getRawX();
            float rawY = event.getRawY();

            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // 先更新位置缓存，再使用
                    updatePandaLocationCache();
                    // Without a cached box the press cannot be hit-tested, so it is passed on.
                    if (!hasLocationCache) return false;

                    // 3px tolerance around the cached box; e.g. with pandaLeft 990 a press at x
                    // 987 still counts.
                    boolean inPanda = (rawX >= pandaLeft - 3 && rawX <= pandaRight + 3
                            && rawY >= pandaTop - 3 && rawY <= pandaBottom + 3);
                    if (inPanda) {
                        isTouchingPanda = true;
                        lastRawX = rawX;
                        lastRawY = rawY;
                        downRawX = rawX;
                        downRawY = rawY;
                        // Each press starts as a possible click; isDrag only flips later in
                        // ACTION_MOVE.
                        isDrag = false;
                        // Stops any docking animation mid-way; a cancelled ViewPropertyAnimator
                        // does not run its end action, so the docked image is not applied
                        // afterwards.
                        cancelAnimation();

                        // 只在状态为贴边时才重置图片
                        if (isAttachedToSide) {
                            ivPanda.setImageResource(normalResId);
                            ivPanda.setScaleX(1f);
                            ivPanda.setScaleY(1f);
                            ivPanda.setRotation(0f);
                            ivPanda.setAlpha(NORMAL_ALPHA);
                        }

                        // Keeps ancestors such as scrolling parents from taking over the gesture
                        // while the image is held.
                        if (rootView != null) rootView.requestDisallowInterceptTouchEvent(true);
                        // Returning true claims the gesture, so the following MOVE and UP events
                        // come to this listener.
                        return true;
                    }
                    // Presses off the image fall to the final return false and reach the views
                    // beneath.
                    isTouchingPanda = false;
                    break;

                case MotionEvent.ACTION_MOVE:
                    // 仅在按住图片时处理拖动
                    if (isTouchingPanda && rootView != null) {
                        // dx and dy count from the last applied move: lastRawX only advances while
                        // dragging, so crossing the threshold moves by the whole backlog, e.g.
                        // down at x 100, moves to 110 then 120 give dx 20 on the move that starts
                        // the drag.
                        float dx = rawX - lastRawX;
                        float dy = rawY - lastRawY;

                        float totalDx = Math.abs(rawX - downRawX);
                        float totalDy = Math.abs(rawY - downRawY);
                        if (totalDx > CLICK_MAX_OFFSET || totalDy > CLICK_MAX_OFFSET) {
                            isDrag = true;
                        }

                        if (isDrag) {
                            float newX = ivPanda.getX() + dx;
                            float newY = ivPanda.getY() + dy;

                            int screenWidth = getEffectiveWidth();
                            int screenHeight = getEffectiveHeight();

                            // x may go half the image off either edge and y stays fully on screen;
                            // e.g. width 1080 and size 180 allow x from -90 to 990.
                            newX = Math.max(-viewSizePx / 2f, Math.min(newX, screenWidth - viewSizePx / 2f));
                            newY = Math.max(0, Math.min(newY, screenHeight - viewSizePx));

                            ivPanda.setX(newX);
                            ivPanda.setY(newY);

                            lastRawX = rawX;
                            lastRawY = rawY;
                        }
                        // Consumed even before the drag starts so the small movement of a click
                        // stays with this listener.
                        return true;
                    }
                    break;

                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    if (isTouchingPanda) {
                        float deltaX = rawX - downRawX;
                        float deltaY = rawY - downRawY;
                        double offset = Math.sqrt(deltaX * deltaX + deltaY * deltaY);
                        // A click needs a release, not a cancel, and a straight-line distance under
                        // 15px, but a drag starts on a per-axis test. A release after moving
                        // (12, 12), about 17px, is therefore neither a click nor a drag, and it
                        // still docks.
                        boolean isClick = event.getAction() == MotionEvent.ACTION_UP && offset < CLICK_MAX_OFFSET;

                        if (isClick && clickListener != null) {
                            clickListener.run();
                        }

                        isTouchingPanda = false;
                        // Hands interception back to ancestors before docking.
                        if (rootView != null) rootView.requestDisallowInterceptTouchEvent(false);
                        // Every release or cancel on the image ends in docking, a click included.
                        if (!isDestroyed) attachToSide();
                        return true;
                    }
                    break;
            }
            return false;
        });

        // 默认不进入屏幕，缩小到右侧边缘（带销毁检查）
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // 销毁后不执行，并移除监听器
                if (isDestroyed || rootView == null) {
                    removeGlobalLayoutListener(this);
                    return;
                }

                // Waits until the content view has a real size, then removes itself so this
                // initial docking happens once.
                if (rootView.getWidth() > 0 && rootView.getHeight() > 0) {
                    removeGlobalLayoutListener(this);

                    // 初始缩小到右侧边缘
                    if (ivPanda != null) {
                        int screenWidth = getEffectiveWidth();
                        int screenHeight = getEffectiveHeight();
                        // Half the image past the right edge and centred vertically; e.g. width
                        // 1080, height 2000 and size 180 give x 990 and y 910.
                        float rightEdge = screenWidth - viewSizePx / 2f;
                        float initY = (screenHeight - viewSizePx) / 2f; // 居中
                        ivPanda.setX(rightEdge);
                        ivPanda.setY(initY);

                        // Docked state is set directly without animation, so the image first
                        // appears already in the right-side pose.
                        isAttachedToSide = true;
                        currentSide = decrypt_string.decrypt(new int[]{47375, 125, 102, 104, 103, 123});

                        // 熊猫右边贴边状态
                        if (rightSideResId != 0) {
                            ivPanda.setImageResource(rightSideResId);
                        }
                        ivPanda.setScaleX(0.8f);
                        ivPanda.setScaleY(0.8f);
                        ivPanda.setRotation(-SIDE_ROTATION_ANGLE);
                        ivPanda.setAlpha(SIDE_ALPHA);
                        ivPanda.setArcRange(270f, arcSweepDeg);

                        // 贴边后更新缓存
                        updatePandaLocationCache();
                    }
                }
            }
        });
    }

    /**
     * 切换图片（不重建控件）
     * @param imageType 图片类型：0 或 1
     */
    public void switchImage(int imageType) {
        if (isDestroyed || ivPanda == null) return;
        // Same type means the same ids, so nothing is reloaded.
        if (currentImageType == imageType) return; // 没有变化，不需要切换

        int defaultResId = 0;
        int leftResId = 0;
        int rightResId = 0;

        if (imageType == 0) {
            String defaultImageName = decrypt_string.decrypt(new int[]{2805, 167, 219, 145, 135, 148, 130, 148, 151,
                    153, 144, 219, 156, 150, 150, 170, 133, 148, 155, 145, 148});
            defaultResId = getIdentifier(activity, defaultImageName);
            leftResId = getIdentifier(activity, defaultImageName);
            rightResId = getIdentifier(activity, defaultImageName);
        } else if (imageType == 1) {
            String defaultImageName = decrypt_string.decrypt(new int[]{52214, 164, 216, 146, 132, 151, 129, 151, 148,
                    154, 147, 216, 159, 149, 149, 169, 149, 151, 130});
            defaultResId = getIdentifier(activity, defaultImageName);
            leftResId = getIdentifier(activity, defaultImageName);
            rightResId = getIdentifier(activity, defaultImageName);
        } else {
            // Unknown types leave the ids and currentImageType unchanged.
            return;
        }

        // 更新内部图片资源引用
        normalResId = defaultResId;
        leftSideResId = leftResId;
        rightSideResId = rightResId;
        currentImageType = imageType;

        // 根据当前贴边状态设置对应图片
        if (isAttachedToSide) {
            // A docked view shows the id for the side in currentSide, any value other than the
            // decoded marker giving rightResId; an undocked view shows the default image.
            if (decrypt_string.decrypt(new int[]{32928, 204, 197, 198, 212}).equals(currentSide)) {
                ivPanda.setImageResource(leftResId);
            } else {
                ivPanda.setImageResource(rightResId);
            }
        } else {
            // 未贴边，设置默认图片
            ivPanda.setImageResource(defaultResId);
        }
    }

    /**
     * 兼容旧版本移除监听器
     */
    private void removeGlobalLayoutListener(ViewTreeObserver.OnGlobalLayoutListener listener) {
        // After destroy rootView is null. The decor view of the attached window shares its observer.
        View root = rootView != null ? rootView : activity.getWindow().getDecorView();
        if (root.getViewTreeObserver() != null) {
            // removeOnGlobalLayoutListener exists from API 16; older releases only have the
            // deprecated removeGlobalOnLayoutListener.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                root.getViewTreeObserver().removeOnGlobalLayoutListener(listener);
            } else {
                root.getViewTreeObserver().removeGlobalOnLayoutListener(listener);
            }
        }
    }

    /**
     * 更新熊猫图片位置缓存
     */
    private void updatePandaLocationCache() {
        if (ivPanda == null) {
            hasLocationCache = false;
            return;
        }

        // Screen coordinates match the raw MotionEvent coordinates used in the hit test.
        int[] loc = new int[2];
        ivPanda.getLocationOnScreen(loc);
        pandaLeft = loc[0];
        pandaTop = loc[1];
        // The box uses the unscaled viewSizePx on both axes, measured from the reported screen
        // location.
        pandaRight = pandaLeft + viewSizePx;
        pandaBottom = pandaTop + viewSizePx;
        hasLocationCache = true;
    }

    /**
     * 取消正在执行的所有动画
     */
    private void cancelAnimation() {
        if (ivPanda != null) {
            ivPanda.animate().cancel();
            // Both kinds are cleared: animate() drives the docking and clearAnimation drops any
            // view Animation.
            ivPanda.clearAnimation();
        }
        if (animator != null) animator = null;
    }

    /**
     * 贴边动画（仅贴 左右边缘，根据x坐标中心自动判断）
     */
    private void attachToSide() {
        if (rootView == null || ivPanda == null || isDestroyed) return;
        int screenWidth = getEffectiveWidth();
        int screenHeight = getEffectiveHeight();
        // Without a known width or height the target edge cannot be computed, so the view stays
        // where it is.
        if (screenWidth == 0 || screenHeight == 0) return;

        float startX = ivPanda.getX();
        float targetX, targetRotation;
        int targetResId = 0;
        float targetAlpha = SIDE_ALPHA;
        float targetScale = 0.8f;

        float centerX = startX + viewSizePx / 2f;
        // Side chosen by the image centre: with width 1080 and size 180, x 400 gives centre 490 <
        // 540 and docks at -90 with +50°, while x 500 gives 590 and docks at 990 with -50°.
        if (centerX < screenWidth / 2f) {
            targetX = -viewSizePx / 2f;
            targetRotation = SIDE_ROTATION_ANGLE;
            targetResId = leftSideResId;
            currentSide = decrypt_string.decrypt(new int[]{23283, 159, 150, 149, 135});

            if (ivPanda != null) {
                // This branch starts the arc at -90° with the absolute sweep; the other starts at
                // 270° with the sweep as stored.
                ivPanda.setArcRange(-90f, Math.abs(arcSweepDeg));
            }
        } else {
            targetX = screenWidth - viewSizePx / 2f;
            targetRotation = -SIDE_ROTATION_ANGLE;
            targetResId = rightSideResId;
            currentSide = decrypt_string.decrypt(new int[]{58074, 168, 179, 189, 178, 174});

            if (ivPanda != null) {
                ivPanda.setArcRange(270f, arcSweepDeg);
            }
        }

        // Only clamped, so the image docks at the height where it was released.
        float targetY = Math.max(0, Math.min(ivPanda.getY(), screenHeight - viewSizePx));

        // Cancelling first means a new docking replaces any running one instead of competing for
        // the same properties.
        cancelAnimation();

        // 250毫秒动画
        animator = new Animator();
        final int finalTargetResId = targetResId;

        // 250ms animation of position, scale, rotation and alpha; the image id only changes at the
        // end.
        ivPanda.animate()
                .x(targetX)
                .y(targetY)
                .scaleX(targetScale)
                .scaleY(targetScale)
                .rotation(targetRotation)
                .alpha(targetAlpha)
                .setDuration(250)
                .withEndAction(() -> {
                    // Runs only on normal completion; when the side id is 0 the animated pose
                    // stays but isAttachedToSide and the cache are not updated.
                    if (!isDestroyed && ivPanda != null && finalTargetResId != 0) {
                        ivPanda.setImageResource(finalTargetResId);
                        isAttachedToSide = true;
                        // Rotation and alpha are set again after the animation so the final pose
                        // is exact.
                        ivPanda.setRotation(targetRotation);
                        ivPanda.setAlpha(SIDE_ALPHA);

                        // 动画完成后更新缓存
                        updatePandaLocationCache();
                    }
                    animator = null;
                })
                .start();
    }

    /**
     * 更新真实的屏幕尺寸（只在必要时调用）
     */
    private void updateRealScreenSize() {
        try {
            WindowManager windowManager = (WindowManager) activity.getSystemService(
                    decrypt_string.decrypt(new int[]{33337, 78, 80, 87, 93, 86, 78}));
            if (windowManager != null) {
                Display display = windowManager.getDefaultDisplay();
                Point size = new Point();
                // getRealSize includes system bars, so this can exceed the content view size.
                display.getRealSize(size);
                realScreenWidth = size.x;
                realScreenHeight = size.y;
            }
        } catch (Exception e) {
            // With zeros, the width and height getters have only the content view size.
            realScreenWidth = 0;
            realScreenHeight = 0;
        }
    }

    /**
     * 获取有效屏幕宽度（优先使用内容视图尺寸）
     */
    private int getEffectiveWidth() {
        // Positions are in content view coordinates, so the content view size comes first. The
        // cached real display size, system bars included, is only the fallback while the content
        // view has no size yet.
        return rootView != null && rootView.getWidth() > 0 ? rootView.getWidth() : realScreenWidth;
    }

    /**
     * 获取有效屏幕高度（优先使用内容视图尺寸）
     */
    private int getEffectiveHeight() {
        // Same rule as getEffectiveWidth, for the vertical axis.
        return rootView != null && rootView.getHeight() > 0 ? rootView.getHeight() : realScreenHeight;
    }

    /**
     * Returns the last stored side marker, or the initial one before the first docking.
     */
    public String getCurrentSide() { return currentSide; }

    /**
     * Restores the full-size look in place without moving the image; a later release on it docks
     * it again through the touch listener.
     */
    public void expand() {
        if (ivPanda == null || isDestroyed) return;
        cancelAnimation();
        ivPanda.setScaleX(1f);
        ivPanda.setScaleY(1f);
        ivPanda.setRotation(0f);
        ivPanda.setAlpha(NORMAL_ALPHA);
        if (normalResId != 0) ivPanda.setImageResource(normalResId);
        isAttachedToSide = false;

        // 展开后更新缓存
        updatePandaLocationCache();
    }

    /**
     * 销毁悬浮窗并释放引用
     */
    public void destroy() {
        if (isDestroyed) return; // 防止重复销毁
        // Set first so the touch listener, layout listener and animation end action all bail out
        // from here on.
        isDestroyed = true;

        // ========== 销毁第一步：立即清理触摸监听（防止新触摸进入） ==========
        if (touchContainer != null) {
            touchContainer.setOnTouchListener(null);
        }

        // ========== 销毁第二步：取消并清除所有动画 ==========
        if (ivPanda != null) {
            // Cancelling before removal means no end action touches the view after it leaves the
            // hierarchy.
            ivPanda.animate().cancel();
            ivPanda.clearAnimation();
            ivPanda = null; // 解除引用
        }
        if (animator != null) animator = null;

        // ========== 销毁第三步：移除视图（先移除再解除引用） ==========
        if (rootView != null) {
            if (touchContainer != null) {
                try {
                    // A failing removal is swallowed so the remaining steps still run.
                    rootView.removeView(touchContainer);
                } catch (Exception ignored) {
                }
            }

            if (rootView instanceof ViewGroup) {
                // Restores clipping on the content root, which show() had turned off.
                rootView.setClipChildren(true);
                rootView.setClipToPadding(true);
            }

            rootView.setOnTouchListener(null);
        }

        // ========== 销毁第四步：解除容器引用 ==========
        touchContainer = null;
        rootView = null;

        // ========== 销毁第五步：清空监听器和缓存 ==========
        clickListener = null;
        hasLocationCache = false;
    }

    /**
     * Reset on each press on the image and set once either axis moves past CLICK_MAX_OFFSET; it
     * stays true until the next press.
     */
    private boolean isDrag = false;

    private int dp2px(int dp) {
        float density = activity.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncation rounds to the nearest pixel, e.g. 60dp at density 2.625 is
        // 157.5, giving 158.
        return (int) (dp * density + 0.5f);
    }

    /**
     * 解析资源描述字符串并返回资源ID，格式不符时返回0
     */
    int getIdentifier(Context context, String name) {
        if (name != null) {
            // Splits into at most three parts on a decoded separator; the second part is the
            // resource type and the third the name, looked up in the app's own package.
            String[] split = name.split(decrypt_string.decrypt(new int[]{46795, 151, 229}), 3);
            if (split.length == 3) {
                return context.getResources().getIdentifier(split[2], split[1], context.getPackageName());
            }
        }
        // Null input or fewer than three parts gives 0; Resources.getIdentifier also returns 0
        // when no resource matches.
        return 0;
    }
}
