// Stand-in for the bottom menu library (sakura.bottommenulibrary.bottompopfragmentmenu): one row of
// the menu.
package sakura.bottommenulibrary.bottompopfragmentmenu;

public class MenuItem {

    private final String text;

    public MenuItem(String text) {
        this.text = text;
    }

    String getText() {
        return text;
    }
}
