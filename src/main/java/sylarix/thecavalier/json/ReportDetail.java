/*
 * Holds fourteen strings: ids, test name, date, marks and rank, plus seven capitalised report
 * fields.
 */
package sylarix.thecavalier.json;

public class ReportDetail {
    public String id, testid, testname, date, maximummarks, totalmarks, rank, ScoreCardReport, QuestionWiseReport, TimeManagementReport, TopicReport, DifficultyLevelReport, ComparisonReport, SolutionReport;
}
