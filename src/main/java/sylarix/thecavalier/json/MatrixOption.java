/*
 * Holds twelve choice strings for one language id.
 */
package sylarix.thecavalier.json;

public class MatrixOption {
    public String languageid, choice1, choice2, choice3, choice4, choice5, choice6, choice7, choice8, choice9, choice10, choice11, choice12;
}
