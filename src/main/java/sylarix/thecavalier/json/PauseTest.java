package sylarix.thecavalier.json;

public class PauseTest {
    public String testid, remainingtime, reviewids, reviewanswer, sequenceid;
    public QuestionTime[] qtime;
    public PauseTestQuestion[] allanswer;

    /** The time a question was open before the pause, as "HH:mm:ss" strings. */
    public static class QuestionTime {
        public String id, starttime, endtime;
    }
}
