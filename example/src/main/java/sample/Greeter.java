package sample;

/** Greets. */
public class Greeter {
    /** @return a greeting */
    public String greet() {
        return "Hello";
    }
}
