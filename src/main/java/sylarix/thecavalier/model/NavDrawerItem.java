/*
 * Pairs a title with an int icon, both set by the constructor and publicly writable.
 */
package sylarix.thecavalier.model;

public class NavDrawerItem {
    public String title;
    public int icon;

    public NavDrawerItem(String title, int icon) {
        this.title = title;
        this.icon = icon;
    }
}
