/*
 * Holds one test's details as strings. TestFragment parses testcount, TotalAttempt and
 * studentretest as integers and compares incompeletetestid with id.
 */
package sylarix.thecavalier.json;

public class ExamTestDetail {
    public String id, testname, description, totalquestions, totalmarks, duration, startdate, starttime, enddate, endtime, compeletetestid, incompeletetestid, missedtest, testtype, testcount, TotalAttempt, studentretest, SaveTest, AllowBackMove, ResponseAllQuestions, showquestiontime, Clock, GroupBySubject, ShowMark, showcalculator, TimeBound, showsolution, ShowCustomMessage, ShowResult;
}
