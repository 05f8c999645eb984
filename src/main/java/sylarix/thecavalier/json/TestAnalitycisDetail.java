package sylarix.thecavalier.json;

public class TestAnalitycisDetail {
    public String id, percentage;
}
