/*
 * Holds one test of a package, listed in the PackagesFragment dialog.
 */
package sylarix.thecavalier.json;

public class PackageDetail {
    public String testname, description, totalquestions, startdate, enddate, testtype;
}
