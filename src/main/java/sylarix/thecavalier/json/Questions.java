/*
 * Holds twenty-three public strings: ids, question text, marks and time, plus twelve option slots,
 * option1 through option12.
 */
package sylarix.thecavalier.json;

public class Questions {
    public String questionid, sequenceno, subjectid, languageid, typeofquestionid, question, essay, rightmarks, wrongmarks, questiontime, matrixanswerid, option1, option2, option3, option4, option5, option6, option7, option8, option9, option10, option11, option12;
}
