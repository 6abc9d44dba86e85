/*
 * Tab indices for the emoticon panel: text emoticons are 1 and big images are 2.
 */
package com.privirel.merchant.im.model;

public class Constants {
    /**
     * 点击输入框表情按钮后会切换到表情界面底部tab选中的是更多表情还是大表情
     */
    public static int EMOTICON_CLICK_BIGIMAGE = 2;
    public static int EMOTICON_CLICK_TEXT = 1;
}
