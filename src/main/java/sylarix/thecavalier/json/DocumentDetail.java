/*
 * Holds a document's name, description, file location and download field.
 */
package sylarix.thecavalier.json;

public class DocumentDetail {
    public String name, description, filelocation, download;
}
