/*
 * Holds one news item's name, description and date.
 */
package sylarix.thecavalier.json;

public class News {
    public String name, description, date;
}
