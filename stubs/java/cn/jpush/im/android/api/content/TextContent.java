/* Stand-in for JMessage IM (cn.jpush.im.android.api.content.TextContent), written for this project. */
package cn.jpush.im.android.api.content;

public class TextContent extends MessageContent {

    private final String text;

    public TextContent(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
