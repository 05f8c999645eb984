package sylarix.thecavalier.json;

public class ProfileDetail {
    public String id, enable, course, name, email, mobileno, address;
}
