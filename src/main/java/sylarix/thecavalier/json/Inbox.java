/*
 * Holds one mail shown by InboxFragment: its id, subject, description, name and date.
 */
package sylarix.thecavalier.json;

public class Inbox {
    public String id, subject, description, name, date;
}
