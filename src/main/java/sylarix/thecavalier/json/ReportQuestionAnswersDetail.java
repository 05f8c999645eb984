/*
 * Holds twenty-eight strings for one question: given and stored answers, istrue, own and topper
 * scores and times, difficulty, twelve options and a solution.
 */
package sylarix.thecavalier.json;

public class ReportQuestionAnswersDetail {
    public String questionid, sequenceno, subject, lesson, typeofquestionid, question, essay, givenanswer, answer, istrue, yourscore, topperscore, takentime, toppertime, difficultylevel, option1, option2, option3, option4, option5, option6, option7, option8, option9, option10, option11, option12, solution;
}
