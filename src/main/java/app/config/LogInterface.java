package app.config;

/**
 * Where the config merge reports what it cannot do.
 */
public interface LogInterface {
    void log(String message);
}
