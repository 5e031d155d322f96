/*
 * Shows a user's avatar in a circle. showHeadImage picks the image name (the argument, else
 * UserCache), clears the current drawable, and either starts a Glide load from the server URL or
 * cancels any load still pending on the view. While there is no drawable, onDraw paints a text
 * avatar: a disc in the skin color with the last two characters of the name. Once Glide sets an
 * image, onDraw clips it to the same circle. Until showHeadImage is first called, userName is null
 * and nothing is painted without an image.
 */
package com.oa8000.component.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.bumptech.glide.Glide;
import com.oa8000.App;
import com.oa8000.android_8_dlwygl.R;
import com.oa8000.base.cache.UserCache;
import com.oa8000.base.common.OaBaseTools;

/**
 * 圆形头像. 用户有头像图片时从服务器加载; 没有 (或尚未加载) 时画主题色圆底和姓名的后两个字.
 */
public class HeadImageView extends AppCompatImageView {

    /**
     * Null only before the first showHeadImage call, and a null name means onDraw paints nothing
     * while there is no drawable.
     */
    private String userName;
    private Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Path clipPath = new Path();

    public HeadImageView(Context context) {
        this(context, null);
    }

    public HeadImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // CENTER_CROP fills the whole view with the image before onDraw clips it to a circle.
        setScaleType(ScaleType.CENTER_CROP);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * 显示用户头像, 头像图片取自用户缓存
     */
    public void showHeadImage(String userId, String userName) {
        showHeadImage(userId, userName, UserCache.getUserImg(userId));
    }

    /**
     * 显示用户头像
     *
     * @param headImg 头像图片名, 为空时从用户缓存取
     */
    public void showHeadImage(String userId, String userName, String headImg) {
        this.userName = userName == null ? "" : userName;
        if (OaBaseTools.isEmpty(headImg)) {
            headImg = UserCache.getUserImg(userId);
        }
        // Clears the previous user's picture, so the text avatar shows while the new image loads
        // or when there is none.
        setImageDrawable(null);
        // Both server fields must be set to build the URL, which is domain plus head-image path
        // plus image name. Otherwise the view keeps the text avatar.
        if (!OaBaseTools.isEmpty(headImg) && App.serverInfo != null && App.BASE_DOMAIN != null) {
            Glide.with(getContext()).load(App.BASE_DOMAIN + App.serverInfo.getHeadImgPath() + headImg).into(this);
        } else {
            // 取消该视图上尚未完成的加载, 保持文字头像
            Glide.with(getContext()).load((String) null).into(this);
        }
        // Forces a redraw for the new name even when the drawable was already null, since setting
        // null again may not trigger one.
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The radius comes from the shorter side, so a 100×60 view gets a circle of radius 30
        // centered at (50, 30).
        float radius = Math.min(getWidth(), getHeight()) / 2f;
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        if (getDrawable() == null) {
            if (userName != null) {
                // 文字头像
                circlePaint.setColor(OaBaseTools.getSkinColor(R.color.color_main));
                canvas.drawCircle(cx, cy, radius, circlePaint);
                // Names of one or two characters are drawn whole, and longer ones keep only their
                // last two: "abcd" draws "cd".
                String text = userName.length() > 2 ? userName.substring(userName.length() - 2) : userName;
                textPaint.setTextSize(radius * 0.7f);
                Paint.FontMetrics metrics = textPaint.getFontMetrics();
                // The ascent is negative, so subtracting half of ascent plus descent moves the
                // baseline down until the glyphs are centered on cy.
                canvas.drawText(text, cx, cy - (metrics.ascent + metrics.descent) / 2, textPaint);
            }
            return;
        }
        // 图片裁成圆形
        clipPath.reset();
        clipPath.addCircle(cx, cy, radius, Path.Direction.CW);
        // save and restore keep the circular clip from affecting anything drawn on the canvas
        // later.
        canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restore();
    }
}
