package sample;

/** Greets. */
public class Greeter {
    /** @return a greeting for name */
    public String greet(String name) {
        return "Hello, " + name;
    }
}
