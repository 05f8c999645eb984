/*
 * Holds a remark for the range from rangefrom to rangeto.
 */
package sylarix.thecavalier.json;

public class CustomMassages {
    public String rangefrom, rangeto, remark;
}
