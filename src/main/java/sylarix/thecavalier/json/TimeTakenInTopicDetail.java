/*
 * Has the same twelve string fields as TimeTakenInSubjectDetail, kept as a separate type.
 */
package sylarix.thecavalier.json;

public class TimeTakenInTopicDetail {
    public String name, totalquestion, attempt, wrong, rightmark, wrongmark, leftquestion, leftquestionmark, totalmark, toppermarks, totaltime, toppertime;
}
