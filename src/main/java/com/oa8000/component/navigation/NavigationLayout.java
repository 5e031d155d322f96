/*
 * A title-bar view that inflates a navigation layout resource and keeps references to its parts: a
 * left button, a centered title with a pull-down icon, up to three right-hand button areas, an
 * edit button and a background strip. It exposes show/hide and setter methods over those parts.
 * Each constructor stores the context and calls init. init reads the whiteBg attribute before
 * inflating, so initView can apply the white colour scheme once it has found the child views.
 * reSetNavigationTitleSize repositions the title from the measured width of the right-hand area,
 * and subclasses or same-package code reach child views through the accessors.
 */
package com.oa8000.component.navigation;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oa8000.android_8_dlwygl.R;
import com.oa8000.base.common.OaBaseTools;
import com.oa8000.base.widget.OaBaseLinearLayout;
import com.oa8000.base.widget.StateBarLayout;

import skin.support.content.res.SkinCompatResources;

/**
 * 类描述：navigation的view布局
 */
public class NavigationLayout extends OaBaseLinearLayout {
    private LinearLayout leftButtonLayout;
    private ImageView leftButtonImg;
    private LinearLayout navigationCenterLayout;
    private TextView navigationTitle;
    private ImageView navigationPullDown;
    private LinearLayout rightButtonLayout;
    private LinearLayout rightSecondButtonLayout;
    private ImageView rightButtonImg;
    private RelativeLayout navigationOutLayout;
    private RelativeLayout navigationLayout;
    private LinearLayout navigationEditLayout;

    private TextView navigationRightPartText;
    private TextView navigationRightPartEditText;
    private LinearLayout navigationOutLayoutdetail;
    private RelativeLayout navigationOutLayoutdetailBelowLayout;
    private LinearLayout navigationBg;
    private LinearLayout rightThirdButtonLayout;
    private TextView rightThirdButtonText;
    private ImageView rightSecondButtonImg;

    /**
     * Set only from the XML attribute in init and never changed afterwards. When true, initView
     * switches the bar to a white background with black text and icons.
     */
    private boolean whiteBg = false;

    /**
     * Kept for reading styled attributes, for dp-to-px conversion and for the window service
     * lookup in reSetNavigationTitleSize.
     */
    private Context mContext;

    /**
     * Looked up only in the white-background branch of initView, so it stays null when whiteBg is
     * false.
     */
    private StateBarLayout stateBarLayout;

    /**
     * Used when the view is created from code: there is no attribute set, so whiteBg keeps its
     * default of false.
     */
    public NavigationLayout(Context pContext) {
        super(pContext);
        mContext = pContext;
        init(pContext, null);
    }
    /**
     * Used when inflating from XML, so the whiteBg attribute can be read in init.
     */
    public NavigationLayout(Context pContext, AttributeSet pAttributeSet) {
        super(pContext, pAttributeSet);
        mContext = pContext;
        init(pContext, pAttributeSet);
    }
    public NavigationLayout(Context pContext, AttributeSet pAttributeSet, int pDefStyleRes) {
        super(pContext, pAttributeSet, pDefStyleRes);
        mContext = pContext;
        init(pContext, pAttributeSet);
    }
    /**
     * whiteBg must be resolved before initView runs, because initView reads it to pick colours and
     * icons.
     */
    private void init(Context pContext,AttributeSet pAttributeSet){
        if(pAttributeSet != null){
            TypedArray typedArray = mContext.obtainStyledAttributes(pAttributeSet, R.styleable.NavigationLayout);
            // Index 0 is the first attribute declared in the NavigationLayout styleable, and it
            // defaults to false when the XML does not set it.
            whiteBg = typedArray.getBoolean(0, false);
            // The TypedArray goes back to the framework pool here, so it must not be read after
            // this line.
            typedArray.recycle();
        }

        // Inflated without a parent, so the root's own layout_* attributes are not applied.
        // addView below then gives it this LinearLayout's default params.
        RelativeLayout navigationLayout = (RelativeLayout) LayoutInflater.from(pContext).inflate(R.layout.component_navigation_fragment, null);
        // Views are looked up before the tree is attached, so every field is set by the time the
        // bar is added to this layout.
        initView(navigationLayout);
        this.addView(navigationLayout);
    }

    /**
     * 控件初始化
     * @param pNavigationLayout
     */
    private void initView(RelativeLayout pNavigationLayout){
        // Every lookup searches the freshly inflated tree; a missing id leaves that field null.
        // Most show/hide methods below check for null before acting.
        leftButtonLayout = (LinearLayout)pNavigationLayout.findViewById(R.id.navigation_left_part_layout);
        leftButtonImg = (ImageView)pNavigationLayout.findViewById(R.id.navigation_left_part_img);
        navigationCenterLayout = (LinearLayout)pNavigationLayout.findViewById(R.id.navigation_center_layout);
        navigationTitle = (TextView)pNavigationLayout.findViewById(R.id.navigation_module_name);
        navigationPullDown = (ImageView)pNavigationLayout.findViewById(R.id.navigation_pull_down);
        rightButtonLayout = (LinearLayout)pNavigationLayout.findViewById(R.id.navigation_right_part_layout);
        rightButtonImg = (ImageView)pNavigationLayout.findViewById(R.id.navigation_right_part_img);
        navigationOutLayout = (RelativeLayout)pNavigationLayout.findViewById(R.id.navigation_out_layout);
        navigationRightPartText = (TextView)pNavigationLayout.findViewById(R.id.navigation_right_part_text);
        rightSecondButtonLayout = (LinearLayout)pNavigationLayout.findViewById(R.id.navigation_right_part_layout_two);
        rightSecondButtonImg = (ImageView)pNavigationLayout.findViewById(R.id.navigation_right_part_img_two);
        rightThirdButtonLayout = (LinearLayout)pNavigationLayout.findViewById(R.id.navigation_right_part_layout_three);
        rightThirdButtonText = (TextView)pNavigationLayout.findViewById(R.id.navigation_right_part_text_three);
        navigationOutLayoutdetail = (LinearLayout)pNavigationLayout.findViewById(R.id.navigation_out_layout_detail);
        navigationOutLayoutdetailBelowLayout = (RelativeLayout)pNavigationLayout.findViewById(R.id.navigation_out_layout_detail_below);
        navigationLayout = (RelativeLayout)pNavigationLayout.findViewById(R.id.navigation_layout);
        navigationEditLayout = (LinearLayout)pNavigationLayout.findViewById(R.id.navigation_right_part_edit_layout);
        navigationRightPartEditText = (TextView)pNavigationLayout.findViewById(R.id.navigation_right_part_edit_text);
        // The edit label text comes from the commonListEdit string via getMessage, inherited from
        // OaBaseLinearLayout, rather than from the layout XML.
        navigationRightPartEditText.setText(getMessage(R.string.commonListEdit));
        navigationBg = (LinearLayout)pNavigationLayout.findViewById(R.id.navigation_bg);

        // Colours come through SkinCompatResources, so they follow the currently active skin
        // rather than the plain resource values.
        if(whiteBg){
            int white =  SkinCompatResources.getInstance().getColor(R.color.white_color);
            navigationLayout.setBackgroundColor(white);
            navigationTitle.setTextColor(SkinCompatResources.getInstance().getColor(R.color.text_black));
            navigationRightPartText.setTextColor(SkinCompatResources.getInstance().getColor(R.color.text_black));
            leftButtonImg.setImageResource(R.drawable.black_back);
            rightButtonImg.setImageResource(R.drawable.more_black);
            // Only in white mode is the state bar fetched and switched to its white appearance.
            stateBarLayout = (StateBarLayout)pNavigationLayout.findViewById(R.id.state_bar_layout1);
            stateBarLayout.showWhiteBar();
        }
    }

    //设置左侧按钮的图片
    public void setNavigationLeftImg(int pResourceId){
        // Does nothing when the image view was not found in the layout.
        if(leftButtonImg != null){
            leftButtonImg.setImageResource(pResourceId);
        }
    }

    //设置标题
    public void setNavigationTitle(String pNavigationTitle){
        if(navigationTitle != null){
            navigationTitle.setText(pNavigationTitle);
        }
    }

    //设置右侧按钮的图片
    public void setNavigationRightImg(int pResourceId){
        if(rightButtonImg != null){
            rightButtonImg.setImageResource(pResourceId);
        }
    }

    //显示左侧按钮
    public void showNavigationLeftPart(){
        // Visibility changes here apply to the whole left container, image and click area alike.
        if(leftButtonLayout != null){
            leftButtonLayout.setVisibility(VISIBLE);
        }
    }

    //隐藏左侧按钮
    public void hiddenNavigationLeftPart(){
        if(leftButtonLayout != null){
            leftButtonLayout.setVisibility(GONE);
        }
    }

    //显示标题
    public void showNavigationTitle(){
        // Hides the entire center container, which includes both the title text and the pull-down
        // icon.
        if(navigationCenterLayout != null){
            navigationCenterLayout.setVisibility(VISIBLE);
        }
    }

    //隐藏标题
    public void hiddenNavigationTitle(){
        if(navigationCenterLayout != null){
            navigationCenterLayout.setVisibility(GONE);
        }
    }

    //显示右侧按钮
    public void showNavigationRightPart(){
        // The right container wraps both the image button and the right text, so hiding it hides
        // both at once.
        if(rightButtonLayout != null){
            rightButtonLayout.setVisibility(VISIBLE);
        }
    }

    //隐藏右侧按钮
    public void hiddenNavigationRightPart(){
        if(rightButtonLayout != null){
            rightButtonLayout.setVisibility(GONE);
        }
    }

    //显示右侧图片按钮
    public void showNavigationRightImg(){
        if(rightButtonImg != null){
            // The container is shown first because an image inside a GONE parent would stay
            // invisible.
            showNavigationRightPart();
            rightButtonImg.setVisibility(VISIBLE);
        }
    }

    //隐藏右侧图片按钮
    public void hiddenNavigationRightImg(){
        if(rightButtonImg != null){
            // Only the image is hidden; the right container and any right text stay as they were.
            rightButtonImg.setVisibility(GONE);
        }
    }

    //显示右侧文字
    public void showNavigationRightText(){
        if(navigationRightPartText != null){
            // As with the image, the parent container is made visible first so that the text
            // actually appears.
            showNavigationRightPart();
            navigationRightPartText.setVisibility(VISIBLE);
        }
    }

    //隐藏右侧文字
    public void hiddenNavigationRightText(){
        if(navigationRightPartText != null){
            navigationRightPartText.setVisibility(GONE);
        }
    }

    //显示右侧第二项按钮
    public void showNavigationRightSecondPart(){
        // The second right button has its own container, independent of the first one's
        // visibility.
        if(rightSecondButtonLayout != null){
            rightSecondButtonLayout.setVisibility(VISIBLE);
        }
    }

    //隐藏右侧第二项按钮
    public void hiddenNavigationRightSecondPart(){
        if(rightSecondButtonLayout != null){
            rightSecondButtonLayout.setVisibility(GONE);
        }
    }

    //显示右侧第三项按钮
    public void showNavigationRightThirdPart() {
        // Acts on whatever layout the field currently holds, which setRightThirdButtonLayout can
        // replace.
        if (rightThirdButtonLayout != null) {
            rightThirdButtonLayout.setVisibility(VISIBLE);
        }
    }

    //隐藏右侧第三项按钮
    public void hiddenNavigationRighttThirdPart() {
        if (rightThirdButtonLayout != null) {
            rightThirdButtonLayout.setVisibility(GONE);
        }
    }

    //显示下拉图标
    public void showNavigationTitlePullDown(){
        // The pull-down icon sits next to the title inside the center container, so it only shows
        // while the title container is visible.
        if(navigationPullDown != null){
            navigationPullDown.setVisibility(VISIBLE);
        }
    }

    //隐藏下拉图标
    public void hiddenNavigationTitlePullDown(){
        if(navigationPullDown != null){
            navigationPullDown.setVisibility(GONE);
        }
    }

    //显示编辑按钮
    public void showNavigationEditLayout(){
        // Toggles the edit button area next to the right buttons.
        if(navigationEditLayout != null){
            navigationEditLayout.setVisibility(VISIBLE);
        }
    }

    //隐藏编辑按钮
    public void hiddenNavigationEditLayout(){
        if(navigationEditLayout != null){
            navigationEditLayout.setVisibility(GONE);
        }
    }

    /**
     * 根据右侧按钮区域宽度动态调整标题位置
     */
    public void reSetNavigationTitleSize(){
        // Width of the outer right area after layout. Before the first layout pass it is 0, and
        // the 50dp fallback below stands in for it. Example at density 2: a width of 0 becomes
        // 100px, then 130px after the 15dp gap is added, and the left margin becomes 160px.
        LinearLayout  navigationOutRightPart = (LinearLayout)findViewById(R.id.navigation_right_part_out_layout);
        int rightWidth = navigationOutRightPart.getWidth();
        if(rightWidth == 0){
            rightWidth = OaBaseTools.dip2px(mContext, 50);
        }
        rightWidth = rightWidth + OaBaseTools.dip2px(mContext,15);
        WindowManager manager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        Display display = manager.getDefaultDisplay();
        int width = display.getWidth();
        int centerWidth = width - OaBaseTools.dip2px(mContext, 80) * 2;
        // A new params object copies only the width and height, dropping any earlier rules. That
        // is why CENTER_IN_PARENT is added again before the margins are set.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(navigationCenterLayout.getLayoutParams());
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        // Reserves a fixed 80dp on the left for the back button and the computed width on the
        // right for the right-hand buttons.
        layoutParams.setMargins(OaBaseTools.dip2px(mContext,80), 0, rightWidth, 0);
        navigationCenterLayout.setLayoutParams(layoutParams);
    }

    /**
     * 显示title的背景
     */
    public void showNavigationBg(){
        // Unlike the other toggles, this pair has no null check, so it relies on navigation_bg
        // being present in the layout.
        navigationBg.setVisibility(VISIBLE);
    }

    /**
     * 隐藏title的背景
     */
    public void hiddenNavigationBg(){
        navigationBg.setVisibility(GONE);
    }

    /**
     * Protected accessors let subclasses and classes in this package, such as NavigationList,
     * reach the inflated child views directly.
     */
    protected LinearLayout getLeftButtonLayout() {
        return leftButtonLayout;
    }

    protected ImageView getLeftButtonImg() {
        return leftButtonImg;
    }

    protected LinearLayout getNavigationCenterLayout() {
        return navigationCenterLayout;
    }

    protected TextView getNavigationTitle() {
        return navigationTitle;
    }

    protected ImageView getNavigationPullDown() {
        return navigationPullDown;
    }

    protected LinearLayout getRightButtonLayout() {
        return rightButtonLayout;
    }

    protected LinearLayout getRightSecondButtonLayout() {
        return rightSecondButtonLayout;
    }

    public ImageView getRightButtonImg() {
        return rightButtonImg;
    }

    protected RelativeLayout getNavigationOutLayout() {
        return navigationOutLayout;
    }

    public TextView getNavigationRightPartText() {
        return navigationRightPartText;
    }

    public LinearLayout getNavigationOutLayoutdetail() {
        return navigationOutLayoutdetail;
    }

    public RelativeLayout getNavigationOutLayoutdetailBelowLayout() {
        return navigationOutLayoutdetailBelowLayout;
    }

    public RelativeLayout getNavigationLayout() {
        return navigationLayout;
    }

    public LinearLayout getNavigationEditLayout() {
        return navigationEditLayout;
    }

    public LinearLayout getNavigationBg() {
        return navigationBg;
    }

    public LinearLayout getRightThirdButtonLayout() {
        return rightThirdButtonLayout;
    }

    /**
     * Only replaces the stored reference; the passed layout is not added to the view tree. Later
     * show or hide calls for the third part act on it.
     */
    public void setRightThirdButtonLayout(LinearLayout rightThirdButtonLayout) {
        this.rightThirdButtonLayout = rightThirdButtonLayout;
    }

    public TextView getRightThirdButtonText() {
        return rightThirdButtonText;
    }

    /**
     * Likewise swaps only the reference that getRightThirdButtonText returns.
     */
    public void setRightThirdButtonText(TextView rightThirdButtonText) {
        this.rightThirdButtonText = rightThirdButtonText;
    }
}
