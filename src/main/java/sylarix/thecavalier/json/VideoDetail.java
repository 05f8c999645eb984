/*
 * Holds four strings: name, description, filelocation and download; all start null.
 */
package sylarix.thecavalier.json;

public class VideoDetail {
    public String name, description, filelocation, download;
}
