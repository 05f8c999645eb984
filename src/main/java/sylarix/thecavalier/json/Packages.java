/*
 * Holds a package. PackagesFragment uses its id, name and packagecost when buying.
 */
package sylarix.thecavalier.json;

public class Packages {
    public String id, name, packagecost, startdate, enddate, totalexamination, totalpractice;
}
