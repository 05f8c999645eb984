package sylarix.thecavalier.json;

public class PauseTest {
    public String testid, remainingtime, reviewids, reviewanswer, sequenceid;
    public QuestionTime[] qtime;
    public PauseTestQuestion[] allanswer;

    /** The time a question was open before the pause: the test's remaining time in milliseconds when it opened and when it closed. */
    public static class QuestionTime {
        public String id, starttime, endtime;
    }
}
